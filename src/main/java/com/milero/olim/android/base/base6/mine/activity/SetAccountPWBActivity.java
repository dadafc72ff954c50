/*
 * Sets a new password. saveNewPassword checks both fields and, if they pass, submits a PawModel
 * through the AccountSettingPresenter created in initData. On success a toast is shown, the
 * session is logged out through SessionManager and the screen closes. Clicks on both bound views
 * go through onClick, which saves or closes by view id.
 */
package com.milero.olim.android.base.base6.mine.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.milero.michat.achat.ui.ui.ActivityStarter;
import com.milero.olim.android.R;
import com.milero.olim.android.base.mvpbase.BaseMvpActivity;

import app.binding.SetAccountPWBActivityBinding;
import app.common.ToastUtils;
import app.common.SessionManager;
import app.input.EditTextUtils;
import app.model2.PawModel;
import app.presenter7.AccountSettingContract;
import app.presenter7.AccountSettingPresenter;

public class SetAccountPWBActivity extends BaseMvpActivity<SetAccountPWBActivityBinding, AccountSettingContract.Presenter> implements AccountSettingContract.View2, View.OnClickListener {

    public static void start(Context context) {
        ActivityStarter.start(context, SetAccountPWBActivity.class);
    }

    @Override
    public SetAccountPWBActivityBinding createBinding() {
        return SetAccountPWBActivityBinding.c(getLayoutInflater());
    }

    /**
     * The checks stop at the first failure, each with its own toast, in this order: empty new
     * password, trimmed length outside 6 to 15, empty confirmation, mismatch. Example: "abc12" has
     * 5 characters and fails the length rule. "secret7" typed in both fields passes.
     */
    public final void saveNewPassword() {
        String password = EditTextUtils.getText(binding.d);
        if (TextUtils.isEmpty(password)) {
            ToastUtils.showToast(getString(R.string.please_enter_new_password));
            return;
        }
        // Only the length check trims. The mismatch test compares the two values from
        // EditTextUtils.getText, and the confirmation value is what is sent.
        int length = binding.d.getText().toString().trim().length();
        if (length < 6 || length > 15) {
            ToastUtils.showToast(R.string.pwb_rules);
            return;
        }
        String confirmPassword = EditTextUtils.getText(binding.c);
        if (TextUtils.isEmpty(confirmPassword)) {
            ToastUtils.showToast(getString(R.string.please_confirm_new_password));
            return;
        }
        if (!TextUtils.equals(password, confirmPassword)) {
            ToastUtils.showToast(getString(R.string.notMatch));
            return;
        }
        showLoadingDialog();
        PawModel setImportantPwSetting = new PawModel(confirmPassword);
        presenter.submitSettings(setImportantPwSetting);
    }

    @Override
    public void onSuccess() {
        ToastUtils.showToast(R.string.setPWBSuccess);
        SessionManager.getInstance().logout(this);
        finish();
    }

    @Override
    public void hideLoading() {
        dismissLoadingDialog();
    }

    @Override
    public void showLoading() {
        showLoadingDialog();
    }

    /**
     * Only a toast is shown. Clearing the loading state is left to hideLoading.
     */
    @Override
    public void onError() {
        ToastUtils.showToast(R.string.networkerr);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_save:
                saveNewPassword();
                break;
            case R.id.iv_backUp:
                finish();
                break;
        }
    }

    @Override
    public void initData() {
        new AccountSettingPresenter(this);
    }

    @Override
    public void initView2(Bundle savedInstanceState) {
        binding.e.setOnClickListener(this);
        binding.b.setOnClickListener(this);
    }
}
