/*
 * Shared error listener that drops any Volley error; AddOfferViewsTask uses it for offer view
 * requests.
 */
package app.handlers;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class IgnoreOfferErrorListener implements Response.ErrorListener {

    public static final IgnoreOfferErrorListener instance= new IgnoreOfferErrorListener();

    @Override
    public final void onErrorResponse(VolleyError error) {
    }
}
