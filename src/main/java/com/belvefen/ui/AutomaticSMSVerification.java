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

import app.handlers.PhoneAuthCallbacks;
import app.offers.AppUtils;
import d.j.b.b.e.n.s;
import d.j.b.b.h.g.lj;
import d.j.b.b.h.g.th;
import d.j.b.b.m.c0;
import d.j.b.b.m.h_2;
import d.j.d.o.g0.f0;
import d.j.d.o.x0;
import d.j.d.o.z;

import java.util.Locale;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

public class AutomaticSMSVerification extends Activity {

    public ProgressBar progressBar;
    public VerificationCountDownTimer timer;
    public FirebaseAuth firebaseAuth;
    public z callbacks;
    public TextView counterText;
    public LinearLayout progressLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.automatic_sms_verification);

        firebaseAuth = FirebaseAuth.getInstance();
        firebaseAuth.c();

        callbacks = new PhoneAuthCallbacks(this);

        c.o.x.a.m(getBaseContext(), "verification_id");

        progressBar = (ProgressBar)findViewById(R.id.pb);
        counterText = (TextView)findViewById(R.id.counter);
        // 60 s countdown with 1 s ticks, matching the 60 s auto-retrieval timeout passed to x0
        // below.
        timer = new VerificationCountDownTimer(60*1000, 1000);
        timer.start();

        String phoneNumber = c.o.x.a.m(getBaseContext(), "international_phone_number");

        String title = getString(R.string.VerifyThisMobileNumber, phoneNumber);
        TextView tvTitle = (TextView)findViewById(R.id.tvTitle);
        tvTitle.setText(title);

        progressLayout = (LinearLayout)findViewById(R.id.lytProgressBar);

        TextView tvDescription = (TextView)findViewById(R.id.tvDescription);
        // Spaces are removed for the description, but the title above shows the stored number
        // unchanged.
        String DescriptionText = getString(R.string.WaitingToAutomaticallyDetectAnSMSSentTo, phoneNumber.replace(" ", ""));
        tvDescription.setText(AppUtils.fromHtmlText(DescriptionText));

        String phoneNo = c.o.x.a.m(getBaseContext(), "international_phone_number");
        String completePhoneNumber = phoneNo.replace(" ", "").trim();

        if (AutomaticSMSVerification.this.firebaseAuth == null) {
            throw new NullPointerException("null reference");
        } else {
            Long aLong = 60L;
            TimeUnit timeUnit = TimeUnit.SECONDS;
            // Converting seconds to seconds leaves 60; the value must stay within 0..120 or the
            // check below throws IllegalArgumentException.
            Long aIssue = timeUnit.convert(aLong, timeUnit);
            z zPhoneAuthProvider = AutomaticSMSVerification.this.callbacks;
            Activity activity = AutomaticSMSVerification.this;
            s.i(AutomaticSMSVerification.this.firebaseAuth, "FirebaseAuth instance cannot be null");
            s.i(aIssue, "You must specify an auto-retrieval timeout; please call #setTimeout()");
            s.i(zPhoneAuthProvider, "You must specify callbacks on your PhoneAuthOptions. Please call #setCallbacks()");
            s.i(activity, "You must specify an Activity on your PhoneAuthOptions. Please call #setActivity()");
            Executor executor = d.j.b.b.m.j.a;
            if (aIssue < 0L || aIssue > 120L) {
                throw new IllegalArgumentException("We only support 0-120 seconds for sms-auto-retrieval timeout");
            }
            // A number that is empty once its spaces are stripped fails here.
            s.f(completePhoneNumber, "The given phoneNumber is empty. Please set a non-empty phone number with #setPhoneNumber()");
            s.b(true, "You cannot require sms validation without setting a multi-factor session.");
            s.b(true, "A phoneMultiFactorInfo must be set for second factor sign-in.");
            s.e(completePhoneNumber);
            s.h(activity);
            long aMismatch = aIssue;
            TimeUnit timeUnitIn = timeUnit;


            // Verification starts only when lj.c returns false.
            if(!lj.c(completePhoneNumber, zPhoneAuthProvider, activity, executor)){
                h_2<f0>zProcessAuthMethod = AutomaticSMSVerification.this.firebaseAuth.n.a(AutomaticSMSVerification.this.firebaseAuth, completePhoneNumber, activity, th.a);
                x0 zVerifyPhoneNumber = new x0(AutomaticSMSVerification.this.firebaseAuth, completePhoneNumber, aMismatch, timeUnitIn, zPhoneAuthProvider, activity, executor, false);
                c0<f0>completeTask = (c0) zProcessAuthMethod;
                completeTask.getClass();
                completeTask.n(d.j.b.b.m.j.a, zVerifyPhoneNumber);
            }
        }
    }


    /**
     * Drives the countdown text and progress bar, and moves on to manual code entry when time runs
     * out.
     */
    public class VerificationCountDownTimer extends CountDownTimer {

        public VerificationCountDownTimer(long minInFuture, long countDownInterval) {
            super(minInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            Intent enterVerificationCode = new Intent(AutomaticSMSVerification.this, EnterVerificationCode.class);
            startActivity(enterVerificationCode);
            // Finishing here means back from EnterVerificationCode does not return to this screen.
            AutomaticSMSVerification.this.finish();
        }

        @Override
        public void onTick(long msToCount) {
            // mm:ss of the time left, e.g. 75 000 ms gives 1 minute and 75 - 60 = 15 s, shown as
            // "01:15".
            AutomaticSMSVerification.this.counterText.setText(String.format(Locale.US, "%02d:%02d",
                    TimeUnit.MILLISECONDS.toMinutes(msToCount),
                    TimeUnit.MILLISECONDS.toSeconds(msToCount) -
                            TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(msToCount))
            ));

            // Integer division drops the fraction: 59 999 ms counts as 59 s.
            int millisToInt = (int) (msToCount/1000);
            // Fills as time passes: with a max of 60, 45 000 ms left gives progress 15.
            AutomaticSMSVerification.this.progressBar.setProgress(AutomaticSMSVerification.this.progressBar.getMax() - millisToInt);


        }

    }

    /**
     * Back is swallowed; the screen is left through the timer's onFinish.
     */
    @Override
    public void onBackPressed() {
    }

}
