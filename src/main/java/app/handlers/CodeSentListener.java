/*
 * Handles the server's reply to a verification-code SMS request by parsing it as JSON and
 * branching on its "code" field. Every branch dismisses the progress dialog the caller passed in.
 * On "ok" the verification id is stored on the activity and in preferences, together with the send
 * time, and the resend controls are hidden. "103" shows an invalid-number message. Any other code,
 * and any reply that is not valid JSON, shows the raw response text.
 */
package app.handlers;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.belvefen.R;
import com.belvefen.ui.EnterVerificationCode;

import org.json.JSONException;
import org.json.JSONObject;

import androidx.appcompat.app.AlertDialog;
import com.android.volley.Response;
import app.prefs.PrefsHelper;

public final class CodeSentListener implements Response.Listener<String> {
    
    public final EnterVerificationCode activity;
    public final AlertDialog                   dialog;
    public final String                verificationId;

    
    public CodeSentListener(EnterVerificationCode activity,
                            AlertDialog dialog, String verificationId) {
        this.activity       = activity;
        this.dialog         = dialog;
        this.verificationId = verificationId;
    }

    @Override
    public final void onResponse(String response) {
        try {
            var json     = new JSONObject(response);
            // getString throws JSONException when the key is missing, so a reply without "code"
            // ends in the catch block.
            String responseCode = json.getString("code");
            Context ctx = this.activity.getBaseContext();
            
            if (responseCode.equals("ok")) {
                this.dialog.dismiss();
                String    message = this.activity.getString(R.string.SMSSentSuccessfully);
                Toast.makeText(ctx, message, Toast.LENGTH_SHORT).show();
                
                // PhoneSubmitListener reads activity.verificationId when it builds the Firebase
                // credential, so the code the user types next is checked against this id.
                this.activity.verificationId = this.verificationId;
                
                // The value is milliseconds since the epoch from System.currentTimeMillis.
                PrefsHelper.putLong(ctx, "sms_request_time_created", System.currentTimeMillis());
                
                PrefsHelper.putString(ctx, "verification_id", this.verificationId);
                
                this.activity.findViewById(R.id.tvMiddleDote).setVisibility(View.GONE);
                this.activity.findViewById(R.id.lytResendSMS).setVisibility(View.GONE);
            } else if (responseCode.equals("103")) {
                this.dialog.dismiss();
                String message = this.activity.getString(R.string.InvalidPhoneNumber);
                Toast.makeText(ctx, message, Toast.LENGTH_LONG).show();
            } else {
                this.dialog.dismiss();
                Toast.makeText(ctx, response, Toast.LENGTH_LONG).show();
            }
        } catch (JSONException jsonException) {
            // A reply that cannot be parsed is treated like an unknown code: the dialog is closed
            // and the raw text is shown.
            jsonException.printStackTrace();
            this.dialog.dismiss();
            Toast.makeText(this.activity.getBaseContext(), response, Toast.LENGTH_LONG).show();
        }
    }
}
