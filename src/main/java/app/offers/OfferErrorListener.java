package app.offers;

import com.belvefen.R;

import d.a.b.r;

/**
 * Reacts the same way to every upload failure of an offer, whatever the error.
 */
public final class OfferErrorListener implements d.a.b.m.a
{
    
    public final SyncHelper host;

    public OfferErrorListener(SyncHelper host)
    {
        this.host = host;
    }

    @Override
    public final void a(r response)
    {
        d.a.a.a.a.v(host.context,
                R.string.CantShareThisOfferRightNow, host.context,
                1);
    }
}
