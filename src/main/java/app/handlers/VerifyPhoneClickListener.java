/*
 * Checks the number typed on VerifyingPhoneNumber before verification starts. An empty entry or
 * any length other than 8 shows an inline error. Eight characters are parsed and validated with
 * libphonenumber for region "GA". A valid number is formatted internationally and shown in a
 * confirmation dialog: OK continues through SaveCountryClickListener and Edit goes to
 * VerifyPhoneEditListener. An invalid number shows the InvalidMobileNumber message.
 */
package app.handlers;

import android.text.Spanned;
import android.view.View;

import com.belvefen.R;
import com.belvefen.ui.VerifyingPhoneNumber;

import app.offers.AppUtils;
import app.profile.edit.ConfirmationDialog;
import androidx.appcompat.app.AlertDialog;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

public final class VerifyPhoneClickListener implements View.OnClickListener {
    public final VerifyingPhoneNumber activity;

    @Override
    public final void onClick(View view) {
        VerifyingPhoneNumber verifyingPhoneNumber = this.activity;
        String phoneNumber = verifyingPhoneNumber.phoneNumberInput.getText().toString().trim();
        // The text was trimmed, so input made only of spaces also counts as empty and is cleared
        // from the field.
        if (phoneNumber.equals("")) {
            verifyingPhoneNumber.phoneNumberInput.getText().clear();
            verifyingPhoneNumber.phoneNumberInput.requestFocus();
            verifyingPhoneNumber.errorMsgView.setText(verifyingPhoneNumber.getResources().getString(R.string.PleaseEnterYourMobileNumber));
            // View.INVISIBLE below hides the message but keeps its space.
            verifyingPhoneNumber.errorMsgView.setVisibility(View.VISIBLE);
        } else if (phoneNumber.length() == 8) {
            // INVISIBLE hides the error without freeing its space, so the layout does not shift as
            // errors come and go.
            verifyingPhoneNumber.errorMsgView.setVisibility(View.INVISIBLE);
            PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
            try {
                // Region "GA" lets a number without a leading "+" be parsed as a national number.
                Phonenumber.PhoneNumber parsedNumber = phoneUtil.parse(phoneNumber, "GA");
                // Parsing can succeed for a number that is still not valid for the region; that
                // case falls through to the InvalidMobileNumber message below.
                if (phoneUtil.isValidNumber(parsedNumber)) {
                    // The INTERNATIONAL format is the value shown in the dialog and later stored
                    // as international_phone_number.
                    String formattedNumber = phoneUtil.format(parsedNumber, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL);
                    AppUtils.hideKeyboard(verifyingPhoneNumber.getBaseContext(), view);
                    AppUtils.hideKeyboard(verifyingPhoneNumber, view);
                    String message = verifyingPhoneNumber.getString(R.string.WeWillBeVerifying, formattedNumber).replace("\\n", "\n");
                    ConfirmationDialog confirmationDialog = new ConfirmationDialog(verifyingPhoneNumber);
                    confirmationDialog.setMessage("");
                    Spanned spanned = AppUtils.fromHtmlText(message);
                    confirmationDialog.messageView.setText(spanned);
                    AlertDialog dialog = confirmationDialog.create();
                    dialog.show();
                    // The OK listener receives the formatted number, not the raw eight characters.
                    confirmationDialog.setPositiveButton(verifyingPhoneNumber.getString(R.string.Ok), new SaveCountryClickListener(verifyingPhoneNumber, dialog, formattedNumber));
                    confirmationDialog.setNegativeButton(verifyingPhoneNumber.getString(R.string.Edit), new VerifyPhoneEditListener(verifyingPhoneNumber, dialog));
                    return;
                }
                // Reached only when parsing succeeded but the number failed validation; the
                // parse-error catch shows the same message.
                verifyingPhoneNumber.errorMsgView.setText(verifyingPhoneNumber.getResources().getString(R.string.InvalidMobileNumber));
                verifyingPhoneNumber.errorMsgView.setVisibility(View.VISIBLE);
                verifyingPhoneNumber.phoneNumberInput.requestFocus();
            } catch (NumberParseException e) {
                System.err.println("NumberParseException was thrown: " + e.toString());
                verifyingPhoneNumber.errorMsgView.setText(verifyingPhoneNumber.getResources().getString(R.string.InvalidMobileNumber));
                verifyingPhoneNumber.errorMsgView.setVisibility(View.VISIBLE);
                verifyingPhoneNumber.phoneNumberInput.requestFocus();
            }
        } else {
            // Any length other than 8, shorter or longer, gets the incomplete-number message.
            verifyingPhoneNumber.phoneNumberInput.requestFocus();
            verifyingPhoneNumber.errorMsgView.setText(verifyingPhoneNumber.getResources().getString(R.string.YourMobileNumberIsIncomplete));
            verifyingPhoneNumber.errorMsgView.setVisibility(View.VISIBLE);
        }
    }

    public VerifyPhoneClickListener(VerifyingPhoneNumber verifyingPhoneNumber) {
        this.activity = verifyingPhoneNumber;
    }
}
