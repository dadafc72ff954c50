/*
 * Links a Google or Facebook account to the current user. For Google, a tap builds a sign-in
 * client and starts its intent with requestCode 110, and onActivityResult passes the ID token to
 * presenter.bindGoogle inside an EmailModel. For Facebook, the FacebookLoginManager singleton runs
 * the login and reports to the registered LoginCallback, which calls presenter.bindFacebook.
 * Buttons are disabled while a flow runs and re-enabled on pause, on the Google result or on bind
 * failure; a successful bind shows a toast and finishes. The callback is registered in initView2
 * and must be released and unregistered in onDestroy.
 */
package com.milero.olim.android.base.base3.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import annotation.NonNull;

import app.binding.LinkThirdBinding;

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

import facebookcore.FacebookAuthException;
import facebookcore.LoginException;

import facebooklogin.LoginResult;

import java.lang.ref.WeakReference;
import java.util.List;

import logging.Logger;

import app.model3.FlagRecord;

import app.model2.AddressModel;
import app.model2.EmailModel;

import app.presenter2.BindContract;
import app.presenter2.ThirdPartyBindPresenter;

import app.facebook.FacebookLoginListener;
import app.facebook.FacebookLoginManager;

import toasts.ToastHelper;

import app.common.ToastUtils;

public class LinkThirdActivity extends BaseMvpActivity<LinkThirdBinding, BindContract.BindPresenter> implements BindContract.BindView {

    /**
     * onActivityResult's parameter shadows this field, so the check there uses this.requestCode.
     */
    public final int requestCode = 110;
    public GoogleSignInClient mGoogleSignInClient;
    public LoginCallback loginCallback;


    public static void start(Context context) {
        ActivityStarter.start(context, LinkThirdActivity.class);
    }

    @Override
    public void initData() {
        new ThirdPartyBindPresenter(this);
    }
    @Override
    public boolean isTransparentStatusBar() {
        return true;
    }
    @Override
    public void initView2(Bundle savedInstanceState) {

        binding.btnFacebook.setOnClickListener(v -> {
            // Disabling the button blocks repeated taps; onPause, the Google result or
            // showBindFailed enable it again.
            binding.btnFacebook.setEnabled(false);
            FacebookLoginManager.Companion.getInstance().login(LinkThirdActivity.this);
        });
        binding.btnGoogle.setOnClickListener(v -> {
            // 生成谷歌登录页面
            binding.btnGoogle.setEnabled(false);
            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(
                    GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestIdToken("")
                    .requestEmail()
                    .build();
            // The client is kept in a field so signOutGoogle can use it after a successful result.
            mGoogleSignInClient = GoogleSignIn.getClient(this, gso);
            Intent signInIntent = mGoogleSignInClient.getSignInIntent();
            startActivityForResult(signInIntent, requestCode);
        });
        loginCallback = new LoginCallback(this);
        // Registered on the shared manager; onDestroy unregisters it and releases its activity
        // reference.
        FacebookLoginManager.Companion.getInstance().registerCallback(loginCallback);
        binding.ivBack.setOnClickListener((v -> {
                finish();
            }
        ));
    }

    @Override
    public void showLevels(List<FlagRecord> data) {
    }

    @Override
    public void showLoadError() {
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
    public LinkThirdBinding createBinding() {
        return LinkThirdBinding.inflate(getLayoutInflater());
    }

    @Override
    public void showBindSuccess(String v) {
    }

    @Override
    public void showPlatformBound(String v) {
        ToastUtils.showToast(R.string.link_success);
        finish();
    }

    @Override
    public void showBindError() {

    }

    @Override
    public void showBindFailed() {
        ToastUtils.showToast(R.string.link_failed);
        binding.btnGoogle.setEnabled(true);
        binding.btnFacebook.setEnabled(true);

    }

    @Override
    public void onPause() {
        super.onPause();
        // onPause runs when the sign-in screen covers this activity, so the buttons are re-enabled
        // then, not only when a result arrives.
        binding.btnGoogle.setEnabled(true);
        binding.btnFacebook.setEnabled(true);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is forwarded to the Facebook manager first, whatever its request code, so
        // the Facebook login completes here.
        FacebookLoginManager.Companion.getInstance().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == this.requestCode) {
            binding.btnGoogle.setEnabled(true);
            try {
                // getResult throws ApiException when sign-in failed or was cancelled; the catch
                // below handles it with the same failure toast.
                GoogleSignInAccount account = GoogleSignIn.getSignedInAccountFromIntent(data).getResult(ApiException.class);
                String idToken = account.getIdToken();
                if (TextUtils.isEmpty(idToken)) {
                    hideLoading();
                    ToastHelper.show(R.string.loginFailed);
                } else {
                    if (mGoogleSignInClient != null) {
                        // The token string is already held, so signing out of Google here does not
                        // affect the bind call that follows.
                        signOutGoogle();
                    }
                    loginWithToken(new EmailModel(idToken));
                }
                // Logs only whether a token arrived, never the token itself.
                Logger.log("LockUGoogleLoginUtils", TextUtils.isEmpty(idToken) ? "idToken empty" : "idToken received");
            } catch (Exception ex) {
                hideLoading();
                ToastHelper.show(R.string.loginFailed);
            }
        }
    }

    public final void loginWithToken(EmailModel address) {
        presenter.bindGoogle(address);
    }

    public final void signOutGoogle() {
        mGoogleSignInClient.signOut()
                .addOnCompleteListener(this, new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        Logger.log("LockUGoogleLoginUtils", "loginOutSuccess");
                    }
                });
    }

    /**
     * An inner class, so the presenter call in onLoginSuccess goes through the enclosing activity;
     * the weak reference only checks that the screen is still alive before binding.
     */
    public class LoginCallback implements FacebookLoginListener {
        public WeakReference<LinkThirdActivity> activityRef;

        public LoginCallback(LinkThirdActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onLoginSuccess(LoginResult loginResult) {
            if (loginResult == null) {
                ToastHelper.show(R.string.loginFailed);
            } else {
                AccessToken facebookAccessToken = loginResult.getAccessToken();
                if (facebookAccessToken == null) {
                    ToastHelper.show(R.string.loginFailed);
                } else {
                    // Logs out of Facebook before binding when the token's e field is non-empty;
                    // the bind below still reads from the same token object.
                    if (!TextUtils.isEmpty(facebookAccessToken.e)) {
                        FacebookLoginManager.Companion.getInstance().logOut();
                    }
                    LinkThirdActivity activity = null;
                    if (activityRef != null) activity = (LinkThirdActivity) activityRef.get();
                    // Returns without a toast when the activity is gone or release() has run.
                    if (activity == null) return;
                    AddressModel address = new AddressModel(facebookAccessToken.e, facebookAccessToken.i);
                    presenter.bindFacebook(address);
                }
            }
        }

        @Override
        public void onError(LoginException lex) {
            ToastHelper.show(R.string.loginFailed);
            // Besides the toast, logs out only when the error is a FacebookAuthException and
            // AccessToken.k() returns non-null.
            if (lex instanceof FacebookAuthException && AccessToken.k() != null) {
                FacebookLoginManager.Companion.getInstance().logOut();
            }
        }

        @Override
        public void onCancel() {
            ToastHelper.show(R.string.loginFailed);
        }

        public void release() {
            activityRef.clear();
            // After this, onLoginSuccess sees a null reference and returns, while onError and
            // onCancel still show their toasts.
            activityRef = null;
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Assumes initView2 has run and set loginCallback; the callback is released before the
        // manager drops it.
        loginCallback.release();
        FacebookLoginManager.Companion.getInstance().unregisterCallback();
    }
}
