/*
 * On click, opens the VerifyingPhoneNumber screen, finishes the current verification message
 * screen and resets the stored user_account_state preference to 0.
 */
package app.handlers;

import android.content.Intent;
import android.view.View;

import com.belvefen.ui.UUIDVerificationMessage;
import com.belvefen.ui.VerifyingPhoneNumber;
import app.prefs.PrefsHelper;

public final class VerifyingRedirectClickListener implements View.OnClickListener {
    public final UUIDVerificationMessage verificationMessage;

    public VerifyingRedirectClickListener(UUIDVerificationMessage verificationMessage) {
        this.verificationMessage = verificationMessage;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        verificationMessage.startActivity(new Intent(verificationMessage, VerifyingPhoneNumber.class));
        verificationMessage.finish();
        // This runs after finish(); finish only schedules the activity's destruction, so its base
        // context is still usable for the write.
        PrefsHelper.putInt(verificationMessage.getBaseContext(), "user_account_state", 0);
    }
}
