/*
 * Opens Anna's page as Tom, from the home list or from his visitors list, and checks what the page
 * shows a member or a VIP and where its buttons and more menu lead: the photo viewer, the video
 * player, block, report, say hi, chat with a gift and a video call. It also drives the rating
 * screen, opened through the router VipPurchaseModule holds, whose tag count depends on the star
 * rating. Backend state such as VIP status and diamonds is set on the stored user before the page
 * opens. Results are read from screens, toasts, the backend and the NIM message service.
 */
package com.milero.olim.android.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.milero.michat.agoras.ui.AgoraVideoActivity;
import com.milero.michat.ui.TalkActivity;
import com.milero.olim.android.MainActivity;
import com.milero.olim.android.R;
import com.milero.olim.android.base.base5.home.activity.PersonalInfoActivity;
import com.milero.olim.android.base.base7.home.activity.ImageReviewActivity;
import com.milero.olim.android.chat.ChatSteps;
import com.milero.olim.android.main.Steps;
import com.milero.olim.android.mine.activity.BlockedListActivity;
import com.milero.olim.android.mine.activity.SettingActivity;
import com.milero.olim.android.mine.activity.VipActivity;
import com.milero.olim.android.relation.activity.CommentUserActivity;
import com.milero.olim.android.video.activity.ReportActivity;
import com.milero.olim.android.video.activity.VideoActivity;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.local.ServerPush;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.Arrays;

import attachment.GiftAttachment;
import module.VipPurchaseModule;

/** Another user's page (Anna's, as Tom opens it): what it shows, and what Tom does from it. */
public class UserPageTest extends ProfileSteps {

    /**
     * Anna's IM account, the session id her chats and gifts use; it differs from her member
     * account ANNA.
     */
    private static final String ANNA_IM = "im100001";

    /** The view of a photo or video row of the page. */
    private static View item(PersonalInfoActivity page, int listId, int position, int viewId) {
        // row waits until the position is laid out, so the child view lookup does not hit an empty
        // list.
        return row(page.findViewById(listId), position).findViewById(viewId);
    }

    /** Taps an entry of the page's "more" menu. */
    private static void moreMenu(PersonalInfoActivity page, int entryId) {
        // The more menu is a popup window; it is taken as the latest popup right after this tap,
        // before anything else opens one.
        page.findViewById(R.id.iv_more).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(entryId).performClick();
    }

    @Test
    public void thePageShowsTheUserAndOnlyHerFirstPhotoToAMember() {
        MainActivity main = tomOnMine();
        PersonalInfoActivity page = openPageOf(main, "Anna");

        assertEquals("Anna", text(page, R.id.tv_name));
        assertEquals("165cm", text(page, R.id.tv_height));
        // Both album photos are listed even for a member; only their masks differ.
        assertEquals(2, ((RecyclerView) page.findViewById(R.id.rv_photos)).getAdapter().getItemCount());
        // For a member the first photo is unmasked and the second masked; the VIP test finds both
        // unmasked.
        assertEquals(View.GONE, item(page, R.id.rv_photos, 0, R.id.ll_mask).getVisibility());
        assertEquals(View.VISIBLE, item(page, R.id.rv_photos, 1, R.id.ll_mask).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_videos).getVisibility());
        // the gifts she received: 3 hearts from Tom, 2 roses from Lucas
        assertEquals("5", text(page, R.id.tv_total));

