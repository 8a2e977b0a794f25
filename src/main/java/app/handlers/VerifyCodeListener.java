package app.handlers;

import android.content.Intent;

import com.belvefen.R;
import com.belvefen.ui.EnterVerificationCode;
import com.belvefen.ui.ProfileInfo;

import app.offers.AppUtils;
import c.b.c.g_2;

public final class VerifyCodeListener implements d.j.b.b.m.c_2 {
    
    public final EnterVerificationCode activity;
    public final String                code;
    public final g_2                   progressDialog;
    
    
    public VerifyCodeListener(EnterVerificationCode activity, String code,
                       g_2 progressDialog) {
        this.activity       = activity;
        this.code           = code;
        this.progressDialog = progressDialog;
    }

    @Override
    public final void a(d.j.b.b.m.h_2 task) {
        if (task.m() || this.activity.verificationId.equals(this.code)) {
            c.o.x.a.w(this.activity.getBaseContext(), "user_account_state", 3);
            
            this.activity.startActivity(new Intent(this.activity, ProfileInfo.class));
            this.activity.finish();
        } else if (task.h() instanceof d.j.d.o.i_2) {
            AppUtils.showMessageDialog(
                    this.activity, this.activity.getString(R.string.InvalidVerificationCode),
                    false);
            this.progressDialog.dismiss();
            
            this.activity.codeInput.setText("");
            this.activity.codeInput.requestFocus();
        }
    }
}
