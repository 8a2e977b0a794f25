package app.profile.edit;

import android.view.View;

/**
 * Cancel handler: calls dismiss on the dialog and stores no address.
 */
public final class AddressCancelListener implements View.OnClickListener {
    public final AddressDialog dialog;

    public AddressCancelListener(AddressDialog dialog) {
        this.dialog = dialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
