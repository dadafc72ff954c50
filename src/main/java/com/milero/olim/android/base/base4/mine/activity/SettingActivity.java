/*
 * Settings menu that sends each row tap to another screen, an in-app web page or the switch-user
 * dialog. The dialog is created in initView2 and its switch callback logs the current session out
 * through SessionManager.
 */
package com.milero.olim.android.base.base4.mine.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import app.binding.SettingActivityBinding;

import com.milero.michat.achat.ui.ui.ActivityStarter;
import com.milero.olim.android.R;
import com.milero.olim.android.base.BaseViewActivity;
import com.milero.olim.android.base.MiloWebViewActivity;

import tools.SwitchUserDialog;

import app.common.SessionManager;

// 设置页面
public class SettingActivity
        extends BaseViewActivity<SettingActivityBinding>
        implements View.OnClickListener {
    // 用户切换菜单
    public SwitchUserDialog userSwitcher;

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
        // The dialog must exist before the switch button is tapped, because onClick uses it
        // without a null check.
        initSwitchUser();
    }

    // 处理按钮点击事件
    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        // 处理不同按钮的点击事件
        if (viewId == R.id.rl_userInfo) {
            openUserInfo();
        }
        else if (viewId == R.id.rl_aboutus) {
            openAboutMilo();
        }
        else if (viewId == R.id.rl_privacy_policy) {
            // The privacy policy opens in the in-app web view, titled with the Privacy_Policy
            // string.
            MiloWebViewActivity.start(this,"https://docs.example/privacy_policy.html", getString(R.string.Privacy_Policy));
        }
        else if (viewId == R.id.iv_backUp) {
            finish();
        }
        else if (viewId == R.id.rl_block_list) {
            openBlockList();
        }
        else if (viewId == R.id.rl_feedback) {
            openFeedback();
        }
        else if (viewId == R.id.bt_switchUser) {
            userSwitcher.showDialog();
        }
    }

    public final void openUserInfo() {
        UserInfoActivity.start(this);
    }

    public final void openAboutMilo() {
        AboutMiloActivity.start(this);
    }

    public final void openFeedback() {
        ContactUsActivity.start(this);
    }

    public final void openBlockList() {
        BlockedListActivity.start(this);
    }

    // 初始化用户切换功能
    public final void initSwitchUser() {
        userSwitcher = new SwitchUserDialog(this);
        // Choosing to switch user ends in logout(); no user data is handed over here.
        userSwitcher.setOnSwitchListener(this::onUserSwitched);
    }

    // 用户切换
    private void onUserSwitched() {
        logout();
    }

    // 退出登录
    public final void logout() {
        // SessionManager handles the whole logout, starting from this screen.
        SessionManager.getInstance().logout(this);
    }
}
