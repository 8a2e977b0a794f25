/*
 * Volley string request whose form body carries one field, user_id, read through AppUtils from the
 * context of the RequestsLoadThread's activity.
 */
package app.handlers;

import java.util.Hashtable;
import java.util.Map;

import app.offers.AppUtils;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.AuthFailureError;
import com.android.volley.Response;

public class UserIdRequest extends StringRequest {
    public final RequestsLoadThread loadThread;

    public UserIdRequest(RequestsLoadThread loadThread, int method, String url, Response.Listener<String> listener, Response.ErrorListener callback) {
        super(method, url, listener, callback);
        this.loadThread = loadThread;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // Hashtable rejects null values, so a null user id throws NullPointerException here
        // instead of sending an empty field.
        Map<String, String> params = new Hashtable<>();
        params.put("user_id", AppUtils.getUserId(loadThread.activity.context));
        return params;
    }
}
