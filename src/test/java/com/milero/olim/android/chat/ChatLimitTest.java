/*
 * Checks what a signed-in member without VIP or diamonds meets in the chat with Anna. The send
 * helper types a text, sends it and waits until its status leaves sending. The tests then check
 * the message status, the row's alert icon and which screen the app opens next: the VIP offer or
 * the diamond recharge.
 */
package com.milero.olim.android.chat;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.milero.michat.ui.TalkActivity;
import com.milero.olim.android.R;
import com.milero.olim.android.mine.activity.DiamondsActivity;
import com.milero.olim.android.mine.activity.VipActivity;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import org.junit.Test;

/** What a member without VIP or diamonds meets in the chat: the free-message limit, gifts, calls. */
public class ChatLimitTest extends ChatSteps {

    /**
     * Returns the message the send appended to the list, after the backend's answer has fixed its
     * status.
     */
    private static IMMessage send(TalkActivity talk, String text) {
        talk.binding.inputBar.editText.setText(text);
        talk.binding.inputBar.sendButton.performClick();
        IMMessage sent = last(talk);
        waitFor("the send's outcome", () -> sent.getStatus() != MsgStatusEnum.sending);
        return sent;
    }

    @Test
    public void pastTheFreeMessagesOfTheDayAMemberWithoutDiamondsIsRefusedAndOfferedVip() {
        TalkActivity talk = openChatWithAnna();
        // Ten messages go through and the eleventh fails, so the free allowance here is 10 a day.
        for (int i = 1; i <= 10; i++) {
            assertEquals(MsgStatusEnum.success, send(talk, "message " + i).getStatus());
        }

        IMMessage refused = send(talk, "one more");

        assertEquals(MsgStatusEnum.fail, refused.getStatus());
        // The refused message stays in the chat, its row showing the alert icon.
        assertEquals(View.VISIBLE, row(talk, refused).findViewById(R.id.iv_alert).getVisibility());
        VipActivity vip = next(VipActivity.class);
        // The offer opened by the message limit carries fromType "1"; the one opened by the call
        // button below carries "3".
        assertEquals("1", vip.getIntent().getStringExtra("fromType"));
    }

    @Test
    public void aGiftWithoutDiamondsOpensTheRecharge() {
        TalkActivity talk = openChatWithAnna();

        tapGift(talk, 0);

        next(DiamondsActivity.class);
        // The gift is not sent: the last message is still Anna's greeting.
        assertEquals("Hi Tom", last(talk).getContent());
    }

    @Test
    public void aCallFromAMemberWithoutVipOpensTheVipOffer() {
        grantMediaPermissions();
        TalkActivity talk = openChatWithAnna();

        // The media permissions are granted, so the call button leads to the VIP offer rather than
        // to a permission request.
        talk.binding.videoCallButton.performClick();

        VipActivity vip = next(VipActivity.class);
        assertEquals("3", vip.getIntent().getStringExtra("fromType"));
    }
}
