/*
 * Handles the tap that confirms a new phone number. It normalises the number, makes a six-digit
 * code and an SMS URL carrying it, and shows a confirmation dialog. The send button gets a
 * SendNewNumberSmsClickListener holding the URL and code, and the cancel button gets a
 * CancelSmsClickListener; both receive the shown dialog.
 */
package app.handlers;

import android.view.View;

import com.belvefen.R;
import com.belvefen.ui.ChangeNumberConfirmation;

import app.offers.AppUtils;
import app.profile.edit.ConfirmationDialog;
import androidx.appcompat.app.AlertDialog;

final public class ConfirmNumberClickListener implements View.OnClickListener{

    public final ChangeNumberConfirmation activity;

    public ConfirmNumberClickListener(ChangeNumberConfirmation activity) {
        this.activity = activity;
    }

    @Override
    final public void onClick(View view) {

        // Spaces and plus signs are stripped only for the URL, so "+33 6 12" becomes "33612"; the
        // dialog text below still shows the number as entered.
        String newPhoneNumber = activity.newPhoneNumber.replace(" ", "").trim().replace("+", "");
        String verificationCode = AppUtils.generateRandomDigits(6);
        String smsUrl = AppUtils.buildSmsUrl(activity.getBaseContext(), newPhoneNumber, verificationCode);


        // Hide the keyboard
        AppUtils.hideKeyboard(activity, view);

        // Any literal backslash followed by n in the formatted text becomes a real line break
        // before the text is parsed as HTML.
        String message = activity.getString(R.string.BelvefenWillSendAnSMS, activity.newPhoneNumber).replace("\\n","\n");

        ConfirmationDialog confirmationDialog = new ConfirmationDialog(activity);

        confirmationDialog.setMessage("");
        confirmationDialog.messageView.setText(AppUtils.fromHtmlText(message));

        AlertDialog dialog = confirmationDialog.create();
        dialog.show();


        // Handle click events :
        confirmationDialog.setPositiveButton(activity.getString(R.string.SendNow), new SendNewNumberSmsClickListener(activity, dialog, view, smsUrl, verificationCode));
        confirmationDialog.setNegativeButton(activity.getString(R.string.Cancel),new CancelSmsClickListener(dialog));

    }

}
