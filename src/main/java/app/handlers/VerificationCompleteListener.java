/*
 * Handles the end of the sign-in started by PhoneAuthCallbacks with an auto-verified credential.
 * It cancels the countdown timer, routes the user to ProfileInfo or to EnterVerificationCode, and
 * then finishes the AutomaticSMSVerification screen.
 */
package app.handlers;

import android.content.Intent;
import android.widget.Toast;

import com.belvefen.R;
import com.belvefen.ui.AutomaticSMSVerification;
import com.belvefen.ui.EnterVerificationCode;
import com.belvefen.ui.ProfileInfo;
import app.prefs.PrefsHelper;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class VerificationCompleteListener implements OnCompleteListener {
    public final AutomaticSMSVerification activity;

    @Override
    public final void onComplete(Task task) {
        Intent intent;
        AutomaticSMSVerification automaticSMSVerification = this.activity;
        // When task.isSuccessful() is true, user_account_state becomes 3 and the user goes to ProfileInfo.
        // Otherwise the user goes to manual code entry.
        if (task.isSuccessful()) {
            // The timer is cancelled in both branches, so no countdown keeps running after this
            // screen is left.
            automaticSMSVerification.timer.cancel();
            PrefsHelper.putInt(automaticSMSVerification.getBaseContext(), "user_account_state", 3);
            intent = new Intent(automaticSMSVerification, ProfileInfo.class);
        } else {
            automaticSMSVerification.timer.cancel();
            Toast.makeText(automaticSMSVerification.getBaseContext(), automaticSMSVerification.getString(R.string.UnableToVerifyYourPhoneNumberRightNow), Toast.LENGTH_LONG).show();
            // A failed sign-in leaves user_account_state as it was and shows a toast before
            // switching to manual code entry.
            intent = new Intent(automaticSMSVerification, EnterVerificationCode.class);
        }
        automaticSMSVerification.startActivity(intent);
        // Finishing removes the automatic verification screen from the back stack in both
        // outcomes.
        automaticSMSVerification.finish();
    }

    public VerificationCompleteListener(AutomaticSMSVerification activity) {
        this.activity = activity;
    }
}
