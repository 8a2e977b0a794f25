/*
 * Runs only when the network is reachable: it queues an uncached POST to the request-views
 * endpoint carrying the request id. The success listener, the retry policy and the request itself
 * are all built around the host PreviewRequestThread. With no connectivity nothing is sent.
 */
package app.handlers;

import app.offers.AppUtils;
import app.prefs.PrefsHelper;
import com.android.volley.Request;

public final class AddViewsTask implements Runnable {
    public final PreviewRequestThread host;
    public final String requestId;

    public AddViewsTask(PreviewRequestThread host, String requestId) {
        this.host = host;
        this.requestId = requestId;
    }

    @Override // java.lang.Runnable
    public final void run() {
        if (AppUtils.isNetworkAvailable(host.request.getBaseContext())) {
            Request request = new RequestIdPostRequest(host, Request.Method.POST, "https://api.example/app_api_v8/addRequestViews.php", new RequestSyncListener(host, requestId), EmptyErrorListener.INSTANCE, requestId);
            request.setShouldCache(false);
            // The retry policy is given the host as well, the same as the request and its
            // listener.
            request.setRetryPolicy(new TimeoutRetryPolicy(host));
            PrefsHelper.getRequestQueue(host.request).add(request);
        }
    }
}
