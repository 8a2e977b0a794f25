/*
 * Closes the phone dialog when its cancel button is clicked. It is not debounced, so every click
 * calls dismiss.
 */
package app.profile.edit;

import android.view.View;

/**
 * Cancel handler for the phone dialog: calls dismiss and stores nothing.
 */
public final class PhoneCancelListener implements View.OnClickListener {
    public final EditOfferPhoneDialog dialog;

    public PhoneCancelListener(EditOfferPhoneDialog editOfferPhoneDialog) {
        this.dialog = editOfferPhoneDialog;
    }

    /**
     * Nothing entered in the dialog is saved here.
     */
    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
