package app.handlers;

import android.content.ContentValues;

import com.belvefen.data.OffersProvider;
import com.belvefen.ui.MyRequests;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.android.volley.Response;

/**
 * Merges the server's view counts and statuses into the local requests. The activity field holds
 * the thread, and MyRequests is reached through it.
 */
public final class RequestsSyncCallback implements Response.Listener<String> {
    public final RequestsLoadThread activity;

    @Override
    public final void onResponse(String response) {
        RequestsLoadThread requestsLoadThread = this.activity;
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
                        String requestId = jSONObject2.getString("request_id");
                        int parseInt = Integer.parseInt(jSONObject2.getString("views_count"));
                        ContentValues contentValues = new ContentValues();
                        contentValues.put("views_count", parseInt);
                        // Both arrays are matched on the local request_id column.
                        requestsLoadThread.activity.getContentResolver().update(OffersProvider.requestsUri, contentValues, "request_id=?", new String[]{requestId});
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                JSONArray jSONArray2 = jSONObject.getJSONArray("request_status");
                for (int i = 0; i < jSONArray2.length(); i++) {
                    try {
                        JSONObject jSONObject3 = jSONArray2.getJSONObject(i);
                        // Status entries name the request by "id", not request_id.
                        String statusRequestId = jSONObject3.getString("id");
                        int parseInt2 = Integer.parseInt(jSONObject3.getString("status"));
                        ContentValues contentValues2 = new ContentValues();
                        contentValues2.put("status", parseInt2);
                        requestsLoadThread.activity.getContentResolver().update(OffersProvider.requestsUri, contentValues2, "request_id=?", new String[]{statusRequestId});
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            MyRequests myRequests = requestsLoadThread.activity;
            myRequests.loadRequests();
            requestsLoadThread.activity.refreshLayout.setRefreshing(false);
        } else {
            requestsLoadThread.activity.refreshLayout.setRefreshing(false);
        }
    }

    public RequestsSyncCallback(RequestsLoadThread requestsLoadThread) {
        this.activity = requestsLoadThread;
    }
}
