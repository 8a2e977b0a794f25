package app.profile.edit;

import android.view.View;

/**
 * Cancel handler: calls dismiss on the dialog and stores no contact value.
 */
public final class OfferContactsCancelListener implements View.OnClickListener {
    public final OfferContactsDialog dialog;

    public OfferContactsCancelListener(OfferContactsDialog offerContactsDialog) {
        this.dialog = offerContactsDialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
