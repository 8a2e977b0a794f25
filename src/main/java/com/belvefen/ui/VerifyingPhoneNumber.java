/*
 * Activity that fills the phone field with the stored mobile number, puts the cursor after it and
 * focuses the field. Checking and sending are left to VerifyPhoneClickListener, which receives
 * this activity and so can reach its public input and error views.
 */
package com.belvefen.ui;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.belvefen.R;

import app.handlers.VerifyPhoneClickListener;
import app.prefs.PrefsHelper;

/**
 * Sign-up step 1: the user types the mobile number that is then verified by SMS.
 */
public class VerifyingPhoneNumber extends AppCompatActivity {
    public EditText phoneNumberInput;
    public TextView errorMsgView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.verifying_phone_number);

        phoneNumberInput = findViewById(R.id.etPhoneNumber);
        errorMsgView = findViewById(R.id.tvErrorMsg);

        // A number kept from an earlier sign-up (e.g. by UUIDVerificationMessage) is offered again.
        String mobileNumber = PrefsHelper.getString(getBaseContext(), "user_mobile_number");
        // An empty stored value leaves the field as the layout defines it.
        if (!mobileNumber.equals("")) {
            phoneNumberInput.setText(mobileNumber);
            phoneNumberInput.setSelection(phoneNumberInput.getText().length());
        }
        phoneNumberInput.requestFocus();

        findViewById(R.id.btnNext).setOnClickListener(new VerifyPhoneClickListener(this));
    }
}
