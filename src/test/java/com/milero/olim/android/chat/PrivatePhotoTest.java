/*
 * Covers Anna's private photo in the chat: Tom taps the locked photo, confirms in BuyPhotoDialog
 * and is charged, then sees it in the viewer; without the balance the recharge screen opens
 * instead. The shared helper clears stored prefs and waits for the chat's room info before the
 * photo arrives, so each test meets the dialog as on a first unlock. A third test checks only that
 * the locked row shows its price.
 */
package com.milero.olim.android.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.milero.michat.ui.BuyPhotoDialog;
import com.milero.michat.ui.ImageActivity;
import com.milero.michat.ui.TalkActivity;
import com.milero.olim.android.R;
import com.milero.olim.android.mine.activity.DiamondsActivity;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import org.junit.Test;

import attachment.PrivatePhotoAttachment;
import manager.PrefsManager;
import attachment.UnlockPhotoAttachment;


/** A private photo Anna sends in the chat, unlocked through BuyPhotoDialog against the balance. */
public class PrivatePhotoTest extends ChatSteps {

    /** Anna's first private photo arrives and Tom taps it, then confirms the purchase. */
    private IMMessage tapAndConfirmAnnasPrivatePhoto(TalkActivity talk) {
        // the unlock counter (the dialog shows for the first unlock only) outlives a test in SPUtils
        PrefsManager.InstanceHolder.getInstance().getPrefs().clear();
        // The photo is sent only once the chat's room info has loaded.
        waitFor("the chat's room info", () -> talk.vipInfo != null);
        // The last argument, 20, is the price the dialog must name in diamonds below.
        IMMessage photo = fromAnna(new PrivatePhotoAttachment("0", "/img/f48fb1.png", "/img/f48fb1.png", true, 20));
        row(talk, photo).findViewById(R.id.fl_robot_image_out).performClick();
        // A one-element array lets the polling lambda keep the dialog it finds.
        BuyPhotoDialog[] dialog = new BuyPhotoDialog[1];
        waitFor("the purchase dialog", () -> (dialog[0] = (BuyPhotoDialog) talk.getSupportFragmentManager()
                .findFragmentByTag("buyPhotoDialog")) != null && dialog[0].binding != null);
        assertTrue(dialog[0].binding.tvContent.getText().toString().contains("20 diamonds"));
        dialog[0].binding.tvConfirm.performClick();
        return photo;
    }

    @Test
    public void aPrivatePhotoIsUnlockedAgainstTheBalanceAndOpened() {
        tom().diamonds = 100;
        TalkActivity talk = openChatWithAnna();

        IMMessage photo = tapAndConfirmAnnasPrivatePhoto(talk);

        ImageActivity viewer = next(ImageActivity.class);
        assertEquals(server.baseUrl() + "/img/f48fb1.png", viewer.getIntent().getStringExtra(ImageActivity.EXTRA_URL));
        // The unlock charges the price: 100 - 20 = 80.
        assertEquals(80, tom().diamonds);
        // The message keeps the full unlocked URL in its local extension.
        assertEquals(server.baseUrl() + "/img/f48fb1.png", photo.getLocalExtension().get("privatePhotoUrl"));
        UnlockPhotoAttachment unlocked = (UnlockPhotoAttachment) last(talk).getAttachment();
        // The unlock message points back to the photo by its uuid.
        assertEquals(photo.getUuid(), unlocked.uuid);
    }

    @Test
    public void aLockedPhotoShowsItsPrice() {
        TalkActivity talk = openChatWithAnna();

        IMMessage photo = fromAnna(new PrivatePhotoAttachment("1", "/img/f48fb1.png", "/img/f48fb1.png", true, 20));

        assertTrue(texts(row(talk, photo)).contains("20"));
    }

    @Test
    public void withoutDiamondsTheUnlockIsRefusedAndTheRechargeOpens() {
        TalkActivity talk = openChatWithAnna();

        IMMessage photo = tapAndConfirmAnnasPrivatePhoto(talk);

        next(DiamondsActivity.class);
        // The test sets no balance; it must still be 0 after the refused unlock, and the photo
        // must have no unlocked URL.
        assertEquals(0, tom().diamonds);
        assertTrue(photo.getLocalExtension() == null || !photo.getLocalExtension().containsKey("privatePhotoUrl"));
    }
}
