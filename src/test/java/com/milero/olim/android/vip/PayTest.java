/*
 * Pays for VIP from the pay screen with Paytm and with the web payment page, and checks that the
 * backend grants no VIP either way. PAYTM and UPI are the pay-type indices passed to payWith. With
 * Paytm, the test waits for TransactionManager's pending order and may complete it with a success
 * bundle, which closes the pay and VIP screens. The UPI type opens PayH5Activity, which loads the
 * order's page from the test server.
 */
package com.milero.olim.android.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.webkit.WebView;

import com.milero.olim.android.MainActivity;
import com.milero.olim.android.R;
import com.milero.olim.android.mine.activity.PayActivity;
import com.milero.olim.android.mine.activity.PayH5Activity;
import com.milero.olim.android.mine.activity.VipActivity;
import com.paytm.pgsdk.PaytmOrder;
import com.paytm.pgsdk.TransactionManager;

import org.junit.Test;

/**
 * The pay screen's other pay types: Paytm's checkout (its stand-in leaves the transaction
 * waiting) and the web payment page; either way the backend's order stays unpaid.
 */
public class PayTest extends ShopScreens {

    private static final int PAYTM = 1;
    private static final int UPI = 2;

    @Test
    public void paytmLeavesTheOrderUnpaid() {
        MainActivity main = mineTab();
        PayActivity pay = payForVip(openVip(main));
        payWith(pay, PAYTM);

        // The pending order appears only once the checkout has started, so it is polled for.
        waitFor("Paytm's checkout", () -> TransactionManager.getPendingOrder() != null);
        PaytmOrder order = TransactionManager.getPendingOrder();
        // The Paytm order carries the backend's latest order id, so both sides refer to the same
        // order.
        assertEquals(lastOrder(), order.getOrderId());
        assertEquals("stand-in-merchant", order.getMid());
        assertFalse(vipOnBackend());
        // The pay screen stays open while the transaction waits.
        assertFalse(pay.isFinishing());
    }

    @Test
    public void paytmSuccessClosesThePayScreensButGrantsNothing() {
        MainActivity main = mineTab();
        VipActivity vip = openVip(main);
        PayActivity pay = payForVip(vip);
        payWith(pay, PAYTM);
        waitFor("Paytm's checkout", () -> TransactionManager.getPendingOrder() != null);

        Bundle response = new Bundle();
        // Only STATUS is set; TXN_SUCCESS alone makes the app close both pay screens.
        response.putString("STATUS", "TXN_SUCCESS");
        assertTrue(TransactionManager.completePendingTransaction(response));
        waitFor("the pay screens to close", () -> pay.isFinishing() && vip.isFinishing());
        assertFalse(vipOnBackend());
        // After the success reported on the device, neither the backend nor the main screen shows
        // VIP.
        assertFalse(showsVip(main));
    }

    @Test
    public void webPayPageShowsTheUnpaidOrder() {
        MainActivity main = mineTab();
        PayActivity pay = payForVip(openVip(main));
        payWith(pay, UPI);

        PayH5Activity page = next(PayH5Activity.class);
        WebView web = page.findViewById(R.id.web_view);
        // The page URL is the test server's base URL plus /pay/ and the latest order id.
        assertEquals(server.baseUrl() + "/pay/" + lastOrder(), shadowOf(web).getLastLoadedUrl());
        // upiUri is also the assertion message, so a failure shows the actual value.
        assertTrue(page.upiUri, page.upiUri.startsWith("upi://pay?"));
        assertFalse(vipOnBackend());

        page.findViewById(R.id.iv_back).performClick();
        // The back arrow finishes the page.
        assertTrue(page.isFinishing());
    }
}
