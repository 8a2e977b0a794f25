package app.handlers;

import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;

/**
 * Retry policy for the token update request: 10-second timeout, and a retry that rethrows at once,
 * so Volley makes no second attempt.
 */
public class TokenRetryPolicy implements RetryPolicy {

    /**
     * The constructor argument is not stored.
     */
    public TokenRetryPolicy(AccountSyncThread thread){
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
