// Stand-in for Firebase Auth: raised for an invalid phone number, an unknown verification id or
// a wrong SMS code.
package com.google.firebase.auth;

public class FirebaseAuthInvalidCredentialsException extends FirebaseAuthException {
    /**
     * The SDK constructor takes an error code too.
     */
    public FirebaseAuthInvalidCredentialsException(String message) {
        super(message);
    }
}
