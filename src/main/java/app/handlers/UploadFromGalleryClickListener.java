/*
 * Gallery option of a ProfileInfo dialog: a click starts ImagePicker.pickImage for the activity,
 * then dismisses the dialog that offered the choice.
 */
package app.handlers;

import android.app.Dialog;
import android.view.View;

import com.belvefen.ui.ProfileInfo;

import app.ui.ImagePicker;

final public class UploadFromGalleryClickListener implements View.OnClickListener{

    public final ProfileInfo activity;
    public final Dialog dialog;

    public UploadFromGalleryClickListener(ProfileInfo activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    final public void onClick(View view){

        ImagePicker.pickImage(activity);

        dialog.dismiss();
    }

}
