// Stand-in for Firebase Auth (phone sign-in only). It plays the SMS service on the device: each
// verification gets a random id and a 6-digit code, kept in the stand-in's own SharedPreferences
// ("firebase_auth_stand_in", so they outlive an app restart as the server's would); the code is
// logged (tag "FirebaseAuth", INFO) as "SMS to +241 06 12 34 56: 123456", which is how a person or
// a test reads it. An invalid number fails, a 6th request for one number within an hour fails, and
// when the device's own number (TelephonyManager.getLine1Number()) is the verified number the code
// is "auto-retrieved" shortly after onCodeSent; otherwise the auto-retrieval timeout is reported.
// signInWithCredential succeeds when the code matches the one sent for the verification id.
package com.google.firebase.auth;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseTooManyRequestsException;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class FirebaseAuth {
    private static final String TAG = "FirebaseAuth";
    private static final int MAX_CODES_PER_HOUR = 5;
    private static final long HOUR_MILLIS = 60L * 60L * 1000L;
    private static final long AUTO_RETRIEVAL_DELAY_MILLIS = 2000L;
    private static final String PREFS = "firebase_auth_stand_in";

    private static FirebaseAuth instance;

    private final SecureRandom random = new SecureRandom();

    private FirebaseAuth() {
    }

    /**
     * The SDK throws IllegalStateException when the default FirebaseApp is not initialized; this
     * always returns an instance.
     */
    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) instance = new FirebaseAuth();
        return instance;
    }

    /** The real SDK writes its SMS in the app's language; the stand-in's SMS holds only the code. */
    public void useAppLanguage() {
    }

    /**
     * The SDK also clears getCurrentUser() and notifies auth state listeners; here only the stored
     * signed-in number is removed, and nothing happens without an application context.
     */
    public void signOut() {
        Context app = currentApplication();
        if (app != null) prefs(app).edit().remove("signed_in_number").apply();
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        // The SDK also accepts email, Google and other provider credentials; here every non-phone
        // credential fails.
        if (!(credential instanceof PhoneAuthCredential)) {
            return Tasks.forException(new FirebaseAuthInvalidCredentialsException("Only phone credentials are supported."));
        }
        PhoneAuthCredential phone = (PhoneAuthCredential) credential;
        Context app = currentApplication();
        if (app == null) return Tasks.forException(new IllegalStateException("No application context."));
        synchronized (this) {
            SharedPreferences prefs = prefs(app);
            String kept = phone.verificationId == null ? null : prefs.getString("code." + phone.verificationId, null);
            String[] sent = kept == null ? null : kept.split(" ");
            if (sent == null) {
                return Tasks.forException(new FirebaseAuthInvalidCredentialsException("The verification id is unknown."));
            }
            if (!sent[1].equals(phone.smsCode)) {
                return Tasks.forException(new FirebaseAuthInvalidCredentialsException("The SMS code is not the one that was sent."));
            }
            prefs.edit().putString("signed_in_number", sent[0]).apply();
        }
        // The task is already complete when returned, while the SDK's completes after a server
        // round trip.
        return Tasks.forResult(new AuthResult() {
        });
    }

    /** PhoneAuthProvider.verifyPhoneNumber(options) lands here. */
    void verify(PhoneAuthOptions options) {
        final PhoneAuthProvider.OnVerificationStateChangedCallbacks callbacks = options.callbacks;
        final Activity activity = options.activity;
        PhoneNumberUtil util = PhoneNumberUtil.getInstance();
        Phonenumber.PhoneNumber number = null;
        try {
            number = util.parse(options.phoneNumber, "ZZ");
        } catch (NumberParseException ignored) {
        }
        if (number == null || !util.isValidNumber(number)) {
            deliver(activity, 0, () -> callbacks.onVerificationFailed(new FirebaseAuthInvalidCredentialsException(
                    "The phone number is not a valid E.164 number: " + options.phoneNumber)));
            return;
        }
        String e164 = util.format(number, PhoneNumberUtil.PhoneNumberFormat.E164);

        final String verificationId;
        final String code;
        synchronized (this) {
            SharedPreferences prefs = prefs(activity);
            // Send times on the clock since boot (a time after "now" is from before a reboot).
            long now = SystemClock.elapsedRealtime();
            List<String> recent = new ArrayList<>();
            for (String t : prefs.getString("sent." + e164, "").split(",")) {
                if (t.isEmpty()) continue;
                long age = now - Long.parseLong(t);
                if (age >= 0 && age < HOUR_MILLIS) recent.add(t);
            }
            if (recent.size() >= MAX_CODES_PER_HOUR) {
                deliver(activity, 0, () -> callbacks.onVerificationFailed(new FirebaseTooManyRequestsException(
                        "Too many codes were requested for " + e164 + " in the last hour. Try again later.")));
                return;
            }
            recent.add(Long.toString(now));
            verificationId = newVerificationId();
            code = String.format(Locale.ROOT, "%06d", random.nextInt(1_000_000));
            prefs.edit()
                    .putString("sent." + e164, String.join(",", recent))
                    .putString("code." + verificationId, e164 + " " + code)
                    .apply();
        }
        Log.i(TAG, "SMS to " + util.format(number, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL) + ": " + code);

        deliver(activity, 0, () -> callbacks.onCodeSent(verificationId, new PhoneAuthProvider.ForceResendingToken()));
        // In the SDK, Google Play services detects the incoming SMS or verifies instantly; here
        // auto-retrieval happens only when the device's line-1 number matches the verified number.
        if (isThisDevice(activity, number)) {
            deliver(activity, AUTO_RETRIEVAL_DELAY_MILLIS, () -> callbacks.onVerificationCompleted(
                    PhoneAuthProvider.getCredential(verificationId, code)));
        } else {
            deliver(activity, options.timeoutMillis, () -> callbacks.onCodeAutoRetrievalTimeOut(verificationId));
        }
    }

    /** Runs a callback on the main thread, unless the activity it belongs to is gone by then. */
    private static void deliver(final Activity activity, long delayMillis, final Runnable callback) {
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (!activity.isDestroyed()) callback.run();
        }, delayMillis);
    }

    /** True when the device's own number is the verified number, i.e. the SMS reaches this device. */
    @SuppressWarnings("deprecation") // getLine1Number: the plainest way to know the device's number
    private static boolean isThisDevice(Context context, Phonenumber.PhoneNumber verified) {
        String line1;
        try {
            TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            line1 = telephony == null ? null : telephony.getLine1Number();
        } catch (SecurityException e) {
            return false;
        }
        if (line1 == null || line1.trim().isEmpty()) return false;
        PhoneNumberUtil util = PhoneNumberUtil.getInstance();
        try {
            Phonenumber.PhoneNumber own = util.parse(line1, util.getRegionCodeForNumber(verified));
            return util.format(own, PhoneNumberUtil.PhoneNumberFormat.E164)
                    .equals(util.format(verified, PhoneNumberUtil.PhoneNumberFormat.E164));
        } catch (NumberParseException e) {
            return false;
        }
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The running application (the real SDK gets it from its init provider, which the stand-in lacks). */
    private static Context currentApplication() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException | RuntimeException e) {
            return null;
        }
    }

    private String newVerificationId() {
        final String alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_";
        StringBuilder id = new StringBuilder(40);
        for (int i = 0; i < 40; i++) id.append(alphabet.charAt(random.nextInt(alphabet.length())));
        return id.toString();
    }
}
