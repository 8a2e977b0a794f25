package app.handlers;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.belvefen.R;
import com.belvefen.ui.ChangeNumberConfirmation;

import app.offers.AppUtils;
import app.profile.edit.ConfirmationDialog;

/**
 * Phone number verification callbacks.
 */
public class VerificationCallbacks extends d.j.d.o.z {

    public final ChangeNumberConfirmation activity;

    public VerificationCallbacks(ChangeNumberConfirmation activity) {
        this.activity = activity;
    }


    @Override
    public void d(d.j.d.i_2 e) {

        // Stop timer
        activity.timer.cancel();
        activity.progressLayout.setVisibility(View.GONE);


        // ** Create an alert dialog
        ConfirmationDialog alert2 = new ConfirmationDialog(activity);

        if (e instanceof d.j.d.o.i_2) {

            // ** Log exception
            Log.e("Exception:", "FirebaseAuthInvalidCredentialsException" + e);

            alert2.titleView.setText(R.string.VerificationFailed);
            String alertMsg = activity.getResources().getString(R.string.UnableToVerifyYourPhoneNumberRightNow);
            alert2.messageView.setText(alertMsg);

            c.b.c.g_2 dialog = alert2.build();
            dialog.setCancelable(false);
            dialog.show();

            String posButtonLabel = activity.getResources().getString(R.string.Ok);
            alert2.setPositiveButton(posButtonLabel, new ExitDialogFinishListener(this, dialog));


            // ** Exceeded the maximum allowed number of requests
        } else if (e instanceof d.j.d.m) {

            // ** Log exception
            Log.e("Exception:", "FirebaseTooManyRequestsException" + e);

            alert2.titleView.setText(R.string.ConsecutiveRequests);
            String alertMsg = activity.getString(R.string.YouHaveExceededTheLimitOfPhoneNumberVerificationRequestAllowed);
            alert2.messageView.setText(AppUtils.fromHtmlText(alertMsg));

            c.b.c.g_2 dialog = alert2.build();
            dialog.setCancelable(false);
            dialog.show();

            String posButtonLabel = activity.getResources().getString(R.string.Ok);
            alert2.setPositiveButton(posButtonLabel, new CancelDialogFinishListener(this, dialog));

        } else {
            activity.timer.cancel();

            // ** Unhandled exception.
            Toast.makeText(activity.getBaseContext(), activity.getString(R.string.UnableToVerifyYourPhoneNumberRightNow), Toast.LENGTH_LONG).show();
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
    public void c(d.j.d.o.x credential) {
        activity.firebaseAuth.c();
        activity.firebaseAuth.a(credential).b(activity, new PhoneVerificationCompleteListener(activity));
    }


    @Override
    public void a(String verificationId) {
    }


    @Override
    public void b(String s, d.j.d.o.y forceResendingToken) {

        // Save the verification id somewhere
        c.o.x.a.z(activity.getBaseContext(), "verification_id", s);

        activity.pendingPhoneNumber = s;
    }

}
