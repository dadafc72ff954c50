/*
 * Walks Tom through the Settings screen and the screens it leads to: changing or first setting a
 * password, linking and unlinking Google and Facebook sign-ins, About, Contact us, system
 * notifications, the team messages screen and switching accounts. The helpers chain the
 * navigation: settings opens SettingActivity from the Mine tab, account goes on to
 * UserInfoActivity and waits until its link labels are filled, and changePassword goes one step
 * further. Tests fill fields with type, tap, then assert on toasts, on which screen opens next,
 * and on the fake backend's stored user. The team screen is reached through the router
 * VipPurchaseModule holds.
 */
package com.milero.olim.android.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.milero.olim.android.EntranceActivity;
import com.milero.olim.android.MainActivity;
import com.milero.olim.android.R;
import com.milero.olim.android.base.MiloWebViewActivity;
import com.milero.olim.android.login.activity.LoginActivity;
import com.milero.olim.android.mine.activity.AboutMiloActivity;
import com.milero.olim.android.mine.activity.ChangePasswordActivity;
import com.milero.olim.android.mine.activity.ContactUsActivity;
import com.milero.olim.android.mine.activity.LinkThirdActivity;
import com.milero.olim.android.mine.activity.SetAccountPWBActivity;
import com.milero.olim.android.mine.activity.SettingActivity;
import com.milero.olim.android.mine.activity.SystemNotificationActivity;
import com.milero.olim.android.mine.activity.TeamActivity;
import com.milero.olim.android.mine.activity.UserInfoActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.List;

import app.crypto.UserManager;
import common.ApiConfig;
import module.VipPurchaseModule;

/** Tom's settings, account and the app's information screens, from the Mine tab. */
public class SettingsTest extends ProfileSteps {

    private static SettingActivity settings(MainActivity main) {
        return openFromMine(main, R.id.rl_setting, SettingActivity.class);
    }

    /** The account screen (Settings, Account), once it shows which sign-ins are linked. */
    private static UserInfoActivity account(MainActivity main) {
        // Each call opens a new SettingActivity from the Mine tab before going on to the account
        // screen.
        settings(main).findViewById(R.id.rl_userInfo).performClick();
        UserInfoActivity account = next(UserInfoActivity.class);
        // The Google label stays empty until the linked accounts arrive; tests assert Link or
        // Unlink on these labels, so they must be filled first.
        waitFor("the linked accounts", () -> !text(account, R.id.google_link_text).isEmpty());
        return account;
    }

    private static ChangePasswordActivity changePassword(MainActivity main) {
        // For Tom, who has a stored password, this entry opens ChangePasswordActivity; the setup
        // test shows the same entry opening SetAccountPWBActivity once the stored password is
        // null.
        account(main).findViewById(R.id.rl_Change_password).performClick();
        return next(ChangePasswordActivity.class);
    }

    private static void type(Activity screen, int fieldId, String text) {
        ((EditText) screen.findViewById(fieldId)).setText(text);
    }

    @Test
    public void theAccountScreenChangesThePasswordAndSignsOut() {
        ChangePasswordActivity change = changePassword(tomOnMine());

        // All three fields hold valid values, so the screen's own checks pass and the request
        // reaches the backend.
        type(change, R.id.et_current_password, TOM_PASSWORD);
        type(change, R.id.et_new_password, "newpass8");
        type(change, R.id.et_confirm_password, "newpass8");
        change.findViewById(R.id.bt_save).performClick();

        // A successful change signs the app out and lands on the login screen.
        next(LoginActivity.class);
        assertEquals("newpass8", user(TOM).password);
        // Besides the backend storing the new password, the local session is gone, as UserManager
        // reports.
        assertFalse(UserManager.getInstance().isLoggedIn());
    }

