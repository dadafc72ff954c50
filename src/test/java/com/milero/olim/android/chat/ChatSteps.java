package com.milero.olim.android.chat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.milero.michat.agoras.rtm.AgoraRTCCallImpl;
import com.milero.michat.ui.TalkActivity;
import com.milero.olim.android.AppTest;
import com.milero.olim.android.MainActivity;
import com.netease.nimlib.sdk.local.ServerPush;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import app.contact.ContactListFragment;
import app.rtc.HeartbeatScheduler;
import callstate.CallStatus;
import vip.VipHelper;
import backend.Store;

/**
 * The steps the chat and call tests share: the member Tom (20000008) signs in and opens his chat
 * with the host Anna (20000001, IM account im100001) from the message tab, where her first text
 * put it.
 */
abstract class ChatSteps extends AppTest {

    static final String TOM = "20000008";
    static final String ANNA = "20000001";
    static final String ANNA_IM = "im100001";
    static final int ANNA_UID = 100001;

    private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();

    /**
     * Waits for the next screen the app starts, checks its class and starts it (as AppTest.next
     * does); it is closed at the test's end, so no call screen of one test hears the next one's.
     */
    <T extends Activity> T nextScreen(Class<T> expected) {
        Intent[] started = new Intent[1];
        waitFor("an activity to start", () ->
                (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(expected.getName(), started[0].getComponent().getClassName());
        ActivityController<T> screen = Robolectric.buildActivity(expected, started[0]).setup();
        screens.add(screen);
        shadowOf(Looper.getMainLooper()).idle();
        return screen.get();
    }

    /** The lifecycle of a screen nextScreen started, to play what the user does with it. */
    @SuppressWarnings("unchecked")
    <T extends Activity> ActivityController<T> controllerOf(T screen) {
        for (ActivityController<? extends Activity> each : screens) {
            if (each.get() == screen) {
                return (ActivityController<T>) each;
            }
        }
        throw new AssertionError(screen + " was not started by nextScreen");
    }

    /**
     * A call a test left open ends with it: the app's call state lives as long as the process, and
     * the screens a test opened are never destroyed (their onDestroy would clear it).
     */
    @After
    public void endTheCall() {
        for (int i = screens.size() - 1; i >= 0; i--) {
            if (!screens.get(i).get().isDestroyed()) {
                try {
                    screens.get(i).pause().stop().destroy();
                } catch (RuntimeException stoppedByTheTest) {
                    screens.get(i).destroy();
                }
            }
        }
        screens.clear();
        HeartbeatScheduler.getInstance().onStop();
        AgoraRTCCallImpl.getInstance().leaveCall(null);
        CallStatus.Holder.getInstance().setInCall(false);
        VipHelper.Holder.getInstance().setInRobotCall(false);
    }

    /** Tom in the backend stand-in, e.g. to give him VIP days or diamonds before he signs in. */
    Store.User tom() {
        return server.store().byAccount(TOM);
    }

    void makeTomVip(int diamonds) {
        tom().vipUntil = System.currentTimeMillis() + 86_400_000L;
        tom().diamonds = diamonds;
    }

    /** The runtime permissions the chat and the call screens ask for, as the user grants them. */
    static void grantMediaPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA",
                "android.permission.RECORD_AUDIO", "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE");
    }

    /** Tom signs in, Anna's "Hi Tom" arrives and Tom opens the chat from its row on the message tab. */
    TalkActivity openChatWithAnna() {
        MainActivity main = signIn(TOM, "pass0008");
        ServerPush.receiveMessage(MessageBuilder.createTextMessage(ANNA_IM, SessionTypeEnum.P2P, "Hi Tom"), "Anna", "Hi Tom");
        main.findViewById(main.tabIds[2]).performClick();
        ContactListFragment[] list = new ContactListFragment[1];
        waitFor("the chat's row on the message tab", () -> {
            list[0] = find(main.getSupportFragmentManager(), ContactListFragment.class);
            return list[0] != null && list[0].binding.recyclerView.findViewHolderForAdapterPosition(0) != null;
        });
        list[0].binding.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        TalkActivity talk = nextScreen(TalkActivity.class);
        waitFor("the chat's history", () -> talk.messageAdapter.getItemCount() > 0);
        return talk;
    }

    /** A message from Anna, with this content, arrives through the IM stand-in. */
    static IMMessage fromAnna(MsgAttachment attachment) {
        IMMessage message = MessageBuilder.createCustomMessage(ANNA_IM, SessionTypeEnum.P2P, attachment);
        ServerPush.receiveMessage(message, "Anna", null);
        return message;
    }

    /** The row of the chat's list showing this message, once the list is laid out. */
    static View row(TalkActivity talk, IMMessage message) {
        View[] row = new View[1];
        waitFor("the message's row", () -> (row[0] = shownRow(talk, message)) != null);
        return row[0];
    }

    /** The row showing this message now, or null while the list has changes to lay out. */
    static View shownRow(TalkActivity talk, IMMessage message) {
        RecyclerView list = talk.binding.recyclerView;
        int at = talk.findMessageIndex(message.getUuid());
        if (at < 0 || list.hasPendingAdapterUpdates() || list.isLayoutRequested() || list.isAnimating()) {
            if (at >= 0) {
                list.scrollToPosition(at);
            }
            return null;
        }
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(at);
        if (holder == null) {
            list.scrollToPosition(at);
        }
        return holder == null ? null : holder.itemView;
    }

    /** The last message of the chat's list. */
    static IMMessage last(TalkActivity talk) {
        return talk.messageAdapter.getItem(talk.messageAdapter.getItemCount() - 1);
    }

    static <T extends Fragment> T find(FragmentManager fragments, Class<T> type) {
        for (Fragment fragment : fragments.getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
            T inside = find(fragment.getChildFragmentManager(), type);
            if (inside != null) {
                return inside;
            }
        }
        return null;
    }
}
