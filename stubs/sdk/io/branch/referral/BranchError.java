package io.branch.referral;

/** Stand-in for the Branch.io SDK's error: a message. (The stand-in never reports one.) */
public class BranchError {
    private final String message;

    public BranchError(String failMsg) {
        this.message = failMsg;
    }

    public String getMessage() {
        return message;
    }
}
