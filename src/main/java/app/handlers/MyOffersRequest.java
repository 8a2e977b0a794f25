package app.handlers;

import com.belvefen.ui.MyOffers;

import app.offers.AppUtils;

import java.util.Hashtable;
import java.util.Map;

/**
 * The user id is looked up when i() runs, so a change after construction is picked up.
 */
public class MyOffersRequest extends d.a.b.t.g_2 {

    public final MyOffers offers;

    public MyOffersRequest(MyOffers mo, int method, String url, d.a.b.m.b_2 listener, d.a.b.m.a errorListener){
        super(method, url, listener, errorListener);
        offers = mo;
    }

    @Override
    public Map<String, String> i() {
        Map<String, String> params= new Hashtable<String, String>();
        params.put("user_id", AppUtils.getUserId(offers.context));
        return params;
    }
}
