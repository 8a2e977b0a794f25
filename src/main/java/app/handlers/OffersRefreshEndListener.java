/*
 * Volley error listener for the offers refresh request. On any failure it stops the swipe-refresh
 * spinner on MyOffers, so the list does not stay in its loading state.
 */
package app.handlers;

import com.belvefen.ui.MyOffers;
import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class OffersRefreshEndListener implements Response.ErrorListener {
    
    public final MyOffers offers;

    
    public OffersRefreshEndListener(MyOffers offers) {
        this.offers = offers;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        this.offers.refreshLayout.setRefreshing(false);
    }
}
