/*
 * Shows the entry screen with Facebook and Google sign-in, registration, sign-in and two policy
 * pages. A Facebook result comes back through LoginCallback, registered in initView2 and
 * unregistered in onDestroy; a Google result comes back through onActivityResult under
 * googleSignInRequestCode. Either way the token is handed to the presenter, which answers through
 * onLoginSuccess (to the main screen), showLoginResult (to the profile form) or showLoginError.
 * Each sign-in button is disabled when its flow starts and re-enabled in onPause.
 */
package com.milero.olim.android.base.base4;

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

import errors.FacebookAuthException;
import errors.LoginException;

import annotation.NonNull;

import result.LoginResult;

import java.lang.ref.WeakReference;

import login.LoginContract;
import login.LoginPresenter;

import logging.Logger;

import toast.ToastHelper;

public class EntranceActivity
        extends BaseMvpActivity<EntranceBinding, LoginContract.LoginPresenterContract>
        implements View.OnClickListener, LoginContract.LoginView {

    public long lastActionTime = 0L;
    public LoginCallback loginCallback;

    public static void start(Context context) {
        ActivityStarter.start(context, EntranceActivity.class);
    }

    @Override
    public boolean isTransparentStatusBar() {
        return true;
    }

    @Override
    public void initData() {
        // The presenter is built with this activity as its view; it is not stored in this method.
        new LoginPresenter(this);
    }

    @Override
    public EntranceBinding createBinding() {
        return EntranceBinding.c(getLayoutInflater());
    }

    @Override
    public void initView2(Bundle savedInstanceState) {
        binding.llFB.setOnClickListener(this);// facebook
        binding.llRegistration.setOnClickListener(this);// registration
        binding.tvSignIn.setOnClickListener(this);// sign in
        binding.tvPrivacyAgreement.setOnClickListener(this);// user agreement
        binding.tvPrivacyPolicy.setOnClickListener(this);// privacy policy
        binding.llGG.setOnClickListener(this);// google
        loginCallback = new LoginCallback(this);
        // The same callback object is released in onDestroy, so both rely on initView2 having run
        // first.
        FacebookLoginManager.InstanceHolder.getInstance().registerCallback(loginCallback);
    }

    public final void loginWithFacebook() {
        // Blocks a second tap while the Facebook screen is open; onPause turns it back on.
        binding.llFB.setEnabled(false);
        FacebookLoginManager.InstanceHolder.getInstance().login(this);
    }

    public final void loginWithGoogleToken(String token) {
        EmailModel model = new EmailModel(token);
        presenter.loginWithGoogle(model);
    }

    public GoogleSignInClient googleSignInClient;
    public final int googleSignInRequestCode = 110;

    public final void startGoogleSignIn() {
        binding.llGG.setEnabled(false);
        // The options ask for an ID token and the email address; only the ID token is read back in
        // onActivityResult.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken("YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com")
                .requestEmail()
                .build();
        // Kept in a field because signOutGoogle needs the same client after the result returns.
        googleSignInClient = GoogleSignIn.getClient(this, gso);
        Intent signInIntent = googleSignInClient.getSignInIntent();
        startActivityForResult(signInIntent, googleSignInRequestCode);
    }

    public final void signOutGoogle() {
        // Requires googleSignInClient to be set; sign-out is asynchronous and its completion is
        // only logged.
        googleSignInClient.signOut().addOnCompleteListener(this, new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                Logger.log("LockUGoogleLoginUtils", "loginOutSuccess");
            }
        });
    }

    public final void goToLogin() {
        LoginActivity.start(this);
        finish();
    }

    public final void goToMain() {
        // Every activity in the stack is finished before the main screen starts, so back does not
        // return to this login flow.
        ActivityStack.getInstance().finishAll();
        MainActivity.start(this);
        finish();
    }

    public final void goToRegistration() {
        RegistrationActivity.start(this);
        finish();
    }

    @Override
    public void onDestroy() {
        // The weak reference is cleared first, so a late Facebook result can no longer reach the
        // presenter.
        loginCallback.release();
        FacebookLoginManager.InstanceHolder.getInstance().unregisterCallback();
        super.onDestroy();
    }


    @Override
    public void onLoginSuccess(LoginInfo loginInfo) {
        goToMain();
    }

    @Override
    public void showLoginResult(ArticleDetailBean login) {
        AddUserInfoActivity.open(this, GsonUtils.GsonHolder.getGson().toJson(login));
    }

    @Override
    public void showLoginError() {
        ToastUtils.showToast(getString(R.string.loginFailed));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to the Facebook manager first, whatever its request code, so its own
        // sign-in results are handled there.
        FacebookLoginManager.InstanceHolder.getInstance().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == googleSignInRequestCode) {
            try {
                // getResult throws ApiException when sign-in failed or was cancelled; the catch
                // below shows the same failure toast and reports the message, or an empty string
                // when it is null.
                GoogleSignInAccount acct = GoogleSignIn.getSignedInAccountFromIntent(data)
                        .getResult(ApiException.class);
                String idToken = acct.getIdToken();
                if (TextUtils.isEmpty(idToken)) {
                    ToastHelper.show(R.string.loginFailed);
                    ChatRequestHelper.sendRequest(
                            "EntranceActivity",
                            "google login",
                            1018,
                            "google Id Token is null");
                } else {
                    // The token string has already been read, so signing the device out of Google
                    // does not affect the value sent to the server.
                    if (googleSignInClient != null) signOutGoogle();
                    loginWithGoogleToken(idToken);
                }
                Logger.log("LockUGoogleLoginUtils", TextUtils.isEmpty(idToken) ? "idToken is empty" : "idToken received");
            } catch (Exception e) {
                ToastHelper.show(R.string.loginFailed);
                final String exceptionMsg = e.getMessage();
                ChatRequestHelper.sendRequest(
                        "EntranceActivity",
                        "google login",
                        1018,
                        !TextUtils.isEmpty(exceptionMsg) ? exceptionMsg : "");
            }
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

    @Override
    public void showUserProfile(SwitchSettings userProfile) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_FB:
                loginWithFacebook();
                break;
            case R.id.ll_registration:
                goToRegistration();
                break;
            case R.id.tv_signIn:
                goToLogin();
                break;
            case R.id.tv_PrivacyAgreement:
                MiloWebViewActivity.start(
                        this,
                        "https://files.app.example/docs/user_agreement.html",
                        getString(R.string.User_Agreement));
                break;
            case R.id.tv_PrivacyPolicy:
                MiloWebViewActivity.start(
                        this,
                        "https://files.app.example/docs/privacy_policy.html",
                        getString(R.string.Privacy_Policy));
                break;
            case R.id.ll_GG:
                startGoogleSignIn();
        }
    }

    /**
     * Holds the activity only weakly, but reaches the presenter through the enclosing instance
     * once the weak reference is confirmed live.
     */
    public class LoginCallback implements FacebookLoginListener {

        public WeakReference<EntranceActivity> activityRef;

        public LoginCallback(EntranceActivity activity) {
            this.activityRef = new WeakReference<EntranceActivity>(activity);
        }

        @Override
        public void onLoginSuccess(LoginResult loginResult) {
            if (loginResult != null) {
                AccessToken accessToken = loginResult.getAccessToken();
                if (accessToken != null) {
                    // Logs out of Facebook when a token is present; the AccessToken object read
                    // earlier still supplies the token and user id for the model below.
                    if (!TextUtils.isEmpty(accessToken.getToken()))
                        FacebookLoginManager.InstanceHolder.getInstance().logOut();
                    // activityRef is null after release, which skips the presenter call for
                    // results that arrive after onDestroy.
                    if (activityRef != null) {
                        EntranceActivity activity = activityRef.get();
                        if (activity != null) {
                            AddressModel addressModel = new AddressModel(accessToken.getToken(), accessToken.getUserId());
                            EntranceActivity.this.presenter.loginWithFacebook(addressModel);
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
            if (error instanceof FacebookAuthException) {
                // An authorisation error with a cached token clears that session through a logout.
                if (AccessToken.getCurrentAccessToken() != null) {
                    FacebookLoginManager.InstanceHolder.getInstance().logOut();
                }
            }
        }

        public void release() {
            // Clears the referent and drops the reference, so later callbacks find nothing to
            // call.
            this.activityRef.clear();
            this.activityRef = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The sign-in screens cover this activity and pause it, so both buttons work again when
        // the user comes back, whether sign-in succeeded or was cancelled.
        binding.llGG.setEnabled(true);
        binding.llFB.setEnabled(true);
    }
}
