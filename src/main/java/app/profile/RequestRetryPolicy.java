package app.profile;

import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;

/**
 * getCurrentTimeout() and getCurrentRetryCount() both return 10000, and retry() rethrows the error, so the request fails at its first timeout.
 */
public class RequestRetryPolicy implements RetryPolicy {

    public RequestRetryPolicy(JobCategoriesFragment owner ) {
    }

    @Override
    public int getCurrentTimeout() {
        int socketTimeout = 10000;
        return socketTimeout;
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
