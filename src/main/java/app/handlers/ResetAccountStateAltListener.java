package app.handlers;

import android.content.Intent;
import android.view.View;

import com.belvefen.ui.VerifyingPhoneNumber;

import c.b.c.g_2;

public final class ResetAccountStateAltListener implements View.OnClickListener {
    
    public final PhoneAuthCallbacks holder;
    public final g_2                dialog;

    
    public ResetAccountStateAltListener(PhoneAuthCallbacks holder, g_2 dialog) {
        this.holder = holder;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
        
        c.o.x.a.w(this.holder.activity.getBaseContext(),
                    "user_account_state", 0);
        
        var  intent = new Intent(this.holder.activity, VerifyingPhoneNumber.class);
        this.holder.activity.startActivity(intent);
        this.holder.activity.finish();
    }
}
