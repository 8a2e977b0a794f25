/*
 * Resend-SMS button on the code-entry screen. It first closes the dialog it was given. With a
 * network, it shows a "sending" wait dialog and queues a GET VerificationCodeRequest to url. That
 * wait dialog goes to both CodeSentListener and SmsFailureCallback, which are responsible for
 * closing it. CodeSentListener stores verificationId only after the server replies "ok". Offline,
 * a short toast is shown and nothing is sent.
 */
package app.handlers;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.belvefen.R;
import com.belvefen.ui.EnterVerificationCode;

import app.offers.AppUtils;
import app.profile.edit.ProgressDialog;
import androidx.appcompat.app.AlertDialog;
import app.prefs.PrefsHelper;
import com.android.volley.Request;

public final class ResendCodeClickListener implements View.OnClickListener {
    
    public final EnterVerificationCode activity;
    public final AlertDialog                   progressDialog;
    
    
    /**
     * Its context is used to build the wait dialog; it is a different view from the one passed to
     * onClick.
     */
    public final View   view;
    public final String url;
    public final String verificationId;
    
    
    public ResendCodeClickListener(EnterVerificationCode activity, AlertDialog progressDialog,
                            View view, String url, String verificationId) {
        this.activity       = activity;
        this.progressDialog = progressDialog;
        this.view           = view;
        this.url            = url;
        this.verificationId = verificationId;
    }

    @Override
    public final void onClick(View view) {
        boolean    connected;
        Context context = this.activity.getBaseContext();
        
        // The dismiss comes before the connectivity check, so the earlier dialog closes even when
        // nothing is sent.
        this.progressDialog.dismiss();
        
        connected = AppUtils.isNetworkAvailable(context);
        if (connected) {
            var dialogFactory = new ProgressDialog(this.view.getContext());
            String                           message       = this.activity.getString(R.string.SendingInProgress);
            dialogFactory.actionView.setText(message);
            var dialog = dialogFactory.create();
            // Not cancelable, so only the success or failure callback can close it once the reply
            // arrives.
            dialog.setCancelable(false);
            dialog.show();
            
            var codeListener = new CodeSentListener(
                    this.activity, dialog, this.verificationId);
            
            var req = new VerificationCodeRequest(
                    this.activity, Request.Method.GET, this.url, codeListener,
                    new SmsFailureCallback(this.activity, dialog));
            var queue = PrefsHelper.getRequestQueue(this.activity);
            queue.add(req);
        } else {
            String message = this.activity.getString(R.string.NoInternetConnection);
            Toast.makeText(this.activity.getBaseContext(), message, Toast.LENGTH_SHORT).show();
        }
    }
}
