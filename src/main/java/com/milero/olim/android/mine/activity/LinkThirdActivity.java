/*
 * Links a third-party account to the current user through Facebook or Google sign-in. Each button
 * disables itself while its flow runs. Facebook results arrive in LoginCallback, which passes the
 * access token and user id to presenter.saveAddress. Google results arrive in onActivityResult,
 * where the ID token is wrapped in an EmailModel and sent to presenter.loginThirdParty.
 * onLinkSuccess closes the screen, while onLinkFailed re-enables both buttons for a retry.
 */
package com.milero.olim.android.mine.activity;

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
import com.milero.olim.android.R;
import com.milero.olim.android.base.MiloWebViewActivity;
import com.milero.olim.android.base.mvpbase.BaseMvpActivity;

import app.binding.LinkThirdBinding;
import app.facebook.FacebookLoginListener;
import app.facebook.FacebookLoginManager;
import app.model2.AddressModel;
import app.model2.EmailModel;
import app.model3.FlagRecord;
import app.profile4.UserInfoContract;
import presenter.UserInfoPresenter;

import com.facebook.FacebookException;

import androidx.annotation.NonNull;

import com.facebook.login.LoginResult;

import java.lang.ref.WeakReference;
import java.util.List;

import log.Logger;

import util.ToastHelper;

import app.common.ToastUtils;

