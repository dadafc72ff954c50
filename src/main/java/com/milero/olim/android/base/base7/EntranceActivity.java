/*
 * An entrance screen that opens the login or registration screens or the policy pages, or signs in
 * with Facebook or Google. For Facebook, the button is disabled and the manager starts login. Its
 * result arrives in onActivityResult and then goes to LoginCallback, which was registered in
 * initView2 and passes the token fields to presenter.loginWithFacebook. For Google,
 * startGoogleSignIn launches the sign-in intent under RC_GOOGLE_SIGN_IN; onActivityResult reads
 * the ID token, signs out of the Google client and passes the token to presenter.loginWithGoogle.
 * The presenter answers through the LoginView methods: a finished login opens the main screen, and
 * profile data opens the add-user-info screen. The two sign-in buttons are re-enabled in onPause.
 */
package com.milero.olim.android.base.base7;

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
import app.model3.ArticleDetailBean;
import app.model3.SwitchSettings;
import app.common.ActivityStack;
import app.common.GsonUtils;
import app.common.ToastUtils;
import sociallogin.FacebookLogin;
import app.facebook.FacebookLoginListener;
import app.model2.AddressModel;
import app.model2.EmailModel;
import login.LoginContract;
import login.LoginPresenter;
import toast.ToastHelper;

import fberror.FacebookAuthException;
import fberror.LoginException;

import annotation.NonNull;

import fbresult.FacebookLoginResult;

import java.lang.ref.WeakReference;

import logging.Logger;

/**
 * 入口页,可跳转到登录、注册界面,或使用 Facebook、Google 账号登录
 */
public class EntranceActivity extends BaseMvpActivity<EntranceBinding, LoginContract.LoginPresenterContract> implements View.OnClickListener, LoginContract.LoginView {

    /**
     * Static entry point that other screens use to open this activity.
     */
    public static void start(Context context) {
        com.milero.michat.achat.ui.ui.ActivityStarter.start(context, EntranceActivity.class);
    }

