/*
 * Changes the account password. The current password field is pre-filled from the saved password,
 * and the inputs are checked in a fixed order before the presenter is called. The first failing
 * check shows its own toast and stops. On success, the keyboard is hidden, local user data is
 * cleared, the session is logged out and the screen closes. Error code 8 gets a specific
 * wrong-old-password message.
 */
package com.milero.olim.android.base.base6.mine.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.milero.michat.achat.ui.ui.ActivityStarter;
import com.milero.olim.android.R;
import com.milero.olim.android.base.mvpbase.BaseMvpActivity;

import gk.KeyboardUtils;

import app.common.SessionManager;
import app.common.ToastUtils;

import app.binding.ActivityChangePasswordBinding;

import app.presenter7.ChangePasswordContract;
import app.presenter7.ChangePasswordPresenter;

import qa.EditTextUtils;

import app.crypto.UserManager;

import app.model2.PairModel;

public class ChangePasswordActivity extends BaseMvpActivity<ActivityChangePasswordBinding, ChangePasswordContract.Presenter> implements ChangePasswordContract.View2, View.OnClickListener {
    // =========================== 启动入口 ===========================
    public static void start(Context context) {
        ActivityStarter.start(context, ChangePasswordActivity.class);
    }

    // =========================== 生命周期 ===========================
    @Override
    public ActivityChangePasswordBinding createBinding() {
        return ActivityChangePasswordBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initData() {
        new ChangePasswordPresenter(this);
    }

    @Override
    public void initView2(Bundle savedInstanceState) {
        binding.saveButton.setOnClickListener(this);
        binding.backButton.setOnClickListener(this);
        // 预填当前密码输入框
        String account = UserManager.getInstance().getSavedPassword();
        if (!TextUtils.isEmpty(account)) {
            binding.currentPasswordEdit.setText(account);
        }
    }

    // =========================== 点击事件 ===========================
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.bt_save) {
            submitPasswordChange();
        } else if (id == R.id.iv_backUp) {
            // The soft keyboard is hidden before finishing, so it does not stay open over the
            // previous screen.
            KeyboardUtils.hideSoftInput(binding.rootView);
            finish();
        }
    }

    public final void submitPasswordChange() {
        String currentPwd = EditTextUtils.getText(binding.currentPasswordEdit);
        if (TextUtils.isEmpty(currentPwd)) {
            ToastUtils.showToast(getString(R.string.please_enter_current_password));
            return;
        }
        String newPwd = EditTextUtils.getText(binding.newPasswordEdit);
        if (TextUtils.isEmpty(newPwd)) {
            ToastUtils.showToast(getString(R.string.please_enter_new_password));
            return;
        }
        // The length rule uses the trimmed edit text and accepts 6 to 15 characters inclusive. For
        // example, "  abc12  " trims to 5 characters and is rejected.
        String temNewPwd = binding.newPasswordEdit.getText().toString().trim();
        if (temNewPwd.length() < 6 || temNewPwd.length() > 15) {
            ToastUtils.showToast(R.string.pwb_rules);
            return;
        }
        String confirmPwd = EditTextUtils.getText(binding.confirmPasswordEdit);
        if (TextUtils.isEmpty(confirmPwd)) {
            ToastUtils.showToast(getString(R.string.please_confirm_new_password));
            return;
        }
        // TextUtils.equals compares the new and confirm values exactly, so any difference in case
        // or spacing fails.
        if (!TextUtils.equals(newPwd, confirmPwd)) {
            ToastUtils.showToast(getString(R.string.notMatch));
            return;
        }
        showLoadingDialog();
        // Confirm is passed first, and it equals the new password by this point; the current
        // password is passed second.
        presenter.changePassword(new PairModel(confirmPwd, currentPwd));
    }

    @Override
    public void showChangePasswordError(int code) {
        dismissLoadingDialog();
        // Code 8 shows the old-password error; every other code shows the general failure text.
        if (code == 8) {
            ToastUtils.showToast(getString(R.string.oldPasswordError));
        } else {
            ToastUtils.showToast(getString(R.string.changePasswordFail));
        }
    }

    @Override
    public void onPasswordChanged() {
        KeyboardUtils.hideSoftInput(binding.rootView);
        dismissLoadingDialog();
        // Stored user data is cleared before logout, and then this screen finishes.
        UserManager.getInstance().clearUserData();
        ToastUtils.showToast(getString(R.string.changepasswordsuccess));
        SessionManager.getInstance().logout(this);
        finish();
    }
}
