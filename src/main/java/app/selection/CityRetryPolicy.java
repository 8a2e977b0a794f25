/*
 * Retry policy for city loading. Its timeout is 10000 ms, and a count of 5 is reported, but
 * retry() rethrows immediately, so no retry happens.
 */
package app.selection;

import com.belvefen.list.SelectCity;

import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;

public class CityRetryPolicy implements RetryPolicy {
    public CityRetryPolicy(SelectCity activity) {
        super();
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
