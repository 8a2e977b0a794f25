package app.handlers;

import android.content.ContentValues;

import com.belvefen.data.OffersProvider;
import com.belvefen.ui.MyOffers;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.android.volley.Response;

/**
 * Merges the server's view counts and statuses into the local offers, then reloads the list.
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
                JSONObject jSONObject = new JSONObject(response);
                JSONArray jSONArray = jSONObject.getJSONArray("views_count");
                for (int i = 0; i < jSONArray.length(); i++) {
                    // A bad entry is skipped alone, and the remaining entries still apply.
                    try {
                        JSONObject jSONObject2 = jSONArray.getJSONObject(i);
                        String jobId = jSONObject2.getString("job_id");
                        int parseInt = Integer.parseInt(jSONObject2.getString("views_count"));
                        ContentValues contentValues = new ContentValues();
                        contentValues.put("views_count", parseInt);
                        // The server's job_id is matched against the local offer_id column.
                        myOffers.getContentResolver().update(OffersProvider.offersUri, contentValues, "offer_id=?", new String[]{jobId});
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                JSONArray jSONArray2 = jSONObject.getJSONArray("offer_status");
                for (int i = 0; i < jSONArray2.length(); i++) {
                    try {
                        JSONObject jSONObject3 = jSONArray2.getJSONObject(i);
                        // Status entries name the offer by "id", not job_id.
                        String offerId = jSONObject3.getString("id");
                        int parseInt2 = Integer.parseInt(jSONObject3.getString("status"));
                        ContentValues contentValues2 = new ContentValues();
                        contentValues2.put("status", parseInt2);
                        myOffers.getContentResolver().update(OffersProvider.offersUri, contentValues2, "offer_id=?", new String[]{offerId});
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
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
