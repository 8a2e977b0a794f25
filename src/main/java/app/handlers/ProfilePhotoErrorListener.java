package app.handlers;

import android.view.View;
import android.widget.Toast;

import com.belvefen.R;
import com.belvefen.ui.ProfilePhoto;

/**
 * On a failed photo update, tells the user and hides the loading overlay. The current photo is
 * left as it is.
 */
public final class ProfilePhotoErrorListener implements d.a.b.m.a {

    public final ProfilePhoto profilePhoto;

    public ProfilePhotoErrorListener(ProfilePhoto pp) {
        profilePhoto = pp;
    }

    @Override
    public final void a(d.a.b.r error) {
        Toast.makeText(profilePhoto.getBaseContext(), profilePhoto.getResources().getText(R.string.UnableToUpdateProfilePhotoRightNow), Toast.LENGTH_LONG).show();
        profilePhoto.loadingLayout.setVisibility(View.GONE);
    }
}
