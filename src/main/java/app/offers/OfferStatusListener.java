/*
 * Handles the server's string reply to an offer upload. A body of exactly "error" shows the same
 * toast as OfferErrorListener. Any other body is taken as the server's id for the offer.
 */
package app.offers;

import android.content.ContentValues;
import android.widget.Toast;

import com.android.volley.Response;
import com.belvefen.R;
import com.belvefen.data.OffersProvider;

public final class OfferStatusListener implements Response.Listener<String>
{
    
    public final SyncHelper host;
    
    public final int offerId;

    public OfferStatusListener(SyncHelper host, int offerId)
    {
        this.host = host;
        this.offerId = offerId;
    }

    @Override
    public final void onResponse(String offerServerId)
    {
        SyncHelper host = this.host;
        int offerId = this.offerId;
        if (offerServerId.equals("error"))
        {
            Toast.makeText(host.context,
                    host.context.getString(R.string.CantShareThisOfferRightNow),
                    Toast.LENGTH_LONG).show();
        } else
        {
            // The server id and status 1 are written to the row whose local id equals offerId.
            // That takes the row out of OfferSyncTask's status 0 query, so the next run does not
            // upload it again.
            ContentValues values = new ContentValues();
            values.put("offer_id",
                    offerServerId);
            values.put("status", 1);
            host.context.getContentResolver().update(
                    OffersProvider.offersUri, values, "id= " + offerId, null);
        }
    }
}