    @Test
    public void aWrongCurrentPasswordIsRefusedByTheBackend() {
        ChangePasswordActivity change = changePassword(tomOnMine());

        // "pass9999" is well formed but differs from TOM_PASSWORD, so only the backend can reject
        // it; the screen sends it and shows oldPasswordError.
        type(change, R.id.et_current_password, "pass9999");
        type(change, R.id.et_new_password, "newpass8");
        type(change, R.id.et_confirm_password, "newpass8");
        change.findViewById(R.id.bt_save).performClick();

        waitFor("the refusal", () -> change.getString(R.string.oldPasswordError).equals(lastToast()));
        // The refused request leaves the stored password and the screen as they were.
        assertEquals(TOM_PASSWORD, user(TOM).password);
        assertFalse(change.isFinishing());
    }

    @Test
    public void emptyShortOrMismatchedPasswordsAreCaughtByTheScreen() {
        ChangePasswordActivity change = changePassword(tomOnMine());
        View save = change.findViewById(R.id.bt_save);

        // Each tap fills one more field, so the screen reports the first missing or bad field in a
        // fixed order: current, new, the pwb_rules check, confirmation, match.
        save.performClick();
        assertEquals(change.getString(R.string.please_enter_current_password), lastToast());
        type(change, R.id.et_current_password, TOM_PASSWORD);
        save.performClick();
        assertEquals(change.getString(R.string.please_enter_new_password), lastToast());
        // "abc" fails the pwb_rules check, while "newpass8" passes it and moves the screen on to
        // the confirmation field.
        type(change, R.id.et_new_password, "abc");
        save.performClick();
        assertEquals(change.getString(R.string.pwb_rules), lastToast());
        type(change, R.id.et_new_password, "newpass8");
        save.performClick();
        assertEquals(change.getString(R.string.please_confirm_new_password), lastToast());
        // "newpass9" differs from "newpass8" in one character, which is enough for notMatch.
        type(change, R.id.et_confirm_password, "newpass9");
        save.performClick();
        assertEquals(change.getString(R.string.notMatch), lastToast());
        // Every refusal here comes from the screen, so the stored password never changes.
        assertEquals(TOM_PASSWORD, user(TOM).password);
    }

    /**
     * Tom, without a password, signs in by Facebook, sets one on the account screen and signs in
     * with it.
     */
    @Test
    public void anAccountPasswordIsSetAndTheUserSignsInAgain() {
        // Without a password and with a Facebook id, Tom can sign in only through Facebook, which
        // is why the account screen offers to set a password rather than change one.
        user(TOM).password = null;
        user(TOM).facebookId = "10008";
        launch();
        // The app is started afresh at its entrance screen, and the test waits for the Facebook
        // button before tapping it.
        EntranceActivity entrance = next(EntranceActivity.class);
        waitFor("the Facebook sign-in", () -> entrance.findViewById(R.id.ll_FB).getVisibility() == View.VISIBLE);
        entrance.findViewById(R.id.ll_FB).performClick();
        // The Facebook sign-in is answered with user id "10008", the facebookId stored above, so
        // the backend finds Tom.
        answerSignIn(entrance, LoginManager.EXTRA_USER_ID, "10008");
        MainActivity main = next(MainActivity.class);
        // These repeat tomOnMine's tab steps by hand, because tomOnMine signs in with a password
        // Tom no longer has.
        main.findViewById(R.id.tab_mine).performClick();
        waitFor("the Mine tab", () -> main.findViewById(R.id.rl_setting) != null);
        account(main).findViewById(R.id.rl_Change_password).performClick();
        SetAccountPWBActivity set = next(SetAccountPWBActivity.class);

        type(set, R.id.new_password_input, "setpass8");
        // A mismatched confirmation is tried first, so the screen's notMatch toast is checked
        // before the real save.
        type(set, R.id.confirm_password_input, "setpass9");
        set.findViewById(R.id.bt_save).performClick();
        assertEquals(set.getString(R.string.notMatch), lastToast());
        type(set, R.id.confirm_password_input, "setpass8");
        // Setting the password leads to the login screen, where the new password must then sign
        // Tom in.
        set.findViewById(R.id.bt_save).performClick();

        // Reaching MainActivity after this sign-in shows the backend accepted "setpass8".
        signInOn(next(LoginActivity.class), TOM, "setpass8");
        next(MainActivity.class);
    }

