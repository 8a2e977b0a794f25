package app.handlers;

import java.util.Hashtable;
import java.util.Map;

import app.offers.AppUtils;

/**
 * POST request carrying the request id and the current user's id.
 */
public class RequestIdPostRequest extends d.a.b.t.g_2 {
    public final MessageDisplayThread request;
    public final String string;

    public RequestIdPostRequest(MessageDisplayThread messageDisplayThread, int method, String str, d.a.b.m.b_2 responseListener, d.a.b.m.a errorListener, String str2) {
        super(method, str, responseListener, errorListener);
        this.request = messageDisplayThread;
        this.string = str2;
    }

    @Override
    public Map<String, String> i() {
        // Hashtable rejects null, so a null request id or user id throws here instead of being
        // sent.
        Hashtable<String, String> hashtable = new Hashtable<>();
        hashtable.put("request_id", this.string);
        hashtable.put("user_id", AppUtils.getUserId(this.request.request.getBaseContext()));
        return hashtable;
    }
}
