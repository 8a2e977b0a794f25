/*
 * POST request that updates the token for a user. It sends "user_id", fixed at construction, and
 * "token_id", read from preferences through the sync thread's activity.
 */
package app.handlers;

import java.util.Hashtable;
import java.util.Map;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import app.prefs.PrefsHelper;

public class UpdateTokenRequest extends StringRequest {

    public final AccountSyncThread syncThread;
    public final String userId;

    public UpdateTokenRequest(AccountSyncThread thread, int method, String url,
                              Response.Listener<String> listener, Response.ErrorListener errorListener, String id){
        super(method, url, listener, errorListener);
        syncThread = thread;
        userId=id;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // Hashtable rejects null values with NullPointerException, so both the id and the stored
        // token must be non-null.
        Map<String, String> params= new Hashtable<String, String>();
        params.put("user_id", userId);
        // Looked up under "token_id" each time getParams() runs, not captured at construction.
        params.put("token_id", PrefsHelper.getString(syncThread.activity.getBaseContext(), "token_id"));
        return params;
    }
}
