package app.handlers;

import android.content.Intent;
import android.widget.Toast;

import com.belvefen.R;
import com.belvefen.ui.ChangeNumberConfirmation;
import com.belvefen.ui.Migration;

import app.offers.AppUtils;

public final class VerificationResultListener implements d.j.b.b.m.c_2 {
    public final ChangeNumberConfirmation activity;
    public final String verificationCode;
    public final c.b.c.g_2 progressDialog;

    public VerificationResultListener(ChangeNumberConfirmation activity, String verificationCode, c.b.c.g_2 progressDialog) {
        this.activity = activity;
        this.verificationCode = verificationCode;
        this.progressDialog = progressDialog;
    }

    @Override
    public final void a(d.j.b.b.m.h_2 task) {
        ChangeNumberConfirmation activity = this.activity;
        if (!task.m() && !activity.verificationId.equals(verificationCode)) {
            if (task.h() instanceof d.j.d.o.i_2) {
                AppUtils.showMessageDialog(activity, activity.getString(R.string.InvalidVerificationCode), false);
                progressDialog.dismiss();
                activity.codeInput.setText("");
                activity.codeInput.requestFocus();
                return;
            }
            activity.countDownTimer.cancel();
            Toast.makeText(activity.getBaseContext(), activity.getString(R.string.UnableToVerifyYourPhoneNumberRightNow), Toast.LENGTH_LONG).show();
        } else {
            activity.countDownTimer.cancel();
            Intent intent = new Intent(activity, Migration.class);
            intent.putExtra("new_phone_number", activity.newPhoneNumber);
            activity.startActivity(intent);
        }
        activity.finish();
    }
}
