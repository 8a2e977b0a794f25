/*
 * On click, sets the PreviewRequest screen's sliding-up panel to EXPANDED, whatever state the
 * panel is in and whichever view fired the click.
 */
package app.handlers;

import android.view.View;

import com.belvefen.ui.PreviewRequest;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

public final class ExpandPanelClickListener implements View.OnClickListener {
    public final PreviewRequest previewRequest;

    public ExpandPanelClickListener(PreviewRequest previewRequest) {
        this.previewRequest = previewRequest;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.previewRequest.slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
    }
}
