package com.milero.olim.android.profile;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.milero.olim.android.AppTest;
import com.milero.olim.android.MainActivity;
import com.milero.olim.android.R;
import com.milero.olim.android.base.base5.home.activity.PersonalInfoActivity;
import com.milero.olim.android.mine.activity.VisitorActivity;
import com.milero.olim.android.relation.activity.RelationActivity;

import org.junit.Before;
import org.robolectric.shadows.ShadowToast;

import app.chat.VipManager;
import app.common.MemberInfoManager;
import backend.Store;

/**
 * The steps the profile and settings tests share: the member Tom (20000008) signed in, his Mine
 * tab and the screens it opens, another user's page reached from Tom's lists.
 */
abstract class ProfileSteps extends AppTest {

    static final String TOM = "20000008";
    static final String TOM_PASSWORD = "pass0008";
    /** the host Anna: two album photos, one video, gifts and comments received */
    static final String ANNA = "20000001";

    /** The app keeps the VIP state in statics: each test starts as a fresh app does. */
    @Before
    public void forgetVipState() {
        VipManager.getInstance().resetStatus();
        MemberInfoManager.getInstance().clearMemberInfo();
    }

    Store.User user(String account) {
        return server.store().byAccount(account);
    }

    void makeVip(String account) {
        user(account).vipUntil = System.currentTimeMillis() + 86_400_000L;
    }

    /** Tom signed in, on the Mine tab of his main screen. */
    static MainActivity tomOnMine() {
        MainActivity main = signIn(TOM, TOM_PASSWORD);
        main.findViewById(R.id.tab_mine).performClick();
        waitFor("the Mine tab", () -> main.findViewById(R.id.rl_setting) != null);
        return main;
    }

    /** Taps a view of the Mine tab and returns the screen it opens. */
    static <T extends Activity> T openFromMine(MainActivity main, int viewId, Class<T> screen) {
        main.findViewById(R.id.tab_mine).performClick();
        main.findViewById(viewId).performClick();
        return next(screen);
    }

    /** The list of one tab of the relation screen (0 friends, 1 following, 2 fans), once loaded. */
    static RecyclerView relationList(RelationActivity relations, int tab, int rows) {
        RecyclerView[] list = new RecyclerView[1];
        waitFor("the relation list", () -> {
            View page = relations.fragments.get(tab).getView();
            list[0] = page == null ? null : page.findViewById(R.id.rv_relation);
            // the list's item count includes its empty view: its data tells the rows
            return list[0] != null && ((BaseQuickAdapter<?, ?>) list[0].getAdapter()).getData().size() == rows
                    && list[0].findViewHolderForAdapterPosition(Math.max(rows - 1, 0)) != null;
        });
        return list[0];
    }

    /** Tom's visitors list, opened from his Mine tab: its first row. */
    static View firstVisitor() {
        VisitorActivity visitors = openFromMine(tomOnMine(), R.id.rl_visitors, VisitorActivity.class);
        return row(visitors.findViewById(R.id.rv_visitor), 0);
    }

    /** The row of a list, once laid out. */
    static View row(RecyclerView list, int position) {
        waitFor("row " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Another user's page as Tom reaches it: he taps her card in the home list (the second tab);
     * the page once it has loaded.
     */
    static PersonalInfoActivity openPageOf(MainActivity main, String nickname) {
        main.findViewById(R.id.tab_video).performClick();
        View[] card = new View[1];
        waitFor(nickname + "'s card in the home list", () -> {
            View home = main.fragments.get(1).getView();
            RecyclerView list = home == null ? null : home.findViewById(R.id.rv_anchorList);
            for (int i = 0; list != null && i < list.getChildCount(); i++) {
                if (texts(list.getChildAt(i)).contains(nickname)) {
                    card[0] = list.getChildAt(i);
                }
            }
            return card[0] != null;
        });
        card[0].performClick();
        PersonalInfoActivity page = next(PersonalInfoActivity.class);
        waitFor("the user's page", () -> page.findViewById(R.id.iv_more).getVisibility() == View.VISIBLE);
        return page;
    }

    static String text(Activity screen, int viewId) {
        return ((TextView) screen.findViewById(viewId)).getText().toString();
    }

    static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
