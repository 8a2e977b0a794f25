package app.selection;

import com.belvefen.list.SelectJobCategory;

import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;

/**
 * Same values as CityRetryPolicy: getCurrentTimeout() returns 10000, getCurrentRetryCount() returns
 * 5, and retry() rethrows the error.
 */
public class JobCategoryRetryPolicy implements RetryPolicy {
    public JobCategoryRetryPolicy(SelectJobCategory activity) {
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
