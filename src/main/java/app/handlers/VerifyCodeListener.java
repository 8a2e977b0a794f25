/*
 * Completion handler for the Firebase sign-in that PhoneSubmitListener starts. On success it sets
 * "user_account_state" to 3, opens ProfileInfo and finishes the code screen. An invalid-credential
 * failure shows a message, closes the wait dialog and resets the code field for another try. Any
 * other failure closes the wait dialog and shows a toast.
 */
package app.handlers;

import android.content.Intent;
import android.widget.Toast;

import com.belvefen.R;
import com.belvefen.ui.EnterVerificationCode;
import com.belvefen.ui.ProfileInfo;

import app.offers.AppUtils;
import androidx.appcompat.app.AlertDialog;
import app.prefs.PrefsHelper;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;

public final class VerifyCodeListener implements OnCompleteListener {
    
    public final EnterVerificationCode activity;
    public final String                code;
    public final AlertDialog                   progressDialog;
    
    
    public VerifyCodeListener(EnterVerificationCode activity, String code,
                       AlertDialog progressDialog) {
        this.activity       = activity;
        this.code           = code;
        this.progressDialog = progressDialog;
    }

    @Override
    public final void onComplete(Task task) {
        // Either condition takes the success path: a successful task, or a stored verificationId
        // equal to the typed code. The second one is checked only when the task failed.
        if (task.isSuccessful() || this.activity.verificationId.equals(this.code)) {
            PrefsHelper.putInt(this.activity.getBaseContext(), "user_account_state", 3);
            
            this.activity.startActivity(new Intent(this.activity, ProfileInfo.class));
            this.activity.finish();
        } else if (task.getException() instanceof FirebaseAuthInvalidCredentialsException) {
            AppUtils.showMessageDialog(
                    this.activity, this.activity.getString(R.string.InvalidVerificationCode),
                    false);
            this.progressDialog.dismiss();
            
            // The code field is emptied and focused, so the user can type a new code straight
            // away.
            this.activity.codeInput.setText("");
            this.activity.codeInput.requestFocus();
        } else {
            this.progressDialog.dismiss();
            Toast.makeText(this.activity.getBaseContext(),
                    this.activity.getString(R.string.UnableToVerifyYourPhoneNumberRightNow), Toast.LENGTH_LONG).show();
        }
    }
}
