/*
 * Handles the sync reply for one request. Only a reply of exactly "ok" has any effect: it sets
 * is_sync to 1 for requestId in the OffersProvider requests table and then in the matching
 * in-memory item of PreviewRequest.requests. Any other reply changes nothing.
 */
package app.handlers;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;

import com.belvefen.data.OffersProvider;
import com.belvefen.ui.PreviewRequest;
import com.android.volley.Response;

public final class RequestSyncListener implements Response.Listener<String> {
    
    public final PreviewRequestThread host;
    public final String                requestId;

    
    public RequestSyncListener(PreviewRequestThread host, String requestId) {
        this.host      = host;
        this.requestId = requestId;
    }

    @Override
    public final void onResponse(String response) {
        // The match is exact, so "ok" with surrounding whitespace or inside a JSON body is not
        // treated as success.
        if (response.equals("ok")) {
            // Mark the request as synchronized in the local provider
            ContentValues values = new ContentValues();
            values.put("is_sync", 1);
            ContentResolver contentResolver = this.host.request.getContentResolver();
            Uri uri = OffersProvider.requestsUri;
            contentResolver.update(uri, values, "request_id=?", new String[] {this.requestId});
            
            PreviewRequest preview = this.host.request;
            // Linear search that stops at the first item with the same id. If no item matches,
            // only the provider row is updated.
            for (int i = 0; i < preview.requests.size(); i++) {
                if (preview.requests.get(i).id.equals(this.requestId)) {
                    preview.requests.get(i).isSync = 1;
                    return;
                }
            }
        }
    }
}
