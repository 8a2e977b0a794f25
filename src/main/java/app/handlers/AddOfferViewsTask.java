/*
 * Runnable that records a view of one offer by POSTing its id, only while a network is available.
 * With no network nothing is sent and nothing is queued for later. An "ok" reply goes to
 * OfferSyncListener, which marks the offer as synced. Errors go to a listener that does nothing,
 * and responses are not cached.
 */
package app.handlers;

import com.android.volley.Request;

import app.offers.AppUtils;
import app.prefs.PrefsHelper;

public final class AddOfferViewsTask implements Runnable {

    public final OfferPreviewThread owner;
    public final String offerId;

    public AddOfferViewsTask(OfferPreviewThread previewThread, String id) {
        owner = previewThread;
        offerId = id;
    }

    @Override
    public final void run() {
        if (AppUtils.isNetworkAvailable(owner.offer.getBaseContext())) {
            OfferDetailsRequest stringRequest = new OfferDetailsRequest(
                    owner,
                    Request.Method.POST,
                    "https://api.example/app_api_v8/addOfferViews.php",
                    new OfferSyncListener(owner, offerId),
                    IgnoreOfferErrorListener.instance,
                    offerId
            );
            stringRequest.setShouldCache(false);
            stringRequest.setRetryPolicy(new OfferViewsRetryPolicy(owner));
            PrefsHelper.getRequestQueue(owner.offer).add(stringRequest);
        }
    }
}
