package com.facebook.login;

/** Stand-in for the Facebook SDK's login behaviour: how the login screen is reached. */
public enum LoginBehavior {
    NATIVE_WITH_FALLBACK
}
