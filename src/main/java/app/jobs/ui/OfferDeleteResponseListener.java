/*
 * Volley success callback for the server request that deletes an offer. An "ok" reply sets the
 * adapter's deleteConfirmed flag. If the offer row still exists in OffersProvider and the hold bar
 * is already at 100, the offer is deleted locally here. Otherwise OfferDeleteProgressCallback
 * finishes the deletion once the bar fills. This path alone shows the deleted toast.
 */
package app.jobs.ui;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.belvefen.R;
import com.belvefen.data.OffersProvider;

import com.android.volley.Response;
import app.core.adapters.OffersAdapter;
import app.prefs.PrefsHelper;

public final class OfferDeleteResponseListener implements Response.Listener<String> {
    public final OffersAdapter.OfferHoldListener.OfferFullHold.OfferRemoveHandler parent;
    public final View view;
    public final String offerId;
    public final OffersAdapter.OfferViewHolder holder;
    public final int position;

    public OfferDeleteResponseListener(OffersAdapter.OfferHoldListener.OfferFullHold.OfferRemoveHandler parent, View view, String offerId, OffersAdapter.OfferViewHolder holder, int position) {
        this.parent = parent;
        this.view = view;
        this.offerId = offerId;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public final void onResponse(String result) {
        if (result.equals("ok")) {
            // The flag is set before the progress check. If the bar is not yet full, the progress
            // callback can still complete the deletion later.
            this.parent.hold.holdListener.adapter.deleteConfirmed = true;
            String[] projection = {"offer_id"};
            ContentResolver contentResolver = this.view.getContext().getContentResolver();
            Uri uri = OffersProvider.offersUri;
            // The query only tests whether the offer row is still present. A null cursor or zero
            // rows skip the local delete, and the flag stays set.
            Cursor cursor = contentResolver.query(uri, projection, "offer_id= ?", new String[]{this.offerId}, null);
            // Remove the offer locally once the server confirmed and the hold progress is complete
            if (cursor != null && cursor.getCount() > 0 && this.holder.deleteProgress.getProgress() == 100.0F) {
                this.view.getContext().getContentResolver().delete(uri, "offer_id= ?", new String[]{this.offerId});
                PrefsHelper.putBoolean(this.view.getContext(), "reload_my_offers_required", Boolean.TRUE);
                OffersAdapter.removeOffer(this.parent.hold.holdListener.adapter, this.position);
                OffersAdapter adapter = this.parent.hold.holdListener.adapter;
                // Clearing the flag after the removal stops the progress callback from deleting
                // the same offer again.
                adapter.deleteConfirmed = false;
                Context context = adapter.context;
                Toast.makeText(context, context.getResources().getString(R.string.JobOfferDeleted), Toast.LENGTH_SHORT).show();
            }
            // The cursor is closed whether or not the deletion ran. A null cursor from the query
            // is skipped here.
            if (cursor != null) {
                cursor.close();
            }
        } else {
            // Any reply other than "ok" leaves the flag unset, so the offer stays.
            Toast.makeText(this.view.getContext(),
                    this.view.getContext().getResources().getString(R.string.CantRemoveThisJobOfferRightNow), Toast.LENGTH_LONG).show();
        }
    }
}
