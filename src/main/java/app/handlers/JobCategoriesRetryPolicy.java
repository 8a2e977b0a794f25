/*
 * Retry policy for the job-categories request; the constructor argument is not stored, and retry
 * rethrows so the first failure ends the request.
 */
package app.handlers;

import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.belvefen.ui.JobCategories;

public class JobCategoriesRetryPolicy implements RetryPolicy {

    public JobCategoriesRetryPolicy(JobCategories categories){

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
        return 10000;
    }
}
