/*
 * Moves the dialog's yearPicker down one step without storing anything, for example 1990 becomes
 * 1989; only the confirm handler saves the value.
 */
package app.profile.edit;

import android.view.View;

public final class BirthYearDecrementListener implements View.OnClickListener {
    public final SelectBirthyearDialog dialog;

    public BirthYearDecrementListener(SelectBirthyearDialog selectBirthyearDialog) {
        this.dialog = selectBirthyearDialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.dialog.yearPicker.setValue(this.dialog.yearPicker.getValue() - 1);
    }
}
