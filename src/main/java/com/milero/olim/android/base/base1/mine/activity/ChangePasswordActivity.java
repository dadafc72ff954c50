/*
 * Changes the account password after checking the three inputs locally, then logs the user out on
 * success. initView2 fills the current password field from UserManager's saved value. The save
 * button runs submitPasswordChange, which checks each field in order and stops at the first
 * failure with a toast. On success the stored user data is cleared and SessionManager logs out. On
 * failure the error code picks the message.
 */
package com.milero.olim.android.base.base1.mine.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.milero.michat.achat.ui.ui.ActivityStarter;
import com.milero.olim.android.R;
import com.milero.olim.android.base.mvpbase.BaseMvpActivity;

import app.common.SessionManager;
import app.common.ToastUtils;

import layout.ChangePasswordBinding;

import app.account.mvp.ChangePasswordContract;
import app.account.mvp.ChangePasswordPresenterImpl;

import app.model2.PairModel;

import support.EditTextUtils;

import app.crypto.UserManager;

import util.KeyboardUtils;

public class ChangePasswordActivity extends BaseMvpActivity<ChangePasswordBinding, ChangePasswordContract.ChangePasswordPresenter>
        implements ChangePasswordContract.ChangePasswordView, View.OnClickListener {

    public static void start(Context context) {
        ActivityStarter.start(context, ChangePasswordActivity.class);
    }

    @Override
    public void initData() {
        new ChangePasswordPresenterImpl(this);
    }

    @Override
    public ChangePasswordBinding createBinding() {
        return ChangePasswordBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initView2(Bundle savedInstanceState) {
        binding.backButton.setOnClickListener(this);
        binding.saveButton.setOnClickListener(this);
        String accountName = UserManager.getInstance().getSavedPassword();
        // Fills the field only when a saved password exists; otherwise the user types it.
        if (!TextUtils.isEmpty(accountName)) {
            binding.currentPasswordInput.setText(accountName);
        }
    }

    @Override
    public void onChangePasswordSuccess() {
        KeyboardUtils.hideKeyboard(binding.rootView);
        dismissLoadingDialog();
        // UserManager is cleared before the session logout, and then this screen finishes.
        UserManager.getInstance().clear();
        ToastUtils.showToast(getString(R.string.changepasswordsuccess));
        SessionManager.getInstance().logout(this);
        this.finish();
    }

    @Override
    public void onChangePasswordError(int code) {
        dismissLoadingDialog();
        // Code 8 is the only result mapped to the wrong current password message; every other code
        // gets the general failure text.
        if (code == 8) {
            ToastUtils.showToast(this.getString(R.string.oldPasswordError));
        } else {
            ToastUtils.showToast(this.getString(R.string.changePasswordFail));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_backUp:
                // Hides the keyboard before finishing so it does not stay open over the previous
                // screen.
                KeyboardUtils.hideKeyboard(binding.rootView);
                finish();
                break;
            case R.id.bt_save:
                submitPasswordChange();
                break;
        }
    }

    public final void submitPasswordChange() {
        String oldPassword = EditTextUtils.getText(binding.currentPasswordInput);
        if (TextUtils.isEmpty(oldPassword)) {
            ToastUtils.showToast(getString(R.string.please_enter_current_password));
            return;
        }

        String newPassword = EditTextUtils.getText(binding.newPasswordInput);
        if (TextUtils.isEmpty(newPassword)) {
            ToastUtils.showToast(getString(R.string.please_enter_new_password));
            return;
        }
        // The length is measured on the trimmed text and must be 6 to 15 characters inclusive; for
        // example, 5 is rejected and 15 is accepted.
        int lenth = binding.newPasswordInput.getText().toString().trim().length();
        if (lenth < 6 || lenth > 15) {
            ToastUtils.showToast(R.string.pwb_rules);
            return;
        }

        String confirmPassword = EditTextUtils.getText(binding.confirmPasswordInput);
        if (TextUtils.isEmpty(confirmPassword)) {
            ToastUtils.showToast(getString(R.string.please_confirm_new_password));
            return;
        }

        // TextUtils.equals compares the strings exactly, so any difference in case or spacing
        // counts as a mismatch.
        if (!TextUtils.equals(newPassword, confirmPassword)) {
            ToastUtils.showToast(getString(R.string.notMatch));
            return;
        }

        // The loading dialog stays up until one of the presenter callbacks above dismisses it.
        showLoadingDialog();
        // The pair is built as (confirmPassword, oldPassword); after the equality check,
        // confirmPassword equals the new password.
        presenter.changePassword(new PairModel(confirmPassword, oldPassword));

    }

}
