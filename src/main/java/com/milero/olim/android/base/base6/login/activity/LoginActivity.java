/*
 * Signs a user in with account and password and lets them pick or remove stored accounts.
 * initView2 prefills both fields from UserManager and builds the account popup, whose list is
 * wired up in setupAccountPopup. The login button validates both fields and calls the presenter,
 * which answers through onLoginSuccess or onLoginError. Success clears the activity stack and
 * opens MainActivity, while the back icon and the system back key both clear the stack and return
 * to EntranceActivity.
 */
package com.milero.olim.android.base.base6.login.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;

import b6.f_2;

import com.milero.michat.achat.ui.ui.ActivityStarter;
import com.milero.olim.android.EntranceActivity;
import com.milero.olim.android.R;
import com.milero.olim.android.base.base6.MainActivity;
import com.milero.olim.android.base.mvpbase.BaseMvpActivity;

import app.auth.LoginContract;
import app.auth.LoginPresenterImpl;
import app.binding.AccountListPopBinding;
import app.binding.LoginBinding;
import app.common.ActivityStack;
import app.common.DensityUtil;
import app.common.ToastUtils;
import app.crypto.UserManager;
import app.model2.LinkModel;
import app.ui.login.LoginAccountAdapter;

import g.o0_2;

import keyboard.KeyboardUtils;

import j6.e_2;
import j6.g_2;

import java.util.List;

import util.EditTextUtils;

import popup.CountryPopup;

public class LoginActivity extends BaseMvpActivity<LoginBinding, LoginContract.LoginPresenter> implements LoginContract.LoginView,View.OnClickListener{
    public CountryPopup accountPopup;
    public LoginAccountAdapter accountAdapter;

    public static void start(Context srcCon) {
        ActivityStarter.start(srcCon,LoginActivity.class);
    }

    @Override
    public boolean isTransparentStatusBar() {
        return true;
    }

    @Override
    public LoginBinding createBinding() {
        return LoginBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initData() {
        new LoginPresenterImpl(this);//初始化P层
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

    /**
     * Prefills the saved account; an empty or null value leaves the field as laid out.
     */
    public final void fillSavedAccount(){
        String serviceLink = UserManager.getInstance().getAccount();
        if (!TextUtils.isEmpty(serviceLink)){
            binding.etAccount.setText(serviceLink);
        }
    }

    public final void fillSavedPassword(){
        String password = UserManager.getInstance().getPassword();
        if (!TextUtils.isEmpty(password)){
            binding.etPassword.setText(password);
        }
    }

    public final void initAccountPopup(){
        accountAdapter = new LoginAccountAdapter();
        // The popup is 256dp converted to pixels; its content is set up by setupAccountPopup
        // through the callback that receives the popup's view and window.
        accountPopup = new CountryPopup(this, R.layout.pop_login_account_list, DensityUtil.dp2px(this,256.0f),(view, window) -> setupAccountPopup(view,window));
    }

    private void setupAccountPopup(View view, PopupWindow window) {
        AccountListPopBinding popBinding = AccountListPopBinding.bind(view);
        popBinding.accountList.setLayoutManager(new LinearLayoutManager(this));
        popBinding.accountList.setAdapter(accountAdapter);
        accountAdapter.r(R.id.iv_close);
        // Close-icon handler: removes the clicked account from storage, then clears whatever still
        // refers to it.
        accountAdapter.g(new e_2() {
            @Override
            public void a(@o0_2 f_2 adapter, @o0_2 View view, int position) {
                String currentClickAccount = accountAdapter.getItem(position);
                UserManager.getInstance().removeAccount(currentClickAccount);
                // Compares with the trimmed typed text, so an entry with a trailing space still
                // counts as the same account and both fields are emptied.
                if(currentClickAccount.equals(binding.etAccount.getText().toString().trim())){//点击当前资料
                    binding.etAccount.setText("");
                    binding.etPassword.setText("");
                }
                // When the removed account is the saved current one, its saved account and
                // password are cleared too, so fillSavedAccount and fillSavedPassword will not
                // prefill them next time.
                if (currentClickAccount.equals(UserManager.getInstance().getAccount())){//点击已登录的资料
                    UserManager.getInstance().clearAccount();
                    UserManager.getInstance().clearPassword();
                }
                accountPopup.dismiss();
            }
        });
        accountAdapter.e(new g_2() {
            @Override
            public void B1(@o0_2 f_2<?, ?> adapter, @o0_2 View view, int position) {
                String currentClickAccount = accountAdapter.getItem(position);
                binding.etAccount.setText(currentClickAccount);
                // Password is emptied so a password typed for another account is not sent with the
                // picked one.
                binding.etPassword.setText("");
                accountPopup.dismiss();
            }
        });
    }

    public final void showAccountList() {
        List<String> accounts = UserManager.getInstance().getAccountList();
        // Nothing opens when no accounts are stored; the keyboard is hidden first so it does not
        // cover the popup.
        if (accounts.size() > 0) {
            KeyboardUtils.hideKeyboard(binding.rootLayout);
            accountAdapter.t1(accounts);
            accountPopup.show(binding.etAccount, false, 1, 0, 0);
        }
    }

    public final void attemptLogin() {
        String account = EditTextUtils.getText(binding.etAccount);
        // The account is checked before the password, so with both empty only the account toast is
        // shown.
        if (TextUtils.isEmpty(account)) {
            ToastUtils.showToast(getString(R.string.please_enter_account));
            return;
        }
        String password = EditTextUtils.getText(binding.etPassword);
        if (TextUtils.isEmpty(password)) {
            ToastUtils.showToast(getString(R.string.please_enter_password));
            return;
        }
        // The loading dialog is shown before the request; onLoginSuccess dismisses it before
        // leaving.
        showLoading();
        presenter.login(new LinkModel(account,password));//登录请求
    }

    public final void goBackToEntrance(){
        KeyboardUtils.hideKeyboard(binding.rootLayout);
        ActivityStack.getInstance().finishAll();
        EntranceActivity.start(this);
    }

    public final void goToMain(){
        KeyboardUtils.hideKeyboard(binding.rootLayout);
        // finishAll runs before MainActivity starts, leaving the new main screen as the only one;
        // finish() also ends this activity directly.
        ActivityStack.getInstance().finishAll();
        MainActivity.start(this);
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

    @Override
    public void onLoginSuccess() {
        dismissLoadingDialog();
        KeyboardUtils.hideKeyboard(binding.rootLayout);
        goToMain();
    }

    @Override
    public void onLoginError() {
        ToastUtils.showToast(getString(R.string.loginFailed));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_backUp://返回功能
                goBackToEntrance();
                break;
            case R.id.iv_moreAccount://点击扩张账号列表
                showAccountList();
                break;
            case R.id.bt_login://登录按钮的点击事件
                attemptLogin();
                break;

        }
    }

    @Override
    public void onBackPressed() {//返回
        KeyboardUtils.hideKeyboard(binding.rootLayout);
        ActivityStack.getInstance().finishAll();
        EntranceActivity.start(this);
        finish();
    }
}
