/*
 * Settings menu that opens the profile, about, contact, block list and privacy policy pages and
 * offers a switch-user action. All clickable rows share one click listener that dispatches on view
 * id. The switch-user button opens a confirmation dialog whose confirm action logs out through
 * SessionManager.
 */
package com.milero.olim.android.base.base5.mine.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import app.binding.SettingActivityBinding;
import app.common.SessionManager;

import com.milero.michat.achat.ui.ui.ActivityStarter;
import com.milero.olim.android.R;
import com.milero.olim.android.base.BaseViewActivity;
import com.milero.olim.android.base.MiloWebViewActivity;

import util.SwitchUserDialog;

public class SettingActivity extends BaseViewActivity<SettingActivityBinding> implements View.OnClickListener {
    /**
     * Created once in initSwitchUser; the switch-user case calls show on it, so it must exist
     * before that button can be clicked.
     */
    public SwitchUserDialog switchUserDialog;

    public static void start(Context context) {
        ActivityStarter.start(context, SettingActivity.class);
    }

    public final void openUserInfo() {
        UserInfoActivity.start(this);
    }

    public final void openAbout() {
        AboutMiloActivity.start(this);
    }

    public final void openContactUs() {
        ContactUsActivity.start(this);
    }

    public final void openBlockList() {
        BlockedListActivity.start(this);
    }

    /**
     * The dialog's confirm action runs confirmLogout, which only forwards to logout.
     */
    public final void initSwitchUser() {
        switchUserDialog = new SwitchUserDialog(this);
        switchUserDialog.setOnConfirmListener(this::confirmLogout);
    }

    private void confirmLogout() {
        logout();
    }

    @Override
    public SettingActivityBinding createBinding() {
        return SettingActivityBinding.inflate(getLayoutInflater());
    }

    public final void logout() {
        SessionManager.getInstance().logout(this);
    }

    @Override
    public void onClick(View v) {
        // Each case matches a listener set in initView2; ids without a case fall to default and
        // are ignored.
        switch (v.getId()) {
            case R.id.iv_backUp:
                finish();
                break;
            case R.id.bt_switchUser:
                switchUserDialog.show();
                break;
            case R.id.rl_feedback:
                openContactUs();
                break;
            case R.id.rl_aboutus:
                openAbout();
                break;
            case R.id.rl_privacy_policy:
                // The privacy policy opens in the shared web view activity, with a localized
                // title.
                MiloWebViewActivity.start(this, "https://files.example/docs/privacy_policy.html", getString(R.string.Privacy_Policy));
                break;
            case R.id.rl_userInfo:
                openUserInfo();
                break;

            case R.id.rl_block_list:
                openBlockList();
                break;

            default:
                break;
        }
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

        initSwitchUser();
    }
}
