/*
 * Retry policy for the job-seekers request; its constructor ignores the screen, and retry rethrows
 * so the first failure goes straight to the error listener.
 */
package app.handlers;

import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.belvefen.ui.JobSeekers;

public class JobSeekersRetryPolicy implements RetryPolicy {

    public JobSeekersRetryPolicy(JobSeekers seekers){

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
