/*
 * Positive button of the new-number confirmation dialog. It dismisses the dialog. With a network,
 * it opens ChangeNumberConfirmation with the internationally formatted number under
 * "new_phone_number" and finishes this screen. Offline, it shows a message dialog and keeps the
 * screen open so the user can try again.
 */
package app.handlers;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.belvefen.R;
import com.belvefen.ui.ChangeNumberConfirmation;
import com.belvefen.ui.VerifyingNewPhoneNumber;

import app.offers.AppUtils;
import androidx.appcompat.app.AlertDialog;

public final class ConfirmNewNumberListener implements View.OnClickListener {
    
    public final VerifyingNewPhoneNumber activity;
    public final AlertDialog                     dialog;
    public final String                phoneNumber;

    
    public ConfirmNewNumberListener(VerifyingNewPhoneNumber activity, AlertDialog dialog, String phoneNumber) {
        this.activity    = activity;
        this.dialog      = dialog;
        this.phoneNumber = phoneNumber;
    }

    @Override
    public final void onClick(View view) {
        // The dismiss comes before the connectivity check, so the dialog closes in both branches.
        this.dialog.dismiss();
        Context context = this.activity.getBaseContext();
        
        boolean connected = AppUtils.isNetworkAvailable(context);
        if (connected) {
            var intent = new Intent(
                    this.activity, ChangeNumberConfirmation.class);
            intent.putExtra("new_phone_number", this.phoneNumber);
            
            this.activity.startActivity(intent);
            // Finishing removes this screen from the back stack, so Back from the confirmation
            // screen does not return here.
            this.activity.finish();
        } else {
            String message = this.activity.getString(R.string.NoInternetConnection);
            AppUtils.showMessageDialog(this.activity, message, false);
        }
    }
}
