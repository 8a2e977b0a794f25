package app.handlers;

import com.belvefen.ui.MyOffers;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;

/** Retry policy that stops the refresh indicator of the offers screen on each retry. */
public class MyOffersRetryPolicy implements RetryPolicy {
    public final MyOffers offers;

    public MyOffersRetryPolicy(MyOffers offers) {
        this.offers = offers;
    }

    @Override
    public int getCurrentTimeout() {
        return 10000;
    }

    @Override
    public int getCurrentRetryCount() {
        return 10000;
    }

    /**
     * Stops the offers spinner whenever an error is passed in, whatever kind of error it is.
     */
    @Override
    public void retry(VolleyError error) throws VolleyError {
        offers.runOnUiThread(() -> {
            offers.refreshLayout.setRefreshing(false);
        });
        throw error;
    }
}
