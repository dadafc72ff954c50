/*
 * Drives Tom's own profile editing from the Mine tab and checks each result both on screen and in
 * the fake backend's stored user record, read through user(TOM). Each test signs in with
 * tomOnMine, opens a screen with openFromMine and acts on its views. It then waits for an
 * asynchronous outcome, such as the screen finishing, a toast or a list count, before it asserts
 * anything. Nicknames go in through enterNickname, which works on the popup the edit screen shows.
 * Photo and avatar uploads grant the photo permissions first, then tap, then answer the picker
 * with pickPicture, in that order.
 */
package com.milero.olim.android.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.milero.olim.android.MainActivity;
import com.milero.olim.android.R;
import com.milero.olim.android.base.base7.home.activity.ImageReviewActivity;
import com.milero.olim.android.mine.activity.EditInformationActivity;
import com.milero.olim.android.mine.activity.UploadAvatarActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

/** Tom edits his own profile from the Mine tab: details, album photos, avatar. */
public class OwnProfileTest extends ProfileSteps {

    /** Types a nickname into the edit screen's nickname popup and saves it there. */
    private static void enterNickname(EditInformationActivity edit, String nickname) {
        // The popup is taken as the application's latest popup window, so it has to be read right
        // after the tap that opens it; any popup shown later would be returned instead.
        edit.findViewById(R.id.llt_editinfo_name).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) popup.findViewById(R.id.et_nickName)).setText(nickname);
        // This only confirms the popup; every caller still presses the screen's own bt_save
        // afterwards, and the backend checks and stores follow that press.
        popup.findViewById(R.id.tv_save).performClick();
    }

    @Test
    public void theNicknameAndSignatureAreSavedToTheBackend() {
        MainActivity main = tomOnMine();
        EditInformationActivity edit = openFromMine(main, R.id.rl_edit_info, EditInformationActivity.class);
        // Checks the stored nickname is loaded before editing, so the later "Tommy" assertions
        // show a real change rather than a default.
        assertEquals("Tom", text(edit, R.id.tv_nickname));

        enterNickname(edit, "Tommy");
        ((EditText) edit.findViewById(R.id.et_signature)).setText("Films and football");
        edit.findViewById(R.id.bt_save).performClick();

        // Waiting for the screen to finish puts the backend reads after the save request is
        // answered; reading user(TOM) earlier could still see the old values.
        waitFor("the edit screen to close", edit::isFinishing);
        assertEquals("Tommy", user(TOM).nickname);
        assertEquals("Films and football", user(TOM).signature);
        // Height is never touched by the test, so asserting it is still 182 shows the save kept
        // the fields it was not asked to change.
        assertEquals(182, user(TOM).height);
        // The Mine tab picks up the new name asynchronously, so this polls instead of asserting at
        // once.
        waitFor("the Mine tab to show the new name", () -> "Tommy".equals(text(main, R.id.tv_nickname)));
    }

    @Test
    public void aNicknameTheBackendRefusesKeepsTheScreenOpen() {
        EditInformationActivity edit = openFromMine(tomOnMine(), R.id.rl_edit_info, EditInformationActivity.class);

        enterNickname(edit, "Official Tom");
        edit.findViewById(R.id.bt_save).performClick();

        // The refusal arrives as the nickNameIllegal toast from the backend's answer; only after
        // it does checking that the screen stayed open and the stored name is still "Tom" mean
        // anything.
        waitFor("the refusal", () -> edit.getString(R.string.nickNameIllegal).equals(lastToast()));
        assertFalse(edit.isFinishing());
        assertEquals("Tom", user(TOM).nickname);
    }

    @Test
    public void anEmptyNicknameIsCaughtByTheScreen() {
        EditInformationActivity edit = openFromMine(tomOnMine(), R.id.rl_edit_info, EditInformationActivity.class);

        // A single space counts as empty here, and the please_enter_nickName toast is shown at
        // once on save, without any wait.
        enterNickname(edit, " ");
        edit.findViewById(R.id.bt_save).performClick();

        assertEquals(edit.getString(R.string.please_enter_nickName), lastToast());
        assertFalse(edit.isFinishing());
    }

    @Test
    public void anAlbumPhotoIsUploadedAndOpensInTheViewer() throws IOException {
        EditInformationActivity edit = openFromMine(tomOnMine(), R.id.rl_edit_info, EditInformationActivity.class);
        RecyclerView photos = edit.findViewById(R.id.rv_photos);
        // the album (empty) loads first: a photo added before its answer would be replaced by it
        waitFor("Tom's album", () -> callsAnswered());
        // The album starts empty, so the upload below takes the count from exactly 0 to exactly 1.
        assertEquals(0, photos.getAdapter().getItemCount());

        // Permissions are granted before the tap that needs them, and pickPicture answers the
        // picker the tap opens.
        grantPhotoPermissions();
        edit.findViewById(R.id.iv_add_photo).performClick();
        pickPicture();

        // The list grows only after the upload is answered, hence the wait before checking that
        // the backend stored one photo.
        waitFor("the uploaded photo", () -> photos.getAdapter().getItemCount() == 1);
        assertEquals(1, user(TOM).photos.size());
        row(photos, 0).performClick();
        ImageReviewActivity viewer = next(ImageReviewActivity.class);
        // "1/1" shows the viewer opened with just the one uploaded photo.
        assertEquals("1/1", text(viewer, R.id.indicator));
    }

    @Test
    public void aNewAvatarIsUploadedAndOpensFromThePortrait() throws IOException {
        // The avatar path is read before anything changes, so the later inequality proves the
        // upload replaced it.
        String before = user(TOM).avatar;
        MainActivity main = tomOnMine();
        UploadAvatarActivity avatar = openFromMine(main, R.id.iv_headerImg, UploadAvatarActivity.class);

        grantPhotoPermissions();
        avatar.findViewById(R.id.tv_upload_portrait).performClick();
        pickPicture();

        // The uploadSuccess toast marks the end of the upload; the stored avatar is compared only
        // after it.
        waitFor("the upload", () -> avatar.getString(R.string.uploadSuccess).equals(lastToast()));
        assertNotEquals(before, user(TOM).avatar);
        goBack(avatar, main);
        // Going back makes the Mine tab reload the profile; waiting until all calls are answered
        // ensures the portrait points at the new avatar before it is opened again.
        waitFor("the profile reloaded", () -> callsAnswered());
        openFromMine(main, R.id.iv_headerImg, UploadAvatarActivity.class).findViewById(R.id.iv_portrait).performClick();
        // The stored avatar is a path relative to the server, so the viewer's first image must be
        // the server's base URL followed by that path.
        assertEquals(server.baseUrl() + user(TOM).avatar, next(ImageReviewActivity.class).images.get(0));
    }
}
