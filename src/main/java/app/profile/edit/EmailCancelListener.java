package app.profile.edit;

import android.view.View;

/**
 * Cancel handler: calls dismiss on the dialog, storing no email.
 */
public final class EmailCancelListener implements View.OnClickListener {
    public final EmailDialog dialog;

    public EmailCancelListener(EmailDialog dialog) {
        this.dialog = dialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
