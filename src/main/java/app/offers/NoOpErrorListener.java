package app.offers;

import d.a.b.r;

/**
 * Ignores every error; it holds no state, so one shared instance serves all callers.
 */
public final class NoOpErrorListener implements d.a.b.m.a
{
    public static final NoOpErrorListener INSTANCE = new NoOpErrorListener();

    @Override
    public final void a(r response)
    {

    }
}
