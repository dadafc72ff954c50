/*
 * Lets the user set a new account password. submitNewPassword checks the two inputs in order and
 * stops with a toast at the first failure; only a fully valid pair reaches the presenter's
 * changePassword. onPasswordChanged then ends the session and closes the page. Taps on save and
 * back are routed through onClick by view id.
 */
package com.milero.olim.android.base.base7.mine.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.milero.michat.achat.ui.ui.ActivityStarter;
import com.milero.olim.android.R;
import com.milero.olim.android.base.mvpbase.BaseMvpActivity;

import app.common.SessionManager;
import app.common.ToastUtils;

import app.binding.SetAccountPWBActivityBinding;

import input.EditTextUtils;

import app.presenter.AccountSettingsContract;
import app.presenter.AccountSettingsPresenter;

import app.model2.PawModel;

public class SetAccountPWBActivity extends BaseMvpActivity<SetAccountPWBActivityBinding, AccountSettingsContract.Presenter> implements AccountSettingsContract.View2, View.OnClickListener {

    public static void start(Context mContext) { ActivityStarter.start(mContext, SetAccountPWBActivity.class); }

    @Override
    public SetAccountPWBActivityBinding createBinding() { return SetAccountPWBActivityBinding.inflate(getLayoutInflater()); }

    @Override public void showLoading()  { showLoadingDialog(); }
    @Override public void hideLoading() { dismissLoadingDialog(); }
    @Override public void onNetworkError() { ToastUtils.showToast(R.string.networkerr); }

    @Override
    public void onPasswordChanged() {
        ToastUtils.showToast(R.string.setPWBSuccess);
        // The session is ended right after a successful change and before this page closes.
        SessionManager.getInstance().logout(this);
        finish();
    }

    public final void submitNewPassword() {
        String newPwd = EditTextUtils.getText(binding.newPasswordInput);
        if (TextUtils.isEmpty(newPwd)) {
            ToastUtils.showToast(getString(R.string.please_enter_new_password));
            return;
        }
        // The length is measured on the trimmed text, so surrounding spaces don't count. A
        // 5-character password is rejected, 6 to 15 characters pass, and 16 are rejected.
        int pwdLength = binding.newPasswordInput.getText().toString().trim().length();
        if (pwdLength < 6 || pwdLength > 15) {
            ToastUtils.showToast(R.string.pwb_rules);
            return;
        }
        String confirmPwd = EditTextUtils.getText(binding.confirmPasswordInput);
        if (TextUtils.isEmpty(confirmPwd)) {
            ToastUtils.showToast(getString(R.string.please_confirm_new_password));
            return;
        }
        // The comparison is exact and case-sensitive, so "Abc123" and "abc123" do not match.
        if (!TextUtils.equals(newPwd, confirmPwd)) {
            ToastUtils.showToast(getString(R.string.notMatch));
            return;
        }
        showLoadingDialog();
        // At this point confirmPwd equals newPwd, so either one would send the same value.
        presenter.changePassword( new PawModel(confirmPwd));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.bt_save) {
            submitNewPassword();
        } else if (id == R.id.iv_backUp) {
            finish();
        }
    }

    @Override
    public void initData() {
        new AccountSettingsPresenter(this);
    }

    @Override
    public void initView2(Bundle savedInstanceState) {

        // Both buttons go to onClick, which picks the action by view id.
        binding.saveButton.setOnClickListener(this);
        binding.backButton.setOnClickListener(this);
    }
}
