// Stand-in for Firebase Auth: phone-number verification. verifyPhoneNumber "sends" a 6-digit code
// (logged at INFO under tag "FirebaseAuth" as "SMS to <number>: <code>") and reports on the main
// thread through the callbacks; getCredential pairs a verification id with a code for sign-in.
package com.google.firebase.auth;

public class PhoneAuthProvider {

    private PhoneAuthProvider() {
    }

    public static void verifyPhoneNumber(PhoneAuthOptions options) {
        options.auth.verify(options);
    }

    public static PhoneAuthCredential getCredential(String verificationId, String smsCode) {
        return new PhoneAuthCredential(verificationId, smsCode);
    }

    /** Handed to onCodeSent; the stand-in does not resend codes with it. */
    public static class ForceResendingToken {
        ForceResendingToken() {
        }
    }

    public abstract static class OnVerificationStateChangedCallbacks {
        public abstract void onVerificationCompleted(PhoneAuthCredential credential);

        public abstract void onVerificationFailed(com.google.firebase.FirebaseException exception);

        public void onCodeSent(String verificationId, ForceResendingToken token) {
        }

        public void onCodeAutoRetrievalTimeOut(String verificationId) {
        }
    }
}
