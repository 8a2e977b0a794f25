/*
 * Handles the server's reply to a request for a verification SMS on the change-number screen. The
 * reply is JSON with a code field. "ok" stores the verification id on the activity and in
 * preferences with the send time, then hides the resend controls. "103" reports an invalid number,
 * and any other code shows the raw reply. The progress dialog is dismissed for every reply that
 * parses.
 */
package app.handlers;

import android.view.View;
import android.widget.Toast;

import com.android.volley.Response;
import com.belvefen.R;
import com.belvefen.ui.ChangeNumberConfirmation;

import org.json.JSONException;
import org.json.JSONObject;
import app.prefs.PrefsHelper;
import androidx.appcompat.app.AlertDialog;

public final class VerificationCodeResponse implements Response.Listener {
    public final ChangeNumberConfirmation activity;
    public final AlertDialog progressDialog;
    public final String verificationId;

    public VerificationCodeResponse(ChangeNumberConfirmation activity, AlertDialog progressDialog, String verificationId) {
        this.activity = activity;
        this.progressDialog = progressDialog;
        this.verificationId = verificationId;
    }

    @Override
    public final void onResponse(Object response) {
        String result = (String) response;
        try {
            // A reply that is not JSON or has no code field jumps to the catch, and the progress
            // dialog is not dismissed on that path.
            String code = new JSONObject(result).getString("code");
            if (code.equals("ok")) {
                progressDialog.dismiss();
                Toast.makeText(activity.getBaseContext(), activity.getString(R.string.SMSSentSuccessfully), Toast.LENGTH_SHORT).show();
                activity.verificationId = verificationId;
                // Both preference keys are written together, so a stored id always has a matching
                // send time in milliseconds.
                PrefsHelper.putLong(activity.getBaseContext(), "sms_request_time_created", System.currentTimeMillis());
                PrefsHelper.putString(activity.getBaseContext(), "verification_id", verificationId);
                // Hiding the resend link and its separator stops the user from asking for another
                // SMS right after a successful send.
                activity.findViewById(R.id.tvMiddleDote).setVisibility(View.GONE);
                activity.findViewById(R.id.lytResendSMS).setVisibility(View.GONE);
            } else {
                Toast toast;
                if (code.equals("103")) {
                    progressDialog.dismiss();
                    toast = Toast.makeText(activity.getBaseContext(), activity.getString(R.string.InvalidPhoneNumber), Toast.LENGTH_LONG);
                } else {
                    progressDialog.dismiss();
                    // The whole raw reply, not just the code, is shown as the message.
                    toast = Toast.makeText(activity.getBaseContext(), result, Toast.LENGTH_LONG);
                }
                toast.show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
