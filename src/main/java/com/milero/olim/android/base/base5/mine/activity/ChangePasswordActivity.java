/*
 * Lets a signed-in user change their password. The old-password field is prefilled from the stored
 * value, and the inputs are checked in order: current password present, new password present and 6
 * to 15 characters, confirmation present and equal. The passwords then go to the presenter. Error
 * code 8 means a wrong old password; any other code gives a generic failure toast. On success the
 * stored user data is cleared, the session is logged out and the screen closes.
 */
package com.milero.olim.android.base.base5.mine.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.milero.michat.achat.ui.ui.ActivityStarter;
import com.milero.olim.android.R;
import com.milero.olim.android.base.mvpbase.BaseMvpActivity;

import gk.KeyboardUtils;

import app.crypto.UserManager;

import qa.EditTextUtils;

import app.presenter6.ChangePasswordContract;
import app.presenter6.ChangePasswordPresenter;

import app.common.SessionManager;
import app.common.ToastUtils;

import app.model2.PairModel;

import app.binding.ChangePasswordBinding;

/**
 * change password
 */
public class ChangePasswordActivity extends BaseMvpActivity<ChangePasswordBinding , ChangePasswordContract.Presenter>
        implements ChangePasswordContract.View2, View.OnClickListener{


    @Override
    public void initView2(Bundle savedInstanceState) {
        binding.saveButton.setOnClickListener(this);
        binding.backButton.setOnClickListener(this);
        // Despite its name, this variable holds the saved password, which prefills the
        // current-password field.
        String account = UserManager.getInstance().getSavedPassword();
        if (!TextUtils.isEmpty(account)){
            binding.oldPasswordInput.setText(account);
        }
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
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.iv_backUp) {
            // Hides the soft keyboard before closing so it does not stay open over the previous
            // screen.
            KeyboardUtils.hideKeyboard(binding.rootView);
            finish();
        } else if (viewId == R.id.bt_save) {
            submitNewPassword();
        }
    }
    public final void submitNewPassword() {
        String oldPassword = EditTextUtils.getText(binding.oldPasswordInput);
        // Each check shows its own toast and returns, so only the first failing rule is reported.
        if (TextUtils.isEmpty(oldPassword)) {
            ToastUtils.showToast(getString(R.string.please_enter_current_password));
            return;
        }

        String newPassword = EditTextUtils.getText(binding.newPasswordInput);
        if (TextUtils.isEmpty(newPassword)) {
            ToastUtils.showToast(getString(R.string.please_enter_new_password));
            return;
        }

        // The length is measured on the trimmed raw text and both bounds are inclusive: "abc12"
        // (5) is rejected, "abcdef" (6) passes, and 16 characters are rejected.
        int length = binding.newPasswordInput.getText().toString().trim().length();
        if (length < 6 || length > 15) {
            ToastUtils.showToast(R.string.pwb_rules);
            return;
        }

        String confirmPassword = EditTextUtils.getText(binding.confirmPasswordInput);
        if (TextUtils.isEmpty(confirmPassword)) {
            ToastUtils.showToast(getString(R.string.please_confirm_new_password));
            return;
        }

        // TextUtils.equals compares exactly and is case-sensitive.
        if (!TextUtils.equals(newPassword, confirmPassword)) {
            ToastUtils.showToast(getString(R.string.notMatch));
            return;
        }


        showLoadingDialog();
        // The pair is (new, old). confirmPassword is already known to equal newPassword at this
        // point.
        presenter.changePassword(new PairModel<String, String>(confirmPassword, oldPassword));
    }


    @Override
    public void showChangePasswordError(int code) {
        dismissLoadingDialog();
        // Code 8 is the only code mapped to the wrong-old-password message; every other code shows
        // the general failure text.
        if (code == 8) {
            ToastUtils.showToast(getString(R.string.oldPasswordError));
        } else {
            ToastUtils.showToast(getString(R.string.changePasswordFail));
        }
    }

    @Override
    public void showChangePasswordSuccess() {
        KeyboardUtils.hideKeyboard(binding.rootView);
        dismissLoadingDialog();
        // Stored user data is cleared before logout, so the saved password is not used to prefill
        // this screen again.
        UserManager.getInstance().clear();
        ToastUtils.showToast(getString(R.string.changepasswordsuccess));
        SessionManager.getInstance().logout(this);
        finish();
    }

    public static void start(Context context) {
        ActivityStarter.start(context, ChangePasswordActivity.class);
    }
}
