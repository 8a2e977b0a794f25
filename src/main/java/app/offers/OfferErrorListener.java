/*
 * Error listener for the offer uploads that OfferSyncTask queues. Any Volley error shows a long
 * toast, through the SyncHelper's context, saying the offer can't be shared right now. The local
 * row is left untouched here.
 */
package app.offers;

import android.widget.Toast;
import com.belvefen.R;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class OfferErrorListener implements Response.ErrorListener
{
    
    public final SyncHelper host;

    public OfferErrorListener(SyncHelper host)
    {
        this.host = host;
    }

    @Override
    public final void onErrorResponse(VolleyError response)
    {
        Toast.makeText(host.context,
                host.context.getString(R.string.CantShareThisOfferRightNow),
                Toast.LENGTH_LONG).show();
    }
}
