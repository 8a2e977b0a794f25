/*
 * Dialog button reached through PhoneAuthCallbacks. It dismisses the dialog, sets
 * "user_account_state" back to 0, opens VerifyingPhoneNumber and finishes the holder's activity,
 * so the user starts again at phone entry. It does the same steps as ResetAccountStateAltListener.
 */
package app.handlers;

import android.content.Intent;
import android.view.View;

import com.belvefen.ui.VerifyingPhoneNumber;

import androidx.appcompat.app.AlertDialog;
import app.prefs.PrefsHelper;

public final class ResetAccountStateListener implements View.OnClickListener {
    
    public final PhoneAuthCallbacks holder;
    public final AlertDialog                dialog;

    
    public ResetAccountStateListener(PhoneAuthCallbacks holder, AlertDialog dialog) {
        this.holder   = holder;
        this.dialog   = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
        
        // 0 is the value GoToVerifyPhoneListener also writes when returning to phone entry, while
        // VerifyCodeListener writes 3 after a successful verification.
        PrefsHelper.putInt(this.holder.activity.getBaseContext(),
                    "user_account_state", 0);
        
        var  intent = new Intent(this.holder.activity, VerifyingPhoneNumber.class);
        this.holder.activity.startActivity(intent);
        this.holder.activity.finish();
    }
}
