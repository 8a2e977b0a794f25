/*
 * Starts the ChangeNumber activity from the profile fragment's context on each debounced click,
 * with no extras in the intent.
 */
package app.profile;

import android.content.Intent;
import android.view.View;

import app.click.DebouncedClickListener;
import com.belvefen.ui.ChangeNumber;

public class ChangeNumberClickListener extends DebouncedClickListener {

    public final ProfileFragment profileFragment;

    @Override
    public void onDebouncedClick(View view) {
        Intent intent = new Intent(profileFragment.context, ChangeNumber.class);
        // Started through the fragment, so the fragment must still be attached when the click
        // arrives.
        profileFragment.startActivity(intent);
    }

    public ChangeNumberClickListener(ProfileFragment profileFragment) {
        super();
        this.profileFragment = profileFragment;
    }
}
