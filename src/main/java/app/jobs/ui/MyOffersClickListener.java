/*
 * Opens the user's offers from an OffersAdapter row, or the offer creation screen when the user
 * has none, based on the count given at construction.
 */
package app.jobs.ui;

import android.content.Intent;
import android.view.View;

import com.belvefen.ui.CreateJobOfferNew;
import com.belvefen.ui.MyOffers;

public final class MyOffersClickListener implements View.OnClickListener {
    public final OffersAdapter adapter;
    public final Integer offersCount;

    public MyOffersClickListener(OffersAdapter adapter, Integer offersCount) {
        this.adapter = adapter;
        this.offersCount = offersCount;
    }

    @Override
    public final void onClick(View v) {
        // Users who already have offers see them, others go straight to creating one
        Intent intent = offersCount.intValue() > 0
                ? new Intent(adapter.context, MyOffers.class)
                : new Intent(adapter.context, CreateJobOfferNew.class);
        // The intent is built with the adapter's context but started from the clicked view's
        // context.
        v.getContext().startActivity(intent);
    }
}
