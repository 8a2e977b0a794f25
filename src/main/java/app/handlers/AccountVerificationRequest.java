/*
 * POST request for account verification data that sends the user id, taken at construction, as the
 * single form parameter "user_id".
 */
package app.handlers;

import java.util.Hashtable;
import java.util.Map;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.AuthFailureError;
import com.android.volley.Response;

public class AccountVerificationRequest extends StringRequest {

    public final String userId;

    public AccountVerificationRequest(AccountSyncThread thread, int method, String url,
                                      Response.Listener<String> listener, Response.ErrorListener errorListener, String id){
        super(method, url, listener, errorListener);
        userId = id;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // Hashtable throws NullPointerException for a null value, so a null id fails when Volley
        // builds the request body.
        Map<String, String> params= new Hashtable<String, String>();
        params.put("user_id", userId);
        return params;
    }
}
