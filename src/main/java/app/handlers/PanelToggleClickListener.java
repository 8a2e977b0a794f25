package app.handlers;

import android.view.View;

import com.belvefen.ui.PreviewOffer;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

/**
 * Click listener that toggles the preview's sliding panel. EXPANDED becomes COLLAPSED, and every
 * other state, such as collapsed, anchored or hidden, becomes EXPANDED.
 */
public final class PanelToggleClickListener implements View.OnClickListener {

    public final PreviewOffer activity;

    public PanelToggleClickListener(PreviewOffer previewOffer){
        activity=previewOffer;
    }

    @Override
    public final void onClick(View view) {
        activity.slidingLayout.setPanelState(activity.slidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED ?
                SlidingUpPanelLayout.PanelState.COLLAPSED : SlidingUpPanelLayout.PanelState.EXPANDED);
    }
}
