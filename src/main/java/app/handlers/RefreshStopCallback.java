/*
 * Volley error listener for the requests load: on any network error it stops the pull-to-refresh
 * indicator of the MyRequests screen held by the load thread, so the spinner does not keep
 * running.
 */
package app.handlers;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class RefreshStopCallback implements Response.ErrorListener {
    public final RequestsLoadThread loadThread;

    @Override
    public final void onErrorResponse(VolleyError error) {
        this.loadThread.activity.refreshLayout.setRefreshing(false);
    }

    public RefreshStopCallback(RequestsLoadThread requestsLoadThread) {
        this.loadThread = requestsLoadThread;
    }
}
