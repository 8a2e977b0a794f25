/*
 * Uploads each local job request of the current user that still has status 0, one POST per row on
 * the shared Volley queue. RequestStatusListener then stores the server id and status 1 in the
 * row, and RequestErrorListener only shows a toast. It mirrors OfferSyncTask with fewer fields.
 */
package app.offers;

import android.database.Cursor;

import com.android.volley.Request;
import com.belvefen.data.OffersProvider;

import app.prefs.PrefsHelper;

public final class RequestSyncTask implements Runnable
{
    public final SyncHelper host;
    
    // Uploads the user's job requests that have not been shared yet (status 0)
    @Override
    public final void run()
    {
        SyncHelper host = this.host;
        String userId = AppUtils.getUserId(host.context);
        String[] projection = {"id", "request_id", "user_id", "job_category_id", "description", "created", "status"};
        Cursor cursor = host.context.getContentResolver().query(OffersProvider.requestsUri, projection, "user_id= ? AND status = 0", new String[]{userId}, null);
        if (cursor != null && cursor.getCount() > 0)
        {
            cursor.moveToFirst();
            // Column 0 is id, so the loop runs only when the first row's local id is positive. An
            // empty cursor skips the loop and is closed below.
            if (cursor.getInt(0) > 0)
            {
                do
                {
                    int requestLocalId = cursor.getInt(cursor.getColumnIndex("id"));
                    String rowUserId = cursor.getString(cursor.getColumnIndex("user_id"));
                    String jobCategoryId = cursor.getString(cursor.getColumnIndex("job_category_id"));
                    String description = cursor.getString(cursor.getColumnIndex("description"));
                    String created = cursor.getString(cursor.getColumnIndex("created"));
                    // The local id is passed to RequestStatusListener so the reply updates this
                    // exact row.
                    Request<String> req = new JobRequestPost(
                            host,
                            Request.Method.POST,
                            "https://jobs-app.example/app_api_v8/createRequest.php",
                            new RequestStatusListener(host, requestLocalId),
                            new RequestErrorListener(host),
                            rowUserId,
                            jobCategoryId,
                            description,
                            created
                    );
                    req.setShouldCache(false);
                    req.setRetryPolicy(new JobRequestShareRetryPolicy(host));
                    // The response is not cached, and the request runs asynchronously after the
                    // cursor is closed.
                    PrefsHelper.getRequestQueue(host.context).add(req);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        else if (cursor != null)
        {
            cursor.close();
        }
    }

    public RequestSyncTask(SyncHelper host)
    {
        this.host = host;
    }
}
