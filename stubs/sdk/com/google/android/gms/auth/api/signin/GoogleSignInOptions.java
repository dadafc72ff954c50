package com.google.android.gms.auth.api.signin;

/**
 * Stand-in for Play services' sign-in options: whether an id token (for which server client id)
 * is asked for. (The email is in every id token, so requestEmail changes nothing.)
 */
public class GoogleSignInOptions {
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions(null, false);

    private final String serverClientId;
    private final boolean idTokenRequested;

    private GoogleSignInOptions(String serverClientId, boolean idTokenRequested) {
        this.serverClientId = serverClientId;
        this.idTokenRequested = idTokenRequested;
    }

    public String getServerClientId() {
        return serverClientId;
    }

    public boolean isIdTokenRequested() {
        return idTokenRequested;
    }

    public static final class Builder {
        private String serverClientId;
        private boolean idTokenRequested;

        public Builder(GoogleSignInOptions options) {
            serverClientId = options.serverClientId;
            idTokenRequested = options.idTokenRequested;
        }

        /**
         * Asks for an id token for this server client id. (The SDK rejects an empty id; the
         * stand-in takes it, and the token then has an empty audience.)
         */
        public Builder requestIdToken(String serverClientId) {
            if (this.serverClientId != null && !this.serverClientId.equals(serverClientId)) {
                throw new IllegalArgumentException("two different server client ids provided");
            }
            this.idTokenRequested = true;
            this.serverClientId = serverClientId;
            return this;
        }

        public Builder requestEmail() {
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(serverClientId, idTokenRequested);
        }
    }
}
