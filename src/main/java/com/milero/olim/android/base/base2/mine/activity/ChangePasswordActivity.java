/*
 * Checks a password change form and sends it to ChangePasswordPresenter. submitPasswordChange
 * checks the fields in order and stops at the first failure with a toast; only a fully valid form
 * shows the loading dialog and calls changePassword. On success it clears stored user data, logs
 * out and closes the screen; on failure it shows a message chosen by the error code. The
 * current-password field starts with UserManager's saved value when one exists.
 */
package com.milero.olim.android.base.base2.mine.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.milero.michat.achat.ui.ui.ActivityStarter;
import com.milero.olim.android.R;
import com.milero.olim.android.base.mvpbase.BaseMvpActivity;

import utils.KeyboardUtils;

import app.account2.ChangePasswordContract;
import app.account2.ChangePasswordPresenter;
import app.binding.ChangePasswordBinding;
import app.common.SessionManager;
import app.common.ToastUtils;
import app.crypto.UserManager;
import app.model2.PairModel;

import helper.EditTextUtils;

public class ChangePasswordActivity extends BaseMvpActivity<ChangePasswordBinding, ChangePasswordContract.ChangePasswordPresenterContract>
        implements ChangePasswordContract.ChangePasswordView, View.OnClickListener {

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

        // A null or empty saved value leaves the field blank for the user to fill in.
        String currentAccount = UserManager.getInstance().getSavedPassword();
        if (!TextUtils.isEmpty(currentAccount)) {
            binding.currentPasswordInput.setText(currentAccount);
        }
    }

    public final void submitPasswordChange() {
        String currentPwd = EditTextUtils.getText(binding.currentPasswordInput);
        if (TextUtils.isEmpty(currentPwd)) {
            ToastUtils.showToast(getString(R.string.please_enter_current_password));
            return;
        }

        String newPwd = EditTextUtils.getText(binding.newPasswordInput);
        if (TextUtils.isEmpty(newPwd)) {
            ToastUtils.showToast(getString(R.string.please_enter_new_password));
            return;
        }

        // Length is measured on the trimmed text, so surrounding spaces don't count: "abc12" (5)
        // and a 16-character value are rejected, and 6 to 15 characters pass.
        int length = binding.newPasswordInput.getText().toString().trim().length();
        if (length < 6 || length > 15) {
            ToastUtils.showToast(R.string.pwb_rules);
            return;
        }

        String confirmPwd = EditTextUtils.getText(binding.confirmPasswordInput);
        if (TextUtils.isEmpty(confirmPwd)) {
            ToastUtils.showToast(getString(R.string.please_confirm_new_password));
            return;
        }

        // TextUtils.equals compares contents; the check runs only after both fields are known to
        // be non-empty.
        if (!TextUtils.equals(newPwd, confirmPwd)) {
            ToastUtils.showToast(getString(R.string.notMatch));
            return;
        }

        showLoadingDialog();
        // confirmPwd equals newPwd at this point and is sent as the new password, with the current
        // password as the second value of the pair.
        presenter.changePassword(new PairModel(confirmPwd, currentPwd));
    }

    @Override
    public void onChangePasswordSuccess() {
        KeyboardUtils.hideKeyboard(binding.rootLayout);
        dismissLoadingDialog();
        // Stored user data is cleared before logout, and the screen finishes last.
        UserManager.getInstance().clearUserData();
        ToastUtils.showToast(getString(R.string.changepasswordsuccess));
        SessionManager.getInstance().logout(this);
        finish();
    }

    @Override
    public void onChangePasswordError(int code) {
        dismissLoadingDialog();

        // Code 8 maps to the wrong-current-password message; every other code gets the generic
        // failure text.
        if (code == 8) {
            ToastUtils.showToast(getString(R.string.oldPasswordError));
        } else {
            ToastUtils.showToast(getString(R.string.changePasswordFail));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_backUp:
                // The keyboard is hidden before finish so it does not stay open over the previous
                // screen.
                KeyboardUtils.hideKeyboard(binding.rootLayout);
                finish();
                break;
            case R.id.bt_save:
                submitPasswordChange();
                break;
            default:
                break;
        }

    }
}
