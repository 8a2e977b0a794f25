/*
 * Toggles the sliding panel of PreviewRequest. An expanded panel is collapsed, and any other panel
 * state is expanded.
 */
package app.handlers;

import android.view.View;

import com.belvefen.ui.PreviewRequest;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

public final class PanelToggleListener implements View.OnClickListener {
    
    public final PreviewRequest activity;

    
    public PanelToggleListener(PreviewRequest activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        var state = this.activity.slidingLayout.getPanelState();
        
        // Only EXPANDED counts as open. A click while the panel is in any other state, for example
        // anchored, expands it fully instead of collapsing it.
        boolean expanded = state == SlidingUpPanelLayout.PanelState.EXPANDED;
        if (expanded)
            state = SlidingUpPanelLayout.PanelState.COLLAPSED;
        else
            state = SlidingUpPanelLayout.PanelState.EXPANDED;
        
        this.activity.slidingLayout.setPanelState(state);
    }
}
