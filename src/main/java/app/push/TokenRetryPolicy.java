package app.push;

import com.belvefen.services.MyFirebaseMessagingService;

import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;

/**
 * getCurrentTimeout() and getCurrentRetryCount() both return 10000; retry() rethrows the error, so the upload fails at its first timeout.
 */
public class TokenRetryPolicy implements RetryPolicy {
    public TokenRetryPolicy(MyFirebaseMessagingService service) {
        super();
    }

    @Override
    public int getCurrentTimeout() {
        return 10000;
    }

    @Override
    public int getCurrentRetryCount() {
        return 10000;
    }

    @Override
    public void retry(VolleyError error) throws VolleyError {
        throw error;
    }
}
