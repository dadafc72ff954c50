/*
 * Entry screen that offers registration, password sign-in, Facebook and Google sign-in, and links
 * to the privacy and agreement pages. Clicks are routed through onClick. The social sign-ins hand
 * a token to the presenter, which reports back through the LoginView methods here. Facebook
 * results arrive through WeakLoginCallback, which is registered with FacebookLoginManager in
 * initView2 and unregistered in onDestroy. Google results come back in onActivityResult under
 * googleSignInRequestCode. Each social button is disabled when its flow starts and re-enabled in
 * onPause, which blocks repeat taps until another screen covers this one.
 */
package com.milero.olim.android.base.base3;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.facebook.AccessToken;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.milero.michat.achat.ui.ui.ActivityStarter;
import com.milero.olim.android.R;
import com.milero.olim.android.base.MiloWebViewActivity;
import com.milero.olim.android.base.mvpbase.BaseMvpActivity;
import com.milero.olim.android.chat.ChatRequestHelper;
import com.milero.olim.android.login.activity.AddUserInfoActivity;
import com.milero.olim.android.login.activity.LoginActivity;
import com.milero.olim.android.registration.activity.RegistrationActivity;
import com.netease.nimlib.sdk.auth.LoginInfo;

import fberrors.LoginException;
import fberrors.FacebookAuthException;

import fblogin.LoginResult;

import java.lang.ref.WeakReference;

import logging.Logger;

import toast.ToastHelper;

import app.common.ActivityStack;
import app.common.GsonUtils;
import app.common.ToastUtils;

import app.model2.AddressModel;
import app.model2.EmailModel;

import app.binding.EntranceBinding;

import app.model3.ArticleDetailBean;
import app.model3.SwitchSettings;

import app.facebook.FacebookLoginListener;
import app.facebook.FacebookLoginManager;

import login.LoginContract;
import login.LoginPresenter;

/**
 * 应用入口页面
 */
public class EntranceActivity extends BaseMvpActivity<EntranceBinding, LoginContract.LoginPresenterContract> implements View.OnClickListener, LoginContract.LoginView {
    /**
     * Created in initView2 and cleared in onDestroy. Because it holds this activity only through a
     * weak reference, the long-lived manager can keep the listener without keeping the activity
     * reachable through that field.
     */
    public WeakLoginCallback callback;

    /**
     * google登录相关
     */
    public final int googleSignInRequestCode = 110;
    public long lastClickTime = 0;
    /**
     * Set only by startGoogleSignIn and null before the first Google attempt, so onActivityResult
     * checks it before calling signOutGoogle.
     */
    public GoogleSignInClient googleSignInClient;

    @Override
    public void showUserProfile(SwitchSettings profile) {

    }

    @Override
    public void showLoginResult(ArticleDetailBean loginResponseBean) {
        // The response is serialized to JSON so it can be passed to AddUserInfoActivity as a
        // string.
        AddUserInfoActivity.open(this, GsonUtils.GsonHolder.getGson().toJson(loginResponseBean));
    }

    @Override
    public void showLoginError() {
        ToastUtils.showToast(getString(R.string.loginFailed));
    }

    @Override
    public void onLoginSuccess(LoginInfo param) {
        // Once the session login succeeds, this clears the whole activity stack and opens the main
        // screen.
        goToMain();
    }

    @Override
    public boolean isTransparentStatusBar() {
        return true;
    }

    @Override
    public EntranceBinding createBinding() {
        return EntranceBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initData() {
        new LoginPresenter(this);
    }

    @Override
    public void initView2(Bundle savedInstanceState) {
        binding.llFB.setOnClickListener(this);
        binding.llRegistration.setOnClickListener(this);
        binding.tvSignIn.setOnClickListener(this);
        binding.tvPrivacyAgreement.setOnClickListener(this);
        binding.tvPrivacyPolicy.setOnClickListener(this);
        binding.llGG.setOnClickListener(this);
        // Registering the weak callback with the Facebook manager lets results reach this activity
        // until onDestroy unregisters it.
        callback = new WeakLoginCallback(this);
        FacebookLoginManager.InstanceHolder.getInstance().registerCallback(callback);
    }

    public final void loginWithFacebook() {
        // Stays disabled until onPause re-enables it, so a double tap cannot start two Facebook
        // logins.
        binding.llFB.setEnabled(false);
        FacebookLoginManager.InstanceHolder.getInstance().login(this);
    }

    public final void loginWithToken(String idToken) {
        // The Google ID token is wrapped in an EmailModel for the presenter.
        presenter.loginWithGoogle(new EmailModel(idToken));
    }

    /**
     * google登录相关
     */

    public final void startGoogleSignIn() {
        binding.llGG.setEnabled(false);
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken("YOUR_GOOGLE_WEB_CLIENT_ID")
                .requestEmail()
                .build();
        // The client is kept so that signOutGoogle can sign out the account used once its token
        // has arrived.
        googleSignInClient = GoogleSignIn.getClient(this, gso);
        Intent signInIntent = googleSignInClient.getSignInIntent();
        startActivityForResult(signInIntent, googleSignInRequestCode);
    }

    //清除上一次登录的google账号
    public final void signOutGoogle() {
        // Sign-out runs asynchronously and only the completion log waits for it. The token is
        // already in hand, so loginWithToken goes ahead without waiting.
        googleSignInClient.signOut()
                .addOnCompleteListener(this, task -> Logger.log("LockUGoogleLoginUtils", "loginOutSuccess"));
    }

    public final void goToLogin() {
        LoginActivity.start(this);
        finish();
    }

    public final void goToMain() {
        // Every activity in the stack is finished before MainActivity starts, so going back from
        // the main screen cannot return to the entry screens.
        ActivityStack.getInstance().finishAll();
        com.milero.olim.android.MainActivity.start(EntranceActivity.this);
        finish();
    }

    public final void goToRegistration() {
        RegistrationActivity.start(this);
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The Facebook manager sees every result whatever the request code, and only the Google
        // code is handled in the switch below.
        FacebookLoginManager.InstanceHolder.getInstance().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case googleSignInRequestCode:
                try {
                    // getResult throws ApiException when sign-in failed or was cancelled. The
                    // catch then shows the failure toast and reports the exception message, or an
                    // empty string when there is none.
                    GoogleSignInAccount account = GoogleSignIn.getSignedInAccountFromIntent(data)
                            .getResult(ApiException.class);
                    String idToken = account.getIdToken();
                    // An account without an ID token is treated as a failure and reported.
                    // Otherwise the Google session is signed out before the token goes to the
                    // presenter.
                    if (TextUtils.isEmpty(idToken)) {
                        ToastHelper.show(R.string.loginFailed);
                        ChatRequestHelper.sendRequest(EntranceActivity.class.getSimpleName(), "google login", 1018, "google Id Token is null");
                    } else {
                        if (googleSignInClient != null)
                            signOutGoogle();
                        loginWithToken(idToken);
                    }
                    // Logs only whether a token arrived, never the token itself.
                    Logger.log("LockUGoogleLoginUtils", TextUtils.isEmpty(idToken) ? "google Id Token is null" : "google Id Token received");
                } catch (Exception e) {
                    ToastHelper.show(R.string.loginFailed);
                    ChatRequestHelper.sendRequest(EntranceActivity.class.getSimpleName(), "google login", 1018, !TextUtils.isEmpty(e.getMessage()) ? e.getMessage() : "");
                }
                break;
        }
    }

