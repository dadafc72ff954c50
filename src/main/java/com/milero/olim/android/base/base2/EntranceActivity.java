/*
 * Entry screen that signs a user in with Facebook or Google, or sends them to login, registration
 * or two web pages. For Facebook, startFacebookLogin hands off to the manager; its result comes
 * back through onActivityResult to the LoginCallback registered in initView2, which passes values
 * from the token to presenter.loginWithFacebook. For Google, startGoogleLogin launches the sign-in
 * screen with requestCode, and onActivityResult reads the id token, signs the client out and sends
 * the token to presenter.loginWithGoogle. The presenter answers through the LoginView methods:
 * onLoginSuccess opens the main screen, showLoginResult opens AddUserInfoActivity, and
 * showLoginError shows a toast. Both login buttons are disabled on tap and re-enabled in onPause.
 */
package com.milero.olim.android.base.base2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import app.model3.ArticleDetailBean;
import app.model3.SwitchSettings;
import app.binding.EntranceBinding;
import app.common.ActivityStack;
import app.common.GsonUtils;
import app.common.ToastUtils;
import app.facebook.FacebookLoginListener;
import app.facebook.FacebookLoginManager;
import app.model2.AddressModel;
import model.CallInfo;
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

import fbsdk.FacebookAuthException;
import fbsdk.LoginException;

import annotations.NonNull;

import fblogin.LoginResult;

import java.lang.ref.WeakReference;

import login.LoginContract;
import login.LoginPresenter;

import logging.Logger;

import toast.ToastHelper;

