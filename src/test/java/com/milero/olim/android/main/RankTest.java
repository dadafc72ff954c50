/*
 * Opens the ranks from the Mine tab and reads each rank tab's podium, the views the activity adds
 * under rank.fragmentTag(index). The goddesses (0) are ordered by gifts received and the male gods
 * (1) by diamonds spent, both from the test server's store. The tests check the podium order, that
 * a rebuilt screen keeps only one tab showing, and that a refresh drops a deleted account. podium
 * returns null until a tab's list is laid out, so each first read is polled with waitFor.
 */
package com.milero.olim.android.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import android.view.View;
import android.widget.TextView;

import com.milero.olim.android.AppTest;
import com.milero.olim.android.MainActivity;
import com.milero.olim.android.R;
import com.milero.olim.android.base.base1.home.activity.RankActivity;
import com.milero.olim.android.base.base5.home.activity.PersonalInfoActivity;
import com.milero.olim.android.common.view.MiloRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The ranks, from the Mine tab's entry: the goddesses by the gifts they received, the male gods
 * by the diamonds they spent, the first three on a podium.
 */
public class RankTest extends AppTest {

    @Test
    public void goddessesAndMaleGodsRankedAndTheFirstOpensHerPage() {
        MainActivity main = signIn("20000008", "pass0008");
        Steps.openTab(main, R.id.tab_mine).findViewById(R.id.rl_rank_list).performClick();
        RankActivity rank = next(RankActivity.class);

        // Maria first, Anna second, Priya third: the order of the gifts in the store.
        waitFor("the goddesses", () -> "Maria".equals(podium(rank, 0, R.id.tv_name)));
        assertEquals("Anna", podium(rank, 0, R.id.tv_nameNO2));
        assertEquals("Priya", podium(rank, 0, R.id.tv_nameNO3));

        // Switches to tab 1; its podium is read only once Lucas shows first.
        rank.findViewById(R.id.rlt_MaleGod).performClick();
        waitFor("the male gods", () -> "Lucas".equals(podium(rank, 1, R.id.tv_name)));
        assertEquals("Rahul", podium(rank, 1, R.id.tv_nameNO2));

        // Back to the goddesses before tapping their first place, so tab 0 is the one showing.
        rank.findViewById(R.id.rlt_Goddess).performClick();
        tab(rank, 0).findViewById(R.id.rl_NO1).performClick();
        PersonalInfoActivity page = next(PersonalInfoActivity.class);
        waitFor("her page", () -> texts(page.getWindow().getDecorView()).contains("Maria"));
    }

    @Test
    public void turningTheScreenOnTheMaleGodsLeavesOneTabShowing() {
        RankActivity rank = tomOnTheMaleGods();

        // The state is saved between pause and stop, as the system does when the screen turns, and
        // the screen is rebuilt from it with the same intent.
        Bundle state = new Bundle();
        lifecycleOf(rank).pause().saveInstanceState(state).stop().destroy();
        RankActivity turned = Robolectric.buildActivity(RankActivity.class, rank.getIntent())
                .setup(state).get();
        // Lets the fragment transactions of the rebuilt screen run before checking them.
        shadowOf(Looper.getMainLooper()).idle();
        // The rebuilt screen shows the goddesses; the male gods' fragment, restored under its tag,
        // must be hidden or both would show.
        assertTrue("the male gods' tab still shows under the goddesses'",
                turned.getSupportFragmentManager().findFragmentByTag(turned.fragmentTag(1)).isHidden());
    }

    @Test
    public void aMaleGodWhoLeavesIsGoneFromThePodiumOnRefresh() {
        RankActivity rank = tomOnTheMaleGods();
        assertEquals("Rahul", podium(rank, 1, R.id.tv_nameNO2));

        // Rahul, second on the male gods' podium, is deleted in the store; the pull-to-refresh
        // reloads the list.
        server.store().byAccount("20000009").deleted = true;
        ((MiloRefreshLayout) tab(rank, 1).findViewById(R.id.BR_rankList)).autoRefresh();
        waitFor("Rahul gone from the podium", () -> !"Rahul".equals(podium(rank, 1, R.id.tv_nameNO2)));
        assertEquals("Lucas", podium(rank, 1, R.id.tv_name));
        // With one male god left, the second place is emptied to "" rather than keeping the old
        // name.
        assertEquals("", podium(rank, 1, R.id.tv_nameNO2));
    }

    /** Tom opens the ranks from the Mine tab and picks the male gods' tab until it shows. */
    private RankActivity tomOnTheMaleGods() {
        MainActivity main = signIn("20000008", "pass0008");
        Steps.openTab(main, R.id.tab_mine).findViewById(R.id.rl_rank_list).performClick();
        RankActivity rank = next(RankActivity.class);
        rank.findViewById(R.id.rlt_MaleGod).performClick();
        waitFor("the male gods", () -> "Lucas".equals(podium(rank, 1, R.id.tv_name)));
        return rank;
    }

    /** The page of a rank tab (0 the goddesses, 1 the male gods). */
    static View tab(RankActivity rank, int index) {
        // The tag under which the activity adds the tab's fragment; an index with no fragment
        // added yet fails with a NullPointerException.
        String tag = rank.fragmentTag(index);
        return rank.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    /** What a podium text of a rank tab shows (null before the list is laid out). */
    static String podium(RankActivity rank, int index, int id) {
        TextView text = tab(rank, index).findViewById(id);
        return text == null ? null : text.getText().toString();
    }
}
