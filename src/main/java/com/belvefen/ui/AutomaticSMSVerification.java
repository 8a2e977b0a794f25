/*
 * Runs automatic SMS verification for the number stored under international_phone_number. onCreate
 * starts a 60-second countdown and asks Firebase PhoneAuthProvider to verify the number, with
 * results going to PhoneAuthCallbacks, which gets this activity. The inner timer updates the mm:ss
 * label and progress bar each second. If it runs out, it opens EnterVerificationCode and finishes
 * this screen. onDestroy cancels the timer so it cannot fire after the activity is gone.
 */
package com.belvefen.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belvefen.R;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.PhoneAuthOptions;
import com.google.firebase.auth.PhoneAuthProvider;

import app.handlers.PhoneAuthCallbacks;
import app.offers.AppUtils;
import app.prefs.PrefsHelper;

import java.util.Locale;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

public class AutomaticSMSVerification extends Activity {

    public ProgressBar progressBar;
    public VerificationCountDownTimer timer;
    public FirebaseAuth firebaseAuth;
    public PhoneAuthProvider.OnVerificationStateChangedCallbacks callbacks;
    public TextView counterText;
    public LinearLayout progressLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.automatic_sms_verification);

        firebaseAuth = FirebaseAuth.getInstance();
        // Asks Firebase to use the app's language for the verification it sends.
        firebaseAuth.useAppLanguage();

        callbacks = new PhoneAuthCallbacks(this);

        PrefsHelper.getString(getBaseContext(), "verification_id");

        progressBar = findViewById(R.id.pb);
        counterText = findViewById(R.id.counter);
        // 60 s countdown with 1 s ticks, matching the 60 s auto-retrieval timeout passed to verifyPhoneNumber
        // below.
        timer = new VerificationCountDownTimer(60*1000, 1000);
        timer.start();

        // The title shows the number as stored, and the description strips spaces. The copy sent
        // to Firebase is also trimmed, so "+1 234 567" becomes "+1234567".
        String phoneNumber = PrefsHelper.getString(getBaseContext(), "international_phone_number");

        String title = getString(R.string.VerifyThisMobileNumber, phoneNumber);
        TextView tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setText(title);

        progressLayout = findViewById(R.id.lytProgressBar);

        TextView tvDescription = findViewById(R.id.tvDescription);
        String descriptionText = getString(R.string.WaitingToAutomaticallyDetectAnSMSSentTo, phoneNumber.replace(" ", ""));
        tvDescription.setText(AppUtils.fromHtmlText(descriptionText));

        String completePhoneNumber = PrefsHelper.getString(getBaseContext(), "international_phone_number").replace(" ", "").trim();

        PhoneAuthProvider.verifyPhoneNumber(PhoneAuthOptions.newBuilder(firebaseAuth).setPhoneNumber(completePhoneNumber).setTimeout(60L, TimeUnit.SECONDS).setActivity(this).setCallbacks(callbacks).build());
    }


    public class VerificationCountDownTimer extends CountDownTimer {

        public VerificationCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            Intent enterVerificationCode = new Intent(AutomaticSMSVerification.this, EnterVerificationCode.class);
            startActivity(enterVerificationCode);
            AutomaticSMSVerification.this.finish();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Prints minutes and leftover seconds: 75,500 ms gives 1 minute and 75 - 60 = 15
            // seconds, shown as "01:15".
            AutomaticSMSVerification.this.counterText.setText(String.format(Locale.US, "%02d:%02d",
                    TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished),
                    TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                            TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))
            ));

            // Integer division truncates, so 59,999 ms counts as 59 seconds, and with a bar max of
            // 60 the bar would read 1.
            int secondsLeft = (int) (millisUntilFinished/1000);
            AutomaticSMSVerification.this.progressBar.setProgress(AutomaticSMSVerification.this.progressBar.getMax() - secondsLeft);


        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer is an inner class tied to this activity. Uncancelled, its onFinish would start
        // EnterVerificationCode after this screen had closed.
        timer.cancel();
    }

    @Override
    public void onBackPressed() {
    }

}
