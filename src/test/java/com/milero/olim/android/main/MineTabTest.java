/*
 * Checks the Mine tab: the signed-in member's name, ID and counts, and the screen each of its
 * entries starts. The server is given a follow and a visit before sign-in, so the tab loads counts
 * of 1; each entry is then tapped and checked against the intent Robolectric recorded.
 */
package com.milero.olim.android.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.milero.olim.android.AppTest;
import com.milero.olim.android.MainActivity;
import com.milero.olim.android.R;
import com.milero.olim.android.mine.activity.DiamondsActivity;
import com.milero.olim.android.mine.activity.EditInformationActivity;
import com.milero.olim.android.mine.activity.SettingActivity;
import com.milero.olim.android.mine.activity.VipActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The Mine tab: the signed-in user's summary and the entries to his other screens. */
public class MineTabTest extends AppTest {

    @Test
    public void showsTheUserAndOpensHisScreens() {
        // One follow and one visit between Tom and Anna, stored before sign-in, so the tab loads
        // counts of 1.
        server.follow("20000008", "20000001");
        server.visit("20000001", "20000008");
        MainActivity main = signIn("20000008", "pass0008");
        View mine = Steps.openTab(main, R.id.tab_mine);
        // The counts come after the page is drawn; once the first one shows, the other texts are
        // checked without waiting.
        waitFor("his counts", () -> "1".equals(text(mine, R.id.tv_attention_count)));
        assertTrue(texts(mine).contains("Tom"));
        assertTrue(texts(mine).contains("ID: 20000008"));
        assertEquals("1", text(mine, R.id.tv_visitors_new));

        assertOpens(mine, R.id.rl_edit_info, EditInformationActivity.class);
        assertOpens(mine, R.id.rl_setting, SettingActivity.class);
        assertOpens(mine, R.id.ll_member, VipActivity.class);
        assertOpens(mine, R.id.ll_diamonds, DiamondsActivity.class);
    }

    /**
     * Reads a TextView of the page by id.
     */
    static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /** A tap on the entry starts this screen. */
    static void assertOpens(View page, int entry, Class<?> screen) {
        page.findViewById(entry).performClick();
        // getNextStartedActivity takes the oldest started intent off Robolectric's queue, so each
        // call checks the intent of its own tap.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(started);
        // Only the target class is compared, not the extras.
        assertEquals(screen.getName(), started.getComponent().getClassName());
    }
}