        // The viewer shows "1/1" although the album holds two photos, so a member's viewer opens
        // with the single unmasked photo only.
        item(page, R.id.rv_photos, 0, R.id.iv_photo).performClick();
        assertEquals("1/1", text(next(ImageReviewActivity.class), R.id.indicator));
        // Tapping the mask of a hidden photo sends a member to the VIP screen.
        item(page, R.id.rv_photos, 1, R.id.ll_mask).performClick();
        next(VipActivity.class);
    }

    @Test
    public void herVideoPlaysWithItsCover() {
        PersonalInfoActivity page = openPageOf(tomOnMine(), "Anna");

        item(page, R.id.rv_videos, 0, R.id.iv_img).performClick();
        VideoActivity player = next(VideoActivity.class);
        // Both URLs are the backend's base URL followed by the stored relative paths of Anna's
        // video and its cover.
        assertEquals(server.baseUrl() + "/videos/anna1.mp4", player.videoUrl);
        assertEquals(server.baseUrl() + "/img/e91e63.png", player.coverUrl);
    }

    @Test
    public void aVipSeesEveryPhoto() {
        // With vipUntil set a day ahead, the page unmasks every photo.
        makeVip(TOM);
        PersonalInfoActivity page = openPageOf(tomOnMine(), "Anna");

        assertEquals(View.GONE, item(page, R.id.rv_photos, 0, R.id.ll_mask).getVisibility());
        assertEquals(View.GONE, item(page, R.id.rv_photos, 1, R.id.ll_mask).getVisibility());
    }

    @Test
    public void blockingFromTheMenuListsTheUserInBlockedUsersWhereSheIsUnblocked() {
        MainActivity main = tomOnMine();
        PersonalInfoActivity page = openPageOf(main, "Anna");

        // Blocking from the menu closes the page and confirms with the block_suc toast.
        moreMenu(page, R.id.ll_block);
        waitFor("the page to close", page::isFinishing);
        assertEquals(page.getString(R.string.block_suc), lastToast());

        // The page has finished, so the Settings screen is opened again from the Mine tab to reach
        // the blocked list.
        SettingActivity settings = openFromMine(main, R.id.rl_setting, SettingActivity.class);
        settings.findViewById(R.id.rl_block_list).performClick();
        BlockedListActivity blocked = next(BlockedListActivity.class);
        RecyclerView list = blocked.findViewById(R.id.rv_blocked);
        View anna = row(list, 0);
        // Anna is the only blocked user.
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(texts(anna).contains("Anna"));

        anna.findViewById(R.id.tv_unblock).performClick();
        // Unblocking removes her row while the screen is open; the test waits for the list to
        // empty.
        waitFor("Anna to leave the blocked list", () -> list.getAdapter().getItemCount() == 0);
    }

    @Test
    public void aBlockedUsersChatLeavesTheMessageTab() {
        MainActivity main = tomOnMine();
        // ServerPush.receiveMessage delivers an incoming P2P text from Anna's IM account, which
        // puts her chat on the message tab.
        ServerPush.receiveMessage(MessageBuilder.createTextMessage(ANNA_IM, SessionTypeEnum.P2P, "Hi Tom"),
                "Anna", "Hi Tom");
        RecyclerView chats = Steps.openTab(main, R.id.tab_message).findViewById(R.id.recyclerView);
        waitFor("her chat on the message tab", () -> texts(chats).contains("Anna"));

        PersonalInfoActivity page = openPageOf(main, "Anna");
        moreMenu(page, R.id.ll_block);
        waitFor("the page to close", page::isFinishing);
        // The message tab's list is read from the adapter's data, which must be empty once Anna is
        // blocked.
        assertTrue(((BaseQuickAdapter<?, ?>) chats.getAdapter()).getData().isEmpty());
        // Her recent contact is also gone from the message service, not only hidden from the list.
        assertNull(NIMClient.getService(MsgService.class).queryRecentContact(ANNA_IM, SessionTypeEnum.P2P));
    }

    @Test
    public void aReportFromTheMenuIsSent() throws IOException {
        PersonalInfoActivity page = openPageOf(tomOnMine(), "Anna");
        moreMenu(page, R.id.ll_report);
        ReportActivity report = next(ReportActivity.class);

        // A type, a text and a photo are all given, the three things the next test shows the
        // screen requires.
        report.findViewById(R.id.tv_Other_problem).performClick();
        ((EditText) report.findViewById(R.id.et_content)).setText("Asked for my password");
        // Permissions come first; the upload button then opens a popup whose fl_selectPic entry
        // starts the picker that pickPicture answers.
        grantPhotoPermissions();
        report.findViewById(R.id.iv_upLoad).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.fl_selectPic).performClick();
        pickPicture();
        report.findViewById(R.id.bt_report).performClick();

        // The report is sent once the screen finishes, with the report_suc toast.
        waitFor("the report to be sent", report::isFinishing);
        assertEquals(report.getString(R.string.report_suc), lastToast());
    }

    @Test
    public void aReportNeedsATypeATextAndAPhoto() {
        PersonalInfoActivity page = openPageOf(tomOnMine(), "Anna");
        moreMenu(page, R.id.ll_report);
        ReportActivity report = next(ReportActivity.class);
        View send = report.findViewById(R.id.bt_report);

        // Each tap reports the first missing item in order: a type, then a description, then a
        // certificate photo.
        send.performClick();
        assertEquals(report.getString(R.string.pleaseselectquestiontype), lastToast());
        report.findViewById(R.id.tv_Account_problem).performClick();
        send.performClick();
        assertEquals(report.getString(R.string.pleasedescribe), lastToast());
        ((EditText) report.findViewById(R.id.et_content)).setText("Fake profile");
        send.performClick();
        // Without a photo the report is still refused, and the screen stays open.
        assertEquals(report.getString(R.string.pleaseUploadcertificate), lastToast());
        assertTrue(!report.isFinishing());
    }

    @Test
    public void aVipSaysHiThenChatsFromThePageAndHerGiftGoesToHer() {
        makeVip(TOM);
        user(TOM).diamonds = 100;
        PersonalInfoActivity page = openPageOf(tomOnMine(), "Anna");
        // The chat button stays hidden until Tom says hi.
        assertEquals(View.GONE, page.findViewById(R.id.ll_chat).getVisibility());

        page.findViewById(R.id.ll_say_hi).performClick();
        // Saying hi is answered asynchronously, so the test waits for the chat button to appear.
        waitFor("the chat button", () -> page.findViewById(R.id.ll_chat).getVisibility() == View.VISIBLE);
        page.findViewById(R.id.ll_chat).performClick();
        TalkActivity talk = next(TalkActivity.class);
        ChatSteps.tapGift(talk, 1);

        IMMessage[] gift = new IMMessage[1];
        // A sent gift is the adapter's last message, and its GiftAttachment tells it apart from
        // text messages; the message is captured for the check below.
        waitFor("the gift message", () -> talk.messageAdapter.getItemCount() > 0 && (gift[0] = talk.messageAdapter
                .getItem(talk.messageAdapter.getItemCount() - 1)).getAttachment() instanceof GiftAttachment);
        // The gift's session is Anna's IM account, so it went to her.
        assertEquals(ANNA_IM, gift[0].getSessionId());
    }

    @Test
    public void aVipCallsFromThePage() {
        makeVip(TOM);
        user(TOM).diamonds = 1000;
        PersonalInfoActivity page = openPageOf(tomOnMine(), "Anna");

        page.findViewById(R.id.ll_video_call).performClick();
        next(AgoraVideoActivity.class);
    }

    /** The rating screen for Anna, as the router the app set up opens it (no screen calls it). */
    private static CommentUserActivity rateAnna(MainActivity main) {
        // The last argument is 1 here; the test that passes 0 shows a screen that loads no tags
        // but must still leave its loading state.
        VipPurchaseModule.getInstance().getRouter().openComment(main, ANNA_IM, 1);
        CommentUserActivity rate = next(CommentUserActivity.class);
        // tagList becomes non-null once the tags arrive; waiting for both her name and the tags
        // keeps taps from hitting an empty tag list.
        waitFor("Anna and the tags on the rating screen", () -> "Anna".equals(text(rate, R.id.tv_nickname))
                && rate.tagList != null);
        return rate;
    }

    @Test
    public void aRatingWithATagIsSentToTheBackend() {
        CommentUserActivity rate = rateAnna(tomOnMine());
        RecyclerView tags = rate.findViewById(R.id.rv_tags);

        ((RatingBar) rate.findViewById(R.id.rb_rating)).setRating(5);
        View friendly = row(tags, 0);
        // At five stars the first tag is "Friendly" and four tags are offered.
        assertEquals(Arrays.asList("Friendly"), texts(friendly));
        assertEquals(4, tags.getAdapter().getItemCount());
        // A single tag is within the allowed one to three, so the rating is sent.
        friendly.performClick();
        rate.findViewById(R.id.iv_submit).performClick();

        waitFor("the rating to be sent", rate::isFinishing);
        assertEquals(rate.getString(R.string.evaluation_suc), lastToast());
    }

    @Test
    public void aRatingNeedsStarsAndOneToThreeTags() {
        CommentUserActivity rate = rateAnna(tomOnMine());
        RecyclerView tags = rate.findViewById(R.id.rv_tags);
        View send = rate.findViewById(R.id.iv_submit);

        // Without stars the screen shows choose_star.
        send.performClick();
        assertEquals(rate.getString(R.string.choose_star), lastToast());
        ((RatingBar) rate.findViewById(R.id.rb_rating)).setRating(2);
        // At two stars only two tags are offered, so the tag list depends on the rating.
        assertEquals(2, tags.getAdapter().getItemCount());
        send.performClick();
        assertEquals(rate.getString(R.string.choose_tag), lastToast());

        ((RatingBar) rate.findViewById(R.id.rb_rating)).setRating(5);
        // At five stars four tags are offered; tapping all of them trips choose_max_three on the
        // fourth, since at most three may be chosen.
        for (int i = 0; i < 4; i++) {
            row(tags, i).performClick();
        }
        assertEquals(rate.getString(R.string.choose_max_three), lastToast());
        assertFalse(rate.isFinishing());
    }

    @Test
    public void aRatingOfAUserWhoIsGoneOffersARetry() {
        // "im999999" is used here as an IM account with no matching user on the backend, so the
        // rating screen cannot load her.
        VipPurchaseModule.getInstance().getRouter().openComment(tomOnMine(), "im999999", 1);
        CommentUserActivity rate = next(CommentUserActivity.class);

        // On failure the error panel shows and the progress view is hidden, so the screen is not
        // left loading.
        waitFor("the retry panel", () -> rate.findViewById(R.id.fl_error).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, rate.findViewById(R.id.fl_progress).getVisibility());
    }

    @Test
    public void aRatingScreenWithoutTagsIsNotLeftLoading() {
        // With 0 the screen loads no tags, and once Anna is shown its progress view must still be
        // hidden.
        VipPurchaseModule.getInstance().getRouter().openComment(tomOnMine(), ANNA_IM, 0);
        CommentUserActivity rate = next(CommentUserActivity.class);

        waitFor("Anna on the rating screen", () -> "Anna".equals(text(rate, R.id.tv_nickname)));
        waitFor("the loading view to go", () -> rate.findViewById(R.id.fl_progress).getVisibility() == View.GONE);
    }

    @Test
    public void aMemberWhoIsNotVipIsSentToVipToCall() {
        PersonalInfoActivity page = openPageOf(tomOnMine(), "Anna");

        // Without VIP the video call button sends Tom to the VIP screen.
        page.findViewById(R.id.ll_video_call).performClick();
        next(VipActivity.class);
    }

    @Test
    public void aPageThatFailsToLoadOffersNoHi() {
        makeVip(TOM);
        // The visitors list stays open underneath, so her row can be tapped again after the block.
        server.visit(ANNA, TOM);
        View anna = firstVisitor();
        anna.performClick();
        PersonalInfoActivity page = next(PersonalInfoActivity.class);
        waitFor("Anna's page", () -> page.findViewById(R.id.iv_more).getVisibility() == View.VISIBLE);
        moreMenu(page, R.id.ll_block);
        waitFor("the page to close", page::isFinishing);

        // she is still in the visitors list, but her page no longer loads for Tom
        anna.performClick();
        // A new page for the same row, now that Tom has blocked her.
        PersonalInfoActivity again = next(PersonalInfoActivity.class);
        // The loading view hides when the load ends even on failure; the content and the say hi
        // button then stay hidden.
        waitFor("the load to fail", () -> again.findViewById(R.id.loading_view).getVisibility() == View.GONE);
        assertEquals(View.GONE, again.findViewById(R.id.content_view).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.ll_say_hi).getVisibility());
    }
}
