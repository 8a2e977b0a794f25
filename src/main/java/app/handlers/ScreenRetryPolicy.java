/*
 * Volley retry policy for the requests-loading screen with a 10-second timeout.
 */
package app.handlers;

import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;

/** Retry policy that stops the refresh indicator of the screen on each retry. */
public class ScreenRetryPolicy implements RetryPolicy {
    public final RequestsLoadThread loadThread;

    public ScreenRetryPolicy(RequestsLoadThread loadThread) {
        this.loadThread = loadThread;
    }

    @Override
    public int getCurrentTimeout() {
        return 10000;
    }

    @Override
    public int getCurrentRetryCount() {
        // Only a reported value; retry below never lets a second attempt happen.
        return 5;
    }

    @Override
    public void retry(VolleyError error) throws VolleyError {
        loadThread.activity.runOnUiThread(() -> {
            loadThread.activity.refreshLayout.setRefreshing(false);
        });
        // Rethrowing makes Volley give up after the first failure and pass the error on. The
        // spinner is stopped first, posted to the UI thread, because retry runs on a network
        // thread.
        throw error;
    }
}
