/*
 * Completion callback for checking an entered verification code on the change-number screen. A
 * successful task, or a failed one whose stored verificationId equals the entered code, goes on to
 * Migration with the new number. An invalid-code error lets the user type the code again, and any
 * other failure closes the screen with a toast.
 */
package app.handlers;

import android.content.Intent;
import android.widget.Toast;

import com.belvefen.R;
import com.belvefen.ui.ChangeNumberConfirmation;
import com.belvefen.ui.Migration;

import app.offers.AppUtils;
import androidx.appcompat.app.AlertDialog;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;

public final class VerificationResultListener implements OnCompleteListener {
    public final ChangeNumberConfirmation activity;
    public final String verificationCode;
    public final AlertDialog progressDialog;

    public VerificationResultListener(ChangeNumberConfirmation activity, String verificationCode, AlertDialog progressDialog) {
        this.activity = activity;
        this.verificationCode = verificationCode;
        this.progressDialog = progressDialog;
    }

    @Override
    public final void onComplete(Task task) {
        // Example: the task failed, verificationId is "abc" and the code is "123", so the error
        // branch runs; if verificationId were "123", the else branch would run despite the
        // failure.
        if (!task.isSuccessful() && !activity.verificationId.equals(verificationCode)) {
            // An invalid code keeps the screen open: the message dialog shows, the field is
            // cleared and focused, and the timer keeps running.
            if (task.getException() instanceof FirebaseAuthInvalidCredentialsException) {
                AppUtils.showMessageDialog(activity, activity.getString(R.string.InvalidVerificationCode), false);
                progressDialog.dismiss();
                activity.codeField.setText("");
                activity.codeField.requestFocus();
                return;
            }
            activity.timer.cancel();
            Toast.makeText(activity.getBaseContext(), activity.getString(R.string.UnableToVerifyYourPhoneNumberRightNow), Toast.LENGTH_LONG).show();
        } else {
            activity.timer.cancel();
            Intent intent = new Intent(activity, Migration.class);
            intent.putExtra("new_phone_number", activity.newPhoneNumber);
            activity.startActivity(intent);
        }
        // Reached on every path except the invalid-code return.
        activity.finish();
    }
}
