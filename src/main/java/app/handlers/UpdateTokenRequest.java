package app.handlers;

import java.util.Hashtable;
import java.util.Map;

/**
 * Form request for updateTokenID that sends the user id and a token id.
 */
public class UpdateTokenRequest extends d.a.b.t.g_2 {

    public final AccountSyncThread syncThread;
    public final String userId;

    public UpdateTokenRequest(AccountSyncThread thread, int method, String url,
                              d.a.b.m.b_2 listener, d.a.b.m.a errorListener, String id){
        super(method, url, listener, errorListener);
        syncThread = thread;
        userId=id;
    }

    @Override
    public Map<String, String> i() {
        // Hashtable rejects null values, so a null userId or token lookup throws here.
        Map<String, String> params= new Hashtable<String, String>();
        params.put("user_id", userId);
        // Looked up under "token_id" each time i() runs, not captured at construction.
        params.put("token_id", c.o.x.a.m(syncThread.activity.getBaseContext(), "token_id"));
        return params;
    }
}
