package app.handlers;

import com.belvefen.R;
import com.belvefen.ui.ChangeNumberConfirmation;
import com.google.firebase.auth.FirebaseAuth;

import app.offers.AppUtils;
import app.profile.edit.ProgressDialog;

final public class OtpCompleteListener implements d.l.a.b_2.a {

    public final ChangeNumberConfirmation activity;

    public OtpCompleteListener(ChangeNumberConfirmation activity) {
        this.activity = activity;
    }


    @Override
    final public boolean a(String verificationCode) {

        // Hide keyboard.
        AppUtils.hideKeyboard(activity.getBaseContext(), activity.codeLayout);

        //  Create an alert dialog
        ProgressDialog alert2 = new ProgressDialog(activity);

        alert2.labelView.setText(activity.getString(R.string.PleaseWaitAMoment));
        c.b.c.g_2 dialog = alert2.build();
        dialog.setCancelable(false);
        dialog.show();


        /*
        |-------------------------------------------------------------------------------
        | Log in the user with the codes provided by firebase
        |-------------------------------------------------------------------------------
        */
        FirebaseAuth firebaseAuth = FirebaseAuth.getInstance();
        firebaseAuth.c();

        d.j.d.o.x credential = d.j.d.o.x.L(activity.pendingPhoneNumber, verificationCode);

        firebaseAuth.a(credential)
                .b(activity, new VerificationResultListener(activity, verificationCode, dialog));

        return false;
    }

}
