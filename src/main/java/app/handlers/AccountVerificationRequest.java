package app.handlers;

import java.util.Hashtable;
import java.util.Map;

/**
 * Sends only the user id. The thread argument is accepted but not kept.
 */
public class AccountVerificationRequest extends d.a.b.t.g_2 {

    public final String userId;

    public AccountVerificationRequest(AccountSyncThread thread, int method, String url,
                                      d.a.b.m.b_2 listener, d.a.b.m.a errorListener, String id){
        super(method, url, listener, errorListener);
        userId = id;
    }

    @Override
    public Map<String, String> i() {
        Map<String, String> params= new Hashtable<String, String>();
        params.put("user_id", userId);
        return params;
    }
}
