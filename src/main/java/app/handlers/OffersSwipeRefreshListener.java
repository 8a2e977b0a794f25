/*
 * Reacts to a pull-to-refresh gesture on MyOffers. With a network, it starts the view-count update
 * and an offer sync. Without one, it has to end the refresh itself and tell the user, because no
 * request is sent that could end it.
 */
package app.handlers;

import android.os.AsyncTask;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.belvefen.R;
import com.belvefen.ui.MyOffers;

import app.offers.AppUtils;
import app.offers.SyncHelper;

public final class OffersSwipeRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    
    public final MyOffers offers;

    
    public OffersSwipeRefreshListener(MyOffers offers) {this.offers = offers;}

    /**
     * Launches an {@link OffersViewUpdater} and starts a {@link SyncHelper}
     * when the network is available.
     */
    @Override
    public final void onRefresh() {
        boolean connected = AppUtils.isNetworkAvailable(this.offers.context);
        if (connected) {
            // AsyncTask.execute runs OffersViewUpdater on a background executor, while
            // startOfferSync is called on the current thread right after queuing it; neither waits
            // for the other.
            AsyncTask.execute(new OffersViewUpdater(this.offers));
            new SyncHelper(this.offers.getBaseContext()).startOfferSync();
        } else {
            // The gesture has already started the spinner; without this call it would keep
            // spinning while offline.
            this.offers.refreshLayout.setRefreshing(false);
            Toast.makeText(
                    this.offers.getBaseContext(), this.offers.getString(R.string.NoInternetConnection),
                    Toast.LENGTH_SHORT).show();
        }
    }
}
