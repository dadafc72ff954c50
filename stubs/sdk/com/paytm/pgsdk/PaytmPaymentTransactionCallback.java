package com.paytm.pgsdk;

import android.os.Bundle;

/** Stand-in for the Paytm All-in-One SDK's transaction callback: the outcome of a payment. */
public interface PaytmPaymentTransactionCallback {
    void onTransactionResponse(Bundle response);

    void networkNotAvailable();

    void onErrorProceed(String message);

    void clientAuthenticationFailed(String message);

    void someUIErrorOccurred(String message);

    void onErrorLoadingWebPage(int errorCode, String description, String failingUrl);

    void onBackPressedCancelTransaction();

    void onTransactionCancel(String message, Bundle response);
}
