package app.jobs.ui;

import android.view.View;

import app.click.DebouncedClickListener;

/**
 * Despite the name, this reacts to a debounced click and only closes the dialog.
 */
public class DismissDialogTouchListener extends DebouncedClickListener {

    public final c.b.c.g_2 dialog;

    public DismissDialogTouchListener(final JobOffersAdapter parent, final c.b.c.g_2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onDebouncedClick(View v) {
        dialog.dismiss();
    }
}
