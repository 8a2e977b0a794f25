package app.handlers;

import com.belvefen.ui.MyOffers;

/** Retry policy that stops the refresh indicator of the offers screen on each retry. */
public class MyOffersRetryPolicy implements d.a.b.o {
    public final MyOffers offers;

    public MyOffersRetryPolicy(MyOffers offers) {
        this.offers = offers;
    }

    @Override
    public int b() {
        return 10000;
    }

    @Override
    public int c() {
        return 10000;
    }

    /**
     * Stops the offers spinner whenever an error is passed in, whatever kind of error it is.
     */
    @Override
    public void a(d.a.b.r error) {
        offers.refreshLayout.setRefreshing(false);
    }
}
