package app.handlers;

/**
 * Only an "ok" reply stores FALSE under the flag. Any other reply leaves it for the next run.
 */
public final class TokenUpdateListener implements d.a.b.m.b_2 {

    public final AccountSyncThread thread;

    public TokenUpdateListener(AccountSyncThread th) {
        thread = th;
    }

    @Override
    public final void a(Object o) {
        String response = (String) o;
        if (response.equals("ok"))
            c.o.x.a.v(thread.activity.getBaseContext(), "update_my_token_id_required", Boolean.FALSE);
    }
}
