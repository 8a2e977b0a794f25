package app.handlers;

import com.belvefen.R;
import com.belvefen.ui.EnterVerificationCode;
import com.google.firebase.auth.FirebaseAuth;

import app.profile.edit.ProgressDialog;

public final class PhoneSubmitListener implements d.l.a.b_2.a {
    
    public final EnterVerificationCode activity;

    
    public PhoneSubmitListener(EnterVerificationCode activity) {
        this.activity = activity;
    }

    @Override
    public final boolean a(String number) {
        var dialog = new ProgressDialog(this.activity);
        
        String message = this.activity.getString(R.string.PleaseWaitAMoment);
        dialog.loadingTextView.setText(message);
        
        var progressDialog = dialog.create();
        progressDialog.setCancelable(false);
        progressDialog.show();

        var mAuth = FirebaseAuth.getInstance();
        mAuth.c();
        
        var credential = d.j.d.o.x.L(this.activity.verificationId, number);
        mAuth.a(credential).b(
                this.activity, new VerifyCodeListener(this.activity, number, progressDialog));
        
        return false;
    }
}
