/*
 * Background thread that only posts an AddOfferViewsTask, built from itself and the offer id, onto
 * the PreviewOffer activity's UI thread.
 */
package app.handlers;

import com.belvefen.ui.PreviewOffer;

public class OfferPreviewThread extends Thread {
    public final PreviewOffer offer;
    public final String offerId;

    public OfferPreviewThread(PreviewOffer offerPreview, String offerId) {
        this.offer = offerPreview;
        this.offerId = offerId;
    }

    @Override
    public void run() {
        // runOnUiThread queues the task on the main thread, because views can only be changed from
        // that thread.
        this.offer.runOnUiThread(new AddOfferViewsTask(this, this.offerId));
    }
}
