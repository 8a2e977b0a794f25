// Stand-in for Firebase Auth: base class of the auth errors.
package com.google.firebase.auth;

import com.google.firebase.FirebaseException;

public class FirebaseAuthException extends FirebaseException {
    /**
     * The SDK constructor also takes an error code, which getErrorCode() returns.
     */
    public FirebaseAuthException(String message) {
        super(message);
    }
}
