package com.paytm.pgsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/**
 * Stand-in for the Paytm All-in-One SDK's transaction manager. startTransaction checks the network
 * (networkNotAvailable without one) and the order (clientAuthenticationFailed without a mid,
 * order id or transaction token), then opens the checkout page (com.paytm.pgsdk.PaytmPGActivity,
 * for result under the given request code, with the order as extras) and waits: nothing is ever
 * paid by the stand-in itself.
 *
 * Test entry points, standing in for the payment gateway's answer to the waiting transaction, on
 * the main thread: {@link #completePendingTransaction(Bundle)} (onTransactionResponse with the
 * gateway's bundle, e.g. STATUS=TXN_SUCCESS or TXN_FAILURE). {@link #getPendingOrder()} is the
 * waiting order, or null.
 */
public class TransactionManager {
    private static TransactionManager pending;

    private final PaytmOrder order;
    private final PaytmPaymentTransactionCallback callback;

    public TransactionManager(PaytmOrder order, PaytmPaymentTransactionCallback callback) {
        this.order = order;
        this.callback = callback;
    }

    public void startTransaction(Activity activity, int requestCode) {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm == null ? null : cm.getActiveNetworkInfo();
        if (network == null || !network.isConnected()) {
            callback.networkNotAvailable();
            return;
        }
        if (order == null || TextUtils.isEmpty(order.getMid()) || TextUtils.isEmpty(order.getOrderId())
                || TextUtils.isEmpty(order.getTxnToken())) {
            callback.clientAuthenticationFailed("Invalid order: mid, order id and transaction token are required");
            return;
        }
        synchronized (TransactionManager.class) {
            pending = this;
        }
        Intent intent = new Intent()
                .setClassName(activity, "com.paytm.pgsdk.PaytmPGActivity")
                .putExtra("mid", order.getMid())
                .putExtra("orderId", order.getOrderId())
                .putExtra("txnToken", order.getTxnToken())
                .putExtra("amount", order.getAmount())
                .putExtra("callbackUrl", order.getCallbackUrl());
        activity.startActivityForResult(intent, requestCode);
    }

    public static synchronized PaytmOrder getPendingOrder() {
        return pending == null ? null : pending.order;
    }

    /** The gateway answers the waiting transaction; false when none waits. */
    public static boolean completePendingTransaction(Bundle response) {
        TransactionManager transaction = takePending();
        if (transaction == null) {
            return false;
        }
        new Handler(Looper.getMainLooper()).post(() -> transaction.callback.onTransactionResponse(response));
        return true;
    }

    private static synchronized TransactionManager takePending() {
        TransactionManager transaction = pending;
        pending = null;
        return transaction;
    }
}
