package app.handlers;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Error listener for the account verification request: whatever the Volley error, it schedules an
 * offer refresh, so a failed check still refreshes the offers.
 */
public final class AccountVerificationErrorListener implements Response.ErrorListener {

    public final AccountSyncThread thread;

    public AccountVerificationErrorListener(AccountSyncThread syncThread) {
        thread = syncThread;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        thread.activity.scheduleOfferRefresh();
    }
}
