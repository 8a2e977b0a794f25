/*
 * Volley error callback for the profile photo upload. It shows a long failure toast on the
 * ProfilePhoto screen and hides the loading layout so the screen can be used again.
 */
package app.handlers;

import android.view.View;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.belvefen.R;
import com.belvefen.ui.ProfilePhoto;

public final class PhotoUploadErrorListener implements Response.ErrorListener {
    public final ProfilePhotoUploadThread uploadThread;

    public PhotoUploadErrorListener(ProfilePhotoUploadThread uploadThread) {
        this.uploadThread = uploadThread;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        // The screen is reached through the upload thread, which holds it for all of the upload's
        // callbacks.
        ProfilePhoto profilePhoto = uploadThread.profilePhoto;
        Toast.makeText(profilePhoto.appContext, profilePhoto.getResources().getText(R.string.UnableToUpdateProfilePhotoRightNow), Toast.LENGTH_LONG).show();
        uploadThread.profilePhoto.loadingLayout.setVisibility(View.GONE);
    }
}
