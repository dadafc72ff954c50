/*
 * Lets the user set a new password by typing it twice. The two entries are checked on the device,
 * then sent to the presenter. On success the session is logged out and the screen closes.
 */
package com.milero.olim.android.base.base2.mine.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.milero.michat.achat.ui.ui.ActivityStarter;
import com.milero.olim.android.R;
import com.milero.olim.android.base.mvpbase.BaseMvpActivity;

import app.common.SessionManager;
import app.common.ToastUtils;

import app.account2.AccountContract;
import app.account2.ActivationPresenter;

import app.binding.SetAccountPWBActivityBinding;

import edittext.EditTextUtils;

import app.model2.PawModel;

public class SetAccountPWBActivity extends BaseMvpActivity<SetAccountPWBActivityBinding, AccountContract.AccountPresenterContract> implements AccountContract.AccountView, View.OnClickListener {

    public static void start(Context context) {
        ActivityStarter.start(context, SetAccountPWBActivity.class);
    }

    @Override
    public SetAccountPWBActivityBinding createBinding() {
        return SetAccountPWBActivityBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initData() {
        new ActivationPresenter(this);
    }

    @Override
    public void initView2(Bundle savedInstanceState) {
        binding.ivBackUp.setOnClickListener(this);
        binding.btSave.setOnClickListener(this);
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
    public void onSaveSuccess() {
        // A saved password ends the current session, so the user must sign in again.
        ToastUtils.showToast(R.string.setPWBSuccess);
        SessionManager.getInstance().logout(this);
        finish();
    }

    @Override
    public void onSaveError() {
        ToastUtils.showToast(R.string.networkerr);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Clicks are routed by view id; initView2 registers only the save and back views.
        if (id == R.id.bt_save) {
            submitNewPassword();
        } else if (id == R.id.iv_backUp) {
            finish();
        }
    }

    public final void submitNewPassword() {
        // Checks run in order and stop at the first failure with a toast: empty entry, length
        // outside 6 to 15, empty confirmation, then mismatch.
        String vcode1 = EditTextUtils.getText(binding.etNewPassword);
        if (TextUtils.isEmpty(vcode1)) {
            ToastUtils.showToast(getString(R.string.please_enter_new_password));
            return;
        }
        // Length is counted on trimmed text, so " abcde " counts as 5 and is rejected.
        int len = binding.etNewPassword.getText().toString().trim().length();
        if (len < 6 || len > 15) {
            ToastUtils.showToast(R.string.pwb_rules);
            return;
        }
        String vcode2 = EditTextUtils.getText(binding.etConfirmPassword);
        if (TextUtils.isEmpty(vcode2)) {
            ToastUtils.showToast(getString(R.string.please_confirm_new_password));
            return;
        }
        // The two entries must match exactly; the confirmed value is the one sent.
        if (!TextUtils.equals(vcode1, vcode2)) {
            ToastUtils.showToast(getString(R.string.notMatch));
            return;
        }
        showLoadingDialog();
        presenter.saveSettings(new PawModel(vcode2));
    }
}
