/*
 * Login screen that prefills the saved account and password, checks both fields and sends them to
 * the presenter as a LinkModel. A popup lists saved accounts from UserManager: tapping one fills
 * the account field, and the row's child click deletes it from storage and clears matching inputs.
 * A successful login finishes every activity and opens MainActivity. The back button and back icon
 * instead finish every activity and open the entrance screen.
 */
package com.milero.olim.android.base.base7.login.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ui.popup.LoginAccountAdapter;

import presenter.LoginContract;
import presenter.LoginPresenter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.milero.michat.achat.ui.ui.ActivityStarter;
import com.milero.olim.android.EntranceActivity;
import com.milero.olim.android.R;
import com.milero.olim.android.base.base7.MainActivity;
import com.milero.olim.android.base.mvpbase.BaseMvpActivity;

import app.common.ActivityStack;
import app.common.DensityUtil;
import app.common.ToastUtils;

import app.binding.AccountListPopBinding;
import app.binding.LoginBinding;

import java.util.List;

import keyboard.KeyboardUtils;

import app.model2.LinkModel;

import popup.CountryPopup;

import textutil.EditTextUtils;

import app.crypto.UserManager;

public class LoginActivity extends BaseMvpActivity<LoginBinding, LoginContract.LoginPresenterApi> implements LoginContract.LoginView, View.OnClickListener {
    /**
     * Shared by the popup list and showAccountList, which loads fresh accounts into it before each
     * show.
     */
    public LoginAccountAdapter accountAdapter;
    public CountryPopup accountPopup;

    public static void start(Context context) {
        ActivityStarter.start(context, LoginActivity.class);
    }

    @Override
    public void onLoginSuccess() {
        // Closes the dialog that attemptLogin opened before calling the presenter.
        dismissLoadingDialog();
        KeyboardUtils.hideSoftInput(binding.rootView);
        goToMain();
    }

    @Override
    public void onLoginFailed() {
        ToastUtils.showToast(getString(R.string.loginFailed));
    }

    @Override
    public LoginBinding createBinding() {
        return LoginBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initData() {
        new LoginPresenter(this);
    }

    @Override
    public boolean isTransparentStatusBar() {
        return true;
    }

    @Override
    public void initView2(Bundle savedInstanceState) {
        binding.ivBackUp.setOnClickListener(this);
        binding.btLogin.setOnClickListener(this);
        binding.ivMoreAccount.setOnClickListener(this);
        // Saved account and password are prefilled before the popup is built; empty stored values
        // leave the fields untouched.
        fillSavedAccount();
        fillSavedPassword();
        initAccountPopup();
    }

    public final void fillSavedPassword() {
        String savedPassword = UserManager.getInstance().getPassword();
        if (!TextUtils.isEmpty(savedPassword)) {
            binding.etPassword.setText(savedPassword);
        }
    }

    public final void fillSavedAccount() {
        String accountName = UserManager.getInstance().getAccount();
        if (!TextUtils.isEmpty(accountName)) {
            binding.etAccount.setText(accountName);
        }
    }

    /**
     * Popup width is 256 dp turned into pixels for this screen; the callback receives the popup's
     * view and window and wires the list.
     */
    public final void initAccountPopup() {
        accountAdapter = new LoginAccountAdapter();
        accountPopup = new CountryPopup(this, R.layout.pop_login_account_list,
                DensityUtil.dp2px(this, 256.0F), (view, popupWindow) -> {
            initPopupList(view,popupWindow);
        });
    }

    private void initPopupList(View view, final PopupWindow popup2) {
        AccountListPopBinding popupAccountListBinding = AccountListPopBinding.bind(view);
        RecyclerView recy = popupAccountListBinding.accountList;
        recy.setLayoutManager(new LinearLayoutManager(this));
        recy.setAdapter(accountAdapter);
        accountAdapter.r(R.id.iv_close);
        accountAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {

            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                // Child-click handler: removes the account at the tapped row from storage.
                String account = accountAdapter.getItem(position);
                /** 删除account */
                UserManager.getInstance().removeAccount(account);
                /** 如果account在和输入框一样的，清空输入框 */
                if (account.equals(binding.etAccount.getText().toString().trim())) {
                    binding.etAccount.setText("");
                    binding.etPassword.setText("");
                }
                // 如果删除的是个保存Token和密码的账号，那么注销当前账号
                if (account.equals(UserManager.getInstance().getAccount())) {
                    UserManager.getInstance().clearAccount();
                    UserManager.getInstance().clearPassword();
                }
                // Each deletion closes the popup, so the next opening reloads the stored list in
                // showAccountList.
                accountPopup.dismiss();
            }
        });
        accountAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // The password is cleared on pick so a password typed for another account is not
                // sent with the chosen one.
                String account = accountAdapter.getItem(position);
                binding.etAccount.setText(account);
                binding.etPassword.setText("");
                accountPopup.dismiss();
            }
        });
    }

    public final void goBackToEntrance() {
        // Keyboard is hidden first, while this activity's views are still attached.
        KeyboardUtils.hideSoftInput(binding.rootView);
        ActivityStack.getInstance().finishAll();
        EntranceActivity.start(this);
    }

    public final void goToMain() {
        KeyboardUtils.hideSoftInput(binding.rootView);
        // finishAll clears older activities, MainActivity starts, and finish() ends this screen
        // explicitly as well.
        ActivityStack.getInstance().finishAll();
        MainActivity.start(this);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_login:
                attemptLogin();
                break;
            case R.id.iv_backUp:
                goBackToEntrance();
                break;
            case R.id.iv_moreAccount:
                showAccountList();
                break;
            default:
                break;
        }
    }

    /**
     * Account is checked before password; each empty field shows its own toast and returns before
     * the loading dialog appears.
     */
    public final void attemptLogin() {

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

    public final void showAccountList() {
        List<String> accounts = UserManager.getInstance().getAccountList();
        // With no saved accounts the icon does nothing; otherwise the keyboard is hidden and the
        // list is shown anchored under the account field.
        if (accounts.size() > 0) {
            KeyboardUtils.hideSoftInput(binding.rootView);
            accountAdapter.t1(accounts);
            accountPopup.show(binding.etAccount, false, 1, 0, 0);
        }
    }

    @Override
    public void onBackPressed() {
        //关闭键盘
        KeyboardUtils.hideSoftInput(binding.rootView);
        // 结束掉以前的所有Activity，跳转到入口页
        ActivityStack.getInstance().finishAll();
        EntranceActivity.start(this);
        // This screen is finished explicitly after starting the entrance screen.
        finish();
    }
}
