package app.profile;

/**
 * Stateless, so the shared INSTANCE serves every request whose errors need no handling.
 */
public final class SilentResponseErrorListener implements d.a.b.m.a {

    public static final SilentResponseErrorListener INSTANCE = new SilentResponseErrorListener();

    @Override
    public final void a(d.a.b.r error) {
        //Ignore everything
        int state = JobCategoriesFragment.state;
    }
}
