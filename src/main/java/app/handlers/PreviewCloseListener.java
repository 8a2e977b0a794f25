package app.handlers;

import android.view.View;

import com.belvefen.ui.PreviewRequest;

/**
 * Close button of PreviewRequest. It only finishes the activity.
 */
public final class PreviewCloseListener implements View.OnClickListener {
    
    public final PreviewRequest activity;

    
    public PreviewCloseListener(PreviewRequest activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }
}