public class EntranceActivity extends BaseMvpActivity<EntranceBinding, LoginContract.LoginPresenterContract> implements View.OnClickListener
, LoginContract.LoginView
{
    /**
     * Facebook result listener, created and registered in initView2 and detached in onDestroy.
     */
    public LoginCallback loginCallback;

    // request code of the Google sign-in screen
    public final int requestCode = 110;
    /**
     * Set by startGoogleLogin, so it stays null until the first Google attempt; onActivityResult
     * checks this before signing out.
     */
    public GoogleSignInClient googleSignInClient;


    public static void start(Context context) {
        ActivityStarter.start(context, EntranceActivity.class);
    }

    @Override
    public void showLoginError() {
        ToastUtils.showToast(getString(R.string.loginFailed));
    }

    /**
     * Inner class, so it reads the outer activity's presenter directly; the weak reference only
     * decides whether that presenter call runs.
     */
    public class LoginCallback implements FacebookLoginListener {
        public WeakReference<EntranceActivity> activityRef;

        public LoginCallback(EntranceActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onLoginSuccess(LoginResult result) {
            if (result != null) {
                com.facebook.a_2 accessToken = result.getAccessToken();
                if (accessToken != null) {
                    // A non-empty e value logs the Facebook session out at once, but the values
                    // already read from the token are still passed on below; an empty value skips
                    // the logout but not the presenter call.
                    String id = accessToken.e;
                    if (!TextUtils.isEmpty(id)) {
                        FacebookLoginManager.InstanceHolder
                                .getInstance()
                                .logOut();
                    }
                    // Skipped once clearActivity has run in onDestroy, so a late result does not
                    // call the presenter.
                    if (activityRef != null && activityRef.get() != null) {
                        AddressModel addressModel = new AddressModel(accessToken.e,accessToken.i);
                        presenter.loginWithFacebook(addressModel);
                    }
                }else {
                    ToastHelper.show(R.string.loginFailed);
                }
            }else {
                ToastHelper.show(R.string.loginFailed);
            }
        }

        @Override
        public void onCancel() {
            ToastHelper.show(R.string.loginFailed);
        }

        @Override
        public void onError(LoginException exception) {
            ToastHelper.show(R.string.loginFailed);
            if (exception instanceof FacebookAuthException) {
                // The manager is logged out only when k() returns a non-null token; other errors
                // just show the toast.
                com.facebook.a_2 currentAccessToken = com.facebook.a_2.k();
                if (currentAccessToken != null) {
                    FacebookLoginManager.InstanceHolder
                            .getInstance()
                            .logOut();
                }
            }
        }

        /**
         * Called from onDestroy; afterwards activityRef is null, which onLoginSuccess checks for.
         */
        public void clearActivity() {
            activityRef.clear();
            activityRef = null;
        }
    }

    @Override
    public EntranceBinding createBinding() {
        return EntranceBinding.inflate(getLayoutInflater());
    }

    @Override
    public void hideLoading() {
        dismissLoadingDialog();
    }

    @Override
    public void showLoading() {
        showLoadingDialog();
    }

    @Override
    public void onLoginSuccess(final LoginInfo info) {
        // The LoginInfo is not used; any successful login leads to the main screen.
        goToMain();
    }

    @Override
    public void showLoginResult(ArticleDetailBean articleDetailBean) {
        // The bean is turned into JSON with the shared Gson so it can travel to
        // AddUserInfoActivity as a string.
        AddUserInfoActivity.open(this, GsonUtils.GsonHolder.getGson().toJson(articleDetailBean));
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result reaches the Facebook manager first, because its login screen reports back
        // through this method; the Google handling below runs only for the matching request code.
        FacebookLoginManager.InstanceHolder
                .getInstance()
                .onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
        // The parameter shadows the field, so this.requestCode is required; comparing the
        // parameter to itself would always be true.
        if (requestCode == this.requestCode) {
            try {
                final Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
                // getResult throws ApiException when sign-in did not succeed; that and any other
                // exception go to the catch, which shows the toast and reports the message, or an
                // empty string when there is none.
                GoogleSignInAccount account = task.getResult(ApiException.class);
                String  id = account.getIdToken();
                if (TextUtils.isEmpty(id)) {
                    ToastHelper.show(R.string.loginFailed);
                    ChatRequestHelper.sendRequest("EntranceActivity", "google login", 1018, "google Id Token is null");
                }else {
                    // The client is signed out once the token is read; the token string is kept
                    // and still sent below.
                    if (googleSignInClient != null) {
                        signOutGoogle();
                    }
                    loginWithGoogleToken(id);
                }
                // Only whether a token arrived is logged, never its value.
                Logger.log("LockUGoogleLoginUtils", TextUtils.isEmpty(id) ? "google id token empty" : "google id token received");
            }catch (Exception e) {
                ToastHelper.show(R.string.loginFailed);
                ChatRequestHelper.sendRequest("EntranceActivity", "google login", 1018, !TextUtils.isEmpty(e.getMessage()) ? e.getMessage() : "");
            }
        }
    }

    public final void loginWithGoogleToken(String idToken) {
        // The presenter receives the Google token wrapped in CallInfo.
        CallInfo callInfo = new CallInfo(idToken);
        presenter.loginWithGoogle(callInfo);
    }


    @Override
    public void onClick(View v) {
        // Ids match the views wired in initView2; the last two open pages in MiloWebViewActivity
        // with titles from string resources.
        switch (v.getId()) {
            case R.id.ll_FB:
                startFacebookLogin();
                break;
            case R.id.ll_GG:
                startGoogleLogin();
                break;
            case R.id.tv_signIn:
                goToLogin();
                break;
            case R.id.ll_registration:
                goToRegistration();
                break;
            case R.id.tv_PrivacyAgreement:
                MiloWebViewActivity.start(this,"https://files.example/app/user_agreement.html",getString(R.string.User_Agreement));
                break;
            case R.id.tv_PrivacyPolicy:
                MiloWebViewActivity.start(this, "https://files.example/app/privacy_policy.html", getString(R.string.Privacy_Policy));
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Relies on initView2 having created loginCallback; the callback is cleared and
        // unregistered before super.onDestroy.
        loginCallback.clearActivity();
        FacebookLoginManager.InstanceHolder
                .getInstance()
                .unregisterCallback();
        super.onDestroy();
    }

    public final void startFacebookLogin() {
        // Disabled so the button cannot be tapped again until onPause re-enables it.
        binding.llFB.setEnabled(false);
        FacebookLoginManager.InstanceHolder
                .getInstance()
                .login(this);
    }

    public final void startGoogleLogin() {
        binding.llGG.setEnabled(false);
        GoogleSignInOptions googleSignInOptions = new GoogleSignInOptions
                .Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken("YOUR_WEB_CLIENT_ID.apps.googleusercontent.com")
                .requestEmail()
                .build();
        // A new client is built on each attempt and kept so onActivityResult can sign it out;
        // requestIdToken is what lets onActivityResult read an id token from the account.
        googleSignInClient = GoogleSignIn.getClient(this, googleSignInOptions);
        Intent googleIntent = googleSignInClient.getSignInIntent();
        startActivityForResult(googleIntent, requestCode);
    }

    public final void signOutGoogle() {
        // Sign-out completes asynchronously; the listener only logs completion.
        googleSignInClient.signOut().addOnCompleteListener(this, new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                Logger.log("LockUGoogleLoginUtils", "loginOutSuccess");
            }
        });
    }

    @Override
    public void showUserProfile(SwitchSettings switchSettings) {

    }

    public long lastClickTime = 0;

    /**
     * Each navigation method finishes this activity, so going back from the next screen does not
     * return here.
     */
    public final void goToLogin() {
        LoginActivity.start(this);
        finish();
    }

    public final void goToMain() {
        ActivityStack.getInstance().finishAll();
        MainActivity.start(this);
        finish();
    }

    public final void goToRegistration() {
        RegistrationActivity.start(this);
        finish();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing, for example when a sign-in screen covers this one, re-enables both buttons, so
        // they stay disabled only from the tap until that pause and a returning user can try
        // again.
        binding.llGG.setEnabled(true);
        binding.llFB.setEnabled(true);
    }

    @Override
    public void initData() {
        // the presenter attaches itself to this view
        new LoginPresenter(this);
    }

    @Override
    public void initView2(Bundle savedInstanceState) {
        // All clickable views route to onClick; the Facebook callback is registered here because
        // startFacebookLogin does not register one itself.
        binding.llFB.setOnClickListener(this);
        binding.llRegistration.setOnClickListener(this);
        binding.tvSignIn.setOnClickListener(this);
        binding.tvPrivacyAgreement.setOnClickListener(this);
        binding.tvPrivacyPolicy.setOnClickListener(this);
        binding.llGG.setOnClickListener(this);
        loginCallback = new LoginCallback(this);
        FacebookLoginManager.InstanceHolder
                .getInstance()
                .registerCallback(loginCallback);
    }

    @Override
    public boolean isTransparentStatusBar() {
        return true;
    }
}
