package app.handlers;

import java.util.Hashtable;
import java.util.Map;

import app.offers.AppUtils;

public class UserIdRequest extends d.a.b.t.g_2 {
    public final RequestsLoadThread screen;

    public UserIdRequest(RequestsLoadThread screen, int method, String url, d.a.b.m.b_2 listener, d.a.b.m.a callback) {
        super(method, url, listener, callback);
        this.screen = screen;
    }

    @Override // d.a.b.t.g_2
    public Map<String, String> i() {
        RequestsLoadThread screen = this.screen;
        Map<String, String> params = new Hashtable<>();
        params.put("user_id", AppUtils.getUserId(screen.activity.context));
        return params;
    }
}
