/*
 * Runs the entry screen where a user picks Google or Facebook sign-in, email login, registration,
 * or the agreement and policy pages. Both social buttons stay hidden until the presenter's profile
 * load reports through showUserProfile which ones to show. A Google or Facebook result is turned
 * into a token model and handed to the presenter, which answers through onLoginSuccess,
 * showLoginResult or showLoginError. Buttons are disabled on tap and re-enabled in onPause, and
 * the Facebook callback is registered in initEvents and released in onDestroy.
 */
package com.milero.olim.android;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.facebook.AccessToken;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.milero.michat.achat.ui.ui.ActivityStarter;
import com.milero.olim.android.base.MiloWebViewActivity;
import com.milero.olim.android.base.mvpbase.BaseMvpActivity;
import com.milero.olim.android.chat.ChatRequestHelper;
import com.milero.olim.android.login.activity.AddUserInfoActivity;
import com.milero.olim.android.login.activity.LoginActivity;
import com.milero.olim.android.registration.activity.RegistrationActivity;
import com.netease.nimlib.sdk.auth.LoginInfo;

import java.lang.ref.WeakReference;

import log.Logger;

import app.common.ActivityStack;
import app.common.GsonUtils;
import app.common.ToastUtils;

import app.binding.EntranceBinding;

import app.facebook.FacebookLoginListener;
import app.facebook.FacebookLoginManager;

import app.model2.AddressModel;
import app.model2.EmailModel;

import app.model3.ArticleDetailBean;
import app.model3.SwitchSettings;

import login.LoginContract;
import login.LoginPresenter;

import util.ToastHelper;

/**
 * 登录/注册主界面
 */
public class EntranceActivity extends BaseMvpActivity<EntranceBinding, LoginContract.LoginPresenterContract> implements View.OnClickListener, LoginContract.LoginView {

    /**
     * Request code for the Google sign-in activity. onActivityResult compares against it as
     * this.requestCode because its parameter has the same name.
     */
    public final int requestCode = 110;

    public long lastClickTime = 0;

    /**
     * Created in initEvents. onDestroy dereferences it, so initEvents must have run first.
     */
    public FacebookCallback loginCallback;

    public GoogleSignInClient googleSignInClient;

    public static void start(Context context) {
        ActivityStarter.start(context, EntranceActivity.class);
    }

    @Override
    public EntranceBinding createBinding() {
        return EntranceBinding.inflate(getLayoutInflater());
    }

    @Override
    public void hideLoading() {
        hideLoadingDialog();
    }

    @Override
    public void showLoading() {
        showLoadingDialog();
    }


    @Override
    public void showLoginError() {
        ToastUtils.showToast(getString(R.string.loginFailed));
    }

    @Override
    public void showUserProfile(SwitchSettings switchSettings) {
        // llGG follows soundEnabled and llFB follows pushEnabled; a false flag removes the button
        // from the layout with GONE.
        binding.llGG.setVisibility(switchSettings.soundEnabled ? View.VISIBLE : View.GONE);
        binding.llFB.setVisibility(switchSettings.pushEnabled ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onLoginSuccess(LoginInfo info) {
        goToMain();
    }

    /**
     * Facebook登录
     */
    public final void loginWithFacebook() {
        // The button stays disabled until onPause, so repeated taps cannot start a second login
        // while the Facebook flow is open.
        binding.llFB.setEnabled(false);
        FacebookLoginManager.Holder.get().login(this);
    }

    /**
     * google login
     */
    public final void loginWithGoogle(String idToken) {
        presenter.loginWithGoogle(new EmailModel(idToken));
    }

    /**
     * google 授权登录流程
     */
    public final void startGoogleSignIn() {
        // Same guard as for Facebook. The client is built on each tap and kept in the field so
        // onActivityResult can sign it out afterwards.
        binding.llGG.setEnabled(false);
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken("YOUR_GOOGLE_WEB_CLIENT_ID.apps.googleusercontent.com")
                .requestEmail()
                .build();
        googleSignInClient = GoogleSignIn.getClient(this, gso);
        startActivityForResult(googleSignInClient.getSignInIntent(), requestCode);
    }

    /**
     * 退出
     */
    public final void signOutGoogle() {
        // Clears the account cached on the client. Completion is only logged and does not hold
        // back the login request.
        googleSignInClient.signOut()
                .addOnCompleteListener(this, new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        Logger.debug("LockUGoogleLoginUtils", "loginOutSuccess");
                    }
                });
    }

    public final void goToLogin() {
        LoginActivity.start(this);
        finish();
    }

    public final void goToMain() {
        // Finishes every activity held by ActivityStack before starting main, so those earlier
        // screens are closed.
        ActivityStack.getInstance().finishAll();
        MainActivity.start(this);
        this.finish();
    }

    public final void goToRegistration() {
        RegistrationActivity.start(this);
        finish();
    }

