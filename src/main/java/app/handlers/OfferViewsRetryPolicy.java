/*
 * Volley retry policy whose retry rethrows immediately, so a failed or timed-out attempt ends the
 * request; each attempt is allowed 10 seconds.
 */
package app.handlers;

import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;

/**
 * The constructor argument is not kept. Every instance returns the same fixed values.
 */
public class OfferViewsRetryPolicy implements RetryPolicy {
    public OfferViewsRetryPolicy(OfferPreviewThread offerPreviewThread) {
    }

    @Override
    public void retry(VolleyError error) throws VolleyError {
        throw error;
    }

    @Override
    public int getCurrentTimeout() {
        return 10000;
    }

    @Override
    public int getCurrentRetryCount() {
        return 5;
    }
}
