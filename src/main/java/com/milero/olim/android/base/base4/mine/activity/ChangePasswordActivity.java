/*
 * Validates a current, new and confirmation password, then asks the presenter to change the
 * password; on success it clears stored user data and logs out. The checks run in field order and
 * stop at the first failure with a toast. The loading dialog appears only after every check
 * passes. When a saved password exists, it prefills the current password field.
 */
package com.milero.olim.android.base.base4.mine.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import app.crypto.UserManager;

import com.milero.michat.achat.ui.ui.ActivityStarter;
import com.milero.olim.android.R;
import com.milero.olim.android.base.mvpbase.BaseMvpActivity;

import app.common.SessionManager;
import app.common.ToastUtils;

import app.presenter4.ChangePasswordContract;
import app.presenter4.ChangePasswordPresenter;

import databinding.ActivityChangePasswordBinding;

import helper.EditTextUtils;

import app.model2.PairModel;

import utils.KeyboardUtils;

public class ChangePasswordActivity extends BaseMvpActivity<ActivityChangePasswordBinding, ChangePasswordContract.Presenter>
        implements ChangePasswordContract.View2, View.OnClickListener {


    public static void start(Context context) {
        ActivityStarter.start(context, ChangePasswordActivity.class);
    }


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
        viewBinding.btnSave.setOnClickListener(this);
        viewBinding.backButton.setOnClickListener(this);

        String pwd = UserManager.getInstance().getSavedPassword();
        if (!TextUtils.isEmpty(pwd)) {
            viewBinding.etCurrentPassword.setText(pwd);
        }
    }

    /**
     * Each empty field is caught in order, so the user sees only one message per attempt.
     */
    public final void submitPasswordChange() {
        final String originPwd = EditTextUtils.getText(viewBinding.etCurrentPassword);
        if (TextUtils.isEmpty(originPwd)) {
            ToastUtils.showToast(getString(R.string.please_enter_current_password));
            return;
        }
        final String newPwd = EditTextUtils.getText(viewBinding.etNewPassword);
        if (TextUtils.isEmpty(newPwd)) {
            ToastUtils.showToast(getString(R.string.please_enter_new_password));
            return;
        }
        // Length is counted on the trimmed new password and must be 6 to 15 characters. For
        // example, "abc12" (5) and any 16-character entry are rejected, while "abc123" passes.
        int length = viewBinding.etNewPassword.getText().toString().trim().length();
        if (!(length >= 6 && length <= 15)) {
            ToastUtils.showToast(R.string.pwb_rules);
            return;
        }
        final String confirmPwd = EditTextUtils.getText(viewBinding.etConfirmPassword);
        if (TextUtils.isEmpty(confirmPwd)) {
            ToastUtils.showToast(getString(R.string.please_confirm_new_password));
            return;
        }

        // Compares the two texts exactly as read, including case.
        if (!TextUtils.equals(newPwd, confirmPwd)) {
            ToastUtils.showToast(getString(R.string.notMatch));
            return;
        }
        showLoadingDialog();
        // The pair carries the new password first and the current password second.
        presenter.changePassword(new PairModel(confirmPwd, originPwd));
    }

    @Override
    public void onChangePasswordSuccess() {
        // Hides the keyboard and dialog, clears local user info, then logs the session out and
        // closes this screen.
        KeyboardUtils.hideKeyboard(viewBinding.rootLayout);
        dismissLoadingDialog();
        UserManager.getInstance().clearUserInfo();
        ToastUtils.showToast(getString(R.string.changepasswordsuccess));
        SessionManager.getInstance().logout(this);
        finish();
    }

    @Override
    public void onChangePasswordFailed(int chatCode) {
        dismissLoadingDialog();
        // Code 8 shows the wrong-old-password message; any other code shows the general failure
        // message.
        if (chatCode == 8) {
            ToastUtils.showToast(getString(R.string.oldPasswordError));
        } else {
            ToastUtils.showToast(getString(R.string.changePasswordFail));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_backUp:
                // Hides the keyboard before leaving the page.
                KeyboardUtils.hideKeyboard(viewBinding.rootLayout);
                finish();
                break;
            case R.id.bt_save:
                submitPasswordChange();
                break;
        }
    }
}
