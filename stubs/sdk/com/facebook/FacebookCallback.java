package com.facebook;

/** Stand-in for the Facebook SDK's callback: the outcome of an operation such as a login. */
public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
