/*
 * Progress callback for holding down an offer row to delete it. It works with
 * OfferDeleteResponseListener through the adapter's deleteConfirmed flag, which that listener sets
 * on an "ok" reply. Whichever of the two runs last, seeing both a full bar and the flag set,
 * deletes the offer from OffersProvider, sets reload_my_offers_required to true, removes the
 * adapter item and clears the flag.
 */
package app.jobs.ui;

import android.view.View;

import com.belvefen.data.OffersProvider;

import app.core.adapters.OffersAdapter;
import app.prefs.PrefsHelper;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class OfferDeleteProgressCallback implements Function1<Float, Unit> {
    public final OffersAdapter.OfferHoldListener.OfferFullHold.OfferRemoveHandler parent;
    public final OffersAdapter.OfferViewHolder holder;
    public final View view;
    public final String offerId;
    public final int position;

    public OfferDeleteProgressCallback(OffersAdapter.OfferHoldListener.OfferFullHold.OfferRemoveHandler parent, OffersAdapter.OfferViewHolder holder, View view, String offerId, int position) {
        this.parent = parent;
        this.holder = holder;
        this.view = view;
        this.offerId = offerId;
        this.position = position;
    }

    // Deletes the offer once the hold progress is full and the server already confirmed
    @Override
    public final Unit invoke(Float progress) {
        // The Float argument is ignored. The bar's own progress is read instead and must equal
        // exactly 100, so a bar stopped at 99.9 never deletes.
        if (this.holder.deleteProgress.getProgress() == 100.0F && this.parent.hold.holdListener.adapter.deleteConfirmed) {
            this.view.getContext().getContentResolver().delete(OffersProvider.offersUri, "offer_id= ?", new String[]{this.offerId});
            PrefsHelper.putBoolean(this.view.getContext(), "reload_my_offers_required", Boolean.TRUE);
            OffersAdapter.removeOffer(this.parent.hold.holdListener.adapter, this.position);
            // Clearing the flag stops a later progress callback from deleting the same offer
            // again.
            this.parent.hold.holdListener.adapter.deleteConfirmed = false;
        }
        return Unit.INSTANCE;
    }
}
