/*
 * Handles the server's string reply to a job request upload. A body of exactly "error" shows the
 * same toast as RequestErrorListener. Any other body is taken as the server's id for the request.
 */
package app.offers;

import android.content.ContentValues;
import android.widget.Toast;

import com.android.volley.Response;
import com.belvefen.R;
import com.belvefen.data.OffersProvider;

public final class RequestStatusListener implements Response.Listener<String>
{

    public final SyncHelper host;

    public final int requestId;

    public RequestStatusListener(SyncHelper host, int requestId)
    {
        this.host = host;
        this.requestId = requestId;
    }

    @Override
    public final void onResponse(String requestServerId)
    {
        SyncHelper host = this.host;
        int requestId = this.requestId;
        if (requestServerId.equals("error"))
        {
            Toast.makeText(host.context,
                    host.context.getString(R.string.CantShareThisRequestRightNow),
                    Toast.LENGTH_LONG).show();
        } else
        {
            // The server id and status 1 are written to the row whose local id equals requestId.
            // That takes the row out of RequestSyncTask's status 0 query, so the next run does not
            // upload it again.
            ContentValues values = new ContentValues();
            values.put("request_id",
                    requestServerId);
            values.put("status", 1);
            host.context.getContentResolver().update(
                    OffersProvider.requestsUri, values, "id= " + requestId, null);
        }
    }
}
