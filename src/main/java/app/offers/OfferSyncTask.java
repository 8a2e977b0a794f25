/*
 * Uploads each local offer of the current user that still has status 0, one POST per row on the
 * shared Volley queue. The outcome is left to the listeners: OfferStatusListener writes the server
 * id and status 1 back to the row matched by its local id, and OfferErrorListener only shows a
 * toast. The task keeps only the SyncHelper, whose context every step uses.
 */
package app.offers;

import android.database.Cursor;

import com.android.volley.Request;
import com.belvefen.data.OffersProvider;

import app.prefs.PrefsHelper;

public final class OfferSyncTask implements Runnable
{
    public final SyncHelper host;
    
    // Uploads the user's offers that have not been shared yet (status 0)
    @Override
    public final void run()
    {
        SyncHelper host = this.host;
        String userId = AppUtils.getUserId(host.context);
        String[] projection = {"id", "offer_id", "user_id", "country", "job_category_id", "city_id", "address", "description", "phone", "email", "website", "gender", "min_age", "max_age", "created", "timezone", "status"};
        Cursor cursor = host.context.getContentResolver().query(OffersProvider.offersUri, projection, "user_id= ? AND status = 0", new String[]{userId}, null);
        // Rows are read only when there is at least one. An empty cursor is still closed in the
        // else branch.
        if (cursor != null && cursor.getCount() > 0)
        {
            cursor.moveToFirst();
            // Column 0 is id, the first entry in the projection, so the loop runs only if the
            // first row's local id is positive. Later rows are sent whatever their id.
            if (cursor.getInt(0) > 0)
            {
                do
                {
                    // The local id goes to OfferStatusListener so that the reply updates exactly
                    // this row. The other columns are passed to JobOfferRequest.
                    int offerLocalId = cursor.getInt(cursor.getColumnIndex("id"));
                    String rowUserId = cursor.getString(cursor.getColumnIndex("user_id"));
                    String country = cursor.getString(cursor.getColumnIndex("country"));
                    int cityId = cursor.getInt(cursor.getColumnIndex("city_id"));
                    String address = cursor.getString(cursor.getColumnIndex("address"));
                    String jobCategoryId = cursor.getString(cursor.getColumnIndex("job_category_id"));
                    String description = cursor.getString(cursor.getColumnIndex("description"));
                    String phone = cursor.getString(cursor.getColumnIndex("phone"));
                    String email = cursor.getString(cursor.getColumnIndex("email"));
                    String website = cursor.getString(cursor.getColumnIndex("website"));
                    String gender = cursor.getString(cursor.getColumnIndex("gender"));
                    int minAge = cursor.getInt(cursor.getColumnIndex("min_age"));
                    int maxAge = cursor.getInt(cursor.getColumnIndex("max_age"));
                    String created = cursor.getString(cursor.getColumnIndex("created"));
                    String timezone = cursor.getString(cursor.getColumnIndex("timezone"));
                    Request req = new JobOfferRequest(
                            host,
                            Request.Method.POST,
                            "https://jobs-app.example/app_api_v8/createOffer.php",
                            new OfferStatusListener(host, offerLocalId),
                            new OfferErrorListener(host),
                            rowUserId,
                            jobCategoryId,
                            country,
                            cityId,
                            description,
                            phone,
                            email,
                            website,
                            address,
                            gender,
                            minAge,
                            maxAge,
                            created,
                            timezone
                    );
                    // Caching is off, so the server's reply is never stored in or served from
                    // Volley's cache.
                    req.setShouldCache(false);
                    req.setRetryPolicy(new OfferShareRetryPolicy(host));
                    // Queued requests run asynchronously, so the cursor is closed below while
                    // uploads may still be in flight. The listeners need only the local id they
                    // were given.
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
    public OfferSyncTask(SyncHelper host)
    {
        this.host = host;
    }
}
