package com.google.android.gms.auth.api.signin;

/** Stand-in for Play services' signed-in Google account: its id, email and id token. */
public class GoogleSignInAccount {
    private final String id;
    private final String email;
    private final String idToken;

    GoogleSignInAccount(String id, String email, String idToken) {
        this.id = id;
        this.email = email;
        this.idToken = idToken;
    }

    public String getId() {
        return id;
    }

    /** Null unless the options asked for the email. */
    public String getEmail() {
        return email;
    }

    /** Null unless the options asked for an id token. */
    public String getIdToken() {
        return idToken;
    }
}
