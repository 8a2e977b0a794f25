package app.profile.edit;

import android.view.View;

/**
 * Cancel handler: calls dismiss and leaves the stored BIRTHYEAR value untouched.
 */
public final class BirthYearCancelListener implements View.OnClickListener {
    public final SelectBirthyearDialog dialog;

    public BirthYearCancelListener(SelectBirthyearDialog selectBirthyearDialog) {
        this.dialog = selectBirthyearDialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
