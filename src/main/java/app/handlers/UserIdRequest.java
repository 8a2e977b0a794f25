package app.handlers;

import java.util.Hashtable;
import java.util.Map;

import app.offers.AppUtils;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.AuthFailureError;
import com.android.volley.Response;

public class UserIdRequest extends StringRequest {
    public final RequestsLoadThread screen;

    public UserIdRequest(RequestsLoadThread screen, int method, String url, Response.Listener<String> listener, Response.ErrorListener callback) {
        super(method, url, listener, callback);
        this.screen = screen;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        Map<String, String> params = new Hashtable<>();
        params.put("user_id", AppUtils.getUserId(screen.activity.context));
        return params;
    }
}
