/*
 * Collects a new password twice, checks it locally and submits it through the account presenter.
 * On success the session is logged out and the screen closes. Both buttons share one click handler
 * that dispatches on view id.
 */
package com.milero.olim.android.base.base1.mine.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import app.binding.SetAccountPWBActivityBinding;

import com.milero.michat.achat.ui.ui.ActivityStarter;
import com.milero.olim.android.R;
import com.milero.olim.android.base.mvpbase.BaseMvpActivity;

import app.common.SessionManager;
import app.common.ToastUtils;

import input.EditTextUtils;

import app.account.mvp.AccountContract;
import app.account.mvp.AccountPresenterImpl;

import app.model2.PawModel;

public class SetAccountPWBActivity extends BaseMvpActivity<SetAccountPWBActivityBinding, AccountContract.AccountPresenter>
        implements AccountContract.AccountView, View.OnClickListener {

    public static void start(Context context) {
        ActivityStarter.start(context, SetAccountPWBActivity.class);
    }


    @Override
    public SetAccountPWBActivityBinding createBinding() {
        return SetAccountPWBActivityBinding.inflate(getLayoutInflater());
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == binding.saveButton.getId()) {
            submitNewPassword();

        } else if (i == binding.backButton.getId()) {
            finish();

        }
    }

    /**
     * The checks run in order and stop at the first failure with a toast. The new password must
     * not be empty, and its trimmed length must be 6 to 15 inclusive: 5 characters are rejected,
     * 15 accepted and 16 rejected. The confirmation must not be empty, and both strings must be
     * equal.
     */
    public final void submitNewPassword() {
        String password = EditTextUtils.getText(binding.newPasswordInput);
        if (TextUtils.isEmpty(password)) {
            ToastUtils.showToast(getString(R.string.please_enter_new_password));
            return;
        }
        // The length rule reads the field again and trims it itself, whatever form
        // EditTextUtils.getText returns.
        String charPWB = binding.newPasswordInput.getText().toString().trim();
        int payLen = charPWB.length();
        if (payLen < 6 || payLen > 15) {
            ToastUtils.showToast(R.string.pwb_rules);
            return;
        }
        String confirmPassword = EditTextUtils.getText(binding.confirmPasswordInput);
        if (TextUtils.isEmpty(confirmPassword)) {
            ToastUtils.showToast(getString(R.string.please_confirm_new_password));
            return;
        }
        if (!TextUtils.equals(password, confirmPassword)) {
            ToastUtils.showToast(getString(R.string.notMatch));
            return;
        }


        showLoadingDialog();
        // Both entries are equal at this point, so sending the confirmation sends the new
        // password.
        presenter.submitAccountChange(new PawModel(confirmPassword));
    }

    @Override
    public void onSubmitSuccess() {
        ToastUtils.showToast(R.string.setPWBSuccess);
        // The session is ended right after a successful change, before this screen closes.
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

    @Override
    public void onSubmitError() {
        ToastUtils.showToast(com.milero.olim.android.R.string.networkerr);
    }


    @Override
    public void initData() {
        new AccountPresenterImpl(this);
    }

    @Override
    public void initView2(Bundle savedInstanceState) {
        binding.saveButton.setOnClickListener(this);
        binding.backButton.setOnClickListener(this);
    }


}