    @Override
    public void showLoading() {
        showLoadingDialog();
    }

    @Override
    public void hideLoading() {
        dismissLoadingDialog();
    }

    /**
     * Registration and password sign-in finish this screen. The social sign-ins and the document
     * links keep it open underneath.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.ViewId.ll_registration://registration
                goToRegistration();
                break;
            case R.ViewId.tv_signIn://登录
                goToLogin();
                break;
            case R.ViewId.ll_FB:
                loginWithFacebook();
                break;
            case R.ViewId.ll_GG:
                startGoogleSignIn();
                break;
            case R.ViewId.tv_PrivacyPolicy:
                // Opens the privacy policy in the in-app web view with a localized title.
                MiloWebViewActivity.start(this, "https://files.example/docs/privacy_policy.html"
                        , getString(R.string.Privacy_Policy));
                break;
            case R.ViewId.tv_PrivacyAgreement:
                MiloWebViewActivity.start(this, "https://files.example/docs/user_agreement.html"
                        , getString(R.string.User_Agreement));
                break;
        }
    }

    @Override
    public void onDestroy() {
        // The reference is cleared before unregistering, so a result that is delivered late finds
        // no activity and skips the presenter call.
        callback.clearActivity();
        FacebookLoginManager.InstanceHolder.getInstance().unregisterCallback();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Both buttons are re-enabled as soon as this screen is paused, usually when the sign-in
        // screen opens over it, so they work again on return whether sign-in succeeded or was
        // cancelled.
        binding.llGG.setEnabled(true);
        binding.llFB.setEnabled(true);
    }

    public class WeakLoginCallback implements FacebookLoginListener {
        public WeakReference<EntranceActivity> activityRef;

        public WeakLoginCallback(EntranceActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onLoginSuccess(LoginResult result) {
            // A missing result or a missing access token shows the failure toast. A present token
            // is passed on as an AddressModel built from its fields e and i.
            if (result != null) {
                AccessToken accessToken = result.getAccessToken();
                if (accessToken != null) {
                    // When e is not empty the manager logs out of Facebook first. The local
                    // accessToken object is still read afterwards for the values sent on.
                    if (!TextUtils.isEmpty(accessToken.e)) {
                        FacebookLoginManager.InstanceHolder.getInstance().logOut();
                    }
                    if (activityRef != null) {
                        EntranceActivity activity = activityRef.get();
                        // A null activity means the reference was cleared or collected, and the
                        // result is then dropped without a toast.
                        if (activity != null) {
                            AddressModel addressModel = new AddressModel(accessToken.e, accessToken.i);
                            activity.presenter.loginWithFacebook(addressModel);
                        }
                    }
                } else {
                    ToastHelper.show(R.string.loginFailed);
                }
            } else {
                ToastHelper.show(R.string.loginFailed);
            }
        }

        @Override
        public void onCancel() {
            ToastHelper.show(R.string.loginFailed);
        }

        @Override
        public void onError(LoginException error) {
            ToastHelper.show(R.string.loginFailed);
            // Only a FacebookAuthException triggers logOut, and only when AccessToken.k() returns
            // non-null. Cancels and other errors just show the toast.
            if (error instanceof FacebookAuthException) {
                if (AccessToken.k() != null) {
                    FacebookLoginManager.InstanceHolder.getInstance().logOut();
                }
            }
        }

        /**
         * Setting activityRef to null after clearing it makes later callbacks stop at the null
         * check in onLoginSuccess.
         */
        public void clearActivity() {
            activityRef.clear();
            activityRef = null;
        }
    }

    /**
     * Opens this screen through ActivityStarter from any context.
     */
    public static void start(Context context) {
        ActivityStarter.start(context, EntranceActivity.class);
    }

}
