/*
 * Click handler built on DebouncedClickListener that just dismisses the given AlertDialog. The
 * JobOffersAdapter argument of its constructor is accepted but never stored.
 */
package app.jobs.ui;

import android.view.View;
import androidx.appcompat.app.AlertDialog;

import app.click.DebouncedClickListener;

public class DismissDialogOnClickListener extends DebouncedClickListener {

    public final AlertDialog dialog;

    public DismissDialogOnClickListener(final JobOffersAdapter parent, final AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onDebouncedClick(View v) {
        dialog.dismiss();
    }
}
