package com.android.billingclient.api;

/** Stand-in for Play Billing's listener of a consume call. */
public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
