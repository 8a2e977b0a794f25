/*
 * Checks the old and new numbers on the change-number screen and, if both pass, asks the user to
 * confirm. The checks run in a fixed order and stop at the first failure, which puts an error
 * under its field and moves focus there. The order is: old empty, old not 8 characters, new empty,
 * new not 8 characters, then libphonenumber validity of old and then new. Valid numbers are put in
 * international form, compared with each other and with the "international_phone_number"
 * preference. Only an old number that matches the stored one and differs from the new one reaches
 * the confirmation dialog.
 */
package app.handlers;

import android.telephony.PhoneNumberUtils;
import android.view.View;

import com.belvefen.R;
import com.belvefen.ui.VerifyingNewPhoneNumber;

import app.offers.AppUtils;
import app.profile.edit.ConfirmationDialog;
import androidx.appcompat.app.AlertDialog;
import app.prefs.PrefsHelper;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

public final class VerifyNewNumberClickListener implements View.OnClickListener {
    
    public final VerifyingNewPhoneNumber activity;

    
    public VerifyNewNumberClickListener(VerifyingNewPhoneNumber activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Trimming first makes a field of only spaces count as empty, and the length checks count
        // characters after the trim.
        String oldNumber = this.activity.oldNumberInput.getText().toString().trim();
        String newNumber = this.activity.newNumberInput.getText().toString().trim();
        
        boolean emptyOld = oldNumber.equals("");
        boolean emptyNew = newNumber.equals("");

        if (emptyOld) {
            // Clearing also removes any spaces the trim ignored, so the field is truly empty when
            // focused.
            this.activity.oldNumberInput.getText().clear();
            this.activity.oldNumberInput.requestFocus();
            
            this.activity.oldNumberErrorView.setText(this.activity.getResources().getString(R.string.PleaseEnterYourMobileNumber));
            
            this.activity.oldNumberErrorView.setVisibility(View.VISIBLE);
        } else if (oldNumber.length() != 8) {
            this.activity.oldNumberInput.requestFocus();
            
            this.activity.oldNumberErrorView.setText(this.activity.getResources().getString(R.string.YourMobileNumberIsIncomplete));
            
            this.activity.oldNumberErrorView.setVisibility(View.VISIBLE);
        } else if (emptyNew) {
            this.activity.newNumberInput.getText().clear();
            this.activity.newNumberInput.requestFocus();
            
            this.activity.newNumberErrorView.setText(this.activity.getResources().getString(R.string.PleaseEnterYourMobileNumber));
            
            this.activity.newNumberErrorView.setVisibility(View.VISIBLE);
        } else if (newNumber.length() != 8) {
            this.activity.newNumberInput.requestFocus();
            
            this.activity.newNumberErrorView.setText(this.activity.getResources().getString(R.string.YourMobileNumberIsIncomplete));
            
            this.activity.newNumberErrorView.setVisibility(View.VISIBLE);
        } else {
            // Both error texts are hidden before the library checks, so errors from an earlier
            // attempt disappear. INVISIBLE keeps the space they take up in the layout.
            this.activity.oldNumberErrorView.setVisibility(View.INVISIBLE);
            this.activity.newNumberErrorView.setVisibility(View.INVISIBLE);
            

            PhoneNumberUtil phoneUtil =
                    PhoneNumberUtil.getInstance();

            try {
                
                // "GA" is the default region used when the input has no leading + country code.
                // parse throws NumberParseException for text it cannot read, which jumps to the
                // catch block and skips every later check.
                Phonenumber.PhoneNumber oldPhoneNumber = phoneUtil.parse(oldNumber, "GA");
                boolean     givenIsValid = phoneUtil.isValidNumber(oldPhoneNumber);
                
                Phonenumber.PhoneNumber newPhoneNumber = phoneUtil.parse(newNumber, "GA");
                boolean     newIsValid   = phoneUtil.isValidNumber(newPhoneNumber);

                if (!givenIsValid) {
                    this.activity.oldNumberErrorView.setText(this.activity.getResources().getString(R.string.InvalidMobileNumber));
                    this.activity.oldNumberErrorView.setVisibility(View.VISIBLE);
                    this.activity.oldNumberInput.requestFocus();
                } else if (!newIsValid) {
                    this.activity.newNumberErrorView.setText(this.activity.getResources().getString(R.string.InvalidMobileNumber));
                    this.activity.newNumberErrorView.setVisibility(View.VISIBLE);
                    this.activity.newNumberInput.requestFocus();
                } else {
                    
                    // Both numbers are formatted the same way, so the comparisons below compare
                    // like with like.
                    String intlOld = phoneUtil.format(oldPhoneNumber, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL);

                    
                    String intlNew = phoneUtil.format(newPhoneNumber, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL);

                    
                    // The keyboard is hidden before any result dialog appears.
                    AppUtils.hideKeyboard(this.activity.getBaseContext(), view);

                    // PhoneNumberUtils.compare matches numbers loosely and ignores separators such
                    // as the spaces the international format adds.
                    boolean
                            duplicate = PhoneNumberUtils.compare(intlOld, intlNew);
                    if (duplicate)
                        AppUtils.showMessageDialog(
                                this.activity, this.activity.getString(R.string.YourOldAndNewPhoneNumbersAreTheSame), false);
                    else {
                        var stored = PrefsHelper.getString(
                                this.activity.getBaseContext(), "international_phone_number");
                        
                        // The old number must equal the one saved for this account; otherwise the
                        // change is refused before any confirmation.
                        boolean owned = PhoneNumberUtils.compare(intlOld, stored);
                        if (owned) {
                            
                            // Any two-character backslash-n sequence in the formatted text is
                            // turned into a real line break before the text is rendered as HTML.
                            String message = this.activity.getString(R.string.WeWillBeVerifying, intlNew).replace(
                                    "\\n", "\n");

                            
                            var dialog      = new ConfirmationDialog(this.activity);
                            String          emptyMsg = "";
                            // The dialog's own message is left empty, and the HTML-styled text is
                            // placed in messageView instead.
                            dialog.setMessage(emptyMsg);
                            dialog.messageView.setText(AppUtils.fromHtmlText(message));
                            AlertDialog alert = dialog.create();
                            alert.show();

                            String positiveLabel = this.activity.getString(R.string.Ok);
                            // Both button listeners receive the created alert, so either button
                            // can dismiss it. Ok continues with intlNew; Edit returns to the
                            // old-number field.
                            dialog.setPositiveButton(
                                    positiveLabel, new ConfirmNewNumberListener(this.activity, alert, intlNew));

                            String negativeLabel = this.activity.getString(R.string.Edit);
                            dialog.setNegativeButton(negativeLabel, new ChangeNumberEditListener(this.activity, alert));
                        } else {
                            String message =
                                    this.activity.getString(R.string.DoesntMatchYourAccount);
                            AppUtils.showMessageDialog(this.activity, message, false);
                            
                            // Focus and a full selection of the old number mean the user's
                            // retyping replaces the rejected entry.
                            this.activity.oldNumberInput.requestFocus();
                            this.activity.oldNumberInput.setSelection(
                                    0, this.activity.oldNumberInput.getText().length());
                        }
                    }
                }
            } catch (NumberParseException numberParseException) {
                // A parse failure is logged to standard error and reported with the same
                // invalid-number message used for numbers that parse but fail validation.
                System.err.println(
                        new StringBuilder("NumberParseException was thrown: ").append(
                                numberParseException.toString()).toString());
                AppUtils.showMessageDialog(this.activity, this.activity.getString(R.string.InvalidMobileNumber), false);
            }
        }
    }
}
