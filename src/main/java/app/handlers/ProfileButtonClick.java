/*
 * Forwards a click on the profile button to the photo container, so the button behaves exactly
 * like tapping the container and runs its click listener.
 */
package app.handlers;

import android.view.View;

import com.belvefen.ui.ProfileInfo;

public final class ProfileButtonClick implements View.OnClickListener {
    public final ProfileInfo profileInfo;

    public ProfileButtonClick(ProfileInfo profileInfo) {
        this.profileInfo = profileInfo;
    }

    @Override
    public final void onClick(View view) {
        profileInfo.photoContainer.performClick();
    }
}
