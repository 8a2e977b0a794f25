package com.belvefen.services;

import app.push.TokenUpdateErrorListener;
import app.push.TokenUpdateListener;
import app.push.TokenUpdateRequest;
import app.core.services.TokenUpdateRetryPolicy;
import app.offers.AppUtils;
import c.c0.c_2;
import c.c0.f_2;
import c.c0.n;
import c.c0.q;
import c.c0.u;
import c.c0.v;
import c.c0.y.l;
import c.o.x.a;

import com.google.firebase.messaging.FirebaseMessagingService;

import d.a.b.k;
import d.j.d.z.f0;

import java.util.concurrent.TimeUnit;

/**
 * Handles incoming messages and token changes; only the NEW_OFFER_AVAILABLE message has an effect.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {
	
	public u workManager;
    public static final int DEFAULT_VALUE = 0;
	
    @Override
    public void f(f0 remoteMessage) {
		// Nothing is scheduled when the map is empty, has no "message" key, or holds any other
		// value.
		if (remoteMessage.J().size() > 0) {
			String some_type = remoteMessage.J().get("message");
			if (some_type != null) {
				if (some_type.equals("NEW_OFFER_AVAILABLE")) {
					workManager = l.c(getBaseContext());
					// RefreshOffers is built with a 15-minute value.
					v.a refreshOffersBuilder = new q.a(RefreshOffers.class, 15L, TimeUnit.MINUTES);
					// Only refresh offers while a network connection is available
					c_2.a constraintsBuilder = new c_2.a();
					constraintsBuilder.b = n.CONNECTED;
					constraintsBuilder.a = false;
					c_2 constraints = new c_2(constraintsBuilder);
					refreshOffersBuilder.b.j = constraints;
					q refreshOffersWorkRequest = (q) refreshOffersBuilder.a();
					// Every NEW_OFFER_AVAILABLE message submits under the same name REFRESH_OFFERS
					// with the REPLACE option.
					workManager.b("REFRESH_OFFERS", f_2.REPLACE, refreshOffersWorkRequest);
				}
			}
		}
	}


	@Override
	public void h(String refreshedToken) {
	    // The token is passed under token_id before the user and network checks, so this runs even
	    // when no upload follows.
	    a.z(getApplicationContext(),"token_id", refreshedToken);
	    final String userId = AppUtils.getUserId(getBaseContext());
	    // An empty user id skips the upload and takes the same path as being offline.
	    if(!userId.equals("")){
            if(AppUtils.isNetworkAvailable(getBaseContext())){
                k updateTokenRequest = new TokenUpdateRequest(this, 1, "https://belvefen.com/app_api_v8/updateTokenID.php", new TokenUpdateListener(this), TokenUpdateErrorListener.INSTANCE, userId, refreshedToken);
                updateTokenRequest.s_2 = false;
                // Retry behaviour for this request comes from TokenUpdateRetryPolicy.
                updateTokenRequest.v = new TokenUpdateRetryPolicy(this);
                a.s(getBaseContext()).a(updateTokenRequest);
            }else{
                a.v(getBaseContext(), "update_my_token_id_required", true);
            }
        }else{
            // Same key and value as the offline branch.
            a.v(getBaseContext(), "update_my_token_id_required", true);
        }
	}
	
    
    
}
