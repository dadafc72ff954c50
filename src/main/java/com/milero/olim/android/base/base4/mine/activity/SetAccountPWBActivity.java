/*
 * Lets the user set a new account password. submitPassword checks the two fields in order and
 * stops at the first failure with a toast: the new password must be non-empty and 6 to 15
 * characters after trimming, and the confirmation must be non-empty and equal to it. Then it sends
 * the value through the presenter. On success the user is told and logged out; on failure a
 * network error toast is shown.
 */
package com.milero.olim.android.base.base4.mine.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import app.binding.SetAccountPWBActivityBinding;

import com.milero.michat.achat.ui.ui.ActivityStarter;
import com.milero.olim.android.R;
import com.milero.olim.android.base.mvpbase.BaseMvpActivity;

import input.EditTextUtils;

import app.model2.PawModel;

import app.presenter4.SettingsContract;
import app.presenter4.SettingsPresenter;

import app.common.SessionManager;
import app.common.ToastUtils;

public class SetAccountPWBActivity
        extends BaseMvpActivity<SetAccountPWBActivityBinding, SettingsContract.Presenter>
        implements SettingsContract.View2, View.OnClickListener {
    public static void start(Context context) {
        ActivityStarter.start(context, SetAccountPWBActivity.class);
    }

    @Override
    public SetAccountPWBActivityBinding createBinding() {
        return SetAccountPWBActivityBinding.inflate(getLayoutInflater());
    }

    @Override
    public void hideLoading() {
        dismissLoadingDialog();
    }

    @Override
    public void showLoading() {
        showLoadingDialog();
    }

    @Override
    public void onSettingsSaved() {
        ToastUtils.showToast(R.string.setPWBSuccess);
        // Logs out before closing, so the next sign-in uses the new password.
        SessionManager.getInstance().logout(this);
        finish();
    }

    @Override
    public void onSettingsFailed() {
        ToastUtils.showToast(R.string.networkerr);
    }

    public final void submitPassword() {
        String password = EditTextUtils.getText(binding.etNewPassword);
        if (TextUtils.isEmpty(password)) {
            ToastUtils.showToast(getString(R.string.please_enter_new_password));
            return;
        }
        // Counts the trimmed raw text. For example, "  abc12  " gives 5, which is rejected, and 15
        // characters still pass.
        int length = binding.etNewPassword.getText().toString().trim().length();
        if (length < 6 || length > 15) {
            ToastUtils.showToast(R.string.pwb_rules);
            return;
        }
        String confirmedPassword = EditTextUtils.getText(binding.etConfirmPassword);
        if (TextUtils.isEmpty(confirmedPassword)) {
            ToastUtils.showToast(getString(R.string.please_confirm_new_password));
            return;
        }
        // The comparison is exact and case-sensitive.
        if (!TextUtils.equals(password, confirmedPassword)) {
            ToastUtils.showToast(getString(R.string.notMatch));
            return;
        }
        showLoadingDialog();
        // At this point confirmedPassword equals password, so either value could be sent.
        presenter.submitSettings(new PawModel(confirmedPassword));
    }

    @Override
    public void initData() {
        new SettingsPresenter(this);
    }

    @Override
    public void initView2(Bundle savedInstanceState) {
        binding.ivBackUp.setOnClickListener(this);
        binding.btSave.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_backUp) {
            finish();
        }
        else if (id == R.id.bt_save) {
            submitPassword();
        }
    }
}
