package app.handlers;

import java.util.Hashtable;
import java.util.Map;

import app.offers.AppUtils;

public class OfferDetailsRequest extends d.a.b.t.g_2 {
    
    public final OfferPreviewThread owner;
    public final String             offerId;

    
    public OfferDetailsRequest(OfferPreviewThread owner, int method, String url,
                                d.a.b.m.b_2 listener,
                                d.a.b.m.a callback, String offerId) {
        super(method, url, listener, callback);
        
        this.owner   = owner;
        this.offerId = offerId;
    }

    

    @Override
    public Map<String, String> i() {
        Map<String, String> params = new Hashtable<>();
                
        params.put("offer_id", this.offerId);
                
        String userId = AppUtils.getUserId(this.owner.offer.getBaseContext());
        params.put("user_id", userId);
        return params;
    }
}
