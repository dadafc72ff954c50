package com.google.android.gms.auth.api.signin;

/** Stand-in for Play services' signed-in Google account: its id token. */
public class GoogleSignInAccount {
    private final String idToken;

    GoogleSignInAccount(String idToken) {
        this.idToken = idToken;
    }

    /** Null unless the options asked for an id token. */
    public String getIdToken() {
        return idToken;
    }
}
