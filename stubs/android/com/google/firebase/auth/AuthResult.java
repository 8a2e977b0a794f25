// Stand-in for Firebase Auth: the result of a successful sign-in.
package com.google.firebase.auth;

/**
 * Unlike the SDK's AuthResult, this has no getUser(), getCredential() or getAdditionalUserInfo().
 */
public interface AuthResult {
}
