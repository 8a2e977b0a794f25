/*
 * Shared, stateless error callback for news-view reports, reused through INSTANCE; a failed report
 * leaves the item unsynced.
 */
package app.handlers;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class NewsViewsErrorListener implements Response.ErrorListener {
    public final static NewsViewsErrorListener INSTANCE = new NewsViewsErrorListener();

    //request errors are ignored
    @Override
    public final void onErrorResponse(VolleyError error) {
    }
}
