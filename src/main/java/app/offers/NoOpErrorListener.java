/*
 * Volley error listener that ignores every error. It holds no state, so the single shared INSTANCE
 * serves all callers.
 */
package app.offers;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class NoOpErrorListener implements Response.ErrorListener
{
    public static final NoOpErrorListener INSTANCE = new NoOpErrorListener();

    @Override
    public final void onErrorResponse(VolleyError response)
    {

    }
}
