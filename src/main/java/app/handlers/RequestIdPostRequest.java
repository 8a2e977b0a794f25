package app.handlers;

import java.util.Hashtable;
import java.util.Map;

import app.offers.AppUtils;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.AuthFailureError;
import com.android.volley.Response;

/**
 * POST request carrying the request id and the current user's id.
 */
public class RequestIdPostRequest extends StringRequest {
    public final MessageDisplayThread request;
    public final String string;

    public RequestIdPostRequest(MessageDisplayThread messageDisplayThread, int method, String str, Response.Listener<String> responseListener, Response.ErrorListener errorListener, String str2) {
        super(method, str, responseListener, errorListener);
        this.request = messageDisplayThread;
        this.string = str2;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // Hashtable rejects null, so a null request id or user id throws here instead of being
        // sent.
        Hashtable<String, String> hashtable = new Hashtable<>();
        hashtable.put("request_id", this.string);
        hashtable.put("user_id", AppUtils.getUserId(this.request.request.getBaseContext()));
        return hashtable;
    }
}
