/*
 * Settings menu that routes each row tap to its screen: user info, block list, about, contact and
 * a privacy policy web page. The switch-user button opens a SwitchUserDialog built once in
 * initView2. When that dialog reports a switch, the current session is logged out through
 * SessionManager.
 */
package com.milero.olim.android.base.base3.mine.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import app.binding.SettingActivityBinding;
import app.common.SessionManager;

import com.milero.michat.achat.ui.ui.ActivityStarter;
import com.milero.olim.android.R;
import com.milero.olim.android.base.BaseViewActivity;
import com.milero.olim.android.base.MiloWebViewActivity;

import helper.SwitchUserDialog;

public class SettingActivity extends BaseViewActivity<SettingActivityBinding> implements View.OnClickListener{

  /**
   * Created in initSwitchUser during initView2, so the switch-user button relies on initView2
   * having run.
   */
  public SwitchUserDialog userSwitcher;

  public static void start(Context context) {
    ActivityStarter.start(context,SettingActivity.class);
  }

  @Override
  public SettingActivityBinding createBinding() {
    return SettingActivityBinding.inflate(getLayoutInflater());
  }

  @Override
  public void initView2( Bundle savedInstanceState) {
    binding.rlUserInfo.setOnClickListener(this);
    binding.rlPrivacyPolicy.setOnClickListener(this);
    binding.rlFeedback.setOnClickListener(this);
    binding.rlAboutus.setOnClickListener(this);
    binding.rlBlockList.setOnClickListener(this);
    binding.btSwitchUser.setOnClickListener(this);
    binding.ivBackUp.setOnClickListener(this);

    initSwitchUser();
  }

  /**
   * Logs out the current session, using this activity as the context.
   */
  public final void logOutAndRefresh() {
    SessionManager.getInstance().logout(this);
  }

  public final void initSwitchUser() {
    userSwitcher = new SwitchUserDialog(this);
    // The dialog calls onSwitchUserDone after a switch, which leads to logOutAndRefresh.
    userSwitcher.setOnSwitchListener(this::onSwitchUserDone);

  }
  private void onSwitchUserDone() {
    logOutAndRefresh();
  }

  @Override
  public void onClick(View v) {
    // Dispatches on the clicked view's id; ids with no case are ignored.
    switch (v.getId()){
      case R.id.iv_backUp:
        finish();
        break;
      case R.id.rl_userInfo:
        openUserInfo();
        break;
      case R.id.bt_switchUser:
        userSwitcher.show();
        break;
      case R.id.rl_block_list:
        openBlockedList();
        break;
      case R.id.rl_aboutus:
        openAboutUs();
        break;
      case R.id.rl_feedback:
        openContactUs();
        break;
      case R.id.rl_privacy_policy:
        // The privacy policy opens in the app's web view screen under the localized Privacy_Policy
        // title.
        MiloWebViewActivity.start(this,
            "https://files.example/docs/privacy_policy.html",
                getString(com.milero.olim.android.R.string.Privacy_Policy));
        break;
    }
  }


  public final void openUserInfo() {
    UserInfoActivity.start(this);
  }
  public final void openContactUs() {
    ContactUsActivity.start(this);
  }
  public final void openAboutUs() {
    AboutMiloActivity.start(this);
  }
  public final void openBlockedList() {
   BlockedListActivity.start(this);
  }

}
