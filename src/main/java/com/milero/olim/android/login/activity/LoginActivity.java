/*
 * Signs a user in with account and password, prefilled from the last saved credentials, and offers
 * a popup of saved accounts to pick or remove. initView2 wires the buttons, fills the fields and
 * builds the popup with its adapter; CountryPopup is given setupAccountPopup to bind the popup's
 * list. attemptLogin checks both fields and sends them to the presenter, whose callbacks either
 * open MainActivity or show a failure toast. The back button and the back key both finish all
 * tracked activities and return to the entrance screen.
 */
package com.milero.olim.android.login.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.crypto.UserManager;
import app.model2.LinkModel;

import account2.LoginContract;
import account2.LoginPresenterImpl;

import app.login.adapter.LoginAccountAdapter;

import com.chad.library.adapter.base.BaseQuickAdapter;

import com.milero.michat.achat.ui.ui.ActivityStarter;
import com.milero.olim.android.EntranceActivity;
import com.milero.olim.android.MainActivity;
import com.milero.olim.android.R;
import com.milero.olim.android.base.mvpbase.BaseMvpActivity;

import app.binding.AccountListPopBinding;
import app.binding.LoginBinding;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.util.List;

import utils.KeyboardUtils;

import popup.CountryPopup;

import text.EditTextUtils;

import app.common.ActivityStack;
import app.common.DensityUtil;
import app.common.ToastUtils;

