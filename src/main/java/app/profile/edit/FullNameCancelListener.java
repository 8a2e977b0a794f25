package app.profile.edit;

import android.view.View;

/**
 * Cancel handler: calls dismiss on the dialog and stores no name.
 */
public final class FullNameCancelListener implements View.OnClickListener {
    public final FullNameDialog dialog;

    public FullNameCancelListener(FullNameDialog dialog) {
        this.dialog = dialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
