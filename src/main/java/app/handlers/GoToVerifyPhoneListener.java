/*
 * Sends the user from code entry back to phone-number entry. It opens VerifyingPhoneNumber, resets
 * "user_account_state" to 0 in preferences and finishes the code screen, so Back does not return
 * to it.
 */
package app.handlers;

import android.content.Intent;
import android.view.View;

import com.belvefen.ui.EnterVerificationCode;
import com.belvefen.ui.VerifyingPhoneNumber;
import app.prefs.PrefsHelper;

public final class GoToVerifyPhoneListener implements View.OnClickListener {
    
    public final EnterVerificationCode activity;

    
    public GoToVerifyPhoneListener(EnterVerificationCode activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.startActivity(new Intent(this.activity, VerifyingPhoneNumber.class));
        
        PrefsHelper.putInt(this.activity.getBaseContext(), "user_account_state", 0);
        
        this.activity.finish();
    }
}
