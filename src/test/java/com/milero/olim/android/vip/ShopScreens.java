package com.milero.olim.android.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.milero.olim.android.AppTest;
import com.milero.olim.android.MainActivity;
import com.milero.olim.android.R;
import com.milero.olim.android.mine.activity.PayActivity;
import com.milero.olim.android.mine.activity.VipActivity;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.chat.VipManager;
import app.common.MemberInfoManager;
import billing2.BillingManager;

/**
 * The steps the VIP, diamond and payment tests share: a member signed in, the Mine tab's way to
 * the VIP screen and on to the pay screen, and the popups the pay screen shows.
 */
public abstract class ShopScreens extends AppTest {

    static final String MEMBER = "20000008";

    private static final List<PopupWindow> shownPopups = new ArrayList<>();

    /**
     * The app keeps its Google Play client and the VIP state in statics; each test starts as a
     * fresh app does (not connected, VIP state not known yet).
     */
    @Before
    public void forgetBillingAndVipState() {
        BillingManager.getInstance().client = null;
        VipManager.getInstance().resetStatus();
        MemberInfoManager.getInstance().clearMemberInfo();
    }

    /** The Mine tab of the member's main screen. */
    static MainActivity mineTab() {
        MainActivity main = signIn(MEMBER, "pass0008");
        main.findViewById(R.id.tab_mine).performClick();
        waitFor("the Mine tab", () -> main.findViewById(R.id.ll_member) != null);
        return main;
    }

    /** The VIP screen, opened from the Mine tab, once its products and pay types have loaded. */
    static VipActivity openVip(MainActivity main) {
        main.findViewById(R.id.ll_member).performClick();
        VipActivity vip = next(VipActivity.class);
        RecyclerView products = vip.findViewById(R.id.rv);
        waitFor("the VIP products", () -> products.getChildCount() > 0 && vip.payTypeJson != null);
        return vip;
    }

    /** The pay screen for the VIP product the VIP screen preselects. */
    static PayActivity payForVip(VipActivity vip) {
        vip.findViewById(R.id.bt_Continue).performClick();
        return next(PayActivity.class);
    }

    /** Picks a pay type by its row (the seed lists googlepay, paytm, upi) and confirms. */
    static void payWith(PayActivity pay, int row) {
        RecyclerView types = pay.findViewById(R.id.rv_pay_type);
        waitFor("the pay types", () -> types.getChildCount() > row);
        types.getChildAt(row).performClick();
        pay.findViewById(R.id.btn_confirm).performClick();
    }

    /** The popup shown last. */
    static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Waits for a popup other than the one shown before, checks its class and returns it. */
    static <T extends PopupWindow> T nextPopup(PopupWindow before, Class<T> expected) {
        waitFor("a popup", () -> popup() != null && popup() != before && popup().isShowing());
        shownPopups.add(popup());
        assertEquals(expected, popup().getClass());
        return expected.cast(popup());
    }

    /**
     * The pay screen's popups count down on a timer thread and close themselves: closed here, so
     * that none closes in a later test's windows.
     */
    @After
    public void closePopups() {
        for (PopupWindow shown : shownPopups) {
            if (shown.isShowing()) {
                shown.dismiss();
            }
        }
        shownPopups.clear();
    }

    /** Whether the Mine tab shows the member's VIP deadline. */
    static boolean showsVip(MainActivity main) {
        View status = main.findViewById(R.id.tv_member_status);
        return status.getVisibility() == View.VISIBLE;
    }

    /** The order the member made last, as the backend holds it. */
    String lastOrder() {
        assertTrue("no order on the backend", !server.ordersOf(MEMBER).isEmpty());
        return server.ordersOf(MEMBER).get(server.ordersOf(MEMBER).size() - 1);
    }

    /** Whether the backend holds the member as VIP now. */
    boolean vipOnBackend() {
        return server.store().byAccount(MEMBER).isVip(System.currentTimeMillis());
    }
}
