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
        
        boolean expanded = state == SlidingUpPanelLayout.e_2.EXPANDED;
        if (expanded)
            state = SlidingUpPanelLayout.e_2.COLLAPSED;
        else
            state = SlidingUpPanelLayout.e_2.EXPANDED;
        
        this.activity.slidingLayout.setPanelState(state);
    }
}
