/*
 * Serves as the sign-in and sign-up entry screen, sending taps to the login screen, registration,
 * two web pages, and Facebook or Google sign-in. initData builds a LoginPresenter with this view,
 * and initView2 wires the click targets and registers a LoginCallback with the shared
 * FacebookLoginManager; onDestroy releases and unregisters it. Both outside sign-in flows come
 * back through onActivityResult, which passes each result to the Facebook manager before it
 * handles the Google request code. The tokens go to the presenter, whose view callbacks either
 * open the main screen or pass the result as JSON to the profile completion screen.
 */
package com.milero.olim.android.base.base5;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.milero.michat.achat.ui.ui.ActivityStarter;
import com.milero.olim.android.MainActivity;
import com.milero.olim.android.R;
import com.milero.olim.android.base.MiloWebViewActivity;
import com.milero.olim.android.base.mvpbase.BaseMvpActivity;
import com.milero.olim.android.chat.ChatRequestHelper;
import com.milero.olim.android.login.activity.AddUserInfoActivity;
import com.milero.olim.android.login.activity.LoginActivity;
import com.milero.olim.android.registration.activity.RegistrationActivity;
import com.netease.nimlib.sdk.auth.LoginInfo;

import app.binding.EntranceBinding;
import app.common.ActivityStack;
import app.common.GsonUtils;
import app.common.ToastUtils;
import app.facebook.FacebookLoginListener;
import app.facebook.FacebookLoginManager;
import app.model2.AddressModel;
import app.model2.EmailModel;
import app.model3.ArticleDetailBean;
import app.model3.SwitchSettings;
import login.LoginContract;
import login.LoginPresenter;

import errors.FacebookAuthException;
import errors.LoginException;

import annotation.NonNull;

import results.LoginResult;

import java.lang.ref.WeakReference;

import logging.Logger;

import toast.ToastHelper;

/**
 * 登录注册入口
 */
public class EntranceActivity extends BaseMvpActivity<EntranceBinding, LoginContract.LoginPresenterContract> implements View.OnClickListener, LoginContract.LoginView {
    public long lastActionTime = 0;
    public GoogleSignInClient googleSignInClient;
    /**
     * Request code for the Google sign-in intent; onActivityResult compares against it to tell
     * Google results from others.
     */
    public final int requestCode = 110;
    /**
     * Set in initView2 and released in onDestroy, so onDestroy relies on initView2 having run.
     */
    public LoginCallback loginCallback;

    @Override
    public EntranceBinding createBinding() {
        return EntranceBinding.inflate(getLayoutInflater());
    }

    @Override
    public boolean isTransparentStatusBar() {
        return true;
    }

    public static void start(Context context) {
        ActivityStarter.start(context, EntranceActivity.class);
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
        // The callback reaches the activity through a WeakReference and is kept in a field so
        // onDestroy can release it.
        loginCallback = new LoginCallback(EntranceActivity.this);
        FacebookLoginManager.InstanceHolder.getInstance().registerCallback(loginCallback);
    }


    /**
     * Facebook 登录
     */
    public final void loginWithFacebook() {
        // Disabled to block repeat taps while the Facebook flow runs; onPause turns it back on.
        binding.llFB.setEnabled(false);
        FacebookLoginManager.InstanceHolder.getInstance().login(this);
    }

    /**
     * google 登录
     *
     * @param idToken token
     */
    public final void loginWithGoogleToken(String idToken) {
            // Wraps the Google ID token in an EmailModel for the presenter's Google login.
            presenter.loginWithGoogle(new EmailModel(idToken));
    }

    /**
     * Google sign in
     */
    public final void startGoogleSignIn() {
        // Disabled while the sign-in screen is up and turned back on in onPause.
        binding.llGG.setEnabled(false);
        // Asks for an ID token plus the email scope; onActivityResult sends that ID token to the
        // presenter.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken("YOUR_GOOGLE_CLIENT_ID")
                .requestEmail()
                .build();
        googleSignInClient = GoogleSignIn.getClient(this, gso);
        Intent signInIntent = googleSignInClient.getSignInIntent();
        startActivityForResult(signInIntent, requestCode);
    }

