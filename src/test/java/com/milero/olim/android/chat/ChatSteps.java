package com.milero.olim.android.chat;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Vibrator;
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
import org.robolectric.RuntimeEnvironment;

import app.contact.ContactListFragment;
import app.rtc.HeartbeatScheduler;
import callstate.CallStatus;
import gift.GiftDialog;
import vip.VipHelper;
import backend.Store;

/**
 * The steps the chat and call tests share: the member Tom (20000008) signs in and opens his chat
 * with the host Anna (20000001, IM account im100001) from the message tab, where her first text
 * put it.
 */
public abstract class ChatSteps extends AppTest {

    static final String TOM = "20000008";
    static final String ANNA = "20000001";
    static final String ANNA_IM = "im100001";
    static final int ANNA_UID = 100001;

    /**
     * A call a test left open ends with it: the app's call state lives as long as the process; the
     * screens the test opened are closed first (their onDestroy clears some of it).
     */
    @After
    public void endTheCall() {
        closeActivities();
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
        TalkActivity talk = next(TalkActivity.class);
        waitFor("the chat's history", () -> talk.messageAdapter.getItemCount() > 0);
        return talk;
    }

    /** Whether the device vibrates, as it does while a call rings. */
    static boolean ringing() {
        Vibrator vibrator = (Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
        return shadowOf(vibrator).isVibrating();
    }

    /** Opens the chat's gift panel and taps the gift at this position once it shows. */
    public static void tapGift(TalkActivity talk, int position) {
        talk.binding.giftButton.performClick();
        RecyclerView[] panel = new RecyclerView[1];
        waitFor("the gifts", () -> {
            GiftDialog gifts = (GiftDialog) talk.getSupportFragmentManager().findFragmentByTag("giftDialog");
            panel[0] = gifts == null ? null : (RecyclerView) gifts.getView();
            return panel[0] != null && panel[0].findViewHolderForAdapterPosition(position) != null;
        });
        panel[0].findViewHolderForAdapterPosition(position).itemView.performClick();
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
