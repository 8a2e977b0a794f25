/*
 * Debounced click handler that keeps only the dialog to dismiss; the JobOffersAdapter argument is
 * accepted but not stored.
 */
package app.jobs.ui;

import android.view.View;
import androidx.appcompat.app.AlertDialog;

import app.click.DebouncedClickListener;

/**
 * Later button of the address prompt: a click only closes the dialog.
 */
public class DismissAddressPromptClickListener extends DebouncedClickListener {

    public final AlertDialog dialog;

    public DismissAddressPromptClickListener(final JobOffersAdapter parent, final AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onDebouncedClick(View v) {
        dialog.dismiss();
    }
}
