/*
 * Lets the user change their password. submitPasswordChange checks the three fields in order and
 * then sends the current and new password to the presenter while a loading dialog shows. The
 * presenter answers through showPasswordError or showPasswordChanged. On success the stored user
 * info is cleared and the session is logged out, because the saved credentials no longer match.
 */
package com.milero.olim.android.mine.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import layouts.ChangePasswordBinding;
import app.common.SessionManager;
import app.common.ToastUtils;
import app.crypto.UserManager;
import app.model2.PairModel;
import app.profile4.ChangePasswordContract;
import app.profile4.ChangePasswordPresenter;
import com.milero.michat.achat.ui.ui.ActivityStarter;
import com.milero.olim.android.R;
import com.milero.olim.android.base.mvpbase.BaseMvpActivity;
import utils.KeyboardUtils;
import text.EditTextUtils;

/**
 * 用户修改密码
 */
public class ChangePasswordActivity extends BaseMvpActivity<ChangePasswordBinding, ChangePasswordContract.Presenter> implements ChangePasswordContract.View2, View.OnClickListener {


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
    public void initView(Bundle savedInstanceState) {
        binding.ivBackUp.setOnClickListener(this);
        binding.btSave.setOnClickListener(this);
        // Fills in the current password from the one UserManager has saved, when there is one.
        String old = UserManager.getInstance().getSavedPassword();
        if (!TextUtils.isEmpty(old)) {
            binding.etCurrentPassword.setText(old);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_backUp:
                KeyboardUtils.hideKeyboard(binding.rootView);
                finish();
                break;
            case R.id.bt_save:
                submitPasswordChange();
                break;
        }
    }

    /**
     * Checks run in a fixed order: current password set, new password set, new length from 6 to
     * 15, confirmation set, then both new entries equal. The first check that fails shows its
     * toast and stops.
     */
    public final void submitPasswordChange() {
        final String nowPWD = EditTextUtils.getText(binding.etCurrentPassword);
        //currentPassword
        if (android.text.TextUtils.isEmpty(nowPWD)) {
            ToastUtils.showToast(getString(R.string.please_enter_current_password));
            return;
        }

        final String newPWD = EditTextUtils.getText(binding.etNewPassword);
        if (TextUtils.isEmpty(newPWD)) {
            ToastUtils.showToast(getString(R.string.please_enter_new_password));
            return;
        }

        // The length is counted on the trimmed raw text, so "  abcdef  " counts as 6 and passes,
        // while "abc12" counts as 5 and shows the rules toast.
        int newPwdLength = binding.etNewPassword.getText().toString().trim().length();
        if (newPwdLength < 6 || newPwdLength > 15) {
            ToastUtils.showToast(R.string.pwb_rules);
            return;
        }

        final String confirmPWD = EditTextUtils.getText(binding.etConfirmPassword);
        if (android.text.TextUtils.isEmpty(confirmPWD)) {
            ToastUtils.showToast(getString(R.string.please_confirm_new_password));
            return;
        }

        if (!TextUtils.equals(newPWD, confirmPWD)) {
            ToastUtils.showToast(getString(R.string.notMatch));
            return;
        }
        showLoadingDialog();
        // The PairModel gets the confirmed new password first and the current password second.
        presenter.changePassword(new PairModel(confirmPWD, nowPWD));

    }


    @Override
    public void showPasswordError(int errCode) {
        dismissLoadingDialog();
        // Error code 8 means the current password was wrong; every other code gets the generic
        // failure toast.
        if (errCode == 8) {
            ToastUtils.showToast(getString(R.string.oldPasswordError));
        } else {
            ToastUtils.showToast(getString(R.string.changePasswordFail));
        }
    }

    @Override
    public void showPasswordChanged() {
        //设置新密码
        KeyboardUtils.hideKeyboard(binding.rootView);
        dismissLoadingDialog();
        // The stored user info is cleared before logout so the old password is not kept after the
        // change.
        UserManager.getInstance().clearUserInfo();
        ToastUtils.showToast(getString(R.string.changepasswordsuccess));
        SessionManager.getInstance().logout(this);
        finish();
    }
}
