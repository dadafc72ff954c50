package com.facebook;

/** Stand-in for the Facebook SDK's exception for a login the user or Facebook refused. */
public class FacebookAuthorizationException extends FacebookException {
    public FacebookAuthorizationException() {
    }

    public FacebookAuthorizationException(String message) {
        super(message);
    }
}
