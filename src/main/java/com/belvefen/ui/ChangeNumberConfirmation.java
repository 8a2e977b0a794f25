/*
 * Confirms a new phone number before switching to it. onCreate reads the old number from prefs and
 * the new one from the new_phone_number extra, fills the titles, starts a 60-second countdown and
 * asks Firebase to verify the new number, reporting to VerificationCallbacks with this activity.
 * While the countdown runs, the SMS-waiting layout shows. When the timer ends, it swaps to the
 * code-entry layout, focuses the pin field and opens the keyboard. A completed code goes to
 * OtpCompleteListener, resend taps go to ConfirmNumberClickListener, and the cancel row finishes
 * the screen.
 */
package com.belvefen.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.belvefen.R;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.PhoneAuthOptions;
import com.google.firebase.auth.PhoneAuthProvider;
import com.poovam.pinedittextfield.SquarePinField;

import app.click.DebouncedClickListener;
import app.handlers.ConfirmNumberClickListener;
import app.handlers.OtpCompleteListener;
import app.handlers.VerificationCallbacks;
import app.offers.AppUtils;
import app.prefs.PrefsHelper;

import java.util.Locale;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

public class ChangeNumberConfirmation extends AppCompatActivity {

    public CodeCountDownTimer timer;
    public ProgressBar progressBar;
    public TextView counterText;
    public ConstraintLayout codeLayout, smsWaitLayout;
    public LinearLayout progressLayout, cancelMigrationLayout;
    public FirebaseAuth firebaseAuth;
    public PhoneAuthProvider.OnVerificationStateChangedCallbacks callbacks;
    public String verificationId;
    public SquarePinField codeField;
    public static final int DEFAULT_VALUE = 0;
    /**
     * Starts empty so the string formatting below has a value when the intent carries no extras.
     */
    public String newPhoneNumber = "";

    @Override
    public void onBackPressed() {
        // Back reaches super.onBackPressed() only while the bar reads 0; each tick sets it to max
        // minus the whole seconds left, so back does nothing while the countdown runs.
        if(ChangeNumberConfirmation.this.progressBar.getProgress() == 0){
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_number_confirmation);

        firebaseAuth = FirebaseAuth.getInstance();

        // The callbacks get this activity. Fields such as verificationId, codeField and the
        // layouts are public, so helper classes can read and set them.
        callbacks = new VerificationCallbacks(this);

        progressLayout = findViewById(R.id.lytProgressBar);

        codeLayout = findViewById(R.id.lytEnterVerificationCode);
        smsWaitLayout = findViewById(R.id.lytWaitingToDetectSMS);
        codeField = findViewById(R.id.etVerificationCode);

        cancelMigrationLayout = findViewById(R.id.lytCancelMigration);

        progressBar = findViewById(R.id.pb);
        counterText = findViewById(R.id.counter);
        // This is the same 60 s span as the verification timeout below, ticking each 1 s, so
        // manual entry appears when auto-retrieval's timeout passes.
        timer = new ChangeNumberConfirmation.CodeCountDownTimer(60*1000, 1000);
        timer.start();

        // This is the same prefs key that the automatic verification screen reads.
        String oldNumber = PrefsHelper.getString(getBaseContext(), "international_phone_number");

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            newPhoneNumber = extras.getString("new_phone_number");
        }

        TextView tvTitle = findViewById(R.id.tvTitle);
        String changeTitle = getString(R.string.YouAreAboutToChangeYourNumberFromTo, oldNumber, newPhoneNumber);
        tvTitle.setText(AppUtils.fromHtmlText(changeTitle));

        TextView tvSubTitle = findViewById(R.id.tvSubTitle);
        String subTitleText = getString(R.string.VerifyThisMobileNumber,
                newPhoneNumber);
        tvSubTitle.setText(subTitleText);

        TextView tvDescription = findViewById(R.id.tvDescription);
        // The descriptions show the number with spaces removed, while the subtitles keep it as
        // passed in.
        String descriptionText = getString(R.string.WaitingToAutomaticallyDetectAnSMSSentTo, newPhoneNumber.replace(" ", ""));
        tvDescription.setText(AppUtils.fromHtmlText(descriptionText));

        TextView tvEnterCodeTitle = findViewById(R.id.tvEnterCodeTitle);

        String enterCodeTitle = getString(R.string.VerifyThisMobileNumber,
                newPhoneNumber);
        tvEnterCodeTitle.setText(enterCodeTitle);

        TextView tvEnterCodeDescription = findViewById(R.id.tvEnterCodeDescription);
        String enterCodeDescription = getString(R.string.AnSmsMessageWith6DigitVerificationCodeWasSentTo,
                newPhoneNumber.replace(" ", ""));
        tvEnterCodeDescription.setText(AppUtils.fromHtmlText(enterCodeDescription));

        // Verification starts only when a new number is present; otherwise a toast is shown and
        // the screen closes.
        if(newPhoneNumber != null) {

            // Firebase receives the number without spaces and trimmed, matching the description
            // text.
            String completePhoneNumber = newPhoneNumber.replace(" ", "").trim();

            PhoneAuthProvider.verifyPhoneNumber(PhoneAuthOptions.newBuilder(firebaseAuth).setPhoneNumber(completePhoneNumber).setTimeout(60L, TimeUnit.SECONDS).setActivity(ChangeNumberConfirmation.this).setCallbacks(callbacks).build());

        }else{
            Toast.makeText(getBaseContext(), getString(R.string.UnableToVerifyYourPhoneNumberRightNow), Toast.LENGTH_LONG).show();
            finish();
        }

        // Cancelling closes the screen, and this activity writes nothing to prefs on that path.
        cancelMigrationLayout.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                finish();
                ChangeNumberConfirmation.this.finish();
            }
        });

        findViewById(R.id.lytResendSMS).setOnClickListener(new ConfirmNumberClickListener(this));

        // Filling all pin cells hands the code to OtpCompleteListener with this activity.
        codeField.setOnTextCompleteListener(new OtpCompleteListener(this));

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops onFinish from touching layouts and opening the keyboard after the
        // activity is destroyed.
        timer.cancel();
    }

    public class CodeCountDownTimer extends CountDownTimer{
        public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            smsWaitLayout.setVisibility(View.GONE);
            codeLayout.setVisibility(View.VISIBLE);

            // The resend row shows only when at least 24 hours (86,400,000 ms) have passed since
            // sms_request_time_created. For example, a request made 3 hours ago keeps it hidden.
            long smsRequestTime = PrefsHelper.getLong(getBaseContext(), "sms_request_time_created");
            if (System.currentTimeMillis() < (smsRequestTime + 24*60*60*1000)) {
                findViewById(R.id.tvMiddleDote).setVisibility(View.GONE);
                findViewById(R.id.lytResendSMS).setVisibility(View.GONE);
                }
            else {
                findViewById(R.id.tvMiddleDote).setVisibility(View.VISIBLE);
                findViewById(R.id.lytResendSMS).setVisibility(View.VISIBLE);
            }
            // Focus plus the keyboard lets the code be typed at once.
            codeField.requestFocus();
            AppUtils.showKeyboard(getBaseContext());
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Uses the same mm:ss formatting as the automatic screen, so 42,000 ms shows "00:42".
            counterText.setText(String.format(Locale.US, "%02d:%02d",
                    TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished),
                    TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                            TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))
            ));

            // Whole seconds, truncated, feed the bar so it fills as time runs down. At 30,400 ms
            // with max 60, it reads 30.
            int secondsLeft = (int) (millisUntilFinished/1000);
            progressBar.setProgress(progressBar.getMax() - secondsLeft);
        }

    }
}
