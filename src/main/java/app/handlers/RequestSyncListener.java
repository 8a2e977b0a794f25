package app.handlers;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;

import com.belvefen.data.OffersProvider;
import com.belvefen.ui.PreviewRequest;

public final class RequestSyncListener implements d.a.b.m.b_2 {
    
    public final MessageDisplayThread host;
    public final String                requestId;

    
    public RequestSyncListener(MessageDisplayThread host, String requestId) {
        this.host      = host;
        this.requestId = requestId;
    }

    @Override
    public final void a(Object response) {
        String result = (String) response;
        if (result.equals("ok")) {
            // Mark the request as synchronized in the local provider
            ContentValues values = new ContentValues();
            values.put("is_sync", Integer.valueOf(1));
            ContentResolver contentResolver = this.host.activity.getContentResolver();
            Uri uri = OffersProvider.REQUESTS_URI;
            contentResolver.update(uri, values, "request_id=?", new String[] {this.requestId});
            
            PreviewRequest preview = this.host.activity;
            for (int i = 0; i < preview.requestList.size() - 1; i++) {
                if (preview.requestList.get(i).requestId.equals(this.requestId)) {
                    preview.requestList.get(i).isSync = 1;
                    return;
                }
            }
        }
    }
}
