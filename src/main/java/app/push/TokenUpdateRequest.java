package app.push;

import com.belvefen.services.MyFirebaseMessagingService;

import d.a.b.m;
import app.network.cache.g_2;

import java.util.Hashtable;
import java.util.Map;

public class TokenUpdateRequest extends g_2 {
    public final String user_id;
    public final String token_id;

    public TokenUpdateRequest(MyFirebaseMessagingService service,
                       int method,
                       String url,
                       m.b_2 listener,
                       m.a errorListener,
                              String user_id,
                              String token_id)
    {
        super(method, url, listener, errorListener);
        this.user_id = user_id;
        this.token_id = token_id;
    }

    @Override
    public Map<String, String> i() {
        // Sends only user_id and token_id, with no lang; Hashtable rejects nulls, so both must be
        // non-null or put throws NullPointerException.
        Map<String, String> params = new Hashtable<String, String>();

        params.put("user_id", this.user_id);
        params.put("token_id", this.token_id);

        return params;
    }
}
