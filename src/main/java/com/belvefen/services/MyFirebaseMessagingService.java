/*
 * Reacts to two Firebase Cloud Messaging events. A data message whose "message" value equals
 * NEW_OFFER_AVAILABLE schedules the RefreshOffers worker as unique periodic work, and any other
 * payload is ignored. A new registration token is first saved under token_id. It is then posted
 * with the user id through the shared Volley queue, or, when there is no user id or no network,
 * the update_my_token_id_required flag is set instead.
 */
package com.belvefen.services;

import app.push.TokenUpdateErrorListener;
import app.push.TokenUpdateListener;
import app.push.TokenUpdateRequest;
import app.push.TokenRetryPolicy;
import app.offers.AppUtils;
import app.prefs.PrefsHelper;
import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.google.firebase.messaging.FirebaseMessagingService;

import com.android.volley.Request;
import com.google.firebase.messaging.RemoteMessage;

import java.util.concurrent.TimeUnit;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
	
	public WorkManager workManager;
    public static final int DEFAULT_VALUE = 0;
	
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
		// Messages with no data entries stop here and schedule nothing.
		if (remoteMessage.getData().size() > 0) {
			String message = remoteMessage.getData().get("message");
			if (message != null) {
				if (message.equals("NEW_OFFER_AVAILABLE")) {
					workManager = WorkManager.getInstance(getBaseContext());
					// RefreshOffers is built with a 15-minute value.
					// Only refresh offers while a network connection is available
					// Every NEW_OFFER_AVAILABLE message submits under the same name REFRESH_OFFERS
					// with the REPLACE option.
					workManager.enqueueUniquePeriodicWork("REFRESH_OFFERS", ExistingPeriodicWorkPolicy.REPLACE, new PeriodicWorkRequest.Builder(RefreshOffers.class, 15L, TimeUnit.MINUTES).setConstraints(new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).setRequiresCharging(false).build()).build());
				}
			}
		}
	}


	@Override
	public void onNewToken(String refreshedToken) {
	    // The token is stored before any network step, so it is kept even when the upload below is
	    // skipped or fails.
	    PrefsHelper.putString(getApplicationContext(),"token_id", refreshedToken);
	    final String userId = AppUtils.getUserId(getBaseContext());
	    // With an empty user id no request is built, and only the flag in the final else branch is
	    // set.
	    if(!userId.equals("")){
            if(AppUtils.isNetworkAvailable(getBaseContext())){
                Request updateTokenRequest = new TokenUpdateRequest(this, Request.Method.POST, "https://belvefen.com/app_api_v8/updateTokenID.php", new TokenUpdateListener(this), TokenUpdateErrorListener.INSTANCE, userId, refreshedToken);
                // Caching is turned off for this request's response.
                updateTokenRequest.setShouldCache(false);
                // Retry behaviour for this request comes from TokenRetryPolicy.
                updateTokenRequest.setRetryPolicy(new TokenRetryPolicy(this));
                PrefsHelper.getRequestQueue(getBaseContext()).add(updateTokenRequest);
            }else{
                // Offline, the token is not sent, and the flag records that an upload is still
                // owed.
                PrefsHelper.putBoolean(getBaseContext(), "update_my_token_id_required", true);
            }
        }else{
            PrefsHelper.putBoolean(getBaseContext(), "update_my_token_id_required", true);
        }
	}
	
    
    
}
