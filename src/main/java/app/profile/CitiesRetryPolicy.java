/*
 * Gives the cities request a fixed ten-second timeout and no retries: retry rethrows the error at
 * once, so the first failure goes to the error listener.
 */
package app.profile;

import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;

public class CitiesRetryPolicy implements RetryPolicy {

    @Override
    public int getCurrentRetryCount() {
        return 5;
    }

    @Override
    public int getCurrentTimeout() {
        return 10000;
    }

    @Override
    public void retry(VolleyError error) throws VolleyError {
        throw error;
    }

    public CitiesRetryPolicy(SelectCityFragment fragment) {
    }
}
