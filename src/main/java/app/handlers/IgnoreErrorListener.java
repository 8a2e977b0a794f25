package app.handlers;

/**
 * Shared stateless instance: failures are swallowed with no message and no follow-up.
 */
public final class IgnoreErrorListener implements d.a.b.m.a {

    public static final IgnoreErrorListener instance = new IgnoreErrorListener();

    @Override
    public final void a(d.a.b.r error) {
        int status = AccountSyncThread.OK_STATUS;
    }
}
