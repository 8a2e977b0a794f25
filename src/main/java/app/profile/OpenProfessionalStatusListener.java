package app.profile;

import android.content.Intent;
import android.view.View;

import com.belvefen.ui.ProfessionalStatus;

import app.click.DebouncedClickListener;

/**
 * Opens the ProfessionalStatus screen; the intent uses the fragment's context field, which is set
 * only in ProfileFragment.onCreateView().
 */
public class OpenProfessionalStatusListener extends DebouncedClickListener {

    public final ProfileFragment profileFragment;

    public OpenProfessionalStatusListener(ProfileFragment profileFragment) {
        this.profileFragment = profileFragment;
    }

    @Override
    public void onDebouncedClick(View view) {
        Intent intent = new Intent(profileFragment.context, ProfessionalStatus.class);
        profileFragment.startActivity(intent);
    }
}
