/*
 * Opens the profile photo choices. When a user photo is shown it offers upload or delete in a
 * dialog without a title; otherwise it goes straight to the image picker.
 */
package app.handlers;

import android.app.Dialog;
import android.view.View;
import android.view.Window;

import com.belvefen.R;
import com.belvefen.ui.ProfileInfo;

import app.ui.ImagePicker;

//handle photo options when clicked
public final class PhotoOptionsClick implements View.OnClickListener {
    public final ProfileInfo profileInfo;

    public PhotoOptionsClick(ProfileInfo profileInfo) {
        this.profileInfo = profileInfo;
    }

    @Override
    public final void onClick(View view) {
        // DeletePhotoClick tags the view DEFAULT_PROFILE_PHOTO. Any tag other than the USER_PHOTO
        // literal, including no tag at all, leads to the picker.
        if (profileInfo.profilePhotoView.getTag() == "USER_PHOTO") {
            final Dialog dialog = new Dialog(profileInfo);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.custom_upload_photo_dialog);
            dialog.show();
            // Both listeners get the dialog, so either choice can dismiss it.
            dialog.findViewById(R.id.btnUploadFromGallery).setOnClickListener(new UploadFromGalleryClickListener(profileInfo, dialog));
            dialog.findViewById(R.id.btnDeleteCurrentPhoto).setOnClickListener(new DeletePhotoClick(profileInfo, dialog));
        } else {
            ImagePicker.pickImage(profileInfo);
        }
    }
}
