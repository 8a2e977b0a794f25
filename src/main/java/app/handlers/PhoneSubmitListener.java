/*
 * Runs once every cell of the code PinField is filled. It shows a wait dialog, builds a phone
 * credential from the activity's verificationId and the typed code, and signs in with
 * FirebaseAuth. VerifyCodeListener is registered with the activity, handles the result and is
 * responsible for closing the dialog.
 */
package app.handlers;

import com.belvefen.R;
import com.belvefen.ui.EnterVerificationCode;
import com.google.firebase.auth.FirebaseAuth;

import app.profile.edit.ProgressDialog;
import com.poovam.pinedittextfield.PinField;
import com.google.firebase.auth.PhoneAuthProvider;

public final class PhoneSubmitListener implements PinField.OnTextCompleteListener {
    
    public final EnterVerificationCode activity;

    
    public PhoneSubmitListener(EnterVerificationCode activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTextComplete(String verificationCode) {
        var dialog = new ProgressDialog(this.activity);
        
        String message = this.activity.getString(R.string.PleaseWaitAMoment);
        dialog.actionView.setText(message);
        
        var progressDialog = dialog.create();
        // Not cancelable, so the user cannot close it while sign-in is still running.
        progressDialog.setCancelable(false);
        progressDialog.show();

        var firebaseAuth = FirebaseAuth.getInstance();
        // Firebase uses the app's language for any messages it produces during this sign-in.
        firebaseAuth.useAppLanguage();
        
        var credential = PhoneAuthProvider.getCredential(this.activity.verificationId, verificationCode);
        firebaseAuth.signInWithCredential(credential).addOnCompleteListener(
                this.activity, new VerifyCodeListener(this.activity, verificationCode, progressDialog));
        
        return false;
    }
}
