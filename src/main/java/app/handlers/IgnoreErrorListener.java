/*
 * Shared error listener that drops any Volley error; the token update request uses it.
 */
package app.handlers;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class IgnoreErrorListener implements Response.ErrorListener {

    public static final IgnoreErrorListener instance = new IgnoreErrorListener();

    @Override
    public final void onErrorResponse(VolleyError error) {
    }
}
