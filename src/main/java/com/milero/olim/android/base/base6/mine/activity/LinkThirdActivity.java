/*
 * Links a Facebook or Google account to the current profile through the presenter. The Facebook
 * button disables itself and starts FacebookLoginManager login; results reach
 * FacebookLoginCallback, which is registered in initView2, and a usable token is sent with
 * presenter.updateField. The Google button builds sign-in options requesting an ID token and email
 * and starts the sign-in intent. onActivityResult then extracts the ID token, signs out of the
 * Google client and sends the token with presenter.updateOptions. The presenter answers through
 * showUpdateSuccess, which finishes the screen, or showUpdateError, which re-enables both buttons.
 */
package com.milero.olim.android.base.base6.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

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

import d7.j_2;

import g.o0_2;

import h8.r_2;

import java.lang.ref.WeakReference;
import java.util.List;

import log.Logger;

import app.common.ToastUtils;

import toast.ToastHelper;

import app.presenter7.ProfileEditContract;
import app.presenter7.AccountBindPresenter;

import app.model2.AddressModel;
import app.model2.EmailModel;

import app.binding.LinkThirdBinding;

import app.model3.FlagRecord;

import app.facebook.FacebookLoginListener;
import app.facebook.FacebookLoginManager;

public class LinkThirdActivity extends BaseMvpActivity<LinkThirdBinding, ProfileEditContract.Presenter> implements ProfileEditContract.View2 {

    public static void start(Context context) {
        ActivityStarter.start(context, LinkThirdActivity.class);
    }

    public GoogleSignInClient googleSignInClient;
    /**
     * Tags the Google sign-in intent so onActivityResult can tell its result apart from others.
     */
    public final int SIGN_IN_REQUEST_CODE = 0x6e;
    public FacebookLoginCallback facebookLoginCallback;

    @Override
    public void showLoading() {

    }

    @Override
    public void onSaved() {
        showLoadingDialog();
    }

    @Override
    public void showOptions(List<FlagRecord> data) {

    }

    @Override
    public void showOptionsError() {

    }

    @Override
    public void showUpdateSuccess(String content) {
        ToastUtils.showToast(R.string.link_success);
        finish();
    }

    @Override
    public void onContentUpdated(String content) {

    }

    /**
     * Re-enables both buttons, which their click handlers disable, so the user can try again.
     */
    @Override
    public void showUpdateError() {
        ToastUtils.showToast(R.string.link_failed);
        binding.googleButton.setEnabled(true);
        binding.facebookButton.setEnabled(true);
    }

    @Override
    public boolean isTransparentStatusBar() {
        return true;
    }

    @Override
    public void hideLoading() {
        dismissLoadingDialog();
    }

    @Override
    public void initData() {
        new AccountBindPresenter(this);
    }

    @Override
    public void initView2(Bundle savedInstanceState) {
        binding.facebookButton.setOnClickListener((view) -> {
            // The button stays disabled until showUpdateError or onPause enables it again, which
            // blocks repeated taps.
            binding.facebookButton.setEnabled(false);
            // 使用FacebookLoginManager进行登录
            FacebookLoginManager.Companion.getInstance().login(this);
        });

        binding.googleButton.setOnClickListener((view) -> {
            binding.googleButton.setEnabled(false);

            // 使用GoogleSignIn进行登录
            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestIdToken("")
                    .requestEmail()
                    .build();

            // 创建 GoogleSignInClient
            googleSignInClient = GoogleSignIn.getClient(this, gso);
            Intent signInIntent = googleSignInClient.getSignInIntent();
            startActivityForResult(signInIntent, SIGN_IN_REQUEST_CODE);

        });

        // Registered once per activity. onDestroy clears its reference and unregisters it.
        facebookLoginCallback = new FacebookLoginCallback(this);
        FacebookLoginManager.Companion.getInstance().registerCallback(facebookLoginCallback);

        binding.backButton.setOnClickListener((view) -> {
            finish();
        });
    }

