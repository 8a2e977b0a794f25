/*
 * Dismisses the dialog it was built with and then finishes the activity held by its
 * VerificationCallbacks host, so this one click both closes the prompt and leaves the screen.
 */
package app.handlers;

import android.view.View;
import androidx.appcompat.app.AlertDialog;

public final class CancelDialogFinishListener implements View.OnClickListener {
    public final VerificationCallbacks host;
    public final AlertDialog dialog;

    @Override
    public final void onClick(View view) {
        VerificationCallbacks verificationCallbacks = this.host;
        // The dialog is dismissed before the activity finishes so that no dialog window is still
        // attached when the activity goes away.
        dialog.dismiss();
        verificationCallbacks.activity.finish();
    }

    public CancelDialogFinishListener(VerificationCallbacks verificationCallbacks, AlertDialog dialog) {
        this.host = verificationCallbacks;
        this.dialog = dialog;
    }
}
