package app.handlers;

import com.belvefen.ui.MyOffers;

import app.offers.AppUtils;

import java.util.Hashtable;
import java.util.Map;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.AuthFailureError;
import com.android.volley.Response;

/**
 * The user id is looked up when getParams() runs, so a change after construction is picked up.
 */
public class MyOffersRequest extends StringRequest {

    public final MyOffers offers;

    public MyOffersRequest(MyOffers myOffers, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener){
        super(method, url, listener, errorListener);
        offers = myOffers;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        Map<String, String> params= new Hashtable<String, String>();
        params.put("user_id", AppUtils.getUserId(offers.context));
        return params;
    }
}
