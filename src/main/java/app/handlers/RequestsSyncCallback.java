/*
 * Applies the server's sync reply for the user's requests: it writes each request's views_count
 * and then its status into the requests table through the content provider. Afterwards the
 * MyRequests screen, reached through the RequestsLoadThread, reloads its list and stops
 * refreshing. Its structure matches OffersSyncCallback, but it uses request_id keys and the
 * "request_status" array.
 */
package app.handlers;

import android.content.ContentValues;

import com.belvefen.data.OffersProvider;
import com.belvefen.ui.MyRequests;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.android.volley.Response;

/**
 * Merges the server's view counts and statuses into the local requests. The loadThread field holds
 * the thread, and MyRequests is reached through it.
 */
public final class RequestsSyncCallback implements Response.Listener<String> {
    public final RequestsLoadThread loadThread;

    @Override
    public final void onResponse(String response) {
        RequestsLoadThread requestsLoadThread = this.loadThread;
        // An "error" reply skips everything, including the reload and stopping the refresh
        // indicator in this branch; the else below still stops the indicator.
        if (!response.equals("error")) {
            try {
                JSONObject json = new JSONObject(response);
                // Expects {"views_count":[{"request_id":"4","views_count":"10"},...]}; that entry
                // stores 10 as views_count on the row with request_id "4".
                JSONArray viewCounts = json.getJSONArray("views_count");
                for (int i = 0; i < viewCounts.length(); i++) {
                    try {
                        JSONObject countEntry = viewCounts.getJSONObject(i);
                        String requestId = countEntry.getString("request_id");
                        // The count comes as a string and is parsed to int before it goes into
                        // ContentValues.
                        int viewsCount = Integer.parseInt(countEntry.getString("views_count"));
                        ContentValues contentValues = new ContentValues();
                        contentValues.put("views_count", viewsCount);
                        requestsLoadThread.activity.getContentResolver().update(OffersProvider.requestsUri, contentValues, "request_id=?", new String[]{requestId});
                    } catch (JSONException e) {
                        // A bad entry is skipped here, and the remaining entries are still
                        // applied.
                        e.printStackTrace();
                    }
                }
                // Status entries use the key "id", not "request_id", but match the same request_id
                // column.
                JSONArray statusEntries = json.getJSONArray("request_status");
                for (int i = 0; i < statusEntries.length(); i++) {
                    try {
                        JSONObject statusEntry = statusEntries.getJSONObject(i);
                        String statusRequestId = statusEntry.getString("id");
                        int status = Integer.parseInt(statusEntry.getString("status"));
                        ContentValues statusValues = new ContentValues();
                        statusValues.put("status", status);
                        requestsLoadThread.activity.getContentResolver().update(OffersProvider.requestsUri, statusValues, "request_id=?", new String[]{statusRequestId});
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } catch (JSONException e) {
                // A parse failure here skips the remaining updates only; the reload and the
                // indicator stop below still run.
                e.printStackTrace();
            }
            MyRequests myRequests = requestsLoadThread.activity;
            // The reload runs after every update has been attempted, so the list shows the stored
            // result of the merge.
            myRequests.loadRequests();
            requestsLoadThread.activity.refreshLayout.setRefreshing(false);
        } else {
            requestsLoadThread.activity.refreshLayout.setRefreshing(false);
        }
    }

    public RequestsSyncCallback(RequestsLoadThread requestsLoadThread) {
        this.loadThread = requestsLoadThread;
    }
}
