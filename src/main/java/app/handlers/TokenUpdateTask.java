/*
 * Runnable posted to the UI thread by AccountSyncThread. It needs a non-empty user id and an
 * available network. If the token update flag is set, it queues a token update request. It then
 * always queues an account verification request, whose listeners end either in an offer refresh or
 * in the UUID mismatch screen.
 */
package app.handlers;

import app.offers.AppUtils;
import app.prefs.PrefsHelper;
import com.android.volley.Request;

public final class TokenUpdateTask implements Runnable {

    public final AccountSyncThread thread;

    public TokenUpdateTask(AccountSyncThread syncThread) {
        thread = syncThread;
    }

    @Override
    public final void run() {
        String userId = AppUtils.getUserId(thread.activity.getBaseContext());

        // An empty user id skips both requests, so no offer refresh is scheduled from here.
        if (!userId.equals(""))
            if (AppUtils.isNetworkAvailable(thread.activity.getBaseContext())) {

                // The token request runs only while this flag is set; TokenUpdateListener clears
                // it after an "ok" reply.
                if (PrefsHelper.getBoolean(thread.activity.getBaseContext(), "update_my_token_id_required")) {
                    UpdateTokenRequest updateToken= new UpdateTokenRequest(
                            thread,
                            Request.Method.POST,
                            "https://api.example/app_api_v8/updateTokenID.php",
                            new TokenUpdateListener(thread),
                            IgnoreErrorListener.instance,
                            userId
                    );
                    updateToken.setShouldCache(false);
                    updateToken.setRetryPolicy(new TokenRetryPolicy(thread));
                    PrefsHelper.getRequestQueue(thread.activity.getBaseContext()).add(updateToken);
                }

                // Sent whatever the flag says, and queued after the token update, so the two
                // requests run independently.
                AccountVerificationRequest request= new AccountVerificationRequest(
                        thread,
                        Request.Method.POST,
                        "https://api.example/app_api_v8/getAccountVerificationData.php",
                        new AccountVerificationListener(thread),
                        new AccountVerificationErrorListener(thread),
                        userId
                );
                request.setShouldCache(false);
                request.setRetryPolicy(new AccountRetryPolicy(thread));
                PrefsHelper.getRequestQueue(thread.activity).add(request);
            }
    }
}
