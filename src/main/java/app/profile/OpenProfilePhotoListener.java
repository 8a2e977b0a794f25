/*
 * Starts the ProfilePhoto activity when the profile photo area is tapped.
 */
package app.profile;

import android.content.Intent;
import android.view.View;

import com.belvefen.ui.ProfilePhoto;

import app.click.DebouncedClickListener;

public class OpenProfilePhotoListener extends DebouncedClickListener {

    public final ProfileFragment profileFragment;

    public OpenProfilePhotoListener(ProfileFragment profileFragment) {
        this.profileFragment = profileFragment;
    }

    @Override
    public void onDebouncedClick(View view) {
        // The intent is built from the clicked view's context, so it does not depend on the
        // fragment's context field.
        Intent intent = new Intent(view.getContext(), ProfilePhoto.class);
        profileFragment.startActivity(intent);
    }
}
