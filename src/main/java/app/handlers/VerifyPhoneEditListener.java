package app.handlers;

import android.view.View;

import com.belvefen.ui.VerifyingPhoneNumber;

import app.offers.AppUtils;
import c.b.c.g_2;

public final class VerifyPhoneEditListener implements View.OnClickListener {
    
    public final VerifyingPhoneNumber activity;
    public final g_2                dialog;

    
    public VerifyPhoneEditListener(VerifyingPhoneNumber activity, g_2 dialog) {
        this.activity = activity;
        this.dialog   = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
        
        this.activity.phoneNumberInput.setSelection(0, this.activity.phoneNumberInput.getText().length());
        
        AppUtils.showKeyboard(this.activity);
    }
}
