/*
 * Edit button of the phone confirmation dialog on VerifyingPhoneNumber. It closes the dialog,
 * selects the whole phone number so typing replaces it, and shows the keyboard.
 */
package app.handlers;

import android.view.View;

import com.belvefen.ui.VerifyingPhoneNumber;

import app.offers.AppUtils;
import androidx.appcompat.app.AlertDialog;

public final class VerifyPhoneEditListener implements View.OnClickListener {
    
    public final VerifyingPhoneNumber activity;
    public final AlertDialog                dialog;

    
    public VerifyPhoneEditListener(VerifyingPhoneNumber activity, AlertDialog dialog) {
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