    /**
     * Created in initView2 and registered with the Facebook manager; cleared and unregistered in
     * onDestroy.
     */
    public LoginCallback loginCallback;
    public long lastTapTime = 0;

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
        // The callback must be registered before any Facebook login starts, since login results
        // are delivered only to it.
        loginCallback = new LoginCallback(this);
        FacebookLogin.FacebookLoginManager.getInstance().registerCallback(loginCallback);
    }

    @Override
    public boolean isTransparentStatusBar() {
        return true;
    }

    @Override
    public void onLoginSuccess(LoginInfo var) {

        // Called by the presenter once login completes; goes straight to the main screen.
        openMainScreen();
    }

    @Override
    public void showLoginError() {
        ToastUtils.showToast(getString(R.string.loginFailed));
    }


    @Override
    public void showLoading() {
        this.showLoadingDialog();

    }

    @Override
    public void showUserProfile(SwitchSettings switchSettings) {

    }

    @Override
    public void hideLoading() {
        this.dismissLoadingDialog();
    }

    @Override
    public void showLoginResult(ArticleDetailBean profileData) {
        // The profile is serialized to a JSON string with the shared Gson instance so it can be
        // passed to the next activity.
        AddUserInfoActivity.open(this, GsonUtils.GsonHolder.getGson().toJson(profileData));
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The Facebook manager receives every result first, before the request code is checked,
        // because its own login flow also returns here.
        FacebookLogin.FacebookLoginManager.getInstance().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_GOOGLE_SIGN_IN) {
            try {
                // getResult(ApiException.class) throws when sign-in fails, and the catch below
                // then shows the same failure toast and sends a report.
                GoogleSignInAccount account = GoogleSignIn.getSignedInAccountFromIntent(data).getResult(ApiException.class);
                final String idToken = account.getIdToken();
                if (TextUtils.isEmpty(idToken)) {
                    ToastHelper.show(R.string.loginFailed);
                    ChatRequestHelper.sendRequest("EntranceActivity", "google login", 1018, "google Id Token is null");
                } else {
                    // The sign-out runs asynchronously and is not awaited. The token already read
                    // is still passed to the presenter right after.
                    if (googleSignInClient != null) {
                        signOutGoogle();
                    }
                    loginWithGoogle(idToken);
                }
                Logger.log("LockUGoogleLoginUtils", TextUtils.isEmpty(idToken) ? "google Id Token is null" : "google Id Token received");
            } catch (Exception e) {
                ToastHelper.show(R.string.loginFailed);
                // A missing or empty exception message is reported as an empty string.
                ChatRequestHelper.sendRequest("EntranceActivity", "google login", 1018, !TextUtils.isEmpty(e.getMessage()) ? e.getMessage() : "");
            }
        }
    }

    @Override
    public void onClick(View v) {

        // Dispatches on the clicked view's id; ids not listed are ignored.
        switch (v.getId()) {
            case R.id.tv_signIn:
                openLoginScreen();
                break;
            case R.id.ll_registration:
                openRegistrationScreen();
                break;
            case R.id.ll_FB:
                onFacebookLoginClicked();
                break;
            case R.id.tv_PrivacyPolicy:
                MiloWebViewActivity.start(this, "https://files.example/docs/privacy_policy.html", getString(R.string.Privacy_Policy));
                break;
            case R.id.tv_PrivacyAgreement:
                MiloWebViewActivity.start(this, "https://files.example/docs/user_agreement.html", getString(R.string.User_Agreement));
                break;
            case R.id.ll_GG:
                startGoogleSignIn();
                break;
            default:
                break;

        }
    }

    private void onFacebookLoginClicked() {
        // Disabled to block repeat taps while the flow runs; it is re-enabled only in onPause.
        binding.llFB.setEnabled(false);
        FacebookLogin.FacebookLoginManager.getInstance().login(this);
    }

    @Override
    public void onDestroy() {
        // Clearing the reference first makes a late Facebook success skip the presenter call,
        // because onLoginSuccess checks activityRef before using it.
        loginCallback.clearActivityRef();
        FacebookLogin.FacebookLoginManager.getInstance().unregisterCallback();

        super.onDestroy();

    }

    @Override
    public void onPause() {
        super.onPause();
        binding.llGG.setEnabled(true);
        binding.llFB.setEnabled(true);
    }

    public GoogleSignInClient googleSignInClient;

    /**
     * Builds new options and a new client on every tap; the new client replaces the field that
     * signOutGoogle uses.
     */
    private void startGoogleSignIn() {
        binding.llGG.setEnabled(false);
        // Configure sign-in to request the user's ID, email address, and basic
        // profile. ID and basic profile are included in DEFAULT_SIGN_IN.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken("YOUR_WEB_CLIENT_ID.apps.googleusercontent.com")
                .requestEmail()
                .build();
        // Build a GoogleSignInClient with the options specified by gso.
        googleSignInClient = GoogleSignIn.getClient(this, gso);
        Intent signInIntent = googleSignInClient.getSignInIntent();
        startActivityForResult(signInIntent, RC_GOOGLE_SIGN_IN);
    }

    /**
     * Request code that onActivityResult matches to pick out the Google sign-in result.
     */
    public final int RC_GOOGLE_SIGN_IN = 110;

    private void signOutGoogle() {
        // Google sign out
        googleSignInClient.signOut().addOnCompleteListener(this,
                new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        Logger.log("LockUGoogleLoginUtils", "loginOutSuccess");
                    }
                });
    }

    private void loginWithGoogle(String str) {
        // Wraps the raw Google ID token in an EmailModel for the presenter.
        presenter.loginWithGoogle(new EmailModel(str));
    }

    public class LoginCallback implements FacebookLoginListener {
        public WeakReference<EntranceActivity> activityRef;

        public LoginCallback(EntranceActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onError(LoginException loginException) {

            ToastHelper.show(R.string.loginFailed);
            // Only a FacebookAuthException logs out, and only when a current token exists. Other
            // errors just show the toast.
            if (loginException instanceof FacebookAuthException) {
                com.facebook.a_2 accessToken = com.facebook.a_2.k();
                if (accessToken != null) {
                    FacebookLogin.FacebookLoginManager.getInstance().logOut();
                }
            }
        }

        @Override
        public void onCancel() {
            ToastHelper.show(R.string.loginFailed);
        }

        @Override
        public void onLoginSuccess(FacebookLoginResult loginResult) {
            // A null result or a null token both end in the failure toast.
            if (loginResult != null) {
                com.facebook.a_2 accessTokenModel = loginResult.getAccessToken();
                if (accessTokenModel != null) {
                    if (!TextUtils.isEmpty(accessTokenModel.e)) {
                        FacebookLogin.FacebookLoginManager.getInstance().logOut();
                    }
                    // Needed because clearActivityRef sets activityRef to null in onDestroy;
                    // without this check a late success would throw.
                    if (activityRef != null && activityRef.get() != null) {
                        AddressModel addressModel = new AddressModel(accessTokenModel.e, accessTokenModel.i);
                        presenter.loginWithFacebook(addressModel);
                    }
                } else ToastHelper.show(R.string.loginFailed);
            } else {
                ToastHelper.show(R.string.loginFailed);
            }
        }

        public void clearActivityRef() {
            // After this call, activityRef is null, so later callbacks must null-check it.
            activityRef.clear();
            activityRef = null;
        }
    }

    private void openLoginScreen() {
        LoginActivity.start(this);
        // Finishing removes this screen, so pressing back from login does not return here.
        finish();
    }

    private void openRegistrationScreen() {
        RegistrationActivity.start(this);
        finish();
    }

    private void openMainScreen() {
        // Closes the activities tracked by ActivityStack before starting the main screen. The
        // finish() below also covers this activity.
        ActivityStack.getInstance().finishAll();
        MainActivity.start(this);
        finish();
    }
}
