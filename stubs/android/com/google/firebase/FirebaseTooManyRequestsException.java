// Stand-in for Firebase (firebase-common): the exception a Firebase service reports when a
// caller has sent too many requests. The auth stand-in raises it after 5 codes per number per hour.
package com.google.firebase;

public class FirebaseTooManyRequestsException extends FirebaseException {
    public FirebaseTooManyRequestsException(String message) {
        super(message);
    }
}
