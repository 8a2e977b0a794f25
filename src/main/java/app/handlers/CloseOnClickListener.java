package app.handlers;

import android.view.View;

import com.belvefen.ui.PreviewOffer;

/**
 * Click listener that finishes the PreviewOffer activity it was given, closing the preview screen.
 */
public final class CloseOnClickListener implements View.OnClickListener {

    public final PreviewOffer activity;

    public CloseOnClickListener(PreviewOffer previewOffer) {
        activity = previewOffer;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
