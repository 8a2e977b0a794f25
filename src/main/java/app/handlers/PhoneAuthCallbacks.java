package app.handlers;

import android.content.Intent;
import android.text.Spanned;
import android.util.Log;
import android.widget.Toast;

import com.belvefen.R;
import com.belvefen.ui.AutomaticSMSVerification;
import com.belvefen.ui.VerifyingPhoneNumber;

import app.offers.AppUtils;
import app.profile.edit.ConfirmationDialog;

/**
 * Handles phone verification results for AutomaticSMSVerification and keeps user_account_state in
 * step.
 */
public class PhoneAuthCallbacks extends d.j.d.o.z {
    public final AutomaticSMSVerification activity;

    @Override
    public void c(d.j.d.o.x credential) {
        AutomaticSMSVerification automaticSMSVerification = this.activity;
        // The credential result goes to VerificationCompleteListener, bound to this activity.
        automaticSMSVerification.firebaseAuth.a(credential).b(automaticSMSVerification, new VerificationCompleteListener(automaticSMSVerification));
    }

    @Override
    public void d(d.j.d.i_2 exception) {
        String str;
        AutomaticSMSVerification automaticSMSVerification = this.activity;
        // Timer and progress stop first for every failure kind.
        automaticSMSVerification.timer.cancel();
        automaticSMSVerification.progressLayout.setVisibility(8);
        ConfirmationDialog confirmationDialog = new ConfirmationDialog(automaticSMSVerification);
        // The branch logged as invalid credentials shows a dialog that cannot be cancelled, so
        // only Ok, through ResetAccountStateListener, leaves it.
        if (exception instanceof d.j.d.o.i_2) {
            Log.e("Exception:", "FirebaseAuthInvalidCredentialsException" + exception);
            confirmationDialog.titleView.setText(R.string.VerificationFailed);
            String string = automaticSMSVerification.getResources().getString(R.string.UnableToVerifyYourPhoneNumberRightNow);
            confirmationDialog.messageView.setText(string);
            c.b.c.g_2 dialog = confirmationDialog.create();
            dialog.setCancelable(false);
            dialog.show();
            str = automaticSMSVerification.getResources().getString(R.string.Ok);
            confirmationDialog.setPositiveButton(str, new ResetAccountStateListener(this, dialog));
        } else if (exception instanceof d.j.d.m) {
            Log.e("Exception:", "FirebaseTooManyRequestsException" + exception);
            confirmationDialog.titleView.setText(R.string.ConsecutiveRequests);
            Spanned spanned = AppUtils.fromHtmlText(automaticSMSVerification.getString(R.string.YouHaveExceededTheLimitOfPhoneNumberVerificationRequestAllowed));
            confirmationDialog.messageView.setText(spanned);
            c.b.c.g_2 dialog = confirmationDialog.create();
            dialog.setCancelable(false);
            dialog.show();
            str = automaticSMSVerification.getResources().getString(R.string.Ok);
            confirmationDialog.setPositiveButton(str, new ResetAccountStateAltListener(this, dialog));
        } else {
            automaticSMSVerification.timer.cancel();
            automaticSMSVerification.progressLayout.setVisibility(8);
            Toast.makeText(automaticSMSVerification.getBaseContext(), automaticSMSVerification.getString(R.string.UnableToVerifyYourPhoneNumberRightNow), Toast.LENGTH_LONG).show();
            c.o.x.a.w(automaticSMSVerification.getBaseContext(), "user_account_state", 0);
            Intent intent = new Intent(automaticSMSVerification, VerifyingPhoneNumber.class);
            automaticSMSVerification.startActivity(intent);
            automaticSMSVerification.finish();
        }
    }

    public PhoneAuthCallbacks(AutomaticSMSVerification activity2) {
        this.activity = activity2;
    }

    @Override
    public void a(String str) {
        // a and b both store verification_id, so the later call overwrites the earlier one.
        c.o.x.a.z(this.activity.getBaseContext(), "verification_id", str);
    }

    @Override
    public void b(String str, d.j.d.o.y token) {
        c.o.x.a.z(this.activity.getBaseContext(), "verification_id", str);
    }
}
