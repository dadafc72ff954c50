/*
 * Logs a user in with account and password. initView pre-fills the last saved account and password
 * from UserManager and prepares a popup that lists saved accounts. The login button checks both
 * fields and sends them to the LoginContract presenter, which answers through navigateToMain,
 * showLoginFailure and the loading methods. Back navigation clears ActivityStack and returns to
 * EntranceActivity, while a successful login clears it and opens MainActivity.
 */
package com.milero.olim.android.base.base4.login.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.login.ui.LoginAccountAdapter;

import b6.f_2;

import com.milero.michat.achat.ui.ui.ActivityStarter;
import com.milero.olim.android.EntranceActivity;
import com.milero.olim.android.R;
import com.milero.olim.android.base.base4.MainActivity;
import com.milero.olim.android.base.mvpbase.BaseMvpActivity;

import app.binding.AccountListPopBinding;
import app.binding.LoginBinding;

import g.o0_2;

import helper.EditTextUtils;

import j6.e_2;
import j6.g_2;

import java.util.List;

import keyboard.KeyboardUtils;

import app.model2.LinkModel;

import popup.CountryPopup;

import app.crypto.UserManager;

import userinfo.LoginContract;
import userinfo.LoginPresenter;

import app.common.ActivityStack;
import app.common.DensityUtil;
import app.common.ToastUtils;

/**
 * 用户登录界面
 */
public class LoginActivity extends BaseMvpActivity<LoginBinding, LoginContract.Presenter> implements View.OnClickListener, LoginContract.View2 {
    /* 账号列表 */
    public CountryPopup popup;

    /* 账号列表对应的数据适配器 */
    public LoginAccountAdapter accountAdapter;

    public static void start(Context context) {
        ActivityStarter.start(context, LoginActivity.class);
    }

    @Override
    public LoginBinding createBinding() {
        return LoginBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initData() {
        // The created object is not kept here; attemptLogin uses the inherited presenter field.
        new LoginPresenter(this);
    }

    @Override
    public void initView(final Bundle savedInstanceState) {
        binding.backButton.setOnClickListener(this);
        binding.loginButton.setOnClickListener(this);
        binding.moreAccountButton.setOnClickListener(this);

        // 填充相关数据
        fillSavedAccount();
        fillSavedPassword();

        // Only creates the adapter and popup; the list inside the popup is wired later in
        // setupAccountPopup.
        initAccountPopup();
    }

    @Override
    public boolean isTransparentStatusBar() {
        return true;
    }

    @Override
    public void onBackPressed() {
        // Overrides the default back behaviour entirely: it clears the stack, opens
        // EntranceActivity and finishes this screen, which also differs from exitToEntrance by its
        // explicit finish().
        KeyboardUtils.hideKeyboard(binding.root);

        ActivityStack stack = ActivityStack.getInstance();
        stack.finishAll();
        EntranceActivity.start(LoginActivity.this);
        finish();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_backUp) {
            exitToEntrance();
        } else if (id == R.id.iv_moreAccount) {
            showAccountPopup();
        } else if (id == R.id.bt_login) {
            attemptLogin();
        }
    }

    public final void exitToEntrance() {
        KeyboardUtils.hideKeyboard(binding.root);
        ActivityStack stack = ActivityStack.getInstance();
        stack.finishAll();
        EntranceActivity.start(LoginActivity.this);
    }

    public final void exitToMain() {
        KeyboardUtils.hideKeyboard(binding.root);
        ActivityStack stack = ActivityStack.getInstance();
        stack.finishAll();
        MainActivity.start(LoginActivity.this);
        finish();
    }

    /**
     * 填充已存账号
     */
    public final void fillSavedAccount() {
        String accountName = UserManager.getInstance().getAccount();
        // Fields are only overwritten when something is saved, so an empty store leaves them as
        // inflated.
        if (!TextUtils.isEmpty(accountName)) {
            binding.accountEdit.setText(accountName);
        }
    }

