/*
 * Volley error listener for the SMS send: it dismisses the confirmation dialog and shows a long
 * toast saying the number can't be verified right now. The user stays on EnterVerificationCode.
 */
package app.handlers;

import android.widget.Toast;

import com.belvefen.R;
import com.belvefen.ui.EnterVerificationCode;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import androidx.appcompat.app.AlertDialog;

public final class SmsFailureCallback implements Response.ErrorListener {
    public final EnterVerificationCode activity;
    public final AlertDialog dialog;

    @Override
    public final void onErrorResponse(VolleyError error) {
        EnterVerificationCode enterVerificationCode = this.activity;
        // Closing the dialog first keeps it from staying on screen behind the toast.
        dialog.dismiss();
        Toast.makeText(enterVerificationCode.getBaseContext(), enterVerificationCode.getString(R.string.CantVerifyYourPhoneNumberRightNow), Toast.LENGTH_LONG).show();
    }

    public SmsFailureCallback(EnterVerificationCode enterVerificationCode, AlertDialog dialog) {
        this.activity = enterVerificationCode;
        this.dialog = dialog;
    }
}
