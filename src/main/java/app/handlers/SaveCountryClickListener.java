/*
 * Handles the OK button of the phone confirmation dialog. When the network is available, it saves
 * the country details for dial code "241" and the entered and international phone numbers in
 * preferences, sets user_account_state to 2 and opens AutomaticSMSVerification. Without a network
 * it only shows a message, and no preferences are written.
 */
package app.handlers;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.belvefen.R;
import com.belvefen.ui.AutomaticSMSVerification;
import com.belvefen.ui.VerifyingPhoneNumber;

import app.offers.AppUtils;
import app.prefs.PrefsHelper;
import androidx.appcompat.app.AlertDialog;

public final class SaveCountryClickListener implements View.OnClickListener {
    public final VerifyingPhoneNumber activity;
    public final AlertDialog dialog;
    public final String internationalNumber;

    @Override
    public final void onClick(View view) {
        VerifyingPhoneNumber verifyingPhoneNumber = this.activity;
        // The dialog is closed in both branches, even when the no-network message follows.
        dialog.dismiss();
        if (AppUtils.isNetworkAvailable(verifyingPhoneNumber.getBaseContext())) {
            Context context = verifyingPhoneNumber.getBaseContext();
            // The search below compares this string against entries in country_code.
            String dialCode = "241".replace("+", "");
            String[] isoCodes = context.getResources().getStringArray(R.array.country_iso);
            String[] countryCodes = context.getResources().getStringArray(R.array.country_code);
            // Find the ISO code that sits at the same position as the dial code
            int index = -1;
            // country_iso, country_code and country_id are used as parallel arrays, so one
            // position in each describes one country.
            for (int i = 0; i < countryCodes.length; i++) {
                if (countryCodes[i].equals(dialCode)) {
                    index = i;
                    break;
                }
            }
            // index stays -1 when no entry matches, and reading isoCodes[-1] then throws
            // ArrayIndexOutOfBoundsException.
            PrefsHelper.putString(verifyingPhoneNumber.getBaseContext(), "country_iso", isoCodes[index]);
            // The country id is found with AppUtils.indexOf over the same country_code array
            // instead of reusing index.
            PrefsHelper.putInt(verifyingPhoneNumber.getBaseContext(), "country_id", verifyingPhoneNumber.getBaseContext().getResources().getIntArray(R.array.country_id)[AppUtils.indexOf(verifyingPhoneNumber.getBaseContext().getResources().getStringArray(R.array.country_code), "241".replace("+", ""))]);
            PrefsHelper.putString(verifyingPhoneNumber.getBaseContext(), "country_dial_code", "241");
            PrefsHelper.putString(verifyingPhoneNumber.getBaseContext(), "user_mobile_number", verifyingPhoneNumber.phoneNumberInput.getText().toString().trim());
            // internationalNumber is the number VerifyPhoneClickListener formatted in
            // INTERNATIONAL format.
            PrefsHelper.putString(verifyingPhoneNumber.getBaseContext(), "international_phone_number", internationalNumber);
            // State 2 marks that verification has started; PhoneAuthCallbacks resets it to 0 on
            // failure and VerificationCompleteListener sets it to 3 on success.
            PrefsHelper.putInt(verifyingPhoneNumber.getBaseContext(), "user_account_state", 2);
            verifyingPhoneNumber.startActivity(new Intent(verifyingPhoneNumber, AutomaticSMSVerification.class));
            // Finishing keeps Back on the verification screen from returning to number entry.
            verifyingPhoneNumber.finish();
            return;
        }
        // No preferences are written and the user stays on this screen, so they can try again once
        // they are online.
        AppUtils.showMessageDialog(verifyingPhoneNumber, verifyingPhoneNumber.getString(R.string.NoInternetConnection), false);
    }

    public SaveCountryClickListener(VerifyingPhoneNumber verifyingPhoneNumber, AlertDialog dialog, String internationalNumber) {
        this.activity = verifyingPhoneNumber;
        this.dialog = dialog;
        this.internationalNumber = internationalNumber;
    }
}
