/*
 * Handles the server's reply to a profile photo upload. On "error" it reports the failure.
 * Otherwise it reads the picked image from its Uri, saves it as the local profile photo, reloads
 * the photo view, plays the completion sound and shows the delete item only if the view is then
 * tagged as a user photo. Every path hides the loading layout.
 */
package app.handlers;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.android.volley.Response;
import com.belvefen.R;
import com.belvefen.ui.ProfilePhoto;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import app.offers.AppUtils;

public final class PhotoPickedResponse implements Response.Listener {
    public final ProfilePhotoUploadThread uploadThread;
    public final Uri photoUri;

    public PhotoPickedResponse(ProfilePhotoUploadThread uploadThread, Uri photoUri) {
        this.uploadThread = uploadThread;
        this.photoUri = photoUri;
    }

    @Override
    public final void onResponse(Object response) {
        String result = (String) response;
        ProfilePhoto profilePhoto = uploadThread.profilePhoto;
        // Any reply other than the literal "error" counts as success, including an empty body.
        if (result.equals("error")) {
            Toast.makeText(profilePhoto.appContext, profilePhoto.getResources().getText(R.string.ErrorUpdatingProfilePhotoRightNow), Toast.LENGTH_LONG).show();
            profilePhoto.loadingLayout.setVisibility(View.GONE);
        } else {
            InputStream stream;
            try {
                // A missing file is handled like a failed upload below: the loader is hidden and
                // an error toast is shown.
                stream = profilePhoto.appContext.getContentResolver().openInputStream(photoUri);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                stream = null;
            }
            Toast toast;
            if (stream != null) {
                // The bitmap comes from the picked Uri, not from the reply, so the local copy is
                // the image the user chose.
                Bitmap bitmap = BitmapFactory.decodeStream(stream);
                try {
                    // Closed right after decoding; a failed close is only logged because the
                    // bitmap has already been read.
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                AppUtils.saveProfilePhoto(profilePhoto.appContext, bitmap);
                // Cleared first so the reload does not start from the previous image.
                profilePhoto.photoView.setImageDrawable(null);
                AppUtils.loadProfilePhoto(profilePhoto.appContext, profilePhoto.photoView);
                profilePhoto.completeSound.start();
                profilePhoto.loadingLayout.setVisibility(View.GONE);
                // The tag is read after loadProfilePhoto has run, so the delete item reflects the
                // view's state after the reload.
                profilePhoto.toolbar.getMenu().findItem(R.id.delete).setVisible(profilePhoto.photoView.getTag() == "USER_PHOTO");
                toast = Toast.makeText(profilePhoto.appContext, profilePhoto.getString(R.string.ProfilePhotoUpdated), Toast.LENGTH_SHORT);
            } else {
                profilePhoto.loadingLayout.setVisibility(View.GONE);
                toast = Toast.makeText(profilePhoto.appContext, profilePhoto.getResources().getText(R.string.ErrorUpdatingProfilePhotoRightNow), Toast.LENGTH_LONG);
            }
            toast.show();
        }
    }
}
