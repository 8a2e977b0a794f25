/*
 * Volley string request that sends request_id and the current user's id as its parameters. The
 * user id is read through the PreviewRequestThread host's request context when Volley asks for the
 * parameters.
 */
package app.handlers;

import java.util.Hashtable;
import java.util.Map;

import app.offers.AppUtils;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.AuthFailureError;
import com.android.volley.Response;

public class RequestIdPostRequest extends StringRequest {
    public final PreviewRequestThread host;
    public final String requestId;

    public RequestIdPostRequest(PreviewRequestThread host, int method, String url, Response.Listener<String> responseListener, Response.ErrorListener errorListener, String requestId) {
        super(method, url, responseListener, errorListener);
        this.host = host;
        this.requestId = requestId;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // Hashtable does not accept null keys or values, so a null requestId or user id makes put
        // throw NullPointerException.
        Hashtable<String, String> params = new Hashtable<>();
        params.put("request_id", this.requestId);
        // The user id is looked up each time Volley asks for the parameters, not when the request
        // is built.
        params.put("user_id", AppUtils.getUserId(this.host.request.getBaseContext()));
        return params;
    }
}