    /**
     * 填充已存密码
     */
    public final void fillSavedPassword() {
        String pwd = UserManager.getInstance().getPassword();
        if (!TextUtils.isEmpty(pwd)) {
            binding.passwordEdit.setText(pwd);
        }
    }

    /**
     * 列表的填充交由弹窗的回调控制
     */
    public final void initAccountPopup() {
        accountAdapter = new LoginAccountAdapter();
        // The popup is 256 dp wide, converted to pixels, and calls setupAccountPopup with its
        // inflated view and window.
        popup = new CountryPopup(this, R.layout.pop_login_account_list, DensityUtil.dp2px(this, 256.0F), this::setupAccountPopup);
    }

    /**
     * Binds the popup list to the shared accountAdapter and installs the remove and select
     * handlers.
     */
    private void setupAccountPopup(View view, PopupWindow window) {
        /*初始化列表*/
        AccountListPopBinding accountListPopBinding = AccountListPopBinding.bind(view);
        accountListPopBinding.accountList.setLayoutManager(new LinearLayoutManager(this));
        accountListPopBinding.accountList.setAdapter(accountAdapter);

        /*设置监听器*/
        accountAdapter.r(R.id.iv_close);
        accountAdapter.g(new e_2() {
            @Override
            public void a(@o0_2 f_2 adapter, @o0_2 View view, int position) {
                // Removes the tapped account from storage. If it matches the trimmed account
                // field, both fields are cleared; if it matches the saved account, the saved
                // account and password are cleared too. The popup closes either way.
                String account = accountAdapter.getItem(position);
                // 移除本地存储的账号
                UserManager.getInstance().removeAccount(account);
                // 若移除的账号是当前填充的账号，则清空
                if (account.equals(binding.accountEdit.getText().toString().trim())) {
                    binding.accountEdit.setText("");
                    binding.passwordEdit.setText("");
                }
                // 若移除的账号是已保存的账号，则清空
                if (account.equals(UserManager.getInstance().getAccount())) {
                    UserManager.getInstance().clearAccount();
                    UserManager.getInstance().clearPassword();
                }
                popup.dismiss();
            }
        });
        accountAdapter.e(new g_2() {
            @Override
            public void B1(@o0_2 f_2<?, ?> adapter, @o0_2 View view, int position) {
                // 设置账号并清空密码
                String account = accountAdapter.getItem(position);
                binding.accountEdit.setText(account);
                binding.passwordEdit.setText("");
                popup.dismiss();
            }
        });
    }

    public final void showAccountPopup() {
        List<String> localAccounts = UserManager.getInstance().getAccountList();
        // 本地存了账号，显示列表界面
        if (localAccounts.size() > 0) {
            KeyboardUtils.hideKeyboard(binding.root);
            accountAdapter.t1(localAccounts);
            // Anchored to the account field.
            popup.show(binding.accountEdit, false, 1, 0, 0);
        }
    }

    public final void attemptLogin() {
        // The account is checked before the password, so only the first empty field gets a toast.
        String account = EditTextUtils.getText(binding.accountEdit);
        if (TextUtils.isEmpty(account)) {
            ToastUtils.showToast(getString(R.string.please_enter_account));
            return;
        }

        String password = EditTextUtils.getText(binding.passwordEdit);
        if (TextUtils.isEmpty(password)) {
            ToastUtils.showToast(getString(R.string.please_enter_password));
            return;
        }
        // The loading dialog is opened here, and navigateToMain dismisses it on success.
        showLoading();
        presenter.login(new LinkModel(account, password));
    }

    @Override
    public void showLoading() {
        showLoadingDialog();
    }

    @Override
    public void hideLoading() {
        dismissLoadingDialog();
    }

    @Override
    public void navigateToMain() {
        // Dismisses the dialog opened in attemptLogin before leaving for MainActivity.
        dismissLoadingDialog();
        KeyboardUtils.hideKeyboard(binding.root);
        exitToMain();
    }

    @Override
    public void showLoginFailure() {
        ToastUtils.showToast(getString(R.string.loginFailed));
    }
}
