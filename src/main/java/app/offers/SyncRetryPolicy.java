package app.offers;

import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;

/**
 * Timeout and count are constant, and retry() rethrows the error: the first timeout fails the request, with no wait
 * between retries.
 */
@SuppressWarnings("SameReturnValue")
public class SyncRetryPolicy implements RetryPolicy
{
    public SyncRetryPolicy(SyncHelper syncHelper)
    {

    }

    // current timeout in milliseconds
    @Override
    public int getCurrentTimeout()
    {
        return 10000;
    }

    // current retry count
    @Override
    public int getCurrentRetryCount()
    {
        return 5;
    }

    @Override
    public void retry(VolleyError error) throws VolleyError
    {
        throw error;
    }
}
