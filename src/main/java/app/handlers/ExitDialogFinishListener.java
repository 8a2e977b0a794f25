package app.handlers;

import android.view.View;

/**
 * Closes the dialog, then finishes the activity held by host.
 */
public final class ExitDialogFinishListener implements View.OnClickListener {
    public final VerificationCallbacks host;
    public final c.b.c.g_2 dialog;

    @Override
    public final void onClick(View view) {
        VerificationCallbacks verificationCallbacks = this.host;
        c.b.c.g_2 dialog = this.dialog;
        dialog.dismiss();
        verificationCallbacks.activity.finish();
    }

    public ExitDialogFinishListener(VerificationCallbacks verificationCallbacks, c.b.c.g_2 dialog) {
        this.host = verificationCallbacks;
        this.dialog = dialog;
    }
}