public class LoginActivity extends BaseMvpActivity<LoginBinding, LoginContract.LoginPresenter>
        implements LoginContract.LoginView, View.OnClickListener{

    /**
     * Created in initAccountPopup and refilled from UserManager each time the popup is shown.
     */
    public LoginAccountAdapter accountAdapter;

    public CountryPopup accountPopup;

    //region View
    private void setupAccountPopup(View view, PopupWindow popupWindow) {
        // Passed to CountryPopup as a method reference; it binds the popup's view to the account
        // list and registers the item and close-icon handlers.
        AccountListPopBinding popupBinding = AccountListPopBinding.bind(view);
        popupBinding.accountList.setLayoutManager(new LinearLayoutManager(this));
        popupBinding.accountList.setAdapter(accountAdapter);

        accountAdapter.addChildClickViewIds(R.id.iv_close);
        accountAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                // Removing an account clears the form if it holds that account. If it was the last
                // account used, the saved last account and password are cleared too, so neither is
                // prefilled next time.
                String account = accountAdapter.getItem(position);

                UserManager.getInstance().removeAccount(account);

                if (account.equals(binding.etAccount.getText().toString().trim())) {
                    binding.etAccount.setText("");
                    binding.etPassword.setText("");
                }
                if (account.equals(UserManager.getInstance().getLastAccount())) {
                    UserManager.getInstance().clearAccount();
                    UserManager.getInstance().clearPassword();
                }
                accountPopup.dismiss();
            }
        });
        accountAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Picking an account fills only the account field; the password field is cleared
                // rather than filled.
                String account = accountAdapter.getItem(position);
                binding.etAccount.setText(account);
                binding.etPassword.setText("");
                accountPopup.dismiss();
            }
        });
    }
    //endregion

    public static void start(Context context) {
        ActivityStarter.start(context, LoginActivity.class);
    }

    //region 内部方法
    public void attemptLogin() {
        // Checks the account, then the password; the first empty one shows its toast and returns,
        // so nothing is sent.
        String account = EditTextUtils.getText(binding.etAccount);

        if (TextUtils.isEmpty(account)) {
            ToastUtils.showToastText(getString(R.string.please_enter_account));
            return;
        }
        String password = EditTextUtils.getText(binding.etPassword);

        if (TextUtils.isEmpty(password)) {
            ToastUtils.showToastText(getString(R.string.please_enter_password));
            return;
        }

        // The loading dialog opens before the request; onLoginSuccess and hideLoading dismiss it.
        showLoading();

        presenter.login(new LinkModel(account, password));
    }

    public void exitToEntrance() {
        // The keyboard is hidden before the activities are finished and the entrance screen opens.
        KeyboardUtils.hideKeyboard(binding.rootLayout);
        ActivityStack.getInstance().finishAll();
        EntranceActivity.start(this);
    }

    public void goToMain() {
        KeyboardUtils.hideKeyboard(binding.rootLayout);
        // Clears the activity stack before opening the main screen, then finishes this activity as
        // well.
        ActivityStack.getInstance().finishAll();
        MainActivity.start(LoginActivity.this);
        finish();
    }

    public void fillSavedAccount() {
        String account = UserManager.getInstance().getLastAccount();
        // Leaves the field untouched when no account was saved; fillSavedPassword follows the same
        // rule for the password.
        if (!TextUtils.isEmpty(account)) {
            binding.etAccount.setText(account);
        }
    }

    public void fillSavedPassword() {
        String password = UserManager.getInstance().getPassword();
        if (!TextUtils.isEmpty(password)) {
            binding.etPassword.setText(password);
        }
    }

    public void initAccountPopup() {
        accountAdapter = new LoginAccountAdapter();
        // The popup width is 256 dp converted to pixels for this screen's density.
        accountPopup = new CountryPopup(this, R.layout.pop_login_account_list, DensityUtil.dp2px(this, 256.0F),
                this::setupAccountPopup);
    }

    public void showAccountPopup() {
        List<String> accounts = UserManager.getInstance().getAccounts();

        // With no saved accounts, the tap does nothing.
        if (accounts.size() > 0) {
            KeyboardUtils.hideKeyboard(binding.rootLayout);
            accountAdapter.setList(accounts);
            // Anchored to the account field, centred horizontally, with no offset.
            accountPopup.show(binding.etAccount, false, Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }
    //endregion

    //region 继承
    @Override
    public LoginBinding createBinding() {
        return LoginBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initData() {
        new LoginPresenterImpl(this);
    }

    @Override
    public boolean isTransparentStatusBar() {
        return true;
    }

    @Override
    public void initView2(Bundle savedInstanceState) {
        binding.btLogin.setOnClickListener(this);
        binding.ivBackUp.setOnClickListener(this);
        binding.ivMoreAccount.setOnClickListener(this);

        // initAccountPopup runs in the same call, so accountAdapter and accountPopup exist before
        // any tap on iv_moreAccount can arrive.
        fillSavedAccount();
        fillSavedPassword();
        initAccountPopup();
    }
    //endregion

    //region LoginView
    @Override
    public void showLoading() {
        showLoadingDialog();
    }

    @Override
    public void onLoginSuccess() {
        // Dismisses the dialog and hides the keyboard before goToMain clears the stack.
        dismissLoadingDialog();
        //进主页面前收起键盘
        KeyboardUtils.hideKeyboard(binding.rootLayout);
        goToMain();
    }

    @Override
    public void onLoginFailed() {
        // Shows only a toast; the form keeps what was typed so the user can retry.
        ToastUtils.showToastText(getString(R.string.loginFailed));
    }

    @Override
    public void hideLoading() {
        dismissLoadingDialog();
    }
    //endregion

    //region 点击事件
    @Override
    public void onBackPressed() {
        // Does the same as exitToEntrance and also calls finish(); super.onBackPressed is not
        // called.
        KeyboardUtils.hideKeyboard(binding.rootLayout);
        ActivityStack.getInstance().finishAll();
        EntranceActivity.start(this);
        finish();
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id to login, back to the entrance screen, or the saved-account popup.
        int id = v.getId();

        if (id == R.id.bt_login) {
            //登录
            attemptLogin();
        } else if (id == R.id.iv_backUp) {
            exitToEntrance();
        } else if (id == R.id.iv_moreAccount) {
            showAccountPopup();
        }
    }
    //endregion
}
