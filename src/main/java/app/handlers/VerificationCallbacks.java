/*
 * Receives Firebase phone verification events for the ChangeNumberConfirmation screen. onCodeSent
 * stores the verification id, which OtpCompleteListener later combines with the typed code.
 * onVerificationCompleted signs in directly with a credential Firebase produced itself and hands
 * the result to PhoneVerificationCompleteListener. onVerificationFailed stops the screen's timer
 * and progress view, then either shows a blocking dialog or closes the screen, depending on the
 * failure type.
 */
package app.handlers;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.belvefen.R;
import com.belvefen.ui.ChangeNumberConfirmation;

import app.offers.AppUtils;
import app.profile.edit.ConfirmationDialog;
import app.prefs.PrefsHelper;
import androidx.appcompat.app.AlertDialog;
import com.google.firebase.FirebaseException;
import com.google.firebase.FirebaseTooManyRequestsException;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;

/**
 * Phone number verification callbacks.
 */
public class VerificationCallbacks extends PhoneAuthProvider.OnVerificationStateChangedCallbacks {

    /**
     * The screen whose timer, progress layout, Firebase instance and verification id these
     * callbacks read and write.
     */
    public final ChangeNumberConfirmation activity;

    public VerificationCallbacks(ChangeNumberConfirmation activity) {
        this.activity = activity;
    }


    @Override
    public void onVerificationFailed(FirebaseException e) {

        // Stop timer
        activity.timer.cancel();
        activity.progressLayout.setVisibility(View.GONE);


        // ** Create an alert dialog
        ConfirmationDialog confirmationDialog = new ConfirmationDialog(activity);

        // Invalid credentials and too many requests each get a dialog that can't be cancelled and
        // whose only button is handled by its own listener; any other failure shows a toast and
        // finishes the screen at once.
        if (e instanceof FirebaseAuthInvalidCredentialsException) {

            // ** Log exception
            Log.e("Exception:", "FirebaseAuthInvalidCredentialsException" + e);

            confirmationDialog.titleView.setText(R.string.VerificationFailed);
            String alertMsg = activity.getResources().getString(R.string.UnableToVerifyYourPhoneNumberRightNow);
            confirmationDialog.messageView.setText(alertMsg);

            AlertDialog dialog = confirmationDialog.create();
            dialog.setCancelable(false);
            dialog.show();

            String posButtonLabel = activity.getResources().getString(R.string.Ok);
            // ExitDialogFinishListener is given this callback object and the dialog, so it can
            // reach the screen through its activity field.
            confirmationDialog.setPositiveButton(posButtonLabel, new ExitDialogFinishListener(this, dialog));


            // ** Exceeded the maximum allowed number of requests
        } else if (e instanceof FirebaseTooManyRequestsException) {

            // ** Log exception
            Log.e("Exception:", "FirebaseTooManyRequestsException" + e);

            confirmationDialog.titleView.setText(R.string.ConsecutiveRequests);
            String alertMsg = activity.getString(R.string.YouHaveExceededTheLimitOfPhoneNumberVerificationRequestAllowed);
            // Unlike the invalid-credentials message, this one is parsed as HTML before it is
            // shown.
            confirmationDialog.messageView.setText(AppUtils.fromHtmlText(alertMsg));

            AlertDialog dialog = confirmationDialog.create();
            dialog.setCancelable(false);
            dialog.show();

            String posButtonLabel = activity.getResources().getString(R.string.Ok);
            // This case uses CancelDialogFinishListener instead of ExitDialogFinishListener.
            confirmationDialog.setPositiveButton(posButtonLabel, new CancelDialogFinishListener(this, dialog));

        } else {
            activity.timer.cancel();

            // ** Unhandled exception.
            Toast.makeText(activity.getBaseContext(), activity.getString(R.string.UnableToVerifyYourPhoneNumberRightNow), Toast.LENGTH_LONG).show();
            // The screen closes without a dialog, so the toast is the only message the user sees.
            activity.finish();
        }
    }


    /*
    |-------------------------------------------------------------------------------
    | Sign in the user and complete the process
    |-------------------------------------------------------------------------------
    |
    | Signs in with the credential of the verified phone number.
     */
    @Override
    public void onVerificationCompleted(PhoneAuthCredential credential) {
        activity.firebaseAuth.useAppLanguage();
        // The listener is scoped to the activity, so it is removed if the activity stops before
        // sign-in completes.
        activity.firebaseAuth.signInWithCredential(credential).addOnCompleteListener(activity, new PhoneVerificationCompleteListener(activity));
    }


    @Override
    public void onCodeAutoRetrievalTimeOut(String verificationId) {
    }


    @Override
    public void onCodeSent(String verificationId, PhoneAuthProvider.ForceResendingToken forceResendingToken) {

        // Save the verification id somewhere
        PrefsHelper.putString(activity.getBaseContext(), "verification_id", verificationId);

        // Saving to preferences keeps the id beyond this activity instance, while this field is
        // what OtpCompleteListener reads to build its credential.
        activity.verificationId = verificationId;
    }

}
