/*
 * Click handler built on DebouncedClickListener that dismisses the dialog and then opens
 * ProfileTab. The intent is built with the adapter's context but started from the clicked view's
 * context, and it carries no extras.
 */
package app.jobs.ui;

import android.content.Intent;
import android.view.View;
import androidx.appcompat.app.AlertDialog;

import app.click.DebouncedClickListener;

import com.belvefen.ui.ProfileTab;

public class ProfileOpenClickListener extends DebouncedClickListener {

    public final JobOffersAdapter parent;
    public final AlertDialog dialog;

    public ProfileOpenClickListener(final JobOffersAdapter parent, final AlertDialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public void onDebouncedClick(View v) {
        dialog.dismiss();
        Intent intent = new Intent(this.parent.context, ProfileTab.class);
        v.getContext().startActivity(intent);
    }
}