public class LinkThirdActivity extends BaseMvpActivity<LinkThirdBinding, UserInfoContract.Presenter>
        implements UserInfoContract.View {

    /**
     * Registered with FacebookLoginManager in initView and unregistered in onDestroy.
     */
    private LoginCallback loginCallback;
    /**
     * Created on each Google tap and kept so the account can be signed out after a token is
     * received.
     */
    private GoogleSignInClient googleSignInClient;
    /**
     * The request code googleLogIn starts the sign-in with, checked again in onActivityResult.
     */
    private final int signInRequestCode = 110;

    public static void start(Context context) {
        ActivityStarter.start(context, LinkThirdActivity.class);
    }

    @Override
    public LinkThirdBinding createBinding() {
        return LinkThirdBinding.inflate(getLayoutInflater());
    }

    @Override
    public boolean isTransparentStatusBar() {
        return true;
    }

    @Override
    public void initData() {
        new UserInfoPresenter(this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        binding.lltFacebook.setOnClickListener(view -> {
            // Disabling blocks repeat taps. onPause and onLinkFailed enable the button again.
            binding.lltFacebook.setEnabled(false);
            FacebookLoginManager.Companion.getInstance().login(this);
        });
        binding.lltGoogle.setOnClickListener(view -> {
            binding.lltGoogle.setEnabled(false);
            googleLogIn();
        });
        // The callback holds this activity only weakly.
        loginCallback = new LoginCallback(this);
        FacebookLoginManager.Companion.getInstance().registerCallback(loginCallback);
        binding.ivBack.setOnClickListener(view -> finish());
        binding.tvAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the user agreement in the in-app web view.
                MiloWebViewActivity.start(LinkThirdActivity.this, "https://docs.example/terms/user_agreement.html", getString(R.string.User_Agreement));
            }
        });
        binding.tvPrivacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MiloWebViewActivity.start(LinkThirdActivity.this, "https://docs.example/terms/privacy_policy.html", getString(R.string.Privacy_Policy));
            }
        });
    }

    @Override
    public void onLinkSuccess(String account) {
        ToastUtils.showToast(R.string.link_success);

        finish();
    }

    @Override
    public void onLinkFailed() {
        ToastUtils.showToast(R.string.link_failed);
        // Both buttons are re-enabled so the user can retry either provider.
        binding.lltGoogle.setEnabled(true);
        binding.lltFacebook.setEnabled(true);
    }

    @Override
    public void onDataLoaded(List<FlagRecord> models) {

    }

    @Override
    public void onMessage(String message) {

    }

    @Override
    public void onEmpty() {

    }

    @Override
    public void onErrorCode(int code) {

    }

    @Override
    public void showLoading() {
        showLoadingDialog();
    }

    @Override
    public void dismissLoading() {
        dismissLoadingDialog();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to the Facebook manager first, since its login also reports back here.
        // The Google result is handled only for signInRequestCode.
        FacebookLoginManager.Companion.getInstance().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == signInRequestCode) {
            binding.lltGoogle.setEnabled(true);// Google登录按钮可以点击
            String mTokenId = null;

            try {
                Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
                // getResult throws ApiException when sign-in fails, and the catch below then shows
                // loginFailed.
                GoogleSignInAccount account = task.getResult(ApiException.class);
                mTokenId = account.getIdToken();

                // A missing or empty token counts as a failed login.
                if (TextUtils.isEmpty(mTokenId)) {
                    dismissLoading();
                    ToastHelper.showToast(R.string.loginFailed);
                } else {
                    if (googleSignInClient != null) {
                        // Signs the Google client out once the token is in hand, so the next tap
                        // asks for an account again.
                        signOutGoogle();
                    }
                    EmailModel em = new EmailModel(mTokenId);
                    linkAccount(em);
                }
                Logger.debug("LockUGoogleLoginUtils", "idToken received");
            } catch (Exception e) {
                dismissLoading();
                ToastHelper.showToast(R.string.loginFailed);
                // 登录时出现的错误处理。
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        loginCallback.clearActivity();
        FacebookLoginManager.Companion.getInstance().unregisterCallback();
    }

    @Override
    public void onPause() {
        // Also runs when a login screen covers this one, so the buttons are enabled again by the
        // time the user comes back.
        super.onPause();
        binding.lltGoogle.setEnabled(true);
        binding.lltFacebook.setEnabled(true);
    }

    /**
     * Inner class so it can reach the outer presenter. The weak reference only decides whether
     * saveAddress is called.
     */
    public class LoginCallback implements FacebookLoginListener {

        private WeakReference<LinkThirdActivity> activityRef;

        public LoginCallback(LinkThirdActivity activity) {
            activityRef = new WeakReference<>(activity);
        }


        @Override
        public void onLoginSuccess(LoginResult result) {
            if (result != null) {
                com.facebook.AccessToken token = result.getAccessToken();
                if (token != null) {
                    if (!TextUtils.isEmpty(token.getToken())) {
                        // Logs out of Facebook once a non-empty token is received. The token and
                        // user id are still read from the token object afterwards.
                        FacebookLoginManager.Companion.getInstance().logOut();
                    }
                    // Skips the call once the activity has been collected or clearActivity has
                    // run.
                    if (activityRef != null && activityRef.get() != null) {
                        AddressModel model = new AddressModel(token.getToken(), token.getUserId());
                        presenter.saveAddress(model);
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
        public void onError(FacebookException exception) {
            ToastHelper.showToast(R.string.loginFailed);
            // After an authorization error while a token is still current, logs out so the next
            // attempt starts without that token.
            if (exception instanceof com.facebook.FacebookAuthorizationException && com.facebook.AccessToken.getCurrentAccessToken() != null) {
                FacebookLoginManager.Companion.getInstance().logOut();
            }
        }

        public void clearActivity() {
            // Also nulls the reference, which onLoginSuccess checks before use.
            activityRef.clear();
            activityRef = null;
        }
    }


    private void googleLogIn() {
        // 选择要从GoogleSignIn API中请求的数据
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken("")
                .requestEmail()
                .build();
        // 通过指定的选项（适用于Google平台）构建一个GoogleSignInClient来进行登录、注销、断开之类的操作
        googleSignInClient = GoogleSignIn.getClient(this, gso);
        // The client asks for an ID token and email, and the sign-in screen's result returns in
        // onActivityResult under signInRequestCode.
        Intent signInIntent = googleSignInClient.getSignInIntent();
        startActivityForResult(signInIntent, signInRequestCode);
    }

    private void linkAccount(EmailModel model) {
        // Forwards the Google token model to the presenter.
        presenter.loginThirdParty(model);
    }

    private void signOutGoogle() {
        // Completion is only logged. The listener is tied to this activity's lifecycle.
        googleSignInClient.signOut()
                .addOnCompleteListener(this, new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        Logger.debug("LockUGoogleLoginUtils", "loginOutSuccess");
                    }
                });
    }


}
