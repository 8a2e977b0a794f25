/*
 * Shows the code entry screen for verifying a phone number by SMS. The stored phone number fills
 * the title and description. The resend link appears only once a day has passed since the stored
 * SMS request time. Completing the code, editing the number and resending are each handled by a
 * listener that receives this activity.
 */
package com.belvefen.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.prefs.PrefsHelper;

import com.belvefen.R;
import com.poovam.pinedittextfield.SquarePinField;

import app.offers.AppUtils;
import app.handlers.GoToVerifyPhoneListener;
import app.handlers.PhoneSubmitListener;
import app.handlers.SendSmsClickListener;

public class EnterVerificationCode extends Activity {

    public SquarePinField codeInput;
    public String verificationId;

    public static final int DEFAULT_VALUE = 0;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.enter_verification_code);

        codeInput = findViewById(R.id.etVerificationCode);

        // Read once at start and kept in a public field alongside the code input.
        verificationId = PrefsHelper.getString(getBaseContext(), "verification_id");

        String internationalPhoneNumber = PrefsHelper.getString(getBaseContext(), "international_phone_number");

        String title = getString(R.string.VerifyThisMobileNumber, internationalPhoneNumber);
		((TextView) findViewById(R.id.tvTitle)).setText(title);

		((TextView) findViewById(R.id.tvDescription)).setText(AppUtils.fromHtmlText(getString(R.string.AnSmsMessageWith6DigitVerificationCodeWasSentTo, internationalPhoneNumber.replace(" ", ""))));

        // Last SMS request time in epoch milliseconds, as saved in preferences.
        long time = PrefsHelper.getLong(getBaseContext(), "sms_request_time_created");
		
		long timeMillis = System.currentTimeMillis();
		// 24 * 60 * 60 * 1000 is 86,400,000 ms, one day; a request stored at 1,000,000 allows a
		// resend from 87,400,000 onward.
		long nextDay = time + 24 * 60 * 60 * 1000;
		
		// the SMS can only be resent a day after the last request
		View middleDote = findViewById(R.id.tvMiddleDote);
		// Before that moment, the dot separator and the resend link are both removed from layout
		// with GONE; afterwards both are shown.
		if(timeMillis < nextDay) {
			middleDote.setVisibility(View.GONE);
			findViewById(R.id.lytResendSMS).setVisibility(View.GONE);
		} else {
			middleDote.setVisibility(View.VISIBLE);
			findViewById(R.id.lytResendSMS).setVisibility(View.VISIBLE);
		}
		
        //Focus on the code field
        codeInput.requestFocus();

        codeInput.setOnTextCompleteListener(new PhoneSubmitListener(EnterVerificationCode.this));


        findViewById(R.id.lytEditPhoneNumber).setOnClickListener(new GoToVerifyPhoneListener(EnterVerificationCode.this));

        // The resend listener gets the number in its international form with spaces, unlike the
        // description text, which strips them.
        findViewById(R.id.lytResendSMS).setOnClickListener(new SendSmsClickListener(EnterVerificationCode.this, internationalPhoneNumber));

    }
}
