/*
 * Tests the home feed fragment for a signed-in member: hosts added to the test server come in
 * pages of 30, a pull up past the list's end loads the next page, a pull down from the top reloads
 * the first page, and a tap on a row opens that host's page. Country filtering depends on VIP: a
 * member without it is sent to the VIP screen for another country, while a VIP can pick one. The
 * static helpers find the fragment, read its names and replay a drag, and MainScreenTest reuses
 * the first two.
 */
package com.milero.olim.android.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.milero.olim.android.AppTest;
import com.milero.olim.android.MainActivity;
import com.milero.olim.android.R;
import com.milero.olim.android.common.view.MiloRefreshLayout;
import com.milero.olim.android.common.view.PageStateView;
import com.milero.olim.android.base.base5.home.activity.PersonalInfoActivity;
import com.milero.olim.android.home.fragment.HomePageFragment;
import com.milero.olim.android.mine.activity.VipActivity;

import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import app.model3.ProductDetail;

/** The home feed (the second tab): the hosts a page at a time, pull to refresh, a host's page. */
public class HomeFeedTest extends AppTest {

    @Test
    public void hostsComeByPageRefreshAndOpenTheirPage() {
        // Thirty new US hosts plus Anna, already in the store, make 31, one more than a page.
        for (int i = 1; i <= 30; i++) {
            server.addHost("Host" + i, "US");
        }
        HomePageFragment home = homeOf(signIn("20000008", "pass0008"));
        // a member without VIP sees the hosts of his own country (the US), 30 to a page
        waitFor("the first page", () -> home.userAdapter.getData().size() == 30);
        // The first row's subtitle showing in the drawn list proves the rows are bound, not just
        // the adapter filled.
        waitFor("the first row shown", () -> texts(home.userList).contains(home.userAdapter.getItem(0).subtitle));

        home.userList.scrollToPosition(29);
        // The next page is asked for only once the list cannot scroll further down.
        waitFor("the list's end", () -> !home.userList.canScrollVertically(1));
        // A drag of -300 pixels pulls up, which loads the next page.
        drag(home.refreshLayout, -300);
        waitFor("the next page", () -> home.userAdapter.getData().size() == 31);
        // The set of names has 31 entries, so the two pages held no host twice.
        assertEquals(31, new HashSet<>(names(home)).size());
        assertTrue(names(home).contains("Anna"));

        // an empty last page leaves the list as it is
        home.userList.scrollToPosition(30);
        waitFor("the list's end", () -> !home.userList.canScrollVertically(1));
        drag(home.refreshLayout, -300);
        // The empty load ends with the layout idle and the list still showing.
        waitFor("the empty last page", () -> home.refreshLayout.getState() == RefreshState.None);
        assertTrue(home.userList.isShown());
        assertEquals(31, names(home).size());

        server.addHost("Newcomer", "US");
        home.userList.scrollToPosition(0);
        waitFor("the list's top", () -> !home.userList.canScrollVertically(-1));
        drag(home.refreshLayout, 300);
        // The refresh replaces the list with a fresh first page of 30, and the newest host,
        // Newcomer, comes first.
        waitFor("the list again from its first page", () -> home.userAdapter.getData().size() == 30
                && "Newcomer".equals(home.userAdapter.getData().get(0).subtitle));

        // Row 0 is Newcomer, so her page must show that name.
        Steps.tapRow(home.userList, 0);
        PersonalInfoActivity page = next(PersonalInfoActivity.class);
        waitFor("her page", () -> texts(page.getWindow().getDecorView()).contains("Newcomer"));
    }

    @Test
    public void aCountryOtherThanHisOwnAsksAMemberForVip() {
        HomePageFragment home = homeOf(signIn("20000008", "pass0008"));
        // Without VIP the list holds only Anna, the US host.
        waitFor("the hosts of his country", () -> names(home).equals(Arrays.asList("Anna")));

        Steps.tapText(home.countryList, "India");
        VipActivity vip = next(VipActivity.class);
        // The VIP screen opens with fromType "6", and the list keeps Anna only.
        assertEquals("6", vip.getIntent().getStringExtra("fromType"));
        assertEquals(Arrays.asList("Anna"), names(home));
    }

    @Test
    public void aVipSeesEveryCountryAndPicksOne() {
        // VIP runs until a day from now (86,400,000 ms), set before sign-in.
        server.store().byAccount("20000008").vipUntil = System.currentTimeMillis() + 86_400_000L;
        HomePageFragment home = homeOf(signIn("20000008", "pass0008"));
        // A VIP sees the hosts of every country, seven here; the list must be idle before a
        // country is tapped.
        waitFor("the hosts of every country", () -> names(home).size() == 7);
        waitFor("the list idle", () -> home.refreshLayout.getState() == RefreshState.None);

        Steps.tapText(home.countryList, "India");
        waitFor("the hosts of India", () -> names(home).equals(Arrays.asList("Priya")));
    }

    @Test
    public void theFeedShowsLoadingUntilItsAnswer() {
        MainActivity main = signIn("20000008", "pass0008");
        final HomePageFragment home;
        // the server answers nothing while the test holds its state
        synchronized (server.store()) {
            // The fragment is opened and checked while the store's lock is held, so the answer
            // cannot land before the assertion; once the lock is released the view turns to
            // content.
            home = homeOf(main);
            assertEquals(PageStateView.STATE_LOADING, home.pageStateView.getState());
        }
        waitFor("the hosts", () -> home.pageStateView.getState() == PageStateView.STATE_CONTENT);
    }

    static HomePageFragment homeOf(MainActivity main) {
        // The video tab opens the feed, which sits at index 1 of the main screen's fragments.
        Steps.openTab(main, R.id.tab_video);
        return (HomePageFragment) main.fragments.get(1);
    }

    /** The names of the hosts the list holds. */
    static List<String> names(HomePageFragment home) {
        List<String> names = new ArrayList<>();
        for (ProductDetail host : home.userAdapter.getData()) {
            names.add(host.subtitle);
        }
        return names;
    }

    /**
     * A finger dragged over the layout from its middle, by dy pixels (up when negative), once
     * the layout has settled from its last refresh or load.
     */
    public static void drag(MiloRefreshLayout view, int dy) {
        waitFor("the list to settle", () -> view.getState() == RefreshState.None);
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves, 16 ms apart, each a tenth further: for dy = -300 the finger goes 30 px up per
        // step, ending 300 px above the middle.
        for (int i = 1; i <= 10; i++) {
            float at = y + dy * i / 10f;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x, at, 0));
        }
        // The up event comes at t + 176 ms, after the last move at t + 160, at the final position
        // y + dy.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 176, MotionEvent.ACTION_UP, x, y + dy, 0));
    }
}
