/*
 * Lets the signed-in user set a new account password. The save action checks two input fields,
 * then passes a PawModel built from the confirmed password to a FeedbackPresenter, which answers
 * through the View2 callbacks. On success the session is logged out and the screen closes, so the
 * user has to sign in again with the new password. initData constructs the presenter with this
 * view and keeps no local reference; later calls go through the inherited presenter field.
 */
package com.milero.olim.android.mine.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.milero.michat.achat.ui.ui.ActivityStarter;
import com.milero.olim.android.R;
import com.milero.olim.android.base.mvpbase.BaseMvpActivity;

import app.common.SessionManager;
import app.common.ToastUtils;
import app.binding.SetAccountPWBActivityBinding;
import app.profile4.FeedbackContract;
import app.profile4.FeedbackPresenter;
import app.model2.PawModel;

import text.EditTextUtils;

public class SetAccountPWBActivity extends BaseMvpActivity<SetAccountPWBActivityBinding, FeedbackContract.Presenter>
        implements FeedbackContract.View2, View.OnClickListener {

    public static void start(Context context) {
        ActivityStarter.start(context, SetAccountPWBActivity.class);
    }

    @Override
    public SetAccountPWBActivityBinding createBinding() {
        return SetAccountPWBActivityBinding.inflate(getLayoutInflater());
    }

    /**
     * Checks run in order and stop at the first failure, each with its own toast: empty new
     * password, then trimmed length outside 6 to 15, then empty confirmation, then mismatch. Only
     * when every check passes is the loading dialog shown and the request sent.
     */
    public final void attemptChangePassword() {
        String newPassword = EditTextUtils.getText(binding.newPasswordInput);

        if(TextUtils.isEmpty(newPassword)){
            ToastUtils.showToast(getString(R.string.please_enter_new_password));
            return;
        }
        // Length is taken from the trimmed raw field text. For example, "  abc123  " counts as 6
        // and passes, while 5 or 16 characters are rejected.
        int length = binding.newPasswordInput.getText().toString().trim().length();
        if(length < 6 || length > 15)
        {
            ToastUtils.showToast(R.string.pwb_rules);
            return;
        }
        String confirmPassword = EditTextUtils.getText(binding.confirmPasswordInput);
        if (TextUtils.isEmpty(confirmPassword)) {
            ToastUtils.showToast(getString(R.string.please_confirm_new_password));
            return;
        }
        if(!TextUtils.equals(newPassword, confirmPassword)){
            ToastUtils.showToast(getString(R.string.notMatch));
            return;
        }

        showLoadingDialog();
        // Either field value would do here, since the equality check above has already passed.
        PawModel model = new PawModel(confirmPassword);
        presenter.submitFeedback(model);
    }

    @Override
    public void showError() {
        ToastUtils.showToast(R.string.networkerr);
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
    public void showSuccess() {
        ToastUtils.showToast(R.string.setPWBSuccess);
        // Logging out right after the change forces a fresh sign-in, and finish then closes this
        // screen.
        SessionManager.getInstance().logout(this);
        finish();
    }

    @Override
    public void onClick(View view) {
        // Only the save and back ids are handled; any other view id does nothing.
        switch (view.getId()) {
            case R.id.bt_save:
                attemptChangePassword();
                break;
            case R.id.iv_backUp:
                finish();
                break;
        }
    }

    @Override
    public void initData() {
        new FeedbackPresenter(this);
    }

    @Override
    public void initView2(Bundle savedInstanceState) {
        binding.saveButton.setOnClickListener(this);
        binding.backButton.setOnClickListener(this);
    }

}
