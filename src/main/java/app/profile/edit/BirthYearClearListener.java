/*
 * Clear handler for the birth-year dialog: it stores "0" as the BIRTHYEAR value through the
 * dialog's store, then dismisses.
 */
package app.profile.edit;

import android.view.View;

public final class BirthYearClearListener implements View.OnClickListener {
    public final SelectBirthyearDialog dialog;

    public BirthYearClearListener(SelectBirthyearDialog selectBirthyearDialog) {
        this.dialog = selectBirthyearDialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.dialog.store.onPair("BIRTHYEAR", "0");
        this.dialog.dismiss();
    }
}
