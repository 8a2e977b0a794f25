/*
 * Retry policy for the profile photo upload. The constructor ignores the upload thread, and retry
 * rethrows so the first failure ends the request and reaches the error listener.
 */
package app.handlers;

import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;

public class ProfilePhotoRetryPolicy implements RetryPolicy {

    public ProfilePhotoRetryPolicy(ProfilePhotoUploadThread uploadThread){

    }

    @Override
    public void retry(VolleyError error) throws VolleyError {
        throw error;
    }

    @Override
    public int getCurrentTimeout() {
        return 10000;
    }

    @Override
    public int getCurrentRetryCount() {
        return 10;
    }
}
