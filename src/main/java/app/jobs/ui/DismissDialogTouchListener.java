package app.jobs.ui;

import android.view.View;
import androidx.appcompat.app.AlertDialog;

import app.click.DebouncedClickListener;

/**
 * Despite the name, this reacts to a debounced click and only closes the dialog.
 */
public class DismissDialogTouchListener extends DebouncedClickListener {

    public final AlertDialog dialog;

    public DismissDialogTouchListener(final JobOffersAdapter parent, final AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onDebouncedClick(View v) {
        dialog.dismiss();
    }
}
