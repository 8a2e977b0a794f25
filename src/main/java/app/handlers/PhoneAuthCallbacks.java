/*
 * Receives the phone verification events for the AutomaticSMSVerification screen. A completed
 * verification signs in with the credential and hands the result to VerificationCompleteListener.
 * A failure stops the timer and either shows a non-cancelable dialog or resets user_account_state
 * to 0 and sends the user back to number entry. When a code is sent or auto-retrieval times out,
 * the verification id is saved in preferences under "verification_id", where manual code entry can
 * later read it.
 */
package app.handlers;

import android.content.Intent;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.belvefen.R;
import com.belvefen.ui.AutomaticSMSVerification;
import com.belvefen.ui.VerifyingPhoneNumber;

import app.offers.AppUtils;
import app.profile.edit.ConfirmationDialog;
import app.prefs.PrefsHelper;
import androidx.appcompat.app.AlertDialog;
import com.google.firebase.FirebaseException;
import com.google.firebase.FirebaseTooManyRequestsException;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;

public class PhoneAuthCallbacks extends PhoneAuthProvider.OnVerificationStateChangedCallbacks {
    public final AutomaticSMSVerification activity;

    @Override
    public void onVerificationCompleted(PhoneAuthCredential credential) {
        AutomaticSMSVerification automaticSMSVerification = this.activity;
        // Registering the completion listener with the activity ties it to that activity's
        // lifecycle, so it is dropped when the activity stops.
        automaticSMSVerification.firebaseAuth.signInWithCredential(credential).addOnCompleteListener(automaticSMSVerification, new VerificationCompleteListener(automaticSMSVerification));
    }

    @Override
    public void onVerificationFailed(FirebaseException exception) {
        String okLabel;
        AutomaticSMSVerification automaticSMSVerification = this.activity;
        // The timer and the progress layout are stopped first, so every failure branch starts from
        // a screen that is no longer counting down.
        automaticSMSVerification.timer.cancel();
        automaticSMSVerification.progressLayout.setVisibility(View.GONE);
        ConfirmationDialog confirmationDialog = new ConfirmationDialog(automaticSMSVerification);
        // Invalid credentials and too many requests each get their own non-cancelable dialog; any
        // other FirebaseException skips the dialog and restarts number entry.
        if (exception instanceof FirebaseAuthInvalidCredentialsException) {
            Log.e("Exception:", "FirebaseAuthInvalidCredentialsException" + exception);
            confirmationDialog.titleView.setText(R.string.VerificationFailed);
            String message = automaticSMSVerification.getResources().getString(R.string.UnableToVerifyYourPhoneNumberRightNow);
            confirmationDialog.messageView.setText(message);
            AlertDialog dialog = confirmationDialog.create();
            // setCancelable(false) leaves the positive button as the only way to close the dialog,
            // so its listener always runs.
            dialog.setCancelable(false);
            dialog.show();
            okLabel = automaticSMSVerification.getResources().getString(R.string.Ok);
            // The OK handler receives this callbacks object together with the dialog it has to
            // close.
            confirmationDialog.setPositiveButton(okLabel, new ResetAccountStateListener(this, dialog));
        } else if (exception instanceof FirebaseTooManyRequestsException) {
            // The rate-limit message is HTML, so it goes through AppUtils.fromHtmlText before it
            // is shown.
            Log.e("Exception:", "FirebaseTooManyRequestsException" + exception);
            confirmationDialog.titleView.setText(R.string.ConsecutiveRequests);
            Spanned spanned = AppUtils.fromHtmlText(automaticSMSVerification.getString(R.string.YouHaveExceededTheLimitOfPhoneNumberVerificationRequestAllowed));
            confirmationDialog.messageView.setText(spanned);
            AlertDialog dialog = confirmationDialog.create();
            dialog.setCancelable(false);
            dialog.show();
            okLabel = automaticSMSVerification.getResources().getString(R.string.Ok);
            confirmationDialog.setPositiveButton(okLabel, new ResetAccountStateAltListener(this, dialog));
        } else {
            // The timer and progress layout were already stopped above; these calls repeat that on
            // the same objects.
            automaticSMSVerification.timer.cancel();
            automaticSMSVerification.progressLayout.setVisibility(View.GONE);
            Toast.makeText(automaticSMSVerification.getBaseContext(), automaticSMSVerification.getString(R.string.UnableToVerifyYourPhoneNumberRightNow), Toast.LENGTH_LONG).show();
            // State 0 sends the account back to the start of the flow; SaveCountryClickListener
            // set it to 2 before this screen opened.
            PrefsHelper.putInt(automaticSMSVerification.getBaseContext(), "user_account_state", 0);
            Intent intent = new Intent(automaticSMSVerification, VerifyingPhoneNumber.class);
            automaticSMSVerification.startActivity(intent);
            // finish() removes this screen so that Back from VerifyingPhoneNumber does not return
            // to a failed verification.
            automaticSMSVerification.finish();
        }
    }

    public PhoneAuthCallbacks(AutomaticSMSVerification activity) {
        this.activity = activity;
    }

    @Override
    public void onCodeAutoRetrievalTimeOut(String verificationId) {
        // Both callbacks store verification_id, so the later call overwrites the earlier one.
        PrefsHelper.putString(this.activity.getBaseContext(), "verification_id", verificationId);
    }

    @Override
    public void onCodeSent(String verificationId, PhoneAuthProvider.ForceResendingToken token) {
        // This keeps the newest verification id, which is what a manually entered code must be
        // paired with.
        PrefsHelper.putString(this.activity.getBaseContext(), "verification_id", verificationId);
    }
}
