/*
 * Forwards a click to runInitialTask on the Initializing activity, so the same startup work can be
 * retried from a button.
 */
package app.handlers;

import android.view.View;

import com.belvefen.ui.Initializing;

public final class InitializingClickListener implements View.OnClickListener {
    public final Initializing activity;

    @Override
    public final void onClick(View view) {
        this.activity.runInitialTask();
    }

    public InitializingClickListener(Initializing initializing) {
        this.activity = initializing;
    }
}
