/*
 * Lets the user set a new account password, checks it locally and then hands it to
 * SubmitPresenter. The save button runs the checks in order and stops at the first failure with a
 * toast. A successful submit ends the session and closes the page.
 */
package com.milero.olim.android.base.base5.mine.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import app.binding.SetAccountPWBActivityBinding;
import app.common.SessionManager;
import app.common.ToastUtils;
import app.model2.PawModel;
import app.presenter6.SubmitContract;
import app.presenter6.SubmitPresenter;

import com.milero.michat.achat.ui.ui.ActivityStarter;
import com.milero.olim.android.R;
import com.milero.olim.android.base.mvpbase.BaseMvpActivity;

import ui.permission.EditTextUtils;

public class SetAccountPWBActivity
        extends BaseMvpActivity<SetAccountPWBActivityBinding, SubmitContract.Presenter>
        implements SubmitContract.View2, View.OnClickListener {

    public static void start(Context context) {
        ActivityStarter.start(context, SetAccountPWBActivity.class);
    }

    @Override
    public SetAccountPWBActivityBinding createBinding() {
        return SetAccountPWBActivityBinding.inflate(getLayoutInflater());
    }

    /**
     * The checks run in this order: new password present, trimmed length from 6 to 15,
     * confirmation present, then both fields equal. For example, "  abc12 " trims to five
     * characters and is rejected with the rules message. The length is measured on the trimmed raw
     * text, the equality test uses the EditTextUtils values, and the confirmation value is the one
     * sent.
     */
    public final void submitNewPassword() {
        String p1 = EditTextUtils.getText(binding.etNewPassword);
        if (TextUtils.isEmpty(p1)) {
            ToastUtils.showToastText(getString(R.string.please_enter_new_password));
            return;
        }
        String p0 = binding.etNewPassword.getText().toString().trim();
        int plen = p0.length();
        if (plen < 6 || plen > 15) {
            ToastUtils.showToast(R.string.pwb_rules);
            return;
        }
        String p2 = EditTextUtils.getText(binding.etConfirmPassword);
        if (TextUtils.isEmpty(p2)) {
            ToastUtils.showToastText(getString(R.string.please_confirm_new_password));
            return;
        }
        if (!TextUtils.equals(p1, p2)) {
            ToastUtils.showToastText(getString(R.string.notMatch));
            return;
        }
        showLoadingDialog();
        presenter.submit(new PawModel(p2));
    }

    /**
     * The current session is ended through SessionManager before this page closes.
     */
    @Override
    public void showSubmitSuccess() {
        ToastUtils.showToast(R.string.setPWBSuccess);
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

    /**
     * Shows only a network error toast; it does not itself hide the loading dialog.
     */
    @Override
    public void showSubmitError() {
        ToastUtils.showToast(R.string.networkerr);
    }

    /**
     * The back icon and the save button both route here and are told apart by view id; any other
     * id is ignored.
     */
    @Override
    public void onClick(View v) {
        int vid = v.getId();
        if (vid == R.id.bt_save) {
            submitNewPassword();
        } else if (vid == R.id.iv_backUp) {
            finish();
        }
    }

    @Override
    public void initData() {
        new SubmitPresenter(this);
    }

    @Override
    public void initView2(Bundle savedInstanceState) {
        binding.ivBackUp.setOnClickListener(this);
        binding.btSave.setOnClickListener(this);
    }
}
