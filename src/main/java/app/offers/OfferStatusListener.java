package app.offers;

import android.content.ContentValues;

import com.belvefen.R;
import com.belvefen.data.OffersProvider;

/**
 * Handles the server reply to uploading one local offer, identified by offerId.
 */
public final class OfferStatusListener implements d.a.b.m.b_2
{
    
    public final SyncHelper host;
    
    public final int offerId;

    public OfferStatusListener(SyncHelper host, int offerId)
    {
        this.host = host;
        this.offerId = offerId;
    }

    @Override
    public final void a(Object response)
    {
        SyncHelper host = this.host;
        int offerId = this.offerId;
        // The reply must be a String. Any value other than "error" is stored as the server id, and
        // status becomes 1, so the sync task will not upload the row again.
        String offerServerId = (String) response;
        if (offerServerId.equals("error"))
        {
            d.a.a.a.a.v(host.context,
                    R.string.CantShareThisOfferRightNow, host.context,
                    1);
        } else
        {
            ContentValues values = new ContentValues();
            values.put("offer_id",
                    offerServerId);
            values.put("status", 1);
            host.context.getContentResolver().update(
                    OffersProvider.offersUri, values, d.a.a.a.a.e("id= ", offerId), null);
        }
    }
}
