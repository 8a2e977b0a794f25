/*
 * A Volley error listener that ignores every failure; a single shared INSTANCE is enough because
 * it holds no state.
 */
package app.profile;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class SilentResponseErrorListener implements Response.ErrorListener {

    public static final SilentResponseErrorListener INSTANCE = new SilentResponseErrorListener();

    @Override
    public final void onErrorResponse(VolleyError error) {
        //Ignore everything
    }
}
