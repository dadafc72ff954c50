/*
 * Form for setting a new account password. submitNewPassword checks both fields and sends the
 * confirmed value through the account presenter's logout call. On success the session is ended and
 * the screen closed.
 */
package com.milero.olim.android.base.base3.mine.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import app.binding.SetAccountPWBActivityBinding;
import app.common.SessionManager;
import app.common.ToastUtils;
import app.model2.PawModel;
import app.presenter2.AccountContract;
import app.presenter2.AccountPresenterImpl;

import com.milero.michat.achat.ui.ui.ActivityStarter;
import com.milero.olim.android.R;
import com.milero.olim.android.base.mvpbase.BaseMvpActivity;

import input.EditTextUtils;

/**
 * 设置账户密码
 */

public class SetAccountPWBActivity extends BaseMvpActivity<SetAccountPWBActivityBinding, AccountContract.AccountPresenter> implements AccountContract.AccountView, View.OnClickListener{

  public static void start(Context context) {
    ActivityStarter.start(context,SetAccountPWBActivity.class);
  }

  @Override
  public SetAccountPWBActivityBinding createBinding() {
    return SetAccountPWBActivityBinding.inflate(getLayoutInflater());
  }

  @Override
  public void initData() {
    new AccountPresenterImpl(this);
  }

  @Override
  public void initView2( Bundle savedInstanceState) {
    binding.ivBackUp.setOnClickListener(this);
    binding.btSave.setOnClickListener(this);
  }

  /**
   * Checks run in order and stop at the first failure with a toast: the new password is present,
   * it is 6 to 15 characters after trimming, the confirmation is present, and the two match. For
   * example, "abc12" fails the length rule, while "abc123" typed twice passes and is sent.
   */
  public final void submitNewPassword() {
    String newPwb = EditTextUtils.getInputText(binding.etNewPassword);

    if (TextUtils.isEmpty(newPwb)) {
      ToastUtils.showToast(getString(R.string.please_enter_new_password));
      return;
    }
    // Length is measured on the trimmed raw text, so surrounding spaces do not count toward the 6
    // to 15 limit.
    int newPwbSize = binding.etNewPassword.getText().toString().trim().length();
    if (newPwbSize < 6 || newPwbSize > 15) {
      ToastUtils.showToast(R.string.pwb_rules);
      return;
    }

    String conformPwb = EditTextUtils.getInputText(binding.etConfirmPassword);
    if (TextUtils.isEmpty(conformPwb)) {
      ToastUtils.showToast(getString(R.string.please_confirm_new_password));
      return;
    }
    if (!TextUtils.equals(newPwb, conformPwb)) {
      ToastUtils.showToast(getString(R.string.notMatch));
      return;
    }

    showLoadingDialog();
    // conformPwb equals newPwb here, having passed the match check.
    presenter.logout(new PawModel(conformPwb));
  }

  @Override
  public void showLoading() {
    dismissLoadingDialog();
  }

  @Override
  public void hideLoading() {
    showLoadingDialog();
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.iv_backUp:
        finish();
        break;
      case R.id.bt_save:
        submitNewPassword();
        break;
    }
  }

  @Override
  public void onLogoutSuccess() {
    // After the toast, the current session is logged out before this screen closes.
    ToastUtils.showToast(R.string.setPWBSuccess);
    SessionManager.getInstance().logout(this);
    finish();
  }

  @Override
  public void onLogoutError() {
    // Only a network toast appears, and the form stays filled for another try.
    ToastUtils.showToast(R.string.networkerr);
  }
}
