/*
 * Shows the entry screen with Facebook, Google, registration and sign-in choices, and routes each
 * choice to its flow. Social logins take values from the provider and hand them to presenter,
 * which answers through the LoginView callbacks: showLoginResult opens AddUserInfoActivity with
 * the result as JSON, while onLoginSuccess clears the activity stack and opens the main screen.
 * Google results come back through onActivityResult under request code 110; Facebook results go
 * through the manager's onActivityResult to the registered FacebookLoginCallback. The two login
 * buttons are disabled when a flow starts and enabled again in onPause.
 */
package com.milero.olim.android.base.base6;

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

import fbcore.FacebookAuthException;
import fbcore.LoginException;

import annotation.NonNull;

import fbauth.LoginResult;

import java.lang.ref.WeakReference;

import logging.Logger;

import app.common.ActivityStack;
import app.common.GsonUtils;
import app.common.ToastUtils;
import app.model2.AddressModel;
import request.CallInfo;
import app.model3.ArticleDetailBean;
import app.model3.SwitchSettings;
import app.binding.EntranceBinding;
import app.facebook.FacebookLoginListener;
import app.facebook.FacebookLoginManager;
import login.LoginContract;
import login.LoginPresenter;

import toast.ToastHelper;

public class EntranceActivity extends BaseMvpActivity<EntranceBinding, LoginContract.LoginPresenterContract> implements View.OnClickListener, LoginContract.LoginView {

    public long lastClickTime = 0;
    /**
     * Kept so onDestroy can release it and unregister it from the shared manager.
     */
    public FacebookLoginCallback facebookCallback;
    public GoogleSignInClient googleSignInClient;
    /**
     * Tags the Google sign-in intent so that onActivityResult can pick out its result.
     */
    public final int googleSignInRequestCode = 110;

    @Override
    public EntranceBinding createBinding() {
        return EntranceBinding.inflate(getLayoutInflater());
    }

    @Override
    public void createPresenter() {
        new LoginPresenter(this);
    }

    @Override
    public boolean isTransparentStatusBar() {
        return true;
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
    public void showLoginResult(ArticleDetailBean userModel) {
        // Serializes the result with the shared Gson instance and passes the JSON string on.
        AddUserInfoActivity.open(this, GsonUtils.GsonHolder.getGson().toJson(userModel));
    }

    @Override
    public void showLoginError() {
        ToastUtils.showToast(getString(R.string.loginFailed));
    }

    @Override
    public void showUserProfile(SwitchSettings userProfileModel) {
    }

    @Override
    public void onLoginSuccess(LoginInfo loginInfo) {
        navigateToMain();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mBind.llFB.setOnClickListener(this);
        mBind.llRegistration.setOnClickListener(this);
        mBind.tvSignIn.setOnClickListener(this);
        mBind.tvPrivacyAgreement.setOnClickListener(this);
        mBind.tvPrivacyPolicy.setOnClickListener(this);
        mBind.llGG.setOnClickListener(this);
        facebookCallback = new FacebookLoginCallback(this);
        // Registering here means the callback is in place before the Facebook button can start a
        // login.
        FacebookLoginManager.Holder.getInstance().registerCallback(facebookCallback);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is forwarded to the Facebook manager whatever its request code, before the
        // Google branch below looks for 110.
        FacebookLoginManager.Holder.getInstance().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == googleSignInRequestCode) { // 处理google login返回信息
            try {
                // getResult throws ApiException when sign-in failed or was cancelled; that lands
                // in the catch block, which shows the failure toast and reports the message.
                GoogleSignInAccount account = GoogleSignIn.getSignedInAccountFromIntent(data).getResult(ApiException.class);
                String googleId = account.getIdToken();
                // An account with no ID token counts as a failure and is reported with code 1018,
                // the same code the catch block uses.
                if (TextUtils.isEmpty(googleId)) {
                    ToastHelper.show(R.string.loginFailed);
                    ChatRequestHelper.sendRequest("EntranceActivity",
                            "google login",
                            1018,
                            "google Id Token is null");
                } else {
                    // The Google client is signed out once its token has been read, before the
                    // token goes to the presenter.
                    if (googleSignInClient != null) {
                        signOutGoogle();
                    }
                    loginWithGoogleToken(googleId);
                }
                Logger.log("LockUGoogleLoginUtils", TextUtils.isEmpty(googleId) ? "id token empty" : "id token received");
            } catch (Exception e) {
                ToastHelper.show(R.string.loginFailed);
                ChatRequestHelper.sendRequest("EntranceActivity",
                        "google login",
                        1018,
                        TextUtils.isEmpty(e.getMessage()) ? "" : e.getMessage());
            }
        }
    }

    /**
     * Receives Facebook login outcomes from the shared manager. The weak reference acts as a
     * liveness check: once release clears it in onDestroy, successful results are no longer
     * forwarded to the presenter.
     */
    public class FacebookLoginCallback implements FacebookLoginListener {
        public WeakReference<EntranceActivity> activityRef;

