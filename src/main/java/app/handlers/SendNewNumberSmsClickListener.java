/*
 * Handles the button that confirms sending a new verification SMS. A click closes the prompt. With
 * a network, it shows a progress dialog that cannot be cancelled and queues a GET to smsUrl. The
 * reply goes to VerificationCodeResponse, which is given the expected code, and failures go to
 * PhoneVerificationErrorListener; both are handed the progress dialog.
 */
package app.handlers;

import android.view.View;
import android.widget.Toast;

import com.belvefen.R;
import com.belvefen.ui.ChangeNumberConfirmation;

import app.offers.AppUtils;
import app.profile.edit.ProgressDialog;
import app.prefs.PrefsHelper;
import androidx.appcompat.app.AlertDialog;
import com.android.volley.Request;

final public class SendNewNumberSmsClickListener implements View.OnClickListener{

    public final String smsUrl;
    public final String verificationCode;
    public final View view;
    public final AlertDialog dialog;

    public final ChangeNumberConfirmation activity;


    public SendNewNumberSmsClickListener(ChangeNumberConfirmation activity, AlertDialog dialog, View view, String smsUrl, String verificationCode) {
        this.activity = activity;
        this.dialog = dialog;
        this.view = view;
        this.smsUrl = smsUrl;
        this.verificationCode = verificationCode;
    }

    @Override
    final public void onClick(View view) {

        // The prompt closes first, whether or not the network check passes.
        dialog.dismiss();

        if (AppUtils.isNetworkAvailable(activity.getBaseContext())) {

            // Send the SMS
            ProgressDialog progressDialog = new ProgressDialog(this.view.getContext());
            // This uses this.view, the stored field, because the click parameter named view
            // shadows it.
            progressDialog.actionView.setText(activity.getString(R.string.SendingInProgress));
            AlertDialog sendingDialog = progressDialog.create();
            // Not cancelable, so back presses and outside taps leave it showing; only code holding
            // sendingDialog can close it.
            sendingDialog.setCancelable(false);
            sendingDialog.show();

            // ** Initialize a new request
            SmsRequest stringRequest = new SmsRequest(activity, Request.Method.GET, smsUrl, new VerificationCodeResponse(activity, sendingDialog, verificationCode), new PhoneVerificationErrorListener(activity, sendingDialog));

            // ** Queue the request
            PrefsHelper.getRequestQueue(activity).add(stringRequest);

        } else {
            // When offline, no request is made and no progress dialog appears.
            Toast.makeText(activity.getBaseContext(), activity.getString(R.string.NoInternetConnection), Toast.LENGTH_SHORT).show();
        }
    }
}
