package app.handlers;

import android.view.View;

import app.offers.AppUtils;
import com.belvefen.ui.PreviewOffer;

/**
 * Opens the address currently shown in the website field, trimmed of surrounding whitespace,
 * without checking it first.
 */
public final class PreviewOfferClickListener implements View.OnClickListener {
    public final PreviewOffer previewOffer;

    public PreviewOfferClickListener(PreviewOffer previewOffer) {
        this.previewOffer = previewOffer;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        AppUtils.openUrl(view.getContext(), this.previewOffer.tvWebsite.getText().toString().trim());
    }
}
