/*
 * Volley string request that sends an offer id and the current user id as form parameters. Volley
 * calls getParams when it builds a POST or PUT body. The user id is looked up through the owning
 * OfferPreviewThread's offer context at that moment, not when the request is constructed.
 */
package app.handlers;

import java.util.Hashtable;
import java.util.Map;

import app.offers.AppUtils;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.AuthFailureError;
import com.android.volley.Response;

public class OfferDetailsRequest extends StringRequest {
    
    public final OfferPreviewThread owner;
    public final String             offerId;

    
    public OfferDetailsRequest(OfferPreviewThread owner, int method, String url,
                                Response.Listener<String> listener,
                                Response.ErrorListener callback, String offerId) {
        super(method, url, listener, callback);
        
        this.owner   = owner;
        this.offerId = offerId;
    }

    

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // Hashtable rejects null values, so a null offerId or user id throws NullPointerException
        // here.
        Map<String, String> params = new Hashtable<>();
                
        params.put("offer_id", this.offerId);
                
        String userId = AppUtils.getUserId(this.owner.offer.getBaseContext());
        params.put("user_id", userId);
        return params;
    }
}