    @Test
    public void googleIsLinkedThroughTheLinkScreen() {
        MainActivity main = tomOnMine();
        // tv_mine_login on the Mine tab opens the link screen.
        LinkThirdActivity link = openFromMine(main, R.id.tv_mine_login, LinkThirdActivity.class);

        link.findViewById(R.id.llt_google).performClick();
        // Google's sign-in is answered with an email only; the test then checks only that some
        // googleId is stored, not its value.
        answerSignIn(link, GoogleSignIn.EXTRA_EMAIL, "tom@example.com");

        waitFor("the link", link::isFinishing);
        assertEquals(link.getString(R.string.link_success), lastToast());
        assertNotNull(user(TOM).googleId);
    }

    @Test
    public void facebookIsLinkedAndUnlinkedOnTheAccountScreen() {
        UserInfoActivity account = account(tomOnMine());
        // Tom starts without a Facebook link, so the label offers to link.
        assertEquals(account.getString(R.string.link), text(account, R.id.facebook_link_text));

        account.findViewById(R.id.rl_FB).performClick();
        // The same Facebook id "10008" as in the sign-in test is returned here.
        answerSignIn(account, LoginManager.EXTRA_USER_ID, "10008");
        waitFor("the link", () -> account.getString(R.string.unlink).equals(text(account, R.id.facebook_link_text)));
        assertNotNull(user(TOM).facebookId);

        // A second tap on the same row unlinks, since the row now reflects the linked state.
        account.findViewById(R.id.rl_FB).performClick();
        waitFor("the unlink", () -> account.getString(R.string.link).equals(text(account, R.id.facebook_link_text)));
        assertNull(user(TOM).facebookId);
    }

    @Test
    public void theLastWayToSignInIsNotUnlinked() {
        MainActivity main = tomOnMine();
        // The stored record is changed after sign-in but before the account screen loads, so the
        // screen sees Google as Tom's only way to sign in.
        user(TOM).password = null;
        user(TOM).googleId = "google-tom";
        UserInfoActivity account = account(main);
        assertEquals(account.getString(R.string.unlink), text(account, R.id.google_link_text));

        // Unlinking the last sign-in method is refused with the str_unbind_error_hint toast.
        account.findViewById(R.id.rl_GG).performClick();

        waitFor("the refusal", () -> account.getString(R.string.str_unbind_error_hint).equals(lastToast()));
        // The refusal leaves the stored Google id exactly as set.
        assertEquals("google-tom", user(TOM).googleId);
    }

    @Test
    public void aboutShowsTheBuildLineAfterSixTapsAndOpensTheDocuments() {
        settings(tomOnMine()).findViewById(R.id.rl_aboutus).performClick();
        AboutMiloActivity about = next(AboutMiloActivity.class);
        View build = about.findViewById(R.id.tv_build_info);

        // Five taps leave the build line hidden and the sixth shows it, so the threshold is
        // exactly six taps.
        for (int i = 0; i < 5; i++) {
            about.findViewById(R.id.rlt_bottom).performClick();
        }
        assertEquals(View.GONE, build.getVisibility());
        about.findViewById(R.id.rlt_bottom).performClick();
        assertEquals(View.VISIBLE, build.getVisibility());
        // The build line ends with the API base URL the app talks to.
        assertTrue(text(about, R.id.tv_build_info).endsWith(ApiConfig.getBaseUrl()));

        about.findViewById(R.id.rl_privacy_policy).performClick();
        MiloWebViewActivity web = next(MiloWebViewActivity.class);
        assertEquals(about.getString(R.string.Privacy_Policy), text(web, R.id.web_view_title));
    }

