package app.handlers;

import app.offers.AppUtils;

/**
 * Runs on the UI thread. It may update the token, then requests account verification.
 */
public final class TokenUpdateTask implements Runnable {

    public final AccountSyncThread thread;

    public TokenUpdateTask(AccountSyncThread th) {
        thread = th;
    }

    @Override
    public final void run() {
        String userId = AppUtils.getUserId(thread.activity.getBaseContext());

        // With an empty user id or no network, neither request is sent and no offer refresh is
        // scheduled.
        if (!userId.equals(""))
            if (AppUtils.isNetworkAvailable(thread.activity.getBaseContext())) {

                // Sent only when the check on "update_my_token_id_required" passes.
                // TokenUpdateListener stores FALSE under that key after an "ok".
                if (c.o.x.a.g(thread.activity.getBaseContext(), "update_my_token_id_required")) {
                    UpdateTokenRequest updateToken= new UpdateTokenRequest(
                            thread,
                            1,
                            "https://api.example/app_api_v8/updateTokenID.php",
                            new TokenUpdateListener(thread),
                            IgnoreErrorListener.instance,
                            userId
                    );
                    updateToken.s_2 = false;
                    updateToken.v = new TokenRetryPolicy(thread);
                    c.o.x.a.s(thread.activity.getBaseContext()).a(updateToken);
                }

                // Sent whether or not the token update went out, and without waiting for it.
                AccountVerificationRequest request= new AccountVerificationRequest(
                        thread,
                        1,
                        "https://api.example/app_api_v8/getAccountVerificationData.php",
                        new AccountVerificationListener(thread),
                        new AccountVerificationErrorListener(thread),
                        userId
                );
                request.s_2 = false;
                request.v = new AccountRetryPolicy(thread);
                c.o.x.a.s(thread.activity).a(request);
            }
    }
}
