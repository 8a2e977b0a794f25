/*
 * Volley error listener that ignores every failure. It holds no state, so the single shared
 * INSTANCE serves all requests.
 */
package app.handlers;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class EmptyErrorListener implements Response.ErrorListener {
    
    public static final EmptyErrorListener INSTANCE = new EmptyErrorListener();

    @Override
    public final void onErrorResponse(VolleyError error) {
    }
}
