/*
 * Settings menu that routes each tapped row to another screen, to a web page for the privacy
 * policy, or to a switch user dialog. One click handler dispatches on view id. The dialog is
 * created at the end of initView2, and once it reports a switch, the current session is logged
 * out.
 */
package com.milero.olim.android.base.base1.mine.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import app.binding.SettingActivityBinding;

import com.milero.michat.achat.ui.ui.ActivityStarter;
import com.milero.olim.android.R;
import com.milero.olim.android.base.BaseViewActivity;
import com.milero.olim.android.base.MiloWebViewActivity;

import app.common.SessionManager;

import util.SwitchUserDialog;

public class SettingActivity extends BaseViewActivity<SettingActivityBinding>
        implements View.OnClickListener {


    public static void start(Context context) {
        ActivityStarter.start(context, SettingActivity.class);
    }
    /**
     * This is created in initSwitchUser. The switch button handler needs it, which is why
     * initView2 calls initSwitchUser.
     */
    public SwitchUserDialog switchUserHelper;

    public final void initSwitchUser() {

        switchUserHelper = new SwitchUserDialog(this);
        // The dialog reports a completed switch through this callback, which ends the current
        // session.
        switchUserHelper.setOnUserSwitchedListener(this::onUserSwitched);
    }

    private void onUserSwitched() {
        clearLoginState();
    }


    @Override
    public SettingActivityBinding createBinding() {
        return SettingActivityBinding.inflate(getLayoutInflater());
    }

    public final void clearLoginState() {
        SessionManager.getInstance().logout(this);
    }

    @Override
    public void initView2(Bundle savedInstanceState) {
        binding.switchUserButton.setOnClickListener(this);
        binding.backButton.setOnClickListener(this);
        binding.aboutUsItem.setOnClickListener(this);
        binding.blockListItem.setOnClickListener(this);
        binding.feedbackItem.setOnClickListener(this);
        binding.privacyPolicyItem.setOnClickListener(this);
        binding.userInfoItem.setOnClickListener(this);

        initSwitchUser();
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        // Each branch matches one listener set in initView2. A clicked view with no branch here is
        // ignored.
        if (i == binding.switchUserButton.getId()) {

            switchUserHelper.show();

        } else if (i == binding.backButton.getId()) {
            finish();
        } else if (i == binding.userInfoItem.getId()) {


            openUserInfo();

        } else if (i == binding.privacyPolicyItem.getId()) {

            // The privacy policy opens in the app's own web view screen with a localized title.
            MiloWebViewActivity.start(this, "https://static.example/docs/privacy_policy.html", getString(R.string.Privacy_Policy));

        } else if (i == binding.feedbackItem.getId()) {

            openContactUs();

        } else if (i == binding.blockListItem.getId()) {
            openBlockedList();

        } else if (i == binding.aboutUsItem.getId()) {

            openAboutMilo();
        }
    }


    public final void openUserInfo() {

        UserInfoActivity.start(this);
    }

    public final void openBlockedList() {
        BlockedListActivity.start(this);
    }

    public final void openAboutMilo() {
        AboutMiloActivity.start(this);
    }


    public final void openContactUs() {
        ContactUsActivity.start(this);
    }
}
