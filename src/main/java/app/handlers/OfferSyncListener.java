/*
 * Handles the reply to an offer view POST. On "ok" it sets is_sync to 1 for that offer in the
 * offers provider and in the activity's in-memory list.
 */
package app.handlers;

import android.content.ContentValues;

import com.belvefen.data.OffersProvider;
import com.android.volley.Response;

public final class OfferSyncListener implements Response.Listener<String> {

    public final OfferPreviewThread owner;
    public final String offerId;

    public OfferSyncListener(OfferPreviewThread previewThread, String id) {
        owner = previewThread;
        offerId = id;
    }

    @Override
    public final void onResponse(String response) {
        if (response.equals("ok")) {
            ContentValues userValues = new ContentValues();
            userValues.put("is_sync", 1);
            // Updates every provider row whose offer_id matches.
            owner.offer.getContentResolver().update(OffersProvider.offersUri, userValues, "offer_id=?", new String[]{offerId});

            // Only the first matching entry in the list is marked, because of the return. A reply
            // other than "ok" leaves both the provider and the list unchanged.
            for (int i = 0; i < owner.offer.offers.size(); i++) {
                if (owner.offer.offers.get(i).id.equals(offerId)) {
                    owner.offer.offers.get(i).isSync = 1;
                    return;
                }
            }
        }
    }
}
