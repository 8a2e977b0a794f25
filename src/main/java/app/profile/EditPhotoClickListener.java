/*
 * Forwards a tap on the edit-photo badge to the profile-photo layout, so both views share one
 * handler.
 */
package app.profile;

import android.view.View;

import com.belvefen.R;

import app.click.DebouncedClickListener;

public class EditPhotoClickListener extends DebouncedClickListener {

    public final ProfileFragment profileFragment;

    public EditPhotoClickListener(ProfileFragment profileFragment) {
        this.profileFragment = profileFragment;
    }

    @Override
    public void onDebouncedClick(View view) {
        //Trigger the `onClick` event of `lytProfilePhoto`.
        //`lytProfilePhoto` then handles opening `ProfilePhoto` activity.
        View target = profileFragment.rootView.findViewById(R.id.lytProfilePhoto);
        // Needs rootView, which exists only once ProfileFragment.onCreateView has run.
        target.performClick();
    }
}
