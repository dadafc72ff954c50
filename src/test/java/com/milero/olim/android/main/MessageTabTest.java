/*
 * Pushes messages into the in-app IM through ServerPush, as if a host had sent them, and checks
 * what the signed-in member then sees on the message tab and its pages. Each test signs in through
 * AppTest's signIn, opens the tab with Steps.openTab and polls with waitFor, because the badge,
 * the chat list and the recommended list all fill in after their data loads. The tab's page is
 * entry 2 of main.fragments, a MainTabFragment whose tabs list holds the chats (0) and the
 * recommended hosts (1).
 */
package com.milero.olim.android.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.milero.michat.ui.TalkActivity;
import com.milero.olim.android.AppTest;
import com.milero.olim.android.MainActivity;
import com.milero.olim.android.R;
import com.milero.olim.android.SplashActivity;
import com.milero.olim.android.base.base5.home.activity.PersonalInfoActivity;
import com.milero.olim.android.mine.activity.VipActivity;
import com.netease.nimlib.sdk.local.ServerPush;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import app.home4.ContactsHomeFragment;
import app.home4.MainTabFragment;
import app.home4.RecommendListFragment;

/**
 * The message tab: the chats from the IM with their unread counts (the total on the tab), the
 * VIP banner over them for a member without VIP, and its second page, the recommended hosts.
 */
public class MessageTabTest extends AppTest {

    @Test
    public void aMessageShowsItsChatAndUnreadCountsAndOpensTheChat() {
        MainActivity main = signIn("20000008", "pass0008");
        // annaWrites pushes one P2P text from her IM account; the badge only turns visible once
        // the unread total has been counted, hence the wait.
        annaWrites("hello Tom");

        TextView badge = main.findViewById(R.id.unread_badge);
        waitFor("the unread total on the tab", () -> badge.getVisibility() == View.VISIBLE);
        // One message in one chat gives a total of 1, the same as her row's count below.
        assertEquals("1", badge.getText().toString());

        RecyclerView chats = Steps.openTab(main, R.id.tab_message).findViewById(R.id.recyclerView);
        // Exactly one row, so row 0 is hers when tapRow picks position 0.
        waitFor("her chat", () -> chats.getChildCount() == 1 && texts(chats).contains("Anna"));
        assertTrue(texts(chats).contains("hello Tom"));
        TextView unread = chats.getChildAt(0).findViewById(R.id.tv_msg_num);
        assertEquals("1", unread.getText().toString());

        Steps.tapRow(chats, 0);
        TalkActivity chat = next(TalkActivity.class);
        waitFor("her chat screen", () -> texts(chat.getWindow().getDecorView()).contains("hello Tom"));
    }

    @Test
    public void aMessageReachesTheTabAfterTheAppIsStartedAgain() {
        signIn("20000008", "pass0008");
        // the process ends, and the IM client's login with it; the next one starts the app again
        ServerPush.reset();
        server.onImAccount(ServerPush::registerUser);
        RuntimeEnvironment.getApplication().onCreate();
        // A static field outlives the application's second onCreate, so the splash is set back to
        // a first launch as a new process would see it.
        SplashActivity.firstLaunch = true;
        launch();
        // No signIn here: the launch has to reach the main screen from the sign-in the first run
        // left behind.
        MainActivity main = next(MainActivity.class);

        // Anna writes only after the restart, so the chat can only appear if the new IM login
        // receives it.
        annaWrites("hello again");
        RecyclerView chats = Steps.openTab(main, R.id.tab_message).findViewById(R.id.recyclerView);
        waitFor("her chat", () -> texts(chats).contains("hello again"));
    }

    @Test
    public void readingTheChatClearsTheUnreadTotal() {
        MainActivity main = signIn("20000008", "pass0008");
        annaWrites("hello Tom");
        View badge = main.findViewById(R.id.unread_badge);
        waitFor("the unread total", () -> badge.getVisibility() == View.VISIBLE);
        RecyclerView chats = Steps.openTab(main, R.id.tab_message).findViewById(R.id.recyclerView);
        waitFor("her chat", () -> texts(chats).contains("Anna"));
        Steps.tapRow(chats, 0);
        // Opening her chat reads it; goBack returns to the main screen, where the total must go.
        goBack(next(TalkActivity.class), main);

        // GONE, not INVISIBLE: the badge must leave no room on the tab.
        waitFor("the unread total gone", () -> badge.getVisibility() == View.GONE);
    }

    @Test
    public void theVipBannerOpensTheVipScreen() {
        MainActivity main = signIn("20000008", "pass0008");
        View banner = Steps.openTab(main, R.id.tab_message).findViewById(R.id.vip_banner);
        // Tom has no VIP in the store, so the banner shows its offer once loaded.
        waitFor("the banner's offer", () -> texts(banner).contains("Become VIP"));

        // tapText clicks the nearest clickable view around the words, here whatever in the banner
        // takes the tap.
        Steps.tapText(banner, "Become VIP");
        next(VipActivity.class);
    }

    @Test
    public void theRecommendedHostsOpenTheirPage() {
        MainActivity main = signIn("20000008", "pass0008");
        View tab = Steps.openTab(main, R.id.tab_message);
        // The right-hand tab word moves the tab's pager to its second page.
        tab.findViewById(R.id.right_tab).performClick();
        View recommended = ((MainTabFragment) main.fragments.get(2)).tabs.get(1).getView();
        waitFor("the hosts", () -> texts(recommended).containsAll(Arrays.asList("Anna", "Maria")));

        Steps.tapText(recommended, "Maria");
        PersonalInfoActivity page = next(PersonalInfoActivity.class);
        waitFor("her page", () -> texts(page.getWindow().getDecorView()).contains("Maria"));
    }

    @Test
    public void theTabsWordsNameTheirPages() {
        MainActivity main = signIn("20000008", "pass0008");
        View tab = Steps.openTab(main, R.id.tab_message);
        MainTabFragment tabs = (MainTabFragment) main.fragments.get(2);

        Steps.tapText(tab, "Recommended");
        // The page is read through the pager's current item, so the check holds only if each word
        // leads to the page it names.
        assertTrue(tabs.tabs.get(tabs.binding.viewPager.getCurrentItem()) instanceof RecommendListFragment);
        Steps.tapText(tab, "Messages");
        assertTrue(tabs.tabs.get(tabs.binding.viewPager.getCurrentItem()) instanceof ContactsHomeFragment);
    }

    /** The host Anna writes to the signed-in member through the IM. */
    void annaWrites(String text) {
        // Her store record gives her IM account; the message's session is that account, so it
        // lands in one chat with her.
        String anna = server.store().byAccount("20000001").imAccount;
        ServerPush.receiveMessage(MessageBuilder.createTextMessage(anna, SessionTypeEnum.P2P, text),
                "Anna", text);
    }
}
