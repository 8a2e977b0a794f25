/*
 * Closes the professional status dialog when its cancel button is clicked. It is not debounced, so
 * each click calls dismiss.
 */
package app.profile.edit;

import android.view.View;

/**
 * Cancel handler for the professional status dialog: calls dismiss and stores nothing.
 */
public final class ProfessionalStatusCancelListener implements View.OnClickListener {
    public final EditProfessionalStatusDialog dialog;

    public ProfessionalStatusCancelListener(EditProfessionalStatusDialog editProfessionalStatusDialog) {
        this.dialog = editProfessionalStatusDialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // The current pick is not stored here.
        this.dialog.dismiss();
    }
}
