package app.handlers;

import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;

/** Retry policy that stops the refresh indicator of the screen on each retry. */
public class ScreenRetryPolicy implements RetryPolicy {
    public final RequestsLoadThread screen;

    public ScreenRetryPolicy(RequestsLoadThread screen) {
        this.screen = screen;
    }

    @Override
    public int getCurrentTimeout() {
        return 10000;
    }

    @Override
    public int getCurrentRetryCount() {
        return 5;
    }

    @Override
    public void retry(VolleyError error) throws VolleyError {
        screen.activity.runOnUiThread(() -> {
            screen.activity.refreshLayout.setRefreshing(false);
        });
        throw error;
    }
}
