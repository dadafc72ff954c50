/*
 * Runs the account screen, where the user links or unlinks Facebook and Google sign-in and opens
 * the set- or change-password screen. initView wires the click listeners and registers a
 * LoginCallback with the Facebook manager. initData creates the presenter and asks it for the
 * current bindings. The presenter answers through the view methods, which rewrite each platform's
 * status text, and onClick reads that text to decide whether a tap links or unlinks. Google
 * sign-in returns through onActivityResult and Facebook through LoginCallback, and both hand the
 * resulting token to the presenter.
 */
package com.milero.olim.android.base.base2.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.crypto.UserManager;

import app.model3.FlagRecord;

import app.binding.UserInfoBinding;

import com.facebook.AccessToken;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.milero.michat.achat.ui.ui.ActivityStarter;
import com.milero.olim.android.R;
import com.milero.olim.android.base.mvpbase.BaseMvpActivity;

import app.common.ToastUtils;

import app.account2.AccountBindingContract;
import app.account2.AccountBindingPresenterImpl;

import d7.f_2;
import d7.j_2;

import g.o0_2;

import h8.r_2;

import java.lang.ref.WeakReference;
import java.util.List;

import log.Logger;

import app.model2.AddressModel;
import request.TokenModel;

import app.facebook.FacebookLoginListener;
import app.facebook.FacebookLoginManager;

import toast.ToastHelper;

