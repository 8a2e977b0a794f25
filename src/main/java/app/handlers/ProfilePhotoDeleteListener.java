/*
 * Handles the reply to a profile photo deletion. "error" shows a toast and hides the loading
 * layer. Any other reply deletes the local photo file via AppUtils, and if that succeeds it shows
 * the default image and tags the view as DEFAULT_PROFILE_PHOTO.
 */
package app.handlers;

import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.Toast;

import com.belvefen.R;
import com.belvefen.ui.ProfilePhoto;

import app.offers.AppUtils;
import com.android.volley.Response;

public final class ProfilePhotoDeleteListener implements Response.Listener<String> {

    public final ProfilePhoto profilePhoto;

    public ProfilePhotoDeleteListener(ProfilePhoto activity) {
        profilePhoto = activity;
    }

    @Override
    public final void onResponse(String response) {
        if (response.equals("error")) {

            Toast.makeText(profilePhoto.getBaseContext(), profilePhoto.getResources().getText(R.string.ErrorUpdatingProfilePhotoRightNow), Toast.LENGTH_LONG).show();
            profilePhoto.loadingLayout.setVisibility(View.GONE);

        } else {
            // If the local delete fails, the view keeps its old bitmap and tag even though the
            // server reply was not "error".
            if (AppUtils.deleteProfilePhoto(profilePhoto.getBaseContext())) {

                profilePhoto.photoBitmap = BitmapFactory.decodeResource(profilePhoto.getResources(), R.drawable.default_profile_photo_dark);
                profilePhoto.photoView.setImageBitmap(profilePhoto.photoBitmap);
                profilePhoto.loadingLayout.setVisibility(View.GONE);
                profilePhoto.photoView.setTag("DEFAULT_PROFILE_PHOTO");
                Toast.makeText(profilePhoto.getBaseContext(), "Profile photo deleted", Toast.LENGTH_LONG).show();
            }
            // The loading layer is hidden on both branches, whether or not the local delete
            // succeeded.
            profilePhoto.loadingLayout.setVisibility(View.GONE);

            // The delete item's visibility is set from the view's current tag.
            profilePhoto.toolbar.getMenu().findItem(R.id.delete).setVisible(profilePhoto.photoView.getTag() == "USER_PHOTO");
        }
    }
}
