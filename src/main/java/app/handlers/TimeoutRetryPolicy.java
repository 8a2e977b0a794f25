/*
 * Volley retry policy with a fixed ten-second timeout that never retries: retry rethrows the error
 * at once, so the first timeout or failure reaches the request's error listener.
 */
package app.handlers;

import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;

public class TimeoutRetryPolicy implements RetryPolicy {

    public TimeoutRetryPolicy(PreviewRequestThread requestThread) {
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
        throw error;
    }

}
