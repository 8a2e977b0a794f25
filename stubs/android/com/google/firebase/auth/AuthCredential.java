// Stand-in for Firebase Auth: a credential that FirebaseAuth.signInWithCredential accepts.
package com.google.firebase.auth;

/**
 * The SDK's AuthCredential also declares getProvider() and getSignInMethod(); this one declares
 * nothing.
 */
public abstract class AuthCredential {
    AuthCredential() {
    }
}
