package app.handlers;

import com.belvefen.ui.MyOffers;

public final class OffersRefreshEndListener implements d.a.b.m.a {
    
    public final MyOffers offers;

    
    public OffersRefreshEndListener(MyOffers offers) {
        this.offers = offers;
    }

    @Override
    public final void a(d.a.b.r error) {
        this.offers.refreshLayout.setRefreshing(false);
    }
}
