package app.handlers;

import com.belvefen.ui.ChangeNumberConfirmation;

public class SmsRequest extends d.a.b.t.g_2 {

    public SmsRequest(ChangeNumberConfirmation activity, int method, String url, d.a.b.m.b_2 listener, d.a.b.m.a errorListener) {
        super(method, url, listener, errorListener);
    }

}
