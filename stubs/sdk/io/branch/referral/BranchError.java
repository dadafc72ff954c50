package io.branch.referral;

/** Stand-in for the Branch.io SDK's error: a message and an error code. */
public class BranchError {
    private final String message;
    private final int errorCode;

    public BranchError(String failMsg, int statusCode) {
        this.message = failMsg;
        this.errorCode = statusCode;
    }

    public String getMessage() {
        return message;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
