/*
 * Click listener on the offer preview that opens its sliding-up panel fully.
 */
package app.handlers;

import android.view.View;

import com.belvefen.ui.PreviewOffer;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

public final class PreviewOfferExpandClick implements View.OnClickListener {
    public final PreviewOffer previewOffer;

    public PreviewOfferExpandClick(PreviewOffer previewOffer) {
        this.previewOffer = previewOffer;
    }

    @Override
    public final void onClick(View view) {
        // Sets the EXPANDED state directly, whatever state the panel was in before.
        previewOffer.slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
    }
}
