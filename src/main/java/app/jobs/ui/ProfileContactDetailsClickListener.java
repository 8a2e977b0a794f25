/*
 * Handles a debounced click by closing the given dialog and opening ProfileTab on tab index 3. The
 * adapter is kept only for its context, which builds the intent.
 */
package app.jobs.ui;

import android.content.Intent;
import android.view.View;
import androidx.appcompat.app.AlertDialog;

import app.click.DebouncedClickListener;

import com.belvefen.ui.ProfileTab;

public class ProfileContactDetailsClickListener extends DebouncedClickListener {

    /**
     * Adapter whose context is the package context of the intent.
     */
    public final JobOffersAdapter parent;
    public final AlertDialog dialog;

    public ProfileContactDetailsClickListener(final JobOffersAdapter parent, final AlertDialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public void onDebouncedClick(View v) {
        // The dialog is closed before the profile screen opens.
        dialog.dismiss();
        Intent intent = new Intent(this.parent.context, ProfileTab.class);
        // Opens the profile screen with tab index 3 selected.
        intent.putExtra("selected_tab", 3);
        // The activity is started from the clicked view's context, not from the adapter's, so it
        // opens from the screen hosting that view.
        v.getContext().startActivity(intent);
    }
}
