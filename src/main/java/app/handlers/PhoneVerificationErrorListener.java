/*
 * Volley error callback for the verification request on the change-number screen. It closes the
 * progress dialog and shows a long toast, and leaves the screen open.
 */
package app.handlers;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.belvefen.R;
import com.belvefen.ui.ChangeNumberConfirmation;
import androidx.appcompat.app.AlertDialog;

public final class PhoneVerificationErrorListener implements Response.ErrorListener {
    public final ChangeNumberConfirmation activity;
    public final AlertDialog progressDialog;

    public PhoneVerificationErrorListener(ChangeNumberConfirmation activity, AlertDialog progressDialog) {
        this.activity = activity;
        this.progressDialog = progressDialog;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        // Dismissed first so the dialog no longer blocks the screen once the failure is reported.
        progressDialog.dismiss();
        Toast.makeText(activity.getBaseContext(), activity.getString(R.string.CantVerifyYourPhoneNumberRightNow), Toast.LENGTH_LONG).show();
    }
}
