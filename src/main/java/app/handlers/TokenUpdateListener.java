/*
 * Handles the token update reply. Only "ok" clears update_my_token_id_required, so any other reply
 * leaves the flag set and TokenUpdateTask sends the token again on its next run.
 */
package app.handlers;

import com.android.volley.Response;
import app.prefs.PrefsHelper;

public final class TokenUpdateListener implements Response.Listener<String> {

    public final AccountSyncThread thread;

    public TokenUpdateListener(AccountSyncThread syncThread) {
        thread = syncThread;
    }

    @Override
    public final void onResponse(String response) {
        if (response.equals("ok"))
            PrefsHelper.putBoolean(thread.activity.getBaseContext(), "update_my_token_id_required", Boolean.FALSE);
    }
}
