package app.handlers;

import android.view.View;
import android.widget.Toast;

import com.belvefen.R;
import com.belvefen.ui.ProfilePhoto;
import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Error listener for a profile photo request: on any Volley error it shows a failure toast and
 * hides the loading layout. The photo view and its tag are left unchanged.
 */
public final class ProfilePhotoErrorListener implements Response.ErrorListener {

    public final ProfilePhoto profilePhoto;

    public ProfilePhotoErrorListener(ProfilePhoto activity) {
        profilePhoto = activity;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        Toast.makeText(profilePhoto.getBaseContext(), profilePhoto.getResources().getText(R.string.UnableToUpdateProfilePhotoRightNow), Toast.LENGTH_LONG).show();
        profilePhoto.loadingLayout.setVisibility(View.GONE);
    }
}
