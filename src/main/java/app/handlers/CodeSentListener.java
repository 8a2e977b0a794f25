package app.handlers;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.belvefen.R;
import com.belvefen.ui.EnterVerificationCode;

import org.json.JSONException;
import org.json.JSONObject;

import c.b.c.g_2;

public final class CodeSentListener implements d.a.b.m.b_2 {
    
    public final EnterVerificationCode activity;
    public final g_2                   dialog;
    public final String                verificationId;

    
    public CodeSentListener(EnterVerificationCode activity,
                            g_2 dialog, String verificationId) {
        this.activity       = activity;
        this.dialog         = dialog;
        this.verificationId = verificationId;
    }

    @Override
    public final void a(Object response) {
        try {
            var json     = new JSONObject((String) response);
            String responseCode = json.getString("code");
            Context ctx = this.activity.getBaseContext();
            
            if (responseCode.equals("ok")) {
                this.dialog.dismiss();
                String    message = this.activity.getString(R.string.SMSSentSuccessfully);
                Toast.makeText(ctx, message, Toast.LENGTH_SHORT).show();
                
                this.activity.verificationId = this.verificationId;
                
                c.o.x.a.x(ctx, "sms_request_time_created", System.currentTimeMillis());
                
                c.o.x.a.z(ctx, "verification_id", this.verificationId);
                
                this.activity.findViewById(R.id.tvMiddleDote).setVisibility(View.GONE);
                this.activity.findViewById(R.id.lytResendSMS).setVisibility(View.GONE);
            } else if (responseCode.equals("103")) {
                this.dialog.dismiss();
                String message = this.activity.getString(R.string.InvalidPhoneNumber);
                Toast.makeText(ctx, message, Toast.LENGTH_LONG).show();
            } else {
                this.dialog.dismiss();
                Toast.makeText(ctx, (String) response, Toast.LENGTH_LONG).show();
            }
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }
    }
}