    @Test
    public void contactUsCopiesTheAddress() {
        settings(tomOnMine()).findViewById(R.id.rl_feedback).performClick();
        ContactUsActivity contact = next(ContactUsActivity.class);

        contact.findViewById(R.id.tv_copy).performClick();

        ClipboardManager clipboard = (ClipboardManager) contact.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied text is read back from the system clipboard and must equal the e-mail shown
        // on the screen.
        assertEquals(text(contact, R.id.tv_email), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(contact.getString(R.string.copy_succeeded), lastToast());
    }

    @Test
    public void theSystemNotificationsComeFromTheBackend() {
        SystemNotificationActivity notices = openFromMine(tomOnMine(), R.id.rlt_notify, SystemNotificationActivity.class);
        RecyclerView list = notices.findViewById(R.id.rv_system_notification);

        // Joining the row's texts lets the check find the phrase in whichever view of the row
        // holds it.
        assertTrue(String.join(" ", texts(row(list, 0))).contains("Complete your profile"));
    }

    /** Nothing in the app calls the router's openTeam: the test calls the router the app set up. */
    private static RecyclerView teamMessages(int count) {
        // Opening through the router signs Tom in and brings up his Mine tab first, through
        // tomOnMine.
        VipPurchaseModule.getInstance().getRouter().openTeam(tomOnMine());
        RecyclerView list = next(TeamActivity.class).findViewById(R.id.recyclerView);
        // count is how many messages the backend holds: 2 by default, 3 after a test posts one of
        // its own.
        waitFor("the team's messages", () -> list.getAdapter().getItemCount() == count);
        return list;
    }

    @Test
    public void theTeamScreenShowsTheTeamsMessages() {
        RecyclerView list = teamMessages(2);

        // row(list, 1) is called only to wait until the second row is laid out, so texts(list)
        // sees both messages.
        row(list, 1);
        String shown = String.join(" ", texts(list));
        assertTrue(shown, shown.contains("Safety first") && shown.contains("New gifts"));
    }

    @Test
    public void aTeamMessageFromLateLastNightIsMarkedYesterday() {
        // Today at 00:00:00 in the default time zone; milliseconds are not cleared, so this can be
        // up to 999 ms past midnight, and minus 60,000 ms still lands at yesterday's 23:59.
        Calendar midnight = Calendar.getInstance();
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        // The extra message makes the backend hold three, so teamMessages(3) is passed below.
        server.postTeamMessage("Late news", "Posted a minute before midnight.", midnight.getTimeInMillis() - 60_000);

        RecyclerView list = teamMessages(3);
        // The new message is third, so position 2 is scrolled into view before row waits for it to
        // be laid out.
        list.scrollToPosition(2);
        List<String> shown = texts(row(list, 2));
        // A message from one minute before today's midnight is labelled "Yesterday 23:59", not
        // with a date.
        assertTrue(shown.toString(), shown.contains("Yesterday 23:59"));
    }

    @Test
    public void aFailedPullForOlderTeamMessagesKeepsTheShownOnes() {
        RecyclerView list = teamMessages(2);
        SmartRefreshLayout pull = list.getRootView().findViewById(R.id.refreshLayout);
        // Going offline only after the first two messages have loaded makes the next pull fail
        // while they are still shown.
        server.setOffline(true);

        pull.autoRefresh();
        // RefreshState.None is the layout's idle state, reached once the pull ends, whether it
        // succeeded or failed.
        waitFor("the pull to end", () -> pull.getState() == RefreshState.None);
        assertEquals(2, list.getAdapter().getItemCount());
        // The list still shows and keeps both rows; the failed pull neither cleared it nor swapped
        // it for another view.
        assertTrue(list.isShown());
    }

    @Test
    public void switchingAccountSignsOutToTheLoginScreen() {
        MainActivity main = tomOnMine();
        SettingActivity settings = settings(main);

        settings.findViewById(R.id.bt_switchUser).performClick();
        // The switch button asks for confirmation in an AlertDialog, taken as the latest dialog
        // shown.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        next(LoginActivity.class);
        // Both the main and the settings screens finish, so nothing of Tom's session stays on the
        // back stack.
        assertTrue(main.isFinishing());
        assertTrue(settings.isFinishing());
    }
}
