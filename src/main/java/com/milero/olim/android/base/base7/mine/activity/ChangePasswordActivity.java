/*
 * Changes the account password. initView2 prefills the current-password field with the saved
 * password. The save button runs submitPasswordChange, which checks the fields in order and stops
 * with a toast at the first problem. The presenter reports back through showChangeSuccess, which
 * clears the login state and logs out, or through showChangeError.
 */
package com.milero.olim.android.base.base7.mine.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import app.crypto.UserManager;

import binding.ChangePasswordBinding;

import com.milero.michat.achat.ui.ui.ActivityStarter;
import com.milero.olim.android.R;
import com.milero.olim.android.base.mvpbase.BaseMvpActivity;

import app.common.SessionManager;
import common.ToastHelper;

import helper.EditTextUtils;

import app.presenter.ChangePasswordContract;
import app.presenter.ChangePasswordPresenter;

import app.model2.PairModel;

import utils.KeyboardHelper;

public class ChangePasswordActivity extends BaseMvpActivity<ChangePasswordBinding, ChangePasswordContract.Presenter>
        implements ChangePasswordContract.View2, View.OnClickListener {

    public static void start(Context context) {
        ActivityStarter.start(context, ChangePasswordActivity.class);
    }

    @Override
    public ChangePasswordBinding createBinding() {
        return ChangePasswordBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initData() {
        new ChangePasswordPresenter(this);
    }

    @Override
    public void initView2(Bundle savedInstanceState) {
        binding.saveButton.setOnClickListener(this);
        binding.backButton.setOnClickListener(this);
        final String oldPwd = UserManager.getInstance().getSavedPassword();
        if (!TextUtils.isEmpty(oldPwd)) {
            binding.currentPasswordEdit.setText(oldPwd);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_save:
                submitPasswordChange();
                break;
            case R.id.iv_backUp:
                KeyboardHelper.hideSoftInput(binding.rootView);
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Checks run in this order: current password non-empty, new password non-empty, new length
     * from 6 to 15 after trimming, confirmation non-empty, and new equal to confirmation. For
     * example, "  abc12  " trims to 5 characters and fails the length check.
     */
    public final void submitPasswordChange() {
        final String oldPwd = EditTextUtils.getTrimmedText(binding.currentPasswordEdit);
        if (TextUtils.isEmpty(oldPwd)) {
            ToastHelper.showToast(getString(R.string.please_enter_current_password));
            return;
        }
        final String newPwd = EditTextUtils.getTrimmedText(binding.newPasswordEdit);
        if (TextUtils.isEmpty(newPwd)) {
            ToastHelper.showToast(getString(R.string.please_enter_new_password));
            return;
        }
        // Measures the same trimmed text as newPwd, read from the field a second time.
        final int newPwdLen = binding.newPasswordEdit.getText().toString().trim().length();
        // 新密码长度需在6~15位之间
        if (newPwdLen < 6 || newPwdLen > 15) {
            ToastHelper.showToast(R.string.pwb_rules);
            return;
        }
        final String repeatPwd = EditTextUtils.getTrimmedText(binding.confirmPasswordEdit);
        if (TextUtils.isEmpty(repeatPwd)) {
            ToastHelper.showToast(getString(R.string.please_confirm_new_password));
            return;
        }
        if (!TextUtils.equals(newPwd, repeatPwd)) {
            ToastHelper.showToast(getString(R.string.notMatch));
            return;
        }
        showLoadingDialog();
        // Here repeatPwd equals newPwd, so the pair carries the new password first and the old one
        // second.
        presenter.changePassword(new PairModel(repeatPwd, oldPwd));
    }

    @Override
    public void showChangeSuccess() {
        // The keyboard is hidden and the dialog dismissed before the saved login is cleared and
        // the session logged out, because the old credentials no longer match.
        KeyboardHelper.hideSoftInput(binding.rootView);
        dismissLoadingDialog();
        UserManager.getInstance().clearLoginState();
        ToastHelper.showToast(getString(R.string.changepasswordsuccess));
        SessionManager.getInstance().logout(this);
        finish();
    }

    @Override
    public void showChangeError(int errorCode) {
        dismissLoadingDialog();
        // Only code 8 gets the wrong-old-password message; every other code shows the generic
        // failure toast.
        if (errorCode == 8)       //老密码错误
        {
            ToastHelper.showToast(getString(R.string.oldPasswordError));
        } else {
            ToastHelper.showToast(getString(R.string.changePasswordFail));
        }
    }
}