    /**
     * Turns a successful Facebook login into presenter.updateField. A cancel, an error, a null
     * result or a null token shows the login-failed toast instead.
     */
    public class FacebookLoginCallback implements FacebookLoginListener {
        public WeakReference<LinkThirdActivity> activityRef;

        public FacebookLoginCallback(LinkThirdActivity activity) {
            activityRef = new WeakReference<>(activity);
        }


        @Override
        public void onCancel() {
            ToastHelper.show(R.string.loginFailed);
        }

        @Override
        public void onError(j_2 error) {
            ToastHelper.show(R.string.loginFailed);
            // Logs out of Facebook only for a d7.f_2 error, and only while com.facebook.a_2.k()
            // returns non-null.
            if (error instanceof d7.f_2 && com.facebook.a_2.k() != null) {
                FacebookLoginManager.Companion.getInstance().logOut();
            }

        }

        @Override
        public void onLoginSuccess(r_2 loginResult) {
            if (loginResult != null) {
                com.facebook.a_2 token = loginResult.a();
                if (token != null) {
                    // The token object is already held, so logging out here does not stop its e
                    // and i fields from being read into AddressModel below.
                    if (!TextUtils.isEmpty(token.e)) {
                        FacebookLoginManager.Companion.getInstance().logOut();
                    }
                    // Skips sending once clearActivity has run in onDestroy or the activity has
                    // been collected.
                    if (activityRef != null && activityRef.get() != null) {
                        //发送facebook令牌
                        AddressModel addressModel = new AddressModel(token.e, token.i);

                        presenter.updateField(addressModel);
                    }
                } else {
                    ToastHelper.show(R.string.loginFailed);
                }
            } else {
                ToastHelper.show(R.string.loginFailed);
            }


        }

        public void clearActivity() {
            activityRef.clear();
            // Nulling the reference makes onLoginSuccess's null check fail, so no token is sent
            // after destruction.
            activityRef = null;
        }
    }

    public final void loginWithGoogleToken(EmailModel googleLoginRequest) {
        presenter.updateOptions(googleLoginRequest);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to FacebookLoginManager first, whatever its request code, so Facebook
        // results are handled even though only the Google code is checked below.
        FacebookLoginManager.Companion.getInstance().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SIGN_IN_REQUEST_CODE) {
            binding.googleButton.setEnabled(true);
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                // getResult throws ApiException when sign-in failed or was cancelled. The catch
                // turns that, and any other exception, into the failure toast.
                GoogleSignInAccount account = task.getResult(ApiException.class);
                String idToken = account.getIdToken();
                if (TextUtils.isEmpty(idToken)) {
                    hideLoading();
                    ToastHelper.show(R.string.loginFailed);
                } else {
                    // idToken is already held in a local, so signing out first does not change
                    // what is sent.
                    if (googleSignInClient != null) {
                        signOutGoogle();
                    }
                    EmailModel googleLoginRequest = new EmailModel(idToken);
                    loginWithGoogleToken(googleLoginRequest);
                }
                // Logs only whether a token arrived, never the token itself.
                Logger.log("LockUGoogleLoginUtils", TextUtils.isEmpty(idToken) ? "idToken empty" : "idToken received");
            } catch (Exception e) {
                hideLoading();
                ToastHelper.show(R.string.loginFailed);
            }
        }

    }

    public final void signOutGoogle() {
        // Needs googleSignInClient to be set, which the caller checks. The listener only logs
        // completion.
        googleSignInClient.signOut().addOnCompleteListener(this, new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@o0_2 Task<Void> task) {
                Logger.log("LockUGoogleLoginUtils", "loginOutSuccess");
            }
        });

    }

    @Override
    public LinkThirdBinding createBinding() {
        return LinkThirdBinding.inflate(getLayoutInflater());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // facebookLoginCallback is created in initView2, so this relies on initView2 having run.
        facebookLoginCallback.clearActivity();
        FacebookLoginManager.Companion.getInstance().unregisterCallback();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Starting the sign-in screen pauses this one, so both buttons are usable again when the
        // user comes back.
        binding.googleButton.setEnabled(true);
        binding.facebookButton.setEnabled(true);
    }
}
