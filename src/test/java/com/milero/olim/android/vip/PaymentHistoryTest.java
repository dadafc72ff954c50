/*
 * Creates VIP orders from the pay screen and checks how the Mine tab's payment history lists them.
 * The first test makes two orders, marks the first one paid on the server, and expects the newer
 * unpaid order at the top. The second test makes 21 orders, one more than a page holds, then
 * scrolls to the end and drags the refresh layout to load the last order below the first page.
 */
package com.milero.olim.android.vip;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.milero.olim.android.MainActivity;
import com.milero.olim.android.R;
import com.milero.olim.android.main.HomeFeedTest;
import com.milero.olim.android.mine.activity.PayActivity;
import com.milero.olim.android.mine.activity.PaymentHistoryActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import app.popup4.CountdownPopup;

/** The Mine tab's payment history: the member's orders on the backend, newest first, with their state. */
public class PaymentHistoryTest extends ShopScreens {

    @Test
    public void historyListsTheOrdersWithTheirState() {
        MainActivity main = mineTab();
        PayActivity pay = payForVip(openVip(main));
        payWith(pay, 0);
        // Each purchase opens a new countdown popup; passing the earlier one makes nextPopup wait
        // for the next.
        PopupWindow waiting = nextPopup(null, CountdownPopup.class);
        // Read right after the first payment, before the second order becomes the latest.
        String first = lastOrder();
        payWith(pay, 0);
        nextPopup(waiting, CountdownPopup.class);
        // Only the older order is paid, so the two rows differ only in their state.
        server.markOrderPaid(first);

        main.findViewById(R.id.rl_pay_history).performClick();
        PaymentHistoryActivity history = next(PaymentHistoryActivity.class);
        RecyclerView rows = history.findViewById(R.id.recyclerView);
        waitFor("the orders", () -> rows.getChildCount() == 2);
        List<List<String>> shown = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            shown.add(List.of(text(rows.getChildAt(i), R.id.tv_pay_history_product_name),
                    text(rows.getChildAt(i), R.id.tv_pay_price)));
        }
        // Newest first: the second, unpaid order is at the top and the first, paid order follows
        // it.
        assertEquals(List.of(List.of("VIP 3 months", "$24.99 unpaid"), List.of("VIP 3 months", "$24.99 paid")), shown);
    }

    @Test
    public void aFurtherPageIsAddedBelowTheFirst() {
        MainActivity main = mineTab();
        PayActivity pay = payForVip(openVip(main));
        PopupWindow waiting = null;
        for (int i = 0; i < 21; i++) { // a page holds 20 orders
            payWith(pay, 0);
            // Keeping the latest popup lets each round wait for its own new popup.
            waiting = nextPopup(waiting, CountdownPopup.class);
        }

        main.findViewById(R.id.rl_pay_history).performClick();
        PaymentHistoryActivity history = next(PaymentHistoryActivity.class);
        RecyclerView rows = history.findViewById(R.id.recyclerView);
        waitFor("the first page", () -> history.adapter.getData().size() == 20);
        // Scrolls to row 19, the first page's last row, then waits until the list can scroll no
        // further.
        rows.scrollToPosition(19);
        waitFor("the list's end", () -> !rows.canScrollVertically(1));
        // A drag of -300 on the refresh layout at the list's end asks for the next page.
        HomeFeedTest.drag(history.findViewById(R.id.refreshLayout), -300);
        // A size of 21 means the one order beyond the first page was appended after the existing
        // 20.
        waitFor("the second page below the first", () -> history.adapter.getData().size() == 21);
    }

    /**
     * Reads a TextView in the row by id and returns its text as a String.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
