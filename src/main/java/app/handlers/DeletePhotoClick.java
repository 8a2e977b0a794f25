/*
 * Handles the delete option in the photo dialog. It removes the stored profile photo and shows the
 * default image only if the removal succeeds; the dialog closes either way.
 */
package app.handlers;

import android.app.Dialog;
import android.graphics.BitmapFactory;
import android.view.View;

import com.belvefen.R;
import com.belvefen.ui.ProfileInfo;

import app.offers.AppUtils;

public final class DeletePhotoClick implements View.OnClickListener {
    public final ProfileInfo profileInfo;
    public final Dialog dialog;

    public DeletePhotoClick(ProfileInfo profileInfo, Dialog dialog) {
        this.profileInfo = profileInfo;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // On failure the current photo, its tag and the views are left untouched.
        if (AppUtils.deleteProfilePhoto(profileInfo.getBaseContext())) {
            profileInfo.photoBitmap = BitmapFactory.decodeResource(profileInfo.getResources(), R.drawable.default_profile_photo);
            profileInfo.profilePhotoView.setImageBitmap(profileInfo.photoBitmap);
            profileInfo.photoLoadingLayout.setVisibility(View.GONE);
            // PhotoOptionsClick reads this tag to decide whether to offer upload and delete or to
            // go straight to the picker.
            profileInfo.profilePhotoView.setTag("DEFAULT_PROFILE_PHOTO");
        }
        dialog.dismiss();
    }
}
