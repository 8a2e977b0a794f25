/*
 * Volley retry policy for the account verification request: 10-second timeout, and a retry that
 * schedules an offer refresh and then rethrows, so Volley makes no second attempt and hands the
 * error on to the error listener.
 */
package app.handlers;

import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;

public class AccountRetryPolicy implements RetryPolicy {

    public final AccountSyncThread thread;

    public AccountRetryPolicy(AccountSyncThread syncThread) {
        thread = syncThread;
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
        // On a retriable error, AccountVerificationErrorListener also calls scheduleOfferRefresh
        // once the rethrown error is delivered.
        thread.activity.scheduleOfferRefresh();
        throw error;
    }
}