    //注销google账号
    public final void signOutGoogle() {
        // Called only after the null check on googleSignInClient; the listener just logs and runs
        // whether sign-out worked or failed.
        googleSignInClient.signOut()
                .addOnCompleteListener(this, new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        Logger.log("LockUGoogleLoginUtils", "loginOutSuccess");
                    }
                });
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
    public void showLoginError() {
        ToastUtils.showToast(getString(R.string.loginFailed));
    }

    /**
     * 去登录页
     */
    public final void goToLogin() {
        // Finishing here means the back key does not lead back to this screen.
        LoginActivity.start(EntranceActivity.this);
        finish();
    }

    /**
     * 去主页
     */
    public final void goToMain() {
        // Finishes every activity ActivityStack tracks, then starts the main screen and finishes
        // this one.
        ActivityStack.getInstance().finishAll();
        MainActivity.start(EntranceActivity.this);
        finish();
    }

    /**
     * 去注册页
     */
    public final void goToRegistration() {
        RegistrationActivity.start(EntranceActivity.this);
        finish();
    }


    @Override
    public void onLoginSuccess(LoginInfo loginData) {
        goToMain();
    }

    @Override
    public void showLoginResult(ArticleDetailBean loginResult) {
        // Turns the whole result into JSON with the shared Gson and hands it to
        // AddUserInfoActivity; this screen stays open.
        AddUserInfoActivity.open(this, GsonUtils.GsonHolder.getGson().toJson(loginResult));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwarded first and every time, so the Facebook manager sees all results, Google's
        // included.
        FacebookLoginManager.InstanceHolder.getInstance().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == this.requestCode) {
            try {
                Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
                // getResult throws ApiException when sign-in fails; the catch below turns any
                // exception into a failure toast and a report.
                GoogleSignInAccount account = task.getResult(ApiException.class);
                String token = account.getIdToken();
                if (TextUtils.isEmpty(token)) {
                    ToastHelper.show(R.string.loginFailed);
                    ChatRequestHelper.sendRequest("EntranceActivity", "google login", 1018, "google Id Token is null");
                } else {
                        // The token has already been read, so signing the client out, which
                        // finishes later, does not affect the login request below.
                        if (googleSignInClient != null) {
                            signOutGoogle();
                        }
                        loginWithGoogleToken(token);
                }
                // Logs only whether a token arrived, never the token itself.
                Logger.log("LockUGoogleLoginUtils", TextUtils.isEmpty(token) ? "id token empty" : "id token received");
            } catch (Exception e) {
                ToastHelper.show(R.string.loginFailed);
                // Sends the exception message, or an empty string when there is none.
                ChatRequestHelper.sendRequest("EntranceActivity", "google login", 1018, !TextUtils.isEmpty(e.getMessage()) ? e.getMessage() : "");
            }

        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_signIn:
                goToLogin();
                break;
            case R.id.ll_registration:
                goToRegistration();
                break;
            case R.id.ll_FB:
                loginWithFacebook();
                break;
            case R.id.ll_GG:
                startGoogleSignIn();
                break;
            case R.id.tv_PrivacyAgreement:
                MiloWebViewActivity.start(EntranceActivity.this,
                        "https://files.example/docs/user_agreement.html", getString(R.string.User_Agreement));
                break;
            case R.id.tv_PrivacyPolicy:
                MiloWebViewActivity.start(EntranceActivity.this,
                        "https://files.example/docs/privacy_policy.html", getString(R.string.Privacy_Policy));
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Clears the callback's WeakReference first, then has the manager drop the callback.
        loginCallback.release();
        FacebookLoginManager.InstanceHolder.getInstance().unregisterCallback();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Turns both sign-in buttons back on once this screen loses focus, so a new attempt is
        // possible after returning.
        binding.llGG.setEnabled(true);
        binding.llFB.setEnabled(true);
    }

    /**
     * Gets Facebook results; each failure path, cancel included, shows the same login-failed
     * toast.
     */
    public class LoginCallback implements FacebookLoginListener {

        public WeakReference<EntranceActivity> activityRef;

        public LoginCallback(EntranceActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onError(LoginException exception) {
            ToastHelper.show(R.string.loginFailed);
            // Logs out only for a FacebookAuthException, and only when a_2.k() returns non-null.
            if (exception instanceof FacebookAuthException) {
                if (com.facebook.a_2.k() != null) {
                    FacebookLoginManager.InstanceHolder.getInstance().logOut();
                }
            }
        }

        @Override
        public void onLoginSuccess(LoginResult loginResult) {
            if (loginResult != null) {
                com.facebook.a_2 facebookAccessToken = loginResult.getAccessToken();
                if (facebookAccessToken != null) {
                    // When field e is not empty the Facebook session is logged out at once; the
                    // token object is still read below to build the request.
                    if (!TextUtils.isEmpty(facebookAccessToken.e)) {
                        FacebookLoginManager.InstanceHolder.getInstance().logOut();
                    }
                    // release sets activityRef to null, so a result that arrives after onDestroy
                    // is dropped here.
                    if (activityRef != null && activityRef.get() != null) {
                        // AddressModel carries the token's fields e and i to the presenter's
                        // Facebook login.
                        AddressModel addressModel = new AddressModel(facebookAccessToken.e, facebookAccessToken.i);
                            EntranceActivity.this.presenter.loginWithFacebook(addressModel);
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

        /**
         * Called from onDestroy; afterwards onLoginSuccess ignores any result.
         */
        public void release() {
            activityRef.clear();
            activityRef = null;
        }
    }

    @Override
    public void showUserProfile(SwitchSettings switchSettings) {

    }

}
