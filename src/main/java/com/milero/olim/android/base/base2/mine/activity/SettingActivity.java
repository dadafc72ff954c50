/*
 * A settings menu that opens the account-related screens by click id and shows the privacy policy
 * in a web screen. It also offers user switching through a dialog, and confirming a switch logs
 * out the current session.
 */
package com.milero.olim.android.base.base2.mine.activity;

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

    /**
     * Built once in setupSwitchUser during initView2 and shown by the switch button.
     */
    public SwitchUserDialog switchUserHelper;

    public static void start(Context context) {
        ActivityStarter.start(context, SettingActivity.class);
    }

    @Override
    public SettingActivityBinding createBinding() {
        return SettingActivityBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initView2(Bundle savedInstanceState) {
        binding.rlUserInfo.setOnClickListener(this);
        binding.rlPrivacyPolicy.setOnClickListener(this);
        binding.rlFeedback.setOnClickListener(this);
        binding.rlAboutus.setOnClickListener(this);
        binding.rlBlockList.setOnClickListener(this);
        binding.btSwitchUser.setOnClickListener(this);
        binding.ivBackUp.setOnClickListener(this);
        setupSwitchUser();
    }

    public final void openUserInfo() {
        UserInfoActivity.start(this);
    }

    public final void openAbout() {
        AboutMiloActivity.start(this);
    }

    public final void openContact() {
        ContactUsActivity.start(this);
    }

    public final void clearUserSession() {
        // Logs out through SessionManager, using this activity as context.
        SessionManager.getInstance().logout(SettingActivity.this);
    }

    private void reloadUserSession() {
        // Called by the switch dialog's listener; it only delegates to clearUserSession.
        clearUserSession();
    }

    public final void openBlockList() {
        BlockedListActivity.start(this);
    }

    @Override
    public void onClick(View v) {
        // Each view registered in initView2 maps to one case; any other id is ignored.
        switch (v.getId()) {
            case R.id.bt_switchUser:
                switchUserHelper.show();
                break;
            case R.id.iv_backUp:
                finish();
                break;
            case R.id.rl_userInfo:
                openUserInfo();
                break;
            case R.id.rl_aboutus:
                openAbout();
                break;
            case R.id.rl_block_list:
                openBlockList();
                break;
            case R.id.rl_privacy_policy:
                // The localized title is passed along with the page so the web screen can label
                // it.
                MiloWebViewActivity.start(this, "https://files.example/app/privacy_policy.html", getString(R.string.Privacy_Policy));
                break;
            case R.id.rl_feedback:
                openContact();
                break;
            default:
                break;
        }
    }

    public final void setupSwitchUser() {
        switchUserHelper = new SwitchUserDialog(this);
        // When the dialog reports a switch, the current session is cleared.
        switchUserHelper.setOnSwitchListener(() -> reloadUserSession());
    }
}
