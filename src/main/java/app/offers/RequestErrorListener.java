/*
 * Error listener for the request uploads that RequestSyncTask queues. Any Volley error shows a
 * long toast, through the SyncHelper's context, saying the request can't be shared right now. The
 * local row is left untouched here.
 */
package app.offers;

import android.widget.Toast;
import com.belvefen.R;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class RequestErrorListener implements Response.ErrorListener
{
    
    public final SyncHelper host;

    public RequestErrorListener(SyncHelper host)
    {
        this.host = host;
    }

    @Override
    public final void onErrorResponse(VolleyError response)
    {
        Toast.makeText(host.context,
                host.context.getString(R.string.CantShareThisRequestRightNow),
                Toast.LENGTH_LONG).show();
    }
}
