package com.milero.olim.android.profile;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.milero.olim.android.AppTest;
import com.milero.olim.android.MainActivity;
import com.milero.olim.android.R;
import com.milero.olim.android.base.base5.home.activity.PersonalInfoActivity;
import com.milero.olim.android.relation.activity.RelationActivity;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;

import app.chat.VipManager;
import app.common.MemberInfoManager;
import backend.Store;

/**
 * The steps the profile and settings tests share: the member Tom (20000008) signed in, his Mine
 * tab and the screens it opens, another user's page reached from Tom's lists, the picture picker
 * answered as a user picks a picture.
 */
abstract class ProfileSteps extends AppTest {

    static final String TOM = "20000008";
    static final String TOM_PASSWORD = "pass0008";
    /** the host Anna: two album photos, one video, gifts and comments received */
    static final String ANNA = "20000001";

    /** The app keeps the VIP state in statics: each test starts as a fresh app does. */
    @Before
    public void forgetVipState() {
        VipManager.getInstance().resetStatus();
        MemberInfoManager.getInstance().clearMemberInfo();
    }

    Store.User user(String account) {
        return server.store().byAccount(account);
    }

    void makeVip(String account) {
        user(account).vipUntil = System.currentTimeMillis() + 86_400_000L;
    }

    /** Tom signed in, on the Mine tab of his main screen. */
    static MainActivity tomOnMine() {
        MainActivity main = signIn(TOM, TOM_PASSWORD);
        main.findViewById(R.id.tab_mine).performClick();
        waitFor("the Mine tab", () -> main.findViewById(R.id.rl_setting) != null);
        return main;
    }

    /** Taps a view of the Mine tab and returns the screen it opens. */
    static <T extends Activity> T openFromMine(MainActivity main, int viewId, Class<T> screen) {
        main.findViewById(R.id.tab_mine).performClick();
        main.findViewById(viewId).performClick();
        return next(screen);
    }

    /** The list of one tab of the relation screen (0 friends, 1 following, 2 fans), once loaded. */
    static RecyclerView relationList(RelationActivity relations, int tab, int rows) {
        RecyclerView[] list = new RecyclerView[1];
        waitFor("the relation list", () -> {
            View page = relations.fragments.get(tab).getView();
            list[0] = page == null ? null : page.findViewById(R.id.rv_relation);
            // the list's item count includes its empty view: its data tells the rows
            return list[0] != null && ((BaseQuickAdapter<?, ?>) list[0].getAdapter()).getData().size() == rows
                    && list[0].findViewHolderForAdapterPosition(Math.max(rows - 1, 0)) != null;
        });
        return list[0];
    }

    /** The row of a list, once laid out. */
    static View row(RecyclerView list, int position) {
        waitFor("row " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Another user's page as Tom reaches it: he taps her card in the home list (the second tab);
     * the page once it has loaded.
     */
    static PersonalInfoActivity openPageOf(MainActivity main, String nickname) {
        main.findViewById(R.id.tab_video).performClick();
        View[] card = new View[1];
        waitFor(nickname + "'s card in the home list", () -> {
            View home = main.fragments.get(1).getView();
            RecyclerView list = home == null ? null : home.findViewById(R.id.rv_user);
            for (int i = 0; list != null && i < list.getChildCount(); i++) {
                if (texts(list.getChildAt(i)).contains(nickname)) {
                    card[0] = list.getChildAt(i);
                }
            }
            return card[0] != null;
        });
        card[0].performClick();
        PersonalInfoActivity page = next(PersonalInfoActivity.class);
        waitFor("the user's page", () -> page.findViewById(R.id.iv_more).getVisibility() == View.VISIBLE);
        return page;
    }

    static String text(Activity screen, int viewId) {
        return ((TextView) screen.findViewById(viewId)).getText().toString();
    }

    static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The storage (and camera) permissions the picture pickers ask for, as the user grants them. */
    static void grantPhotoPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** The user picks a picture in the picker the app just opened. */
    static void pickPicture() throws IOException {
        Intent picker = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no picture picker was opened", picker);
        File picture = File.createTempFile("picked", ".png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
        }
        LocalMedia media = new LocalMedia();
        media.setPath(picture.getAbsolutePath());
        PictureSelectionConfig.listener.onResult(Collections.singletonList(media));
    }
}
