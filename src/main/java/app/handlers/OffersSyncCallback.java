package app.handlers;

import android.content.ContentValues;

import com.belvefen.data.OffersProvider;
import com.belvefen.ui.MyOffers;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.android.volley.Response;

/**
 * Volley success listener that merges the server's offer data into the local offers through the
 * content provider. Every offers_uri row whose offer_id matches an entry gets that entry's
 * views_count, then its status. After the merge the MyOffers screen reloads its offers and stops
 * its pull-to-refresh indicator.
 */
public final class OffersSyncCallback implements Response.Listener<String> {
    public final MyOffers activity;

    @Override
    public final void onResponse(String response) {
        MyOffers myOffers = this.activity;
        // An "error" reply skips everything, including the reload and stopping the refresh
        // indicator in this branch; the else below still stops the indicator.
        if (!response.equals("error")) {
            try {
                JSONObject json = new JSONObject(response);
                // Expects {"views_count":[{"job_id":"12","views_count":"5"},...]}; that entry sets
                // views_count = 5 on the row where offer_id = "12".
                JSONArray viewCounts = json.getJSONArray("views_count");
                for (int i = 0; i < viewCounts.length(); i++) {
                    try {
                        JSONObject countEntry = viewCounts.getJSONObject(i);
                        String jobId = countEntry.getString("job_id");
                        // Counts arrive as strings and are parsed to int before they are stored.
                        int viewsCount = Integer.parseInt(countEntry.getString("views_count"));
                        ContentValues contentValues = new ContentValues();
                        contentValues.put("views_count", viewsCount);
                        // An offer_id with no matching local row updates nothing and raises no
                        // error.
                        myOffers.getContentResolver().update(OffersProvider.offersUri, contentValues, "offer_id=?", new String[]{jobId});
                    } catch (JSONException e) {
                        // A JSONException in one entry skips only that entry; the loop goes on
                        // with the next one.
                        e.printStackTrace();
                    }
                }
                // If "offer_status" is missing, the outer catch ends the merge here, but the view
                // counts already written stay in place.
                JSONArray statusEntries = json.getJSONArray("offer_status");
                for (int i = 0; i < statusEntries.length(); i++) {
                    try {
                        JSONObject statusEntry = statusEntries.getJSONObject(i);
                        String offerId = statusEntry.getString("id");
                        int status = Integer.parseInt(statusEntry.getString("status"));
                        ContentValues statusValues = new ContentValues();
                        statusValues.put("status", status);
                        myOffers.getContentResolver().update(OffersProvider.offersUri, statusValues, "offer_id=?", new String[]{offerId});
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } catch (JSONException e) {
                // Malformed JSON or a missing array still falls through to the reload below, so
                // the list always shows whatever was stored.
                e.printStackTrace();
            }
            // The reload comes after all provider updates, so the list reflects the merged values.
            myOffers.loadOffers();
            myOffers.refreshLayout.setRefreshing(false);
        } else {
            myOffers.refreshLayout.setRefreshing(false);
        }
    }

    public OffersSyncCallback(MyOffers myOffers) {
        this.activity = myOffers;
    }
}
