/*
 * Shows the settings menu and routes each row tap through onClick, by view id, to another screen
 * or action. The switch-user dialog is built once in initView2 and logs the user out through
 * logoutUser when confirmed. The privacy-policy row opens a fixed web page in MiloWebViewActivity.
 */
package com.milero.olim.android.base.base7.mine.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.milero.michat.achat.ui.ui.ActivityStarter;
import com.milero.olim.android.R;
import com.milero.olim.android.base.BaseViewActivity;
import com.milero.olim.android.base.MiloWebViewActivity;

import app.common.SessionManager;

import app.binding.SettingActivityBinding;

import util.SwitchUserDialog;

public class SettingActivity extends BaseViewActivity<SettingActivityBinding> implements View.OnClickListener {

    public static void start(Context mContext) { ActivityStarter.start(mContext, SettingActivity.class); }

    @Override
    public SettingActivityBinding createBinding() { return SettingActivityBinding.inflate(getLayoutInflater()); }

    /**
     * Created by setupSwitchUser during initView2; onClick calls show on it when the switch-user
     * button is tapped.
     */
    public SwitchUserDialog switchUserHelper;

    public final void openUserInfo()    { UserInfoActivity.start(this); }
    public final void openAbout()       { AboutMiloActivity.start(this); }
    public final void openContactUs()   { ContactUsActivity.start(this); }
    public final void openBlockedList() { BlockedListActivity.start(this); }

    public final void logoutUser() {
        // Ends the current session through SessionManager, passing this activity as the context.
        SessionManager.getInstance().logout(this);
    }

    /**
     * Must run before any switch-user tap, because onClick calls show on switchUserHelper without
     * a null check.
     */
    public final void setupSwitchUser()  {

        switchUserHelper = new SwitchUserDialog(this);
        switchUserHelper.setOnConfirmListener(this::logoutUser);
    }

    private void handleUserSwitch() {
        logoutUser();
    }

    @Override
    public void onClick(View v) {


        int id = v.getId();

        if (id == R.id.rl_privacy_policy) {

            // The page title comes from the Privacy_Policy string resource.
            MiloWebViewActivity.start(this, "https://files.example/app/privacy_policy.html", getString(R.string.Privacy_Policy));

        } else if (id == R.id.rl_feedback) {
            openContactUs();
        } else if (id == R.id.rl_aboutus) {
            openAbout();
        } else if (id == R.id.bt_switchUser) {
            switchUserHelper.show();
        } else if (id == R.id.rl_userInfo) {
            openUserInfo();
        } else if (id == R.id.rl_block_list) {
            openBlockedList();
        } else if (id == R.id.iv_backUp) {
            finish();
        }

    }

    @Override
    public void initView2(Bundle savedInstanceState) {

        binding.switchUserButton.setOnClickListener(this);
        binding.backButton.setOnClickListener(this);
        binding.aboutUsRow.setOnClickListener(this);
        binding.blockListRow.setOnClickListener(this);
        binding.feedbackRow.setOnClickListener(this);
        binding.privacyPolicyRow.setOnClickListener(this);
        binding.userInfoRow.setOnClickListener(this);

        // Runs after the listeners are set, which is still in time: taps are delivered on the main
        // thread only after initView2 returns.
        setupSwitchUser();
    }
}
