/*
 * Posts a view-count update for the user's requests to the backend, using the RequestsLoadThread's
 * screen. The reply goes to RequestsSyncCallback and errors go to RefreshStopCallback, both built
 * on the same load thread.
 */
package app.handlers;

import app.prefs.PrefsHelper;
import com.android.volley.Request;

final public class ViewCountUpdater implements Runnable {

    public final RequestsLoadThread loadThread;

    public ViewCountUpdater(RequestsLoadThread loadThread) {
        this.loadThread = loadThread;
    }

    @Override
    public final void run(){
        Request stringRequest = new UserIdRequest(loadThread, Request.Method.POST, "https://app-backend.example/app_api_v8/updateMyRequestsViews.php",
                new RequestsSyncCallback(loadThread), new RefreshStopCallback(loadThread));

        // Don't cache the request and use a custom retry policy :
        stringRequest.setShouldCache(false);
        stringRequest.setRetryPolicy(new ScreenRetryPolicy(loadThread));

        // The request goes on the shared queue that PrefsHelper returns for the load thread's
        // activity and runs asynchronously, so run returns at once.
        PrefsHelper.getRequestQueue(loadThread.activity).add(stringRequest);
    }

}
