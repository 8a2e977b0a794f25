// Stand-in for Firebase Auth: a phone credential, i.e. a verification id and the SMS code for it.
package com.google.firebase.auth;

/**
 * The SDK class exposes getSmsCode(); this one has no getter.
 */
public class PhoneAuthCredential extends AuthCredential {
    final String verificationId;
    final String smsCode;

    PhoneAuthCredential(String verificationId, String smsCode) {
        this.verificationId = verificationId;
        this.smsCode = smsCode;
    }
}