    @Override
    public void showLoginResult(ArticleDetailBean articleDetailBean) {
        //跳转到用户信息页面
        AddUserInfoActivity.open(this, GsonUtils.getGson().toJson(articleDetailBean));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwarded first and for every request code, so the Facebook manager can pick out its own
        // results; only the Google code goes further here.
        FacebookLoginManager.Holder.get().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == this.requestCode) {
            try {
                Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
                // getResult throws ApiException when sign-in did not succeed, which lands in the
                // catch below with a toast and a report.
                GoogleSignInAccount acct = task.getResult(ApiException.class);
                String idToken = acct.getIdToken();
                // The client is signed out only once a token is in hand. The token is then sent to
                // the presenter wrapped in an EmailModel.
                if (!TextUtils.isEmpty(idToken)) {
                    if (googleSignInClient != null) {
                        signOutGoogle();
                    }
                    loginWithGoogle(idToken);
                } else {
                    ToastHelper.show(R.string.loginFailed);
                    // Reported with code 1018 and a fixed message. The catch below sends the same
                    // code with the exception message, or an empty string when there is none.
                    ChatRequestHelper.sendRequest("EntranceActivity", "google login", 1018, "google Id Token is null");
                }
                Logger.debug("LockUGoogleLoginUtils", TextUtils.isEmpty(idToken) ? "google Id Token is empty" : "google Id Token received");
            } catch (Exception e) {
                ToastHelper.show(R.string.loginFailed);
                ChatRequestHelper.sendRequest("EntranceActivity", "google login", 1018, !TextUtils.isEmpty(e.getMessage()) ? e.getMessage() : "");
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Each view registered in initEvents maps to one action; any other id is ignored.
        switch (view.getId()) {
            case R.id.ll_GG: {
                //Google Login
                startGoogleSignIn();
                break;
            }
            case R.id.ll_FB: {
                //Facebook Login
                loginWithFacebook();
                break;
            }
            case R.id.tv_signIn:
                // goToLogin and goToRegistration finish this activity after starting the next one,
                // so it is not left on the back stack.
                goToLogin();
                //login
                break;
            case R.id.ll_registration:
                goToRegistration();
                break;
            case R.id.tv_PrivacyAgreement:
                MiloWebViewActivity.start(this,
                        "https://files.example/docs/user_agreement.html", getString(R.string.User_Agreement));
                break;
            case R.id.tv_PrivacyPolicy:
                MiloWebViewActivity.start(this,
                        "https://files.example/docs/privacy_policy.html", getString(R.string.Privacy_Policy));
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Clearing the weak reference before unregistering makes a callback still in flight find
        // no activity and skip the presenter call.
        loginCallback.clearActivityRef();
        FacebookLoginManager.Holder.get().unregisterCallback();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Starting a sign-in screen pauses this activity, so the buttons disabled on tap are
        // usable again when the user returns.
        binding.llGG.setEnabled(true);
        binding.llFB.setEnabled(true);
    }

    @Override
    public boolean canFinishOnBack() {
        return true;
    }

    @Override
    public void initData() {
        new LoginPresenter(this);
        binding.llFB.setVisibility(View.GONE);
        // Both social buttons start hidden; showUserProfile reveals them once loadProfile answers.
        binding.llGG.setVisibility(View.GONE);
        presenter.loadProfile();
    }

    @Override
    public void initEvents(Bundle savedInstanceState) {
        binding.llFB.setOnClickListener(this);
        binding.llRegistration.setOnClickListener(this);
        binding.tvSignIn.setOnClickListener(this);
        binding.tvPrivacyAgreement.setOnClickListener(this);
        binding.tvPrivacyPolicy.setOnClickListener(this);
        binding.llGG.setOnClickListener(this);
        // The callback keeps only a weak reference to this activity. onDestroy releases it and
        // unregisters it from the shared manager.
        loginCallback = new FacebookCallback(this);
        FacebookLoginManager.Holder.get().registerCallback(loginCallback);
    }

    /**
     * Receives Facebook login outcomes from the shared FacebookLoginManager. Every failure path
     * shows the same loginFailed toast.
     */
    public class FacebookCallback implements FacebookLoginListener {

        public WeakReference<EntranceActivity> activityRef;

        public FacebookCallback(EntranceActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onError(FacebookException exception) {
            ToastHelper.show(R.string.loginFailed);
            // On an authorization error with a current token, logs out so the next attempt does
            // not reuse that session.
            if (exception instanceof FacebookAuthorizationException) {
                if (AccessToken.getCurrentAccessToken() != null) {
                    FacebookLoginManager.Holder.get().logOut();
                }
            }
        }

        @Override
        public void onCancel() {
            ToastHelper.show(R.string.loginFailed);
        }

        @Override
        public void onLoginSuccess(LoginResult loginResult) {
            if (null != loginResult) {
                AccessToken accessToken = loginResult.getAccessToken();
                if (null != accessToken) {
                    if (!TextUtils.isEmpty(accessToken.getToken())) {
                        // Logs out of Facebook once a non-empty token arrives. The token and user
                        // id are still read from the AccessToken object kept here and sent to the
                        // presenter as an AddressModel.
                        FacebookLoginManager.Holder.get().logOut();
                    }
                    // The presenter call is skipped once clearActivityRef has run or the activity
                    // has been collected.
                    if (null != activityRef && activityRef.get() != null) {
                        AddressModel model = new AddressModel(accessToken.getToken(), accessToken.getUserId());
                        presenter.loginWithFacebook(model);
                    }
                } else {
                    ToastHelper.show(R.string.loginFailed);
                }
            } else {
                ToastHelper.show(R.string.loginFailed);
            }
        }

        public void clearActivityRef() {
            // Also nulls the field, which the check in onLoginSuccess treats the same as a cleared
            // reference.
            activityRef.clear();
            activityRef = null;
        }
    }
}
