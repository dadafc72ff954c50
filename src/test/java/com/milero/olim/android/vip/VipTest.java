/*
 * Walks the VIP purchase through the Mine tab, the VIP screen and the pay screen, using the
 * ShopScreens helpers, and checks the screens along with the backend's orders and VIP state. Each
 * purchase reaches a CountdownPopup because Google Play's purchase is left pending. Whether
 * completing it on Play then shows success depends only on whether a test has marked the backend
 * order paid. The last test launches the app again to show that the VIP state is read from the
 * backend.
 */
package com.milero.olim.android.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.PopupWindow;

import com.android.billingclient.api.BillingClient;
import com.milero.olim.android.MainActivity;
import com.milero.olim.android.R;
import com.milero.olim.android.SplashActivity;
import com.milero.olim.android.mine.activity.PayActivity;
import com.milero.olim.android.mine.activity.VipActivity;

import org.junit.Test;

import java.util.List;

import app.chat.VipManager;
import app.popup4.CountdownPopup;
import app.popup4.VipSuccessPopup;

/**
 * VIP from the Mine tab: the backend's VIP products, bought through Google Play (whose stand-in
 * answers unpaid), and the VIP state the screens read from the backend.
 */
public class VipTest extends ShopScreens {

    /** The pay screen for the preselected VIP product, with Google Play's purchase left pending. */
    private PayActivity pendingVipPurchase(MainActivity main) {
        PayActivity pay = payForVip(openVip(main));
        payWith(pay, 0);
        // Passing null as the earlier popup accepts any showing popup: popups from earlier tests
        // are dismissed after each test, so they fail the isShowing check.
        nextPopup(null, CountdownPopup.class);
        return pay;
    }

    @Test
    public void googlePlayPurchaseStaysUnpaid() {
        MainActivity main = mineTab();
        VipActivity vip = openVip(main);
        List<String> shown = texts(vip.getWindow().getDecorView());
        // The three prices come from the backend's VIP products. The on-screen texts are the
        // failure message, so a failure shows what was actually displayed.
        assertTrue(shown.toString(), shown.containsAll(List.of("$9.99", "$24.99", "$79.99")));

        PayActivity pay = payForVip(vip);
        // The pay screen opens on the preselected product, the three-month one at $24.99.
        assertTrue(texts(pay.getWindow().getDecorView()).containsAll(List.of("VIP 3 months", "Pay $24.99")));
        payWith(pay, 0);

        CountdownPopup waiting = nextPopup(null, CountdownPopup.class);
        assertTrue(texts(waiting.getContentView()).contains("Your payment has not gone through yet. Please wait"));
        // One order now exists on the backend but stays unpaid, so neither the backend nor the
        // Mine tab shows VIP, and the pay screen stays open.
        assertEquals(1, server.ordersOf(MEMBER).size());
        assertFalse(vipOnBackend());
        assertFalse(showsVip(main));
        assertFalse(pay.isFinishing());
    }

    @Test
    public void playReportingPaidIsRefusedWhileTheOrderIsUnpaid() {
        MainActivity main = mineTab();
        PayActivity pay = pendingVipPurchase(main);

        // The popup showing now is recorded so nextPopup waits for a new one instead of matching
        // this countdown again.
        PopupWindow before = popup();
        // Play now reports the purchase as done, but the backend order is still unpaid, so the pay
        // screen answers with another countdown rather than success.
        assertTrue(BillingClient.completePendingPurchase());
        nextPopup(before, CountdownPopup.class);
        assertFalse(vipOnBackend());
        assertFalse(pay.isFinishing());
    }

    @Test
    public void paidOrderShowsTheVipSuccess() {
        MainActivity main = mineTab();
        PayActivity pay = pendingVipPurchase(main);

        // Paying the order on the backend before Play completes is what turns the outcome into the
        // VIP success popup, unlike the test above.
        assertTrue(server.markOrderPaid(lastOrder()));
        PopupWindow before = popup();
        assertTrue(BillingClient.completePendingPurchase());
        VipSuccessPopup success = nextPopup(before, VipSuccessPopup.class);
        assertTrue(texts(success.getContentView()).toString(),
                texts(success.getContentView()).contains("Your VIP membership for 3 month(s) is active"));
        waitFor("the Mine tab to show VIP", () -> showsVip(main));

        // Dismissing the success popup is what closes the pay screen, hence the wait right after.
        success.dismiss();
        waitFor("the pay screen to close", pay::isFinishing);
    }

    @Test
    public void vipStatusChecksReadTheBackend() {
        MainActivity main = mineTab();
        // The status stays unknown until the app's first VIP check answers. Status 0 means not
        // VIP, so the chat tab shows its VIP offer and hides the list.
        waitFor("the VIP check", () -> !VipManager.getInstance().isUnknown());
        assertEquals(0, VipManager.getInstance().getStatus());
        waitFor("the chat tab's VIP offer", () -> shown(main, R.id.vip_banner));
        assertFalse(shown(main, R.id.talk_banner));

        pendingVipPurchase(main);
        assertTrue(server.markOrderPaid(lastOrder()));
        // Setting firstLaunch before launching makes the app start as on a first launch, so the
        // new MainActivity checks VIP again and gets status 1 from the paid order.
        SplashActivity.firstLaunch = true;
        launch();
        MainActivity again = next(MainActivity.class);
        waitFor("the VIP check", () -> VipManager.getInstance().getStatus() == 1);
        waitFor("the chat tab's VIP list", () -> shown(again, R.id.talk_banner));
        assertFalse(shown(again, R.id.vip_banner));
    }

    /**
     * A view counts as shown only if the activity has it and it is VISIBLE, so a missing view
     * counts as not shown.
     */
    private static boolean shown(MainActivity main, int id) {
        View view = main.findViewById(id);
        return view != null && view.getVisibility() == View.VISIBLE;
    }
}
