/*
 * Opens the diamonds screen from the Mine tab, buys its first product through the billing client,
 * and checks the shown balance against the test server's record. openDiamonds waits until the
 * product list has rows and extraInfo is set. buyHundred checks the pay screen's text, pays with
 * pay type 0 and waits for the countdown popup. One test leaves the order unpaid and expects the
 * balance to stay at 0. The other marks the order paid, completes the pending purchase, and
 * expects the success popup and a balance of 100.
 */
package com.milero.olim.android.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.milero.olim.android.MainActivity;
import com.milero.olim.android.R;
import com.milero.olim.android.mine.activity.DiamondsActivity;
import com.milero.olim.android.mine.activity.PayActivity;

import org.junit.Test;

import java.util.List;

import app.popup4.CountdownPopup;
import app.popup4.DiamondsSuccessPopup;

/** Diamonds from the Mine tab: the balance and the backend's diamond products, bought unpaid. */
public class DiamondsTest extends ShopScreens {

    private static DiamondsActivity openDiamonds(MainActivity main) {
        main.findViewById(R.id.ll_diamonds).performClick();
        DiamondsActivity diamonds = next(DiamondsActivity.class);
        RecyclerView products = diamonds.findViewById(R.id.goods_list);
        // Waits for extraInfo as well as the rows, so the screen has finished loading before any
        // product is tapped.
        waitFor("the diamond products", () -> products.getChildCount() > 0 && diamonds.extraInfo != null);
        return diamonds;
    }

    /** Picks the first product (100 diamonds) and buys it with Google Play. */
    private static PayActivity buyHundred(DiamondsActivity diamonds) {
        RecyclerView products = diamonds.findViewById(R.id.goods_list);
        products.getChildAt(0).performClick();
        PayActivity pay = next(PayActivity.class);
        // The pay screen must name the product and its price before payment starts.
        assertTrue(texts(pay.getWindow().getDecorView()).containsAll(List.of("100 diamonds", "Pay $0.99")));
        payWith(pay, 0);
        // null is passed because no popup was open before this purchase.
        nextPopup(null, CountdownPopup.class);
        return pay;
    }

    private static String balance(DiamondsActivity diamonds) {
        return ((TextView) diamonds.findViewById(R.id.balance_text)).getText().toString();
    }

    @Test
    public void diamondPurchaseStaysUnpaid() {
        DiamondsActivity diamonds = openDiamonds(mineTab());
        assertEquals("0", balance(diamonds));
        List<String> shown = texts(diamonds.getWindow().getDecorView());
        // The list shows the three product amounts and the first product's price label.
        assertTrue(shown.toString(), shown.containsAll(List.of("100", "550", "1200", "Only $0.99")));

        buyHundred(diamonds);
        // The order exists, but the stored diamonds stay at 0 because the order is not paid.
        assertEquals(1, server.ordersOf(MEMBER).size());
        assertEquals(0, server.store().byAccount(MEMBER).diamonds);
        assertEquals("0", balance(diamonds));
    }

    @Test
    public void paidOrderShowsTheDiamondsAndTheNewBalance() {
        DiamondsActivity diamonds = openDiamonds(mineTab());
        buyHundred(diamonds);

        // Marking the order paid on the server alone is not enough; the pending purchase must also
        // complete before the screen reacts.
        assertTrue(server.markOrderPaid(lastOrder()));
        // The current popup is kept so that nextPopup waits for a different one, the success
        // popup.
        PopupWindow before = popup();
        assertTrue(BillingClient.completePendingPurchase());
        DiamondsSuccessPopup success = nextPopup(before, DiamondsSuccessPopup.class);
        assertTrue(texts(success.getContentView()).toString(),
                texts(success.getContentView()).containsAll(List.of("You received 100 diamonds", "100")));
        // The balance may update after the popup appears, so it is polled for.
        waitFor("the new balance", () -> balance(diamonds).equals("100"));
    }
}
