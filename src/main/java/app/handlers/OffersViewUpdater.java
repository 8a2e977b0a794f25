/*
 * Runnable that builds a POST MyOffersRequest to the update endpoint and adds it to the shared
 * request queue. OffersSyncCallback handles success and OffersRefreshEndListener handles errors.
 * OffersSwipeRefreshListener runs it off the main thread.
 */
package app.handlers;

import com.belvefen.ui.MyOffers;
import app.prefs.PrefsHelper;
import com.android.volley.Request;

public final class OffersViewUpdater implements Runnable {
    
    public final MyOffers activity;

    
    public OffersViewUpdater(MyOffers activity) {
        this.activity = activity;
    }


    @Override
    public final void run() {
        String endpoint = "https://api.example/app_api_v8/updateMyOffersViews.php";
        
        Request request = new MyOffersRequest(
                this.activity, Request.Method.POST, endpoint, new OffersSyncCallback(this.activity),
                new OffersRefreshEndListener(this.activity));
        // Caching is turned off so every refresh reaches the server instead of replaying an
        // earlier response.
        request.setShouldCache(false);
        
        request.setRetryPolicy(new MyOffersRetryPolicy(this.activity));
        
        var queue = PrefsHelper.getRequestQueue(this.activity);
        queue.add(request);
    }
}
