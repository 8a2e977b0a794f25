package app.offers;

import d.a.b.r;

/**
 * Timeout and count are constant for every attempt, and a(r) ignores the error, so nothing changes
 * between retries.
 */
@SuppressWarnings("SameReturnValue")
public class SyncRetryPolicy implements d.a.b.o
{
    public SyncRetryPolicy(SyncHelper syncHelper)
    {

    }

    // current timeout in milliseconds
    @Override
    public int b()
    {
        return 10000;
    }

    // current retry count
    @Override
    public int c()
    {
        return 5;
    }

    @Override
    public void a(r error)
    {

    }
}
