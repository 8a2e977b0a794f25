/*
 * Volley retry policy tied to a ProfilePhoto screen that ends the request on its first failure.
 */
package app.handlers;

import android.view.View;

import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.belvefen.ui.ProfilePhoto;

//retry policy that hides the loader layout of the profile photo screen on each retry
public class HideProfilePhotoLoader implements RetryPolicy {

   public final ProfilePhoto photo;

   public HideProfilePhotoLoader(ProfilePhoto profilePhoto){
       photo = profilePhoto;
   }


    @Override
    public void retry(VolleyError error) throws VolleyError {
        // Posted to the UI thread because Volley calls retry from its network thread, and views
        // may only be changed on the UI thread.
        photo.runOnUiThread(() -> {
            photo.loadingLayout.setVisibility(View.GONE);
        });
        // Rethrowing ends the request, so no second attempt is made and the error goes on to the
        // error listener.
        throw error;
    }

    @Override
    public int getCurrentTimeout() {
        return 10000;
    }

    @Override
    public int getCurrentRetryCount() {
        return 10000;
    }
}
