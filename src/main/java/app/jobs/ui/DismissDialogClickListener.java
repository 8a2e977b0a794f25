package app.jobs.ui;

import android.view.View;

import app.click.DebouncedClickListener;

/**
 * A click only closes the dialog; nothing else happens.
 */
public class DismissDialogClickListener extends DebouncedClickListener {

    public final c.b.c.g_2 dialog;

    public DismissDialogClickListener(JobOffersAdapter parent, c.b.c.g_2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onDebouncedClick(View v) {
        dialog.dismiss();
    }
}
