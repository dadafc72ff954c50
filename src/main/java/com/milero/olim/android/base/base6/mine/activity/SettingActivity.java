/*
 * Settings menu. initView2 sends clicks from the bound views to onClick, which picks an action by
 * view id. The actions are: go back, open user info, the block list, contact or about, open the
 * privacy policy web page, or show the switch-user dialog. Confirming that dialog runs doLogout,
 * which logs the session out through SessionManager.
 */
package com.milero.olim.android.base.base6.mine.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.milero.michat.achat.ui.ui.ActivityStarter;
import com.milero.olim.android.R;
import com.milero.olim.android.base.BaseViewActivity;
import com.milero.olim.android.base.MiloWebViewActivity;

import app.util.SwitchUserDialog;

import app.common.SessionManager;
import app.binding.SettingActivityBinding;

public class SettingActivity extends BaseViewActivity<SettingActivityBinding> implements View.OnClickListener {

    public SwitchUserDialog switchUserDialog;

    public static void start(Context context) {
        ActivityStarter.start(context, SettingActivity.class);
    }

    @Override
    public SettingActivityBinding createBinding() {
        return SettingActivityBinding.c(getLayoutInflater());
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

    public final void logout() {
        SessionManager.getInstance().logout(this);
    }

    /**
     * This is built in initView2, so the bt_switchUser case can show it. Confirming runs doLogout.
     */
    public final void setupSwitchUserDialog() {
        switchUserDialog = new SwitchUserDialog(this);
        switchUserDialog.setOnConfirmListener(this::doLogout);
    }

    private void doLogout() {
        logout();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_backUp:
                finish();
                break;
            case R.id.rl_userInfo:
                openUserInfo();
                break;
            case R.id.rl_block_list:
                openBlockList();
                break;
            case R.id.rl_feedback:
                openContactUs();
                break;
            case R.id.rl_aboutus:
                openAbout();
                break;
            case R.id.rl_privacy_policy:
                // The policy page opens in MiloWebViewActivity, titled with the Privacy_Policy
                // string.
                MiloWebViewActivity.start(SettingActivity.this, "https://files.example/policy/privacy_policy.html", getString(R.string.Privacy_Policy));
                break;
            case R.id.bt_switchUser:
                switchUserDialog.show();
                break;
        }
    }

    @Override
    public void initView2(Bundle savedInstanceState) {
        binding.i.setOnClickListener(this);
        binding.h.setOnClickListener(this);
        binding.g.setOnClickListener(this);
        binding.d.setOnClickListener(this);
        binding.e.setOnClickListener(this);
        binding.b.setOnClickListener(this);
        binding.c.setOnClickListener(this);

        setupSwitchUserDialog();
    }
}
