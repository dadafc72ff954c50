/*
 * Sets up follow and visit records directly on the fake server, then checks how Tom's Mine tab
 * counts, the relation screen's friends, following and fans tabs, and his visitors list show them
 * and send changes back. Relation tabs are read through relationList, which waits until the tab
 * holds the given number of data rows, and single rows through row, which waits for layout. Counts
 * under the Mine tab come from the backend, so they are polled with waitForCount rather than
 * asserted at once. The visitor tests differ only in whether Tom is a VIP.
 */
package com.milero.olim.android.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.milero.olim.android.MainActivity;
import com.milero.olim.android.R;
import com.milero.olim.android.base.base5.home.activity.PersonalInfoActivity;
import com.milero.olim.android.mine.activity.VipActivity;
import com.milero.olim.android.relation.activity.RelationActivity;

import org.junit.Test;

/** Tom's followers, following and friends lists, and who visited his page. */
public class RelationsTest extends ProfileSteps {

    /** Waits for the Mine tab to show this count (from the backend) under a relation entry. */
    private static void waitForCount(MainActivity main, int countId, String expected) {
        // The text must equal expected exactly, so "1" does not match "10".
        waitFor("the count " + expected, () -> expected.equals(text(main, countId)));
    }

    @Test
    public void aFanFollowedBackBecomesAFriend() {
        // follow(follower, followed): here Anna follows Tom, which makes her his one fan.
        server.follow(ANNA, TOM);
        MainActivity main = tomOnMine();
        waitForCount(main, R.id.tv_fans_count, "1");

        // ll_fans opens the relation screen; its fans tab is read once it holds exactly one row.
        RelationActivity relations = openFromMine(main, R.id.ll_fans, RelationActivity.class);
        View anna = row(relationList(relations, RelationActivity.TAB_FANS, 1), 0);
        assertTrue(texts(anna).contains("Anna"));
        // Following a fan back makes the relation mutual; the row shows tv_unfollow once the
        // backend answers.
        anna.findViewById(R.id.tv_follow).performClick();
        waitFor("the follow", () -> anna.findViewById(R.id.tv_unfollow).getVisibility() == View.VISIBLE);
        assertEquals(relations.getString(R.string.relation_suc), lastToast());

        // Finishing the relation screen returns to the Mine tab so its ll_buddy entry can be
        // tapped, which opens a fresh relation screen loading the friends tab.
        relations.finish();
        main.findViewById(R.id.ll_buddy).performClick();
        RelationActivity friends = next(RelationActivity.class);
        assertTrue(texts(row(relationList(friends, RelationActivity.TAB_FRIENDS, 1), 0)).contains("Anna"));
    }

    @Test
    public void unfollowingFromTheFollowingListReachesTheBackend() {
        server.follow(TOM, ANNA);
        MainActivity main = tomOnMine();
        waitForCount(main, R.id.tv_attention_count, "1");

        RelationActivity relations = openFromMine(main, R.id.ll_attention, RelationActivity.class);
        // Here TAB_FOLLOWERS is the tab listing whom Tom follows, the one ll_attention opens.
        View anna = row(relationList(relations, RelationActivity.TAB_FOLLOWERS, 1), 0);
        anna.findViewById(R.id.tv_unfollow).performClick();
        waitFor("the unfollow", () -> anna.findViewById(R.id.tv_follow).getVisibility() == View.VISIBLE);
        assertEquals(relations.getString(R.string.unrelation_suc), lastToast());

        relations.finish();
        // Switching to another tab and back makes the Mine tab reload its counts, which picks up
        // the drop to 0.
        main.findViewById(R.id.tab_video).performClick();
        main.findViewById(R.id.tab_mine).performClick();
        waitForCount(main, R.id.tv_attention_count, "0");
    }

    @Test
    public void unfollowingAFriendShowsInTheFollowingTab() {
        // Mutual follows put Anna in both the Friends and the Following tab.
        server.follow(TOM, ANNA);
        server.follow(ANNA, TOM);
        RelationActivity relations = openFromMine(tomOnMine(), R.id.ll_buddy, RelationActivity.class);
        // The Following row is fetched and kept first, so the test can see that an unfollow on the
        // Friends tab updates this other tab's row without reopening the screen.
        View following = row(relationList(relations, RelationActivity.TAB_FOLLOWERS, 1), 0);

        row(relationList(relations, RelationActivity.TAB_FRIENDS, 1), 0).findViewById(R.id.tv_unfollow).performClick();
        waitFor("her row in the Following tab to flip",
                () -> following.findViewById(R.id.tv_follow).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aVisitorIsHiddenBehindVipFromAMember() {
        server.visit(ANNA, TOM);
        View anna = firstVisitor();

        assertTrue(texts(anna).contains("Anna"));
        // Tom is not a VIP, since forgetVipState reset the statics, so tapping a visitor opens the
        // VIP screen instead of her page.
        anna.performClick();
        next(VipActivity.class);
    }

    @Test
    public void aVipOpensHisVisitorsPage() {
        // makeVip sets vipUntil one day (86,400,000 ms) ahead, so the same tap now opens Anna's
        // page.
        makeVip(TOM);
        server.visit(ANNA, TOM);
        View anna = firstVisitor();

        anna.performClick();
        PersonalInfoActivity page = next(PersonalInfoActivity.class);
        waitFor("Anna's page", () -> "Anna".equals(text(page, R.id.tv_name)));
    }
}
