/*
 * A stateless Volley error listener that discards every error, and INSTANCE lets callers share one
 * object.
 */
package app.profile;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class SilentErrorListener implements Response.ErrorListener {

    public static final SilentErrorListener INSTANCE = new SilentErrorListener();

    @Override
    public final void onErrorResponse(VolleyError error) {
        // Ignore the error
    }
}
