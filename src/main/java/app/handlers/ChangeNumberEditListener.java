/*
 * Edit button of the new-number confirmation dialog. It closes the dialog, selects the whole
 * old-number field and raises the keyboard, so the user can retype the number straight away.
 */
package app.handlers;

import android.view.View;

import com.belvefen.ui.VerifyingNewPhoneNumber;

import app.offers.AppUtils;
import androidx.appcompat.app.AlertDialog;

public final class ChangeNumberEditListener implements View.OnClickListener {
    
    public final VerifyingNewPhoneNumber activity;
    public final AlertDialog                     dialog;

    
    public ChangeNumberEditListener(VerifyingNewPhoneNumber activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog   = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
        
        // Selecting from 0 to the text length means the next keystroke replaces the entire entry.
        this.activity.oldNumberInput.setSelection(
                0, this.activity.oldNumberInput.getText().length());
        AppUtils.showKeyboard(this.activity);
    }
}
