package app.handlers;

import android.widget.Toast;

import com.belvefen.R;
import com.belvefen.ui.EnterVerificationCode;

/**
 * Runs when the SMS request fails. The error itself is ignored, and the dialog closes before the
 * toast appears.
 */
public final class SmsFailureCallback implements d.a.b.m.a {
    public final EnterVerificationCode activity;
    public final c.b.c.g_2 dialog;

    @Override
    public final void a(d.a.b.r error) {
        EnterVerificationCode enterVerificationCode = this.activity;
        c.b.c.g_2 dialog = this.dialog;
        dialog.dismiss();
        Toast.makeText(enterVerificationCode.getBaseContext(), enterVerificationCode.getString(R.string.CantVerifyYourPhoneNumberRightNow), Toast.LENGTH_LONG).show();
    }

    public SmsFailureCallback(EnterVerificationCode enterVerificationCode, c.b.c.g_2 dialog) {
        this.activity = enterVerificationCode;
        this.dialog = dialog;
    }
}
