/*
 * Runs an account and password login. initView2 prefills both fields from UserManager and builds a
 * popup that lists saved accounts, which the more-account icon opens. doLogin checks both fields,
 * shows loading and passes a LinkModel to LoginPresenter. onLoginSuccess clears the activity stack
 * and opens MainActivity, and onLoginError shows a toast. The back key and the back icon both
 * finish all activities and return to EntranceActivity.
 */
package com.milero.olim.android.base.base1.login.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.account4.LoginContract;
import app.account4.LoginPresenter;
import app.binding.AccountListPopBinding;
import app.binding.LoginBinding;
import app.common.ActivityStack;
import app.common.DensityUtil;
import app.common.ToastUtils;
import app.crypto.UserManager;
import app.model2.LinkModel;
import app.ui.adapter2.LoginAccountAdapter;

import b6.f_2;

import com.milero.michat.achat.ui.ui.ActivityStarter;
import com.milero.olim.android.EntranceActivity;
import com.milero.olim.android.R;
import com.milero.olim.android.base.base1.MainActivity;
import com.milero.olim.android.base.mvpbase.BaseMvpActivity;

import g.o0_2;

import j6.e_2;
import j6.g_2;

import java.util.List;

import keyboard.KeyboardUtils;

import popup.CountryPopup;

import textutil.EditTextUtils;

/**
 * 登录界面
 */
public class LoginActivity extends BaseMvpActivity<LoginBinding, LoginContract.Presenter> implements LoginContract.View2, View.OnClickListener {

    /**
     * Built once in initAccountPopup; both list callbacks in setupAccountPopup dismiss it.
     */
    public CountryPopup accountPopup;
    public LoginAccountAdapter accountAdapter;

    @Override
    public LoginBinding createBinding() {
        return LoginBinding.inflate(getLayoutInflater());
    }

    public static void start(Context context) {
        ActivityStarter.start(context, LoginActivity.class);
    }

    @Override
    public void initData() {
        new LoginPresenter(this);

    }

    @Override
    public void initView2(Bundle savedInstanceState) {
        binding.ivBackUp.setOnClickListener(this);
        binding.btLogin.setOnClickListener(this);
        binding.ivMoreAccount.setOnClickListener(this);
        fillSavedAccount();
        fillSavedPassword();
        initAccountPopup();
    }

    @Override
    public boolean isTransparentStatusBar() {
        return true;
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back always leads to EntranceActivity after the whole stack is
        // finished, and then this activity finishes itself.
        KeyboardUtils.hideSoftInput(binding.rootView);
        ActivityStack.getInstance().finishAll();
        EntranceActivity.start(this);
        this.finish();
    }

    public final void backToEntrance() {
        KeyboardUtils.hideSoftInput(binding.rootView);
        ActivityStack.getInstance().finishAll();
        EntranceActivity.start(this);
    }

    public final void goToMain() {
        KeyboardUtils.hideSoftInput(binding.rootView);
        ActivityStack.getInstance().finishAll();
        MainActivity.start(this);
        this.finish();
    }

    public final void fillSavedAccount() {
        // A saved value is written into the field only when it is non-empty, so the field keeps
        // its existing text otherwise.
        String account = UserManager.getInstance().getAccount();
        if (!TextUtils.isEmpty(account)) {
            binding.etAccount.setText(account);
        }
    }

    public final void fillSavedPassword() {
        String password = UserManager.getInstance().getPassword();
        if (!TextUtils.isEmpty(password)) {
            binding.etPassword.setText(password);
        }
    }

    public final void initAccountPopup() {
        accountAdapter = new LoginAccountAdapter();
        // The popup width is 256dp converted to pixels. setupAccountPopup is passed as the
        // callback that receives the popup's view and PopupWindow.
        accountPopup = new CountryPopup(this, R.layout.pop_login_account_list, DensityUtil.dp2px(this, 256.0F), this::setupAccountPopup);
    }

    private void setupAccountPopup(View popView, PopupWindow pop) {
        AccountListPopBinding popBinding = AccountListPopBinding.bind(popView);
        popBinding.accountList.setLayoutManager(new LinearLayoutManager(LoginActivity.this));
        popBinding.accountList.setAdapter(accountAdapter);
        accountAdapter.r(R.id.iv_close);
        accountAdapter.g(new e_2() {
            @Override
            public void a(@o0_2 f_2 adapter, @o0_2 View view, int position) {
                // Removes the account at this position from UserManager. If it matches the trimmed
                // account field, both fields are emptied. If it is the stored current account, the
                // profile and token are cleared too.
                String name = accountAdapter.getItem(position);
                UserManager.getInstance().removeAccount(name);
                if (name.equals(binding.etAccount.getText().toString().trim())) {
                    binding.etAccount.setText("");
                    binding.etPassword.setText("");
                }
                if (name.equals(UserManager.getInstance().getAccount())) {
                    UserManager.getInstance().clearProfile();
                    UserManager.getInstance().clearToken();
                }
                accountPopup.dismiss();
            }
        });
        accountAdapter.e(new g_2() {
            @Override
            public void B1(@o0_2 f_2<?, ?> adapter, @o0_2 View view, int position) {
                // Picking a saved account fills the account field and empties the password, so a
                // password left from another account is not sent with it.
                String name = accountAdapter.getItem(position);
                binding.etAccount.setText(name);
                binding.etPassword.setText("");
                accountPopup.dismiss();
            }
        });
    }

    public final void showAccountList() {
        List<String> accounts = UserManager.getInstance().getAccountList();
        // With no saved accounts nothing happens and no popup appears; otherwise the keyboard is
        // hidden and the list refreshed before showing.
        if (accounts.size() > 0) {
            KeyboardUtils.hideSoftInput(binding.rootView);
            accountAdapter.t1(accounts);
            accountPopup.show(binding.etAccount, false, 1, 0, 0);
        }
    }

    public final void doLogin() {
        String account = EditTextUtils.getText(binding.etAccount);
        // The account is checked first, so a blank account stops with its own toast before the
        // password is read.
        if (TextUtils.isEmpty(account)) {
            ToastUtils.showToastText(getString(R.string.please_enter_account));
            return;
        }
        String password = EditTextUtils.getText(binding.etPassword);
        if (TextUtils.isEmpty(password)) {
            ToastUtils.showToastText(getString(R.string.please_enter_password));
            return;
        }
        showLoading();
        LinkModel linkModel = new LinkModel(account, password);
        presenter.login(linkModel);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_backUp:
                backToEntrance();
                break;
            case R.id.iv_moreAccount:
                showAccountList();
                break;
            case R.id.bt_login:
                doLogin();
                break;
            default:
                break;
        }
    }

    // ================================ View2 ================================
    @Override
    public void onLoginSuccess() {
        // The loading dialog is dismissed before the keyboard is hidden and the app navigates to
        // MainActivity.
        dismissLoadingDialog();
        KeyboardUtils.hideSoftInput(binding.rootView);
        goToMain();
    }

    @Override
    public void onLoginError() {
        ToastUtils.showToastText(getString(R.string.loginFailed));
    }

    @Override
    public void showLoading() {
        showLoadingDialog();
    }

    @Override
    public void hideLoading() {
        dismissLoadingDialog();
    }
}
