// Stand-in for Firebase Auth: the options of one phone-number verification (number, auto-retrieval
// timeout, activity the callbacks belong to, callbacks), made with newBuilder(auth)...build().
package com.google.firebase.auth;

import android.app.Activity;

import java.util.concurrent.TimeUnit;

public final class PhoneAuthOptions {
    final FirebaseAuth auth;
    final String phoneNumber;
    final long timeoutMillis;
    final Activity activity;
    final PhoneAuthProvider.OnVerificationStateChangedCallbacks callbacks;

    private PhoneAuthOptions(Builder b, long timeoutMillis) {
        this.auth = b.auth;
        this.phoneNumber = b.phoneNumber;
        this.timeoutMillis = timeoutMillis;
        this.activity = b.activity;
        this.callbacks = b.callbacks;
    }

    public static Builder newBuilder(FirebaseAuth auth) {
        return new Builder(auth);
    }

    /**
     * The SDK builder also has setForceResendingToken and multi-factor setters, which this one
     * lacks.
     */
    public static final class Builder {
        private final FirebaseAuth auth;
        private String phoneNumber;
        private Long timeout;
        private TimeUnit unit;
        private Activity activity;
        private PhoneAuthProvider.OnVerificationStateChangedCallbacks callbacks;

        Builder(FirebaseAuth auth) {
            this.auth = auth;
        }

        public Builder setPhoneNumber(String phoneNumber) {
            this.phoneNumber = phoneNumber;
            return this;
        }

        public Builder setTimeout(Long timeout, TimeUnit unit) {
            this.timeout = timeout;
            this.unit = unit;
            return this;
        }

        public Builder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setCallbacks(PhoneAuthProvider.OnVerificationStateChangedCallbacks callbacks) {
            this.callbacks = callbacks;
            return this;
        }

        public PhoneAuthOptions build() {
            if (auth == null) throw new NullPointerException("FirebaseAuth instance is null");
            if (timeout == null || unit == null) throw new NullPointerException("no timeout: call setTimeout()");
            if (callbacks == null) throw new NullPointerException("no callbacks: call setCallbacks()");
            if (activity == null) throw new NullPointerException("no activity: call setActivity()");
            long seconds = TimeUnit.SECONDS.convert(timeout, unit);
            if (seconds < 0 || seconds > 120) {
                throw new IllegalArgumentException("the auto-retrieval timeout must be 0 to 120 seconds");
            }
            if (phoneNumber == null || phoneNumber.isEmpty()) {
                throw new IllegalArgumentException("no phone number: call setPhoneNumber()");
            }
            return new PhoneAuthOptions(this, unit.toMillis(timeout));
        }
    }
}