        public FacebookLoginCallback(EntranceActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onLoginSuccess(LoginResult loginResult) {
            String accessToken = null;
            String fbEmail = null;
            if (loginResult != null) {
                AccessToken token = loginResult.getAccessToken();
                if (token != null) {
                    // Both values read from the token are passed on in an AddressModel, even when
                    // one of them is empty.
                    accessToken = token.e;
                    fbEmail = token.i;
                    if (!TextUtils.isEmpty(accessToken)) {
                        // drop the SDK session once its token has been read
                        FacebookLoginManager.Holder.getInstance().logOut();
                    }
                    // Skips forwarding once release has run or the activity has been collected, so
                    // a late result does nothing beyond the logout above.
                    if (activityRef != null && activityRef.get() != null) {
                        AddressModel am = new AddressModel(accessToken, fbEmail);
                        EntranceActivity.this.presenter.loginWithFacebook(am);
                    }
                } else {
                    ToastHelper.show(R.string.loginFailed);
                }
            } else {
                ToastHelper.show(R.string.loginFailed);
            }
        }

        @Override
        public void onError(LoginException e) {
            ToastHelper.show(R.string.loginFailed);
            // Only a FacebookAuthException while AccessToken.k() is non-null leads to a logout;
            // other errors just show the toast.
            if(e instanceof FacebookAuthException && AccessToken.k() != null){
                FacebookLoginManager.Holder.getInstance().logOut();
            }
        }

        @Override
        public void onCancel() {
            ToastHelper.show(R.string.loginFailed);
        }

        /**
         * Called from onDestroy; it clears the reference and sets the field to null.
         */
        public void release() {
            activityRef.clear();
            activityRef = null;
        }
    }

    public final void loginWithFacebook() {
        // The button stays disabled until onPause enables it again, which blocks repeated taps
        // while the Facebook login starts.
        mBind.llFB.setEnabled(false);
        FacebookLoginManager.Holder.getInstance().login(this);
    }

    public final void loginWithGoogleToken(String token) {
        presenter.loginWithGoogle(new CallInfo(token));
    }

    public final void startGoogleSignIn() {
        // Disabled for the same reason as the Facebook button, and enabled again in onPause.
        mBind.llGG.setEnabled(false);
        // requestIdToken is what lets getIdToken return a value in onActivityResult; without it
        // every result would take the empty-token branch.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken("YOUR_GOOGLE_CLIENT_ID.apps.googleusercontent.com")
                .requestEmail()
                .build();
        // Kept in the field so onActivityResult can sign it out after the result arrives.
        googleSignInClient = GoogleSignIn.getClient(this, gso);
        Intent signInIntent = googleSignInClient.getSignInIntent();
        startActivityForResult(signInIntent, googleSignInRequestCode);
    }

    public final void signOutGoogle() {
        // Sign-out runs asynchronously; the listener, tied to this activity, only logs completion,
        // and the login request does not wait for it.
        googleSignInClient.signOut().addOnCompleteListener(this, new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                Logger.log("LockUGoogleLoginUtils", "loginOutSuccess");
            }
        });
    }

    public final void navigateToLogin() {
        // Login and registration replace this screen: it finishes right after starting them.
        LoginActivity.start(this);
        finish();
    }

    public final void navigateToMain() {
        // Every tracked activity is finished first so the main screen starts with a clear back
        // stack.
        ActivityStack.getInstance().finishAll();
        MainActivity.start(EntranceActivity.this);
        finish();
    }

    public final void navigateToRegistration() {
        RegistrationActivity.start(this);
        finish();
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id for the six views given this listener in initView; the two privacy
        // links open web pages with localized titles.
        switch (v.getId()) {
            case R.id.ll_registration:
                navigateToRegistration();
                break;
            case R.id.tv_signIn:
                navigateToLogin();
                break;
            case R.id.ll_GG:
                startGoogleSignIn();
                break;
            case R.id.ll_FB:
                loginWithFacebook();
                break;
            case R.id.tv_PrivacyPolicy:
                MiloWebViewActivity.start(EntranceActivity.this,
                        "https://files.example/docs/privacy_policy.html",
                        getString(R.string.Privacy_Policy));
                break;
            case R.id.tv_PrivacyAgreement:
                MiloWebViewActivity.start(EntranceActivity.this,
                        "https://files.example/docs/user_agreement.html",
                        getString(R.string.User_Agreement));
                break;
        }
    }

    public static void start(Context c) {
        ActivityStarter.start(c, EntranceActivity.class);
    }

    @Override
    public void onDestroy() {
        // The callback is released and unregistered before super.onDestroy, so no Facebook result
        // reaches this activity afterwards.
        facebookCallback.release();
        FacebookLoginManager.Holder.getInstance().unregisterCallback();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Both login buttons are enabled again whenever the activity pauses, which happens as a
        // sign-in screen opens over it, so they work again when the user comes back.
        mBind.llGG.setEnabled(true);
        mBind.llFB.setEnabled(true);
    }

}
