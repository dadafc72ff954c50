/*
 * Settings menu screen. Every row gets this activity as its click listener, and onClick maps the
 * clicked view id to opening the user info, blocked list, contact, about or privacy policy page,
 * closing the screen, or showing the switch-user dialog. The dialog is built once in initView2,
 * and its logout callback routes to a SessionManager logout with this activity.
 */
package com.milero.olim.android.mine.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.milero.michat.achat.ui.ui.ActivityStarter;
import com.milero.olim.android.R;
import com.milero.olim.android.base.BaseViewActivity;
import com.milero.olim.android.base.MiloWebViewActivity;

import app.common.SessionManager;
import app.binding.SettingActivityBinding;
import helper.SwitchUserDialog;

public class SettingActivity extends BaseViewActivity<SettingActivityBinding> implements View.OnClickListener {

    /**
     * Created in initUserSwitcher during initView2, so it is null before that runs; the
     * switch-user tap depends on it already being set.
     */
    public SwitchUserDialog userSwitcher;

    public static void start(Context context) {
        ActivityStarter.start(context, SettingActivity.class);
    }

    @Override
    public SettingActivityBinding createBinding() {
        return SettingActivityBinding.inflate(getLayoutInflater());
    }

    public final void openUserInfo() {
        UserInfoActivity.start(this);
    }

    public final void openBlockedList() {
        BlockedListActivity.start(this);
    }

    public final void openContactUs() {
        ContactUsActivity.start(this);
    }

    public final void openAbout() {
        AboutMiloActivity.start(this);
    }

    /**
     * Registers logout as the dialog's logout listener, so confirming inside the dialog ends the
     * session through this activity.
     */
    public final void initUserSwitcher() {
        userSwitcher = new SwitchUserDialog(this);
        userSwitcher.setOnLogoutListener(this::logout);
    }

    public final void logout() {
        SessionManager.getInstance().logout(this);
    }

    @Override
    public void initView2(Bundle savedInstanceState) {
        binding.switchUser.setOnClickListener(this);
        binding.aboutUs.setOnClickListener(this);
        binding.blockList.setOnClickListener(this);
        binding.feedback.setOnClickListener(this);
        binding.privacyPolicy.setOnClickListener(this);
        binding.backIcon.setOnClickListener(this);
        binding.userInfo.setOnClickListener(this);
        // Has to run during view setup so the dialog exists before any switch-user click reaches
        // show().
        initUserSwitcher();
    }

    @Override
    public void onClick(View view) {
        // Ids that match no case fall through and do nothing.
        switch (view.getId()) {
            case R.id.rl_userInfo:
                openUserInfo();
                break;
            case R.id.rl_aboutus:
                openAbout();
                break;
            case R.id.iv_backUp:
                finish();
                break;
            case R.id.rl_block_list:
                openBlockedList();
                break;
            case R.id.bt_switchUser:
                userSwitcher.show();
                break;
            case R.id.rl_feedback:
                openContactUs();
                break;
            case R.id.rl_privacy_policy:
                // Opens the privacy policy in the in-app web view, with the localized
                // Privacy_Policy string as its title.
                MiloWebViewActivity.start(this, "https://files.example/docs/privacy_policy.html"
                        , getString(R.string.Privacy_Policy));
                break;
        }
    }
}
