/*
 * Carries the token of the purchase to consume, unchecked here, though Play Billing rejects a
 * missing one.
 */
package com.android.billingclient.api;

/** Stand-in for Play Billing's consume parameters: the token of the purchase to consume. */
public final class ConsumeParams {
    private String purchaseToken;

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private String purchaseToken;

        public Builder setPurchaseToken(String purchaseToken) {
            this.purchaseToken = purchaseToken;
            return this;
        }

        public ConsumeParams build() {
            ConsumeParams params = new ConsumeParams();
            params.purchaseToken = purchaseToken;
            return params;
        }
    }
}
