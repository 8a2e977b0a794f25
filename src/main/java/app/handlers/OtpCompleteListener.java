/*
 * Runs when the user has typed the full SMS code on the ChangeNumberConfirmation screen. It hides
 * the keyboard, shows a wait dialog that can't be cancelled, and signs in to Firebase with a
 * credential built from the code and the verification id that VerificationCallbacks.onCodeSent
 * saved. The result goes to VerificationResultListener, which receives the code and the dialog.
 */
package app.handlers;

import com.belvefen.R;
import com.belvefen.ui.ChangeNumberConfirmation;
import com.google.firebase.auth.FirebaseAuth;

import app.offers.AppUtils;
import app.profile.edit.ProgressDialog;
import androidx.appcompat.app.AlertDialog;
import com.poovam.pinedittextfield.PinField;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;

final public class OtpCompleteListener implements PinField.OnTextCompleteListener {

    public final ChangeNumberConfirmation activity;

    public OtpCompleteListener(ChangeNumberConfirmation activity) {
        this.activity = activity;
    }


    @Override
    final public boolean onTextComplete(String verificationCode) {

        // Hide keyboard.
        AppUtils.hideKeyboard(activity.getBaseContext(), activity.codeLayout);

        //  Create an alert dialog
        ProgressDialog progressDialog = new ProgressDialog(activity);

        progressDialog.actionView.setText(activity.getString(R.string.PleaseWaitAMoment));
        AlertDialog dialog = progressDialog.create();
        dialog.setCancelable(false);
        dialog.show();


        /*
        |-------------------------------------------------------------------------------
        | Log in the user with the codes provided by firebase
        |-------------------------------------------------------------------------------
        */
        FirebaseAuth firebaseAuth = FirebaseAuth.getInstance();
        // useAppLanguage makes Firebase use the app's current locale for its user-facing messages.
        firebaseAuth.useAppLanguage();

        PhoneAuthCredential credential = PhoneAuthProvider.getCredential(activity.verificationId, verificationCode);

        // The listener is scoped to the activity, so the Tasks API removes it if the activity
        // stops before sign-in completes.
        firebaseAuth.signInWithCredential(credential)
                .addOnCompleteListener(activity, new VerificationResultListener(activity, verificationCode, dialog));

        return false;
    }

}
