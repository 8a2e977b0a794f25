package app.handlers;

/**
 * A failed verification request still schedules the offer refresh, the same as a matching uuid.
 */
public final class AccountVerificationErrorListener implements d.a.b.m.a {

    public final AccountSyncThread thread;

    public AccountVerificationErrorListener(AccountSyncThread th) {
        thread = th;
    }

    @Override
    public final void a(d.a.b.r error) {
        thread.activity.scheduleOfferRefresh();
    }
}
