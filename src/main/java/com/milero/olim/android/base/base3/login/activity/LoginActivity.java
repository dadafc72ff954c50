/*
 * Signs a user in with an account and password, pre-filling both from the last saved login and
 * offering saved accounts in a popup. Clicks route through onClick to attemptLogin,
 * showAccountList or exitToEntrance. attemptLogin checks both fields before calling the presenter,
 * which answers through onLoginSuccess or showLoginFailed. The popup shares accountAdapter with
 * setupPopup, and its handlers edit both the input fields and the accounts stored in UserManager.
 * Leaving, by success or by back, calls ActivityStack.finishAll before the next screen starts.
 */
package com.milero.olim.android.base.base3.login.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import account.LoginContract;
import account.LoginPresenterImpl;

import app.adapter8.LoginAccountAdapter;
import app.binding.AccountListPopBinding;
import app.binding.LoginBinding;
import app.common.ActivityStack;
import app.common.DensityUtil;
import app.common.ToastUtils;
import app.model2.LinkModel;
import app.crypto.UserManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.milero.michat.achat.ui.ui.ActivityStarter;
import com.milero.olim.android.EntranceActivity;
import com.milero.olim.android.R;
import com.milero.olim.android.base.base3.MainActivity;
import com.milero.olim.android.base.mvpbase.BaseMvpActivity;

import keyboard.KeyboardUtils;

import java.util.List;

import input.EditTextUtils;

import popup.CountryPopup;

public class LoginActivity extends BaseMvpActivity<LoginBinding, LoginContract.LoginPresenter> implements LoginContract.LoginView,View.OnClickListener {
    /**
     * Holds the saved account strings; showAccountList reloads it each time the popup opens.
     */
    public LoginAccountAdapter accountAdapter;
    public CountryPopup accountPopup;



    @Override
    public boolean isTransparentStatusBar(){
        return true;
    }
    public static void start(Context context) {
        ActivityStarter.start(context, LoginActivity.class);
    }


    @Override
    public LoginBinding createBinding() {
        return LoginBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initData() {

        new LoginPresenterImpl(this);
    }

    @Override
    public void initView2(Bundle savedInstanceState) {

        binding.ivBackUp.setOnClickListener(this);
        binding.btLogin.setOnClickListener(this);
        binding.ivMoreAccount.setOnClickListener(this);

         // Each field is filled only when a non-empty value is stored; otherwise the input is left
         // as it is.
         fillLastAccount();
         fillLastPassword();
         setupPopup();
    }

    public final void fillLastAccount() {
        String lastAccount =  UserManager.getInstance().getLastAccount();
        if (!TextUtils.isEmpty(lastAccount)) {
            binding.etAccount.setText(lastAccount);
        }
    }


    public final void fillLastPassword() {
        String lastPassword =  UserManager.getInstance().getLastPassword();
        if (!TextUtils.isEmpty(lastPassword)) {
            binding.etPassword.setText(lastPassword);
        }
    }

    // 初始化账号列表弹窗
    public final void setupPopup() {
        accountAdapter = new LoginAccountAdapter();
        // The width is 256 dp converted to pixels for this screen's density; the callback hands
        // the popup's content view and window to setupPopupList.
        accountPopup = new CountryPopup(this,
                R.layout.pop_login_account_list,
                DensityUtil.dpToPx(this, 256.0F),
                (contentView, popupWindow) -> setupPopupList(contentView, popupWindow));

    }


    private void setupPopupList(View contentView, PopupWindow popupWindow) {
        AccountListPopBinding poplistBinding = AccountListPopBinding.bind(contentView);
        poplistBinding.accountList.setLayoutManager(new LinearLayoutManager(this));

        poplistBinding.accountList.setAdapter(accountAdapter);
        // Only clicks on the close icon reach the child listener; clicks elsewhere on a row go to
        // the item listener.
        accountAdapter.addChildClickViewIds(R.id.iv_close);
        accountAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                String account = accountAdapter.getItem(position);
                // The account leaves the stored list first. The form is emptied only when it shows
                // this account (compared after trimming), and the saved last account and password
                // are cleared only when they belong to it.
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
                String account = accountAdapter.getItem(position);
                // Picking an account empties the password field, so the password for the chosen
                // account has to be typed.
                binding.etAccount.setText(account);
                binding.etPassword.setText("");
                accountPopup.dismiss();
            }
        });
    }

    public final void exitToEntrance(){
        KeyboardUtils.hideKeyboard(binding.rootLayout);
        ActivityStack.getInstance().finishAll();
        EntranceActivity.start(this);
    }

    public final void attemptLogin() {
        String account = EditTextUtils.getText(binding.etAccount);
        // The checks run in order, account then password; the first empty field shows its toast
        // and no request is sent.
        if (TextUtils.isEmpty(account)) {
            ToastUtils.showMessage(getString(R.string.please_enter_account));
            return;
        }
        String password = EditTextUtils.getText(binding.etPassword);
        if (TextUtils.isEmpty(password)) {
            ToastUtils.showMessage(getString(R.string.please_enter_password));
            return;
        }
        // The loading dialog opens before the request, and onLoginSuccess dismisses it.
        showProgress();
        presenter.login(new LinkModel(account, password));
    }

    @Override
    public void onLoginSuccess() {
        dismissLoadingDialog();
        KeyboardUtils.hideKeyboard(binding.rootLayout);
        goToMain();
    }

    @Override
    public void showLoginFailed() {
        // Only a toast is shown; this method dismisses no dialog.
        ToastUtils.showMessage(getString(R.string.loginFailed));
    }


    // 返回时需要退出的代码
    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called; back instead hides the keyboard, calls finishAll,
        // starts the entrance screen and finishes this activity.
        KeyboardUtils.hideKeyboard(binding.rootLayout);
        ActivityStack.getInstance().finishAll();
        EntranceActivity.start(this);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_backUp:
                exitToEntrance();
                break;

            case R.id.bt_login:
                 attemptLogin();
                 break;

            case R.id.iv_moreAccount:
                showAccountList();
                break;
        }
    }


    @Override
    public void showProgress() {

        showLoadingDialog();

    }

    @Override
    public void hideProgress() {
        // 圆形进度对话框消失
        dismissLoadingDialog();

    }

    public final void goToMain() {
        KeyboardUtils.hideKeyboard(binding.rootLayout);
        // Same exit order as onBackPressed: keyboard hidden, finishAll called, next screen
        // started, this activity finished.
        ActivityStack.getInstance().finishAll();
        MainActivity.start(this);
        finish();
    }


    public final void showAccountList() {
        List<String> accountList = UserManager.getInstance().getAccountList();
        // The popup opens only when at least one account is stored; with none, the click does
        // nothing.
        if (accountList.size() > 0) {
            // 隐藏键盘
            KeyboardUtils.hideKeyboard(binding.rootLayout);
            accountAdapter.setNewData(accountList);
            accountPopup.show(binding.etAccount, false, 1, 0, 0);
        }
    }
}
