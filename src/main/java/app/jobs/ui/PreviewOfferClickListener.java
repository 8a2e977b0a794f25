/*
 * Opens PreviewOffer for the OffersAdapter row at the given position, passing the offer and viewed
 * counts plus the id, name and logo of that row's category.
 */
package app.jobs.ui;

import android.content.Intent;
import android.view.View;

import app.res.model.CategoryOffers;

import com.belvefen.ui.PreviewOffer;

public final class PreviewOfferClickListener implements View.OnClickListener {
    public final OffersAdapter adapter;
    public final int position;
    public final int offersCount;
    public final int viewedCount;

    public PreviewOfferClickListener(OffersAdapter adapter, int position, int offersCount, int viewedCount) {
        this.adapter = adapter;
        this.position = position;
        this.offersCount = offersCount;
        this.viewedCount = viewedCount;
    }

    @Override
    public final void onClick(View v) {
        // The item at this position must be a CategoryOffers, or the cast throws
        // ClassCastException. The item is read when the click happens, not when the listener was
        // created.
        CategoryOffers offers = (CategoryOffers) adapter.items.get(position);
        Intent intent = new Intent(v.getContext(), PreviewOffer.class);
        intent.putExtra("offer_id", "");
        intent.putExtra("offers_count", offersCount);
        intent.putExtra("viewed_count", viewedCount);
        intent.putExtra("category_id", offers.category.id);
        intent.putExtra("category_name", offers.category.name);
        intent.putExtra("category_logo", offers.category.logo);
        v.getContext().startActivity(intent);
    }
}
