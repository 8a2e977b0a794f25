package app.handlers;

import com.belvefen.ui.MyOffers;

public final class OffersViewUpdater implements Runnable {
    
    public final MyOffers activity;

    
    public OffersViewUpdater(MyOffers activity) {
        this.activity = activity;
    }


    @Override
    public final void run() {
        String endpoint = "https://api.example/app_api_v8/updateMyOffersViews.php";
        
        d.a.b.k request = new MyOffersRequest(
                this.activity, 1, endpoint, new OffersSyncCallback(this.activity),
                new OffersRefreshEndListener(this.activity));
        request.s_2 = false;
        
        request.v = new MyOffersRetryPolicy(this.activity);
        
        var queue = c.o.x.a.s(this.activity);
        queue.a(request);
    }
}