public class UserInfoActivity extends BaseMvpActivity<UserInfoBinding, AccountBindingContract.AccountBindingPresenter>
        implements AccountBindingContract.AccountBindingView, View.OnClickListener {
    public LoginCallback loginCallback;
    public GoogleSignInClient googleSignInClient;
    /**
     * Request code that marks the Google sign-in result in onActivityResult; results with any
     * other code skip the Google branch there.
     */
    public final int googleSignInRequestCode = 110;

    @Override
    public UserInfoBinding createBinding() {
        return UserInfoBinding.inflate(getLayoutInflater());
    }

    public static void start(Context context) {
        ActivityStarter.start(context, UserInfoActivity.class);
    }

    public final void openSetPassword() {
        SetAccountPWBActivity.start(this);
    }

    public final void openChangePassword() {
        ChangePasswordActivity.start(this);
    }

    public final void bindGoogleToken(TokenModel data) {
        presenter.bindGoogle(data);
    }

    @Override
    public void onNetworkError() {
        ToastUtils.showToast(R.string.link_failed);
    }

    @Override
    public void onBindFailed() {
        ToastUtils.showToast(R.string.unlink_failed);
    }

    @Override
    public void onBindStart() {
        dismissLoadingDialog();
    }

    @Override
    public void onBindEnd() {
        showLoadingDialog();
    }

    /**
     * After a successful link the status shows the unlink label, so the next tap on that row
     * unlinks. A name other than "facebook" or "google" still shows the success toast but changes
     * no row.
     */
    @Override
    public void onThirdPartyBound(String name) {
        if ("facebook".equals(name)) {
            showUnlinked(binding.facebookStatus);
        } else if ("google".equals(name)) {
            showUnlinked(binding.googleStatus);
        }
        ToastUtils.showToast(R.string.link_success);
    }

    /**
     * Each record labelled "facebook" or "google" sets that row: enabled shows the unlink label,
     * disabled shows the link label. Other labels are skipped, a platform missing from the list
     * keeps its current text, and for a repeated label the last record wins.
     */
    @Override
    public void showBindings(List<FlagRecord> data) {
        for (int i = 0; i < data.size(); i++) {
            if ("facebook".equals(data.get(i).label)) {
                if ((data.get(i)).enabled) {
                    showUnlinked(binding.facebookStatus);
                } else {
                    showLinked(binding.facebookStatus);
                }
            }
            if ("google".equals(data.get(i).label)) {
                if ((data.get(i)).enabled) {
                    showUnlinked(binding.googleStatus);
                } else {
                    showLinked(binding.googleStatus);
                }
            }
        }
    }

    /**
     * Mirrors onThirdPartyBound: the row returns to the link label, so the next tap starts sign-in
     * again.
     */
    @Override
    public void onThirdPartyUnbound(String name) {
        if ("facebook".equals(name)) {
            showLinked(binding.facebookStatus);
        } else if ("google".equals(name)) {
            showLinked(binding.googleStatus);
        }
        ToastUtils.showToast(R.string.unlink_success);
    }

    @Override
    public void onLoadFailed() {
        ToastUtils.showToast(R.string.Net_Error);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Facebook results are forwarded before the request-code check, so they reach the
        // registered LoginCallback whatever the Google branch does.
        FacebookLoginManager.Holder.getInstance().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == googleSignInRequestCode) {
            // Re-enables the row that onClick disabled when sign-in began, whatever the outcome.
            binding.googleRow.setEnabled(true);
            try {
                Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
                // getResult throws when sign-in failed or was cancelled. The catch below then
                // dismisses the loading dialog and shows the failure toast, just as for an empty
                // token.
                GoogleSignInAccount account = task.getResult(ApiException.class);
                String token = account.getIdToken();
                if (TextUtils.isEmpty(token)) {
                    onBindStart();
                    ToastHelper.showToast(R.string.loginFailed);
                } else {
                    // google logout
                    if (googleSignInClient != null) {
                        // Signs out of the Google client before binding; the id token is already
                        // held in token, so the bind call below still receives it.
                        signOutGoogle();
                    }

                    bindGoogleToken(new TokenModel(token));
                }
                Logger.debug("LockUGoogleLoginUtils", token);
            } catch (Exception e) {
                onBindStart();
                ToastHelper.showToast(R.string.loginFailed);
            }
        }
    }

    /**
     * Needs googleSignInClient, which onClick sets when it starts Google sign-in; the completion
     * listener only logs.
     */
    public final void signOutGoogle() {
        googleSignInClient.signOut()
                .addOnCompleteListener(this, new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@o0_2 Task<Void> task) {
                        Logger.debug("LockUGoogleLoginUtils", "loginOutSuccess");
                    }
                });
    }

    public final void unlinkPlatform(String name) {
        presenter.unbindThirdParty(name);
    }

    /**
     * On the password row, login state picks change or set password, matching the label that
     * initView chose.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_Change_password:
                if (UserManager.getInstance().isLogin()) {
                    openChangePassword();
                    return;
                }
                openSetPassword();
                break;
            case R.id.iv_backUp:
                finish();
                break;
            case R.id.rl_FB:
                String facebookStatus = binding.facebookStatus.getText().toString();
                // Only showLinked and showUnlinked write the status text, so an empty text means
                // no binding result has arrived yet, and the tap is refused with a network error
                // toast.
                if (TextUtils.isEmpty(facebookStatus)) {
                    ToastUtils.showToast(R.string.networkerr);
                    return;
                }
                if (facebookStatus.equals(getResources().getString(R.string.link))) {
                    // The row stays disabled until onActivityResult or onPause re-enables it, so
                    // repeated taps cannot start a second login while one is open.
                    binding.facebookRow.setEnabled(false);
                    FacebookLoginManager.Holder.getInstance().login(this);
                } else if (facebookStatus.equals(getResources().getString(R.string.unlink))) {
                    // Text that matches neither label falls through, and the tap does nothing.
                    unlinkPlatform("facebook");
                }
                break;
            case R.id.rl_GG:
                String googleStatus = binding.googleStatus.getText().toString();
                if (TextUtils.isEmpty(googleStatus)) {
                    ToastUtils.showToast(R.string.networkerr);
                    return;
                }
                if (googleStatus.equals(getResources().getString(R.string.link))) {
                    binding.googleRow.setEnabled(false);
                    GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                            .requestIdToken("YOUR_WEB_CLIENT_ID.apps.googleusercontent.com")
                            .requestEmail()
                            .build();
                    // A fresh client is built on each link tap and kept in the field that
                    // signOutGoogle later uses.
                    googleSignInClient = GoogleSignIn.getClient(this, gso);
                    Intent signInIntent = googleSignInClient.getSignInIntent();
                    startActivityForResult(signInIntent, googleSignInRequestCode);

                } else if (googleStatus.equals(getResources().getString(R.string.unlink))) {
                    unlinkPlatform("google");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the callback's weak reference, then unregisters the callback from the Facebook
        // manager.
        loginCallback.release();
        FacebookLoginManager.Holder.getInstance().unregisterCallback();
    }

    /**
     * Shows the link label in the darker colour; in this state a tap on the row starts sign-in.
     */
    public final void showLinked(TextView view) {
        view.setText(getResources().getString(R.string.link));
        view.setTextColor(getResources().getColor(R.color.color_cc333333));
    }

    /**
     * Shows the unlink label in the lighter colour; in this state a tap asks the presenter to
     * unbind.
     */
    public final void showUnlinked(TextView view) {
        view.setText(getResources().getString(R.string.unlink));
        view.setTextColor(getResources().getColor(R.color.color_cc999999));
    }

    @Override
    public void initData() {
        // The new presenter is not stored here, yet the next line reads presenter, so constructing
        // it with this view must be what fills that field.
        new AccountBindingPresenterImpl(this);
        presenter.loadBindings();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Re-enables both platform rows whenever the screen pauses, such as when a sign-in screen
        // opens on top, so they work again on return even if no result came back.
        binding.googleRow.setEnabled(true);
        binding.facebookRow.setEnabled(true);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        final boolean login = UserManager.getInstance().isLogin();
        if (login) {
            binding.passwordLabel.setText(R.string.Change_password);
        } else {
            binding.passwordLabel.setText(R.string.set_password);
        }

        binding.changePasswordRow.setOnClickListener(this);
        binding.backButton.setOnClickListener(this);
        binding.facebookRow.setOnClickListener(this);
        binding.googleRow.setOnClickListener(this);
        binding.logOutButton.setOnClickListener(this);
        final String nickName = UserManager.getInstance().getNickname();
        binding.emailText.setText(nickName);
        // The callback is registered before any Facebook login can start, and it holds this
        // activity only through a weak reference.
        loginCallback = new LoginCallback(UserInfoActivity.this);
        FacebookLoginManager.Holder.getInstance().registerCallback(loginCallback);
        binding.accountIdText.setText("......");
    }

    /**
     * Receives Facebook login outcomes and turns a successful one into a bind request on the
     * presenter; every failure path shows the login-failed toast.
     */
    public class LoginCallback implements FacebookLoginListener {

        public WeakReference<UserInfoActivity> activityRef;

        public LoginCallback(UserInfoActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onLoginSuccess(r_2 result) {
            if (result != null) {
                AccessToken accessToken = result.a();
                if (accessToken != null) {
                    // When the token field is non-empty, Facebook is logged out first; the local
                    // accessToken object still supplies the values for the bind below.
                    if (!TextUtils.isEmpty(accessToken.e)) {
                        FacebookLoginManager.Holder.getInstance().logOut();
                    }
                    // Binds only while the reference is set and its activity is still alive; after
                    // release both checks fail and the result is dropped.
                    if (activityRef != null && activityRef.get() != null) {
                        final AddressModel data = new AddressModel(accessToken.e, accessToken.i);
                        presenter.bindFacebook(data);
                    }
                } else {
                    ToastHelper.showToast(R.string.loginFailed);
                }
            } else {
                ToastHelper.showToast(R.string.loginFailed);
            }
        }

        @Override
        public void onCancel() {
            ToastHelper.showToast(R.string.loginFailed);
        }

        @Override
        public void onError(j_2 error) {
            ToastHelper.showToast(R.string.loginFailed);
            // For errors of type f_2, and only while a current access token exists, the callback
            // also logs out of Facebook.
            if (error instanceof f_2 && AccessToken.getCurrentAccessToken() != null) {
                FacebookLoginManager.Holder.getInstance().logOut();
            }
        }

        /**
         * Called from onDestroy; afterwards activityRef is null, which onLoginSuccess checks
         * before binding.
         */
        public void release() {
            activityRef.clear();
            activityRef = null;
        }
    }

}
