/*
 * Volley string request that uploads a user id and a token id as two form parameters. The service
 * argument is passed to the constructor but not kept.
 */
package app.push;

import com.belvefen.services.MyFirebaseMessagingService;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.Hashtable;
import java.util.Map;

public class TokenUpdateRequest extends StringRequest {
    public final String user_id;
    public final String token_id;

    public TokenUpdateRequest(MyFirebaseMessagingService service,
                       int method,
                       String url,
                       Response.Listener<String> listener,
                       Response.ErrorListener errorListener,
                              String user_id,
                              String token_id)
    {
        super(method, url, listener, errorListener);
        this.user_id = user_id;
        this.token_id = token_id;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // Hashtable.put throws NullPointerException on null, so both ids must be set before Volley
        // reads the parameters. Unlike the job requests, no lang parameter is added.
        Map<String, String> params = new Hashtable<String, String>();

        params.put("user_id", this.user_id);
        params.put("token_id", this.token_id);

        return params;
    }
}
