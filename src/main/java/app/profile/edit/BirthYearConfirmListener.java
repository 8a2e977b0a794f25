package app.profile.edit;

import android.view.View;

public final class BirthYearConfirmListener implements View.OnClickListener {
    public final SelectBirthyearDialog dialog;

    public BirthYearConfirmListener(SelectBirthyearDialog selectBirthyearDialog) {
        this.dialog = selectBirthyearDialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Stores the picked year as a decimal string before dismiss, e.g. 1990 becomes "1990".
        this.dialog.store.onPair("BIRTHYEAR", String.valueOf(this.dialog.yearPicker.getValue()));
        this.dialog.dismiss();
    }
}
