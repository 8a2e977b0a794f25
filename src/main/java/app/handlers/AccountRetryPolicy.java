package app.handlers;

/**
 * Unlike TokenRetryPolicy, its error callback still schedules the offer refresh.
 */
public class AccountRetryPolicy implements d.a.b.o {

    public final AccountSyncThread thread;

    public AccountRetryPolicy(AccountSyncThread th) {
        thread = th;
    }

    @Override
    public int b() {
        return 10000;
    }

    @Override
    public int c() {
        return 5;
    }

    @Override
    public void a(d.a.b.r error) {
        thread.activity.scheduleOfferRefresh();
    }
}
