package com.google.android.gms.common.api;

/** Stand-in for Play services' ApiException: a call failed with the given status. */
public class ApiException extends Exception {
    public ApiException(Status status) {
        super(status.getStatusCode() + ": " + (status.getStatusMessage() != null ? status.getStatusMessage() : ""));
    }
}
