/*
 * A login screen that fills in the saved account and password from UserManager and offers a popup
 * list of saved accounts. initView2 wires the clicks, fills the fields and builds the popup,
 * handing setupPopup the popup's content view so it can attach the shared adapter and its
 * handlers. attemptLogin checks the input, shows progress and calls the presenter, and
 * onLoginSuccess clears the activity stack and opens MainActivity. Both back paths finish the
 * tracked activities and return to the entrance screen.
 */
package com.milero.olim.android.base.base5.login.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.account3.LoginContract;
import app.account3.LoginPresenter;
import app.adapter2.LoginAccountAdapter;
import app.binding.AccountListPopBinding;
import app.binding.LoginBinding;
import app.common.ActivityStack;
import app.common.DensityUtil;
import app.common.ToastUtils;
import app.crypto.UserManager;
import app.model2.LinkModel;

import b6.f_2;

import com.milero.michat.achat.ui.ui.ActivityStarter;
import com.milero.olim.android.EntranceActivity;
import com.milero.olim.android.R;
import com.milero.olim.android.base.base5.MainActivity;
import com.milero.olim.android.base.mvpbase.BaseMvpActivity;

import g.o0_2;

import input.KeyboardUtils;

import j6.e_2;
import j6.g_2;

import java.util.List;

import util.EditTextUtils;

import popup.CountryPopup;

public class LoginActivity extends BaseMvpActivity<LoginBinding, LoginContract.LoginCallbacks>
    implements LoginContract.LoginView, View.OnClickListener {

  /**
   * Popup listing saved accounts, built in initAccountPopup and shown by showAccountList.
   */
  public CountryPopup accountPopup;
  /**
   * One adapter shared by the popup and both item handlers; showAccountList replaces its items
   * each time it runs.
   */
  public LoginAccountAdapter accountAdapter;

  @Override public boolean isTransparentStatusBar() {
    return true;
  }

  @Override public LoginBinding createBinding() {
    return LoginBinding.inflate(getLayoutInflater());
  }

  @Override public void initData() {
    new LoginPresenter(this);
  }

  @Override public void initView2(Bundle savedInstanceState) {
    binding.ivBackUp.setOnClickListener(this);
    binding.btLogin.setOnClickListener(this);
    binding.ivMoreAccount.setOnClickListener(this);

    fillSavedAccount();
    fillSavedPassword();
    initAccountPopup();
  }

  public final void fillSavedAccount() {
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
    accountPopup = new CountryPopup(this,
        R.layout.pop_login_account_list,
        DensityUtil.dp2px(this, 256.f),
        this::setupPopup);
  }

  private void setupPopup(View contentView, PopupWindow popup) {
    AccountListPopBinding popBinding = AccountListPopBinding.bind(contentView);
    popBinding.rvAccount.setLayoutManager(new LinearLayoutManager(this));
    popBinding.rvAccount.setAdapter(accountAdapter);
    accountAdapter.r(R.id.iv_close);
    // Close button: forget the saved account
    accountAdapter.g(new e_2() {
      @Override public void a(@o0_2 f_2 adapter,
          @o0_2 View view, int position) {
        // Removing an account clears the input fields only if it matches the typed account, and
        // clears the saved credentials only if it is the current saved account. Deleting "b" while
        // "a" is saved and typed leaves all of them unchanged.
        String account = accountAdapter.getItem(position);
        UserManager.getInstance().removeAccount(account);
        String inputAccount = binding.etAccount.getText().toString().trim();
        if (account.equals(inputAccount)) {
          binding.etAccount.setText("");
          binding.etPassword.setText("");
        }
        if (account.equals(UserManager.getInstance().getAccount())) {
          UserManager.getInstance().clearAccount();
          UserManager.getInstance().clearPassword();
        }
        accountPopup.dismissPopup();
      }
    });

    accountAdapter.e(new g_2() {
      @Override public void B1(@o0_2 f_2<?, ?> adapter,
          @o0_2 View view, int position) {
        String item = accountAdapter.getItem(position);
        binding.etAccount.setText(item);
        // The password field is emptied so the previous password is not sent with the newly picked
        // account.
        binding.etPassword.setText("");
        accountPopup.dismissPopup();
      }
    });
  }

  /**
   * Also finishes this activity itself after the stack is cleared.
   */
  @Override public void onBackPressed() {
    KeyboardUtils.hideKeyboard(binding.rootView);
    ActivityStack.getInstance().finishAll();
    EntranceActivity.start(this);
    finish();
  }

  public final void goToMain() {
    KeyboardUtils.hideKeyboard(binding.rootView);
    ActivityStack.getInstance().finishAll();
    MainActivity.start(this);
    finish();
  }

  /**
   * Does the same as onBackPressed except for the explicit finish().
   */
  public final void exitToEntrance() {
    KeyboardUtils.hideKeyboard(binding.rootView);
    ActivityStack.getInstance().finishAll();
    EntranceActivity.start(this);
  }

  @Override public void onClick(View v) {
    int id = v.getId();
    if (id == R.id.bt_login) {
      attemptLogin();
    } else if (id == R.id.iv_backUp) {
      exitToEntrance();
    } else if (id == R.id.iv_moreAccount) {
      showAccountList();
    }
  }

  public final void showAccountList() {
    List<String> mAccounts = UserManager.getInstance().getAccountList();
    // The popup opens only when there is at least one saved account, and the keyboard is hidden
    // first.
    if (mAccounts.size() > 0) {
      KeyboardUtils.hideKeyboard(binding.rootView);
      accountAdapter.t1(mAccounts);
      accountPopup.showPopup(binding.etAccount, false, 1, 0, 0);
    }
  }

  public static void start(Context context) {
    ActivityStarter.start(context, LoginActivity.class);
  }

  public final void attemptLogin() {
    String account = EditTextUtils.getInputText(binding.etAccount);
    // The account is checked before the password, so only the first missing field gets a message,
    // and progress shows only after both checks pass.
    if (TextUtils.isEmpty(account)) {
      ToastUtils.showToastText(getString(R.string.please_enter_account));
      return;
    }
    String password = EditTextUtils.getInputText(binding.etPassword);
    if (TextUtils.isEmpty(password)) {
      ToastUtils.showToastText(getString(R.string.please_enter_password));
      return;
    }
    showProgress();
    presenter.login(new LinkModel(account, password));
  }

  @Override public void showLoginFailure() {
    ToastUtils.showToastText(getString(R.string.loginFailed));
  }

  @Override public void onLoginSuccess() {
    // The loading dialog is dismissed before the stack is cleared and MainActivity starts.
    dismissLoadingDialog();
    KeyboardUtils.hideKeyboard(binding.rootView);
    goToMain();
  }

  @Override public void showProgress() {
    showLoadingDialog();
  }

  @Override public void hideProgress() {
    dismissLoadingDialog();
  }
}
