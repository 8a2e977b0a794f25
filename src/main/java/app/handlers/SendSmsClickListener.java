/*
 * Handles the send-code button on EnterVerificationCode. It makes a fresh 6-digit code, builds an
 * SMS URL from the cleaned number and that code, and asks for confirmation. The Send Now button
 * hands the URL and code to ResendCodeClickListener, and Cancel only closes the dialog.
 */
package app.handlers;

import android.text.Spanned;
import android.view.View;

import com.belvefen.R;
import com.belvefen.ui.EnterVerificationCode;

import app.offers.AppUtils;
import app.profile.edit.ConfirmationDialog;
import androidx.appcompat.app.AlertDialog;

public final class SendSmsClickListener implements View.OnClickListener {
    public final EnterVerificationCode activity;
    public final String phoneNumber;

    @Override
    public final void onClick(View view) {
        EnterVerificationCode enterVerificationCode = this.activity;
        // For "+241 06 12 34 56", removing the spaces and then the "+" gives "24106123456".
        String plainNumber = phoneNumber.replace(" ", "").trim().replace("+", "");
        // A new code is made on every click, so each dialog carries its own code.
        String verificationCode = AppUtils.generateRandomDigits(6);
        String smsUrl = AppUtils.buildSmsUrl(enterVerificationCode.getBaseContext(), plainNumber, verificationCode);
        AppUtils.hideKeyboard(enterVerificationCode, view);
        // The resource holds a literal backslash-n, which is turned into a real line break before
        // the HTML conversion.
        String message = enterVerificationCode.getString(R.string.BelvefenWillSendAnSMS, phoneNumber).replace("\\n", "\n");
        ConfirmationDialog confirmationDialog = new ConfirmationDialog(enterVerificationCode);
        confirmationDialog.setMessage("");
        Spanned spanned = AppUtils.fromHtmlText(message);
        confirmationDialog.messageView.setText(spanned);
        AlertDialog dialog = confirmationDialog.create();
        dialog.show();
        // The buttons are added after show(), and each listener gets the created dialog so it can
        // dismiss it.
        confirmationDialog.setPositiveButton(enterVerificationCode.getString(R.string.SendNow),
                new ResendCodeClickListener(enterVerificationCode, dialog, view, smsUrl, verificationCode));
        confirmationDialog.setNegativeButton(enterVerificationCode.getString(R.string.Cancel), new CloseDialogClickListener(dialog));
    }

    public SendSmsClickListener(EnterVerificationCode activity, String phoneNumber) {
        this.activity = activity;
        this.phoneNumber = phoneNumber;
    }
}
