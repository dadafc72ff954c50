/*
 * Signs a user in with account and password and manages the list of saved accounts. initView2
 * wires the back, login and more-account buttons, prefills both fields from UserManager and builds
 * the account popup. setupAccountPopup is handed to CountryPopup as the callback that receives the
 * popup's root view. attemptLogin checks both fields, shows the loading dialog and passes them to
 * the presenter created in initData. onLoginSuccess moves to MainActivity and onLoginFailed shows
 * a toast; back, by button or system key, clears the activity stack and reopens EntranceActivity.
 */
package com.milero.olim.android.base.base2.login.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.binding.AccountListPopBinding;
import app.binding.LoginBinding;
import app.common.ActivityStack;
import app.common.DensityUtil;
import app.common.ToastUtils;
import app.crypto.UserManager;
import app.login.LoginContract;
import app.login.LoginPresenter;
import app.login.adapter.LoginAccountAdapter;
import app.model2.LinkModel;

import b6.f_2;

import com.milero.michat.achat.ui.ui.ActivityStarter;
import com.milero.olim.android.EntranceActivity;
import com.milero.olim.android.R;
import com.milero.olim.android.base.base2.MainActivity;
import com.milero.olim.android.base.mvpbase.BaseMvpActivity;

import g.o0_2;

import keyboard.KeyboardUtils;

import j6.e_2;
import j6.g_2;

import java.util.List;

import text.EditTextUtils;

import popup.CountryPopup;

public class LoginActivity extends BaseMvpActivity<LoginBinding, LoginContract.LoginPresenterApi> implements LoginContract.LoginView, View.OnClickListener {
    public LoginAccountAdapter accountAdapter;
    public CountryPopup accountPopup;

    public static void start(Context context) {
        ActivityStarter.start(context, LoginActivity.class);
    }

    @Override
    public void onLoginFailed() {
        ToastUtils.showToast(getString(R.string.loginFailed));
    }

    @Override
    public LoginBinding createBinding() {
        return LoginBinding.inflate(getLayoutInflater());
    }

    public final void backToEntrance() {
        KeyboardUtils.hideKeyboard(binding.rootView);
        ActivityStack.getInstance().finishAll();
        EntranceActivity.start(this);
    }

    public final void attemptLogin() {
        // The account is checked before the password, so with both empty only the account prompt
        // appears and no request is sent.
        String account = EditTextUtils.getText(binding.etAccount);
        if (TextUtils.isEmpty(account)) {
            ToastUtils.showToast(getString(R.string.please_enter_account));
            return;
        }

        String password = EditTextUtils.getText(binding.etPassword);
        if (TextUtils.isEmpty(password)) {
            ToastUtils.showToast(getString(R.string.please_enter_password));
            return;
        }

        // The dialog opens before the request is sent. onLoginSuccess dismisses it, and
        // hideLoading is the contract's other way to close it.
        showLoading();
        presenter.login(new LinkModel(account, password));
    }

    public final void goToMain() {
        KeyboardUtils.hideKeyboard(binding.rootView);
        // The keyboard is hidden while binding.rootView is still attached, before the activity
        // stack is finished.
        ActivityStack.getInstance().finishAll();
        MainActivity.start(this);
        finish();
    }

    public final void fillSavedAccount() {
        String account = UserManager.getInstance().getAccount();
        // An empty stored value leaves the field as the layout defines it instead of writing empty
        // text; fillSavedPassword follows the same rule.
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
        // DensityUtil converts 256 dp to pixels for this device. setupAccountPopup is passed as
        // the callback that receives the popup's root view and window.
        accountPopup = new CountryPopup(
                this, R.layout.pop_login_account_list,
                DensityUtil.dp2px(this, 256f),
                this::setupAccountPopup
        );
    }

    public final void showAccountList() {
        // getAccountList must not return null. An empty list shows nothing, so the button does
        // nothing when no accounts are saved.
        List<String> accountList = UserManager.getInstance().getAccountList();
        if (accountList.size() > 0) {
            KeyboardUtils.hideKeyboard(binding.rootView);
            // The list is reloaded from UserManager each time the popup opens. That is why the
            // callbacks below dismiss the popup instead of updating the adapter after a removal.
            accountAdapter.t1(accountList);
            accountPopup.show(binding.etAccount, false, 1, 0, 0);
        }
    }

    private void setupAccountPopup(View root, PopupWindow popupWindow) {
        AccountListPopBinding popBind = AccountListPopBinding.bind(root);
        popBind.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        popBind.recyclerView.setAdapter(accountAdapter);
        // r is given the id of the close icon inside each row.
        accountAdapter.r(R.id.iv_close);
        // Removing an account clears the inputs only if the account field, after trimming, holds
        // that same account. It clears the stored account and password only if the removed one
        // equals getAccount, so other saved accounts are untouched.
        accountAdapter.g(new e_2() {
            @Override
            public void a(@o0_2 f_2 adapter, @o0_2 View view, int position) {
                String account = accountAdapter.getItem(position);
                UserManager.getInstance().removeAccount(account);

                String currentAccount = binding.etAccount.getText().toString().trim();
                if (account.equals(currentAccount)) {
                    binding.etAccount.setText("");
                    binding.etPassword.setText("");
                }

                String userAccount = UserManager.getInstance().getAccount();
                if (account.equals(userAccount)) {
                    UserManager.getInstance().clearAccount();
                    UserManager.getInstance().clearPassword();
                }
                accountPopup.dismiss();
            }
        });
        // Picking an account fills the account field and empties the password, so a password typed
        // for another account is not sent with this one.
        accountAdapter.e(new g_2() {
            @Override
            public void B1(@o0_2 f_2<?, ?> adapter, @o0_2 View view, int position) {
                String account = accountAdapter.getItem(position);
                binding.etAccount.setText(account);
                binding.etPassword.setText("");
                accountPopup.dismiss();
            }
        });
    }

    @Override
    public boolean isTransparentStatusBar() {
        return true;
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
        KeyboardUtils.hideKeyboard(binding.rootView);
        goToMain();
    }

    @Override
    public void onBackPressed() {
        KeyboardUtils.hideKeyboard(binding.rootView);
        ActivityStack.getInstance().finishAll();
        EntranceActivity.start(this);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_backUp:
                backToEntrance();
                break;
            case R.id.bt_login:
                attemptLogin();
                break;
            case R.id.iv_moreAccount:
                showAccountList();
                break;
        }
    }
}
