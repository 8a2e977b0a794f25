package app.profile;

/**
 * Stateless, so the shared INSTANCE serves every request whose errors need no handling.
 */
public final class SilentErrorListener implements d.a.b.m.a {

    public static final SilentErrorListener INSTANCE = new SilentErrorListener();

    @Override
    public final void a(d.a.b.r error) {
        // Ignore the error
        int state = RequestHost.state;
    }
}
