package app.offers;

import com.belvefen.R;

import d.a.b.r;

/**
 * Reacts the same way to every upload failure of a job request, whatever the error.
 */
public final class RequestErrorListener implements d.a.b.m.a
{
    
    public final SyncHelper host;

    public RequestErrorListener(SyncHelper host)
    {
        this.host = host;
    }

    @Override
    public final void a(r response)
    {
        d.a.a.a.a.v(host.context,
                R.string.CantShareThisRequestRightNow, host.context,
                1);
    }
}
