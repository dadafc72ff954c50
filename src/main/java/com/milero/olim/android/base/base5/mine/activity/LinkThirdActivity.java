/*
 * Links a Google or Facebook account to the current user. Google sign-in runs through
 * startActivityForResult, and its ID token comes back in onActivityResult, which sends it to
 * presenter.login. Facebook results arrive in the LoginListener registered with
 * FacebookLoginManager, which sends an AddressModel to presenter.loadSuggestions. The outcome
 * comes back through the SearchContract.View2 callbacks: showKeyword reports success and closes
 * the screen, and showEmpty reports failure and re-enables both buttons. Each button disables
 * itself while its flow runs.
 */
package com.milero.olim.android.base.base5.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import app.binding.LinkThirdBinding;
import app.common.ToastUtils;
import app.facebook.FacebookLoginListener;
import app.facebook.FacebookLoginManager;
import app.model2.AddressModel;
import app.model2.EmailModel;
import app.model3.FlagRecord;
import app.presenter6.LoginPresenter;
import app.presenter6.SearchContract;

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

import auth.FacebookAuthException;
import auth.LoginException;

import annotation.NonNull;

import login.LoginResult;

import java.lang.ref.WeakReference;
import java.util.List;

import log.Logger;

import toast.ToastHelper;

public class LinkThirdActivity extends BaseMvpActivity<LinkThirdBinding, SearchContract.Presenter> implements
        SearchContract.View2 {
    /**
     * Request code for the Google sign-in intent. onActivityResult compares against
     * this.requestCode because its own parameter has the same name.
     */
    public final int requestCode = 110;
    public GoogleSignInClient googleClient;
    public LoginListener loginListener;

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
        new LoginPresenter(this);
    }

    @Override
    public void initView2(Bundle savedInstanceState) {
        // The button stays disabled until onPause, a failed link or a Google result enables it
        // again, so repeated taps do not start a second login.
        binding.btnFacebook.setOnClickListener(view -> {
            binding.btnFacebook.setEnabled(false);
            FacebookLoginManager.Companion.getInstance().login(this);
        });
        binding.btnGoogle.setOnClickListener(view -> onClicked());
        loginListener = new LoginListener(this);
        // The listener is registered on the manager's shared instance, and onDestroy must release
        // and unregister it.
        FacebookLoginManager.Companion.getInstance().registerCallback(loginListener);
        binding.btnBack.setOnClickListener(view -> finish());
    }


    private void onClicked() {
        // The options ask for an ID token and the email. The client is kept in googleClient so
        // that signOutGoogle can use it after the result arrives.
        binding.btnGoogle.setEnabled(false);
            GoogleSignInOptions gso = new GoogleSignInOptions
                    .Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestIdToken("")
                    .requestEmail()
                    .build();
            googleClient = GoogleSignIn.getClient(this, gso);
        Intent signInIntent = googleClient.getSignInIntent();
        startActivityForResult(signInIntent, requestCode);
    }

    public final void signOutGoogle() {
        // Signs the Google client out once the token has been taken; completion is only logged.
        googleClient.signOut().addOnCompleteListener(this, new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                Logger.log("LockUGoogleLoginUtils", "loginOutSuccess");
            }
        });
    }

    public final void loginWithToken(EmailModel model) {
        presenter.login(model);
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
    public void showEmpty() {
        // The link failed, so both buttons come back and the user can try again.
        ToastUtils.showToast(R.string.link_failed);
        binding.btnGoogle.setEnabled(true);
        binding.btnFacebook.setEnabled(true);

    }

    @Override
    public void showKeyword(String hint) {
        ToastUtils.showToast(R.string.link_success);
        finish();
    }

    @Override
    public void showKeywordError(String message) {

    }

    @Override
    public void showResults(List<FlagRecord> countries) {

    }

    @Override
    public void showResultsError() {

    }

    @Override
    public void showSearchError() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The Facebook manager sees every result first, because its login also returns here. Only
        // requestCode 110 is handled as Google.
        FacebookLoginManager.Companion.getInstance().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == this.requestCode) {
            binding.btnGoogle.setEnabled(true);
            try {
                // getResult(ApiException.class) throws when sign-in fails or is cancelled, which
                // lands in the catch that shows loginFailed.
                GoogleSignInAccount account = GoogleSignIn.getSignedInAccountFromIntent(data).getResult(ApiException.class);
                String googleToken = account.getIdToken();
                if (TextUtils.isEmpty(googleToken)) {
                    showLoading();
                    ToastHelper.show(R.string.loginFailed);
                } else {
                    // With a token, the Google session is signed out and the token is sent to
                    // presenter.login, wrapped in EmailModel.
                    if (googleClient != null) {
                        signOutGoogle();
                    }
                    loginWithToken(new EmailModel(googleToken));
                }

                Logger.log("LockUGoogleLoginUtils", TextUtils.isEmpty(googleToken) ? "idToken empty" : "idToken received");
            } catch (Exception e) {
                showLoading();
                ToastHelper.show(R.string.loginFailed);
            }
        }
    }

    /**
     * As an inner, non-static class, the presenter it calls in onLoginSuccess is the enclosing
     * activity's field. release, called from onDestroy, clears and nulls activityRef, and
     * onLoginSuccess stops when the reference or its activity is gone.
     */
    public class LoginListener implements FacebookLoginListener {
        public WeakReference<LinkThirdActivity> activityRef;

        public LoginListener(LinkThirdActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onCancel() {
            ToastHelper.show(R.string.loginFailed);
        }

        @Override
        public void onError(LoginException error) {
            ToastHelper.show(R.string.loginFailed);

            if (error instanceof FacebookAuthException) {
                // For a FacebookAuthException, a non-null result from AccessToken.k() leads to a
                // logout through the manager.
                AccessToken accessToken = AccessToken.k();
                if (accessToken != null) {
                    FacebookLoginManager.Companion.getInstance().logOut();
                }
            }
        }

        @Override
        public void onLoginSuccess(LoginResult loginResult) {
            // A null result or a null access token ends with a loginFailed toast and nothing is
            // sent.
            if (loginResult == null) {
                ToastHelper.show(R.string.loginFailed);

                return;
            }

            AccessToken accessToken = loginResult.getAccessToken();
            if (accessToken == null) {
                ToastHelper.show(R.string.loginFailed);

                return;
            }

            // When the token's e field is not empty, the manager logs out before the values are
            // sent on. e and i are passed to AddressModel in that order.
            if (!TextUtils.isEmpty(accessToken.e)) {
                FacebookLoginManager.Companion.getInstance().logOut();
            }

            if (activityRef == null) return;

            LinkThirdActivity activity = activityRef.get();

            if (activity == null) return;

            AddressModel emailModel = new AddressModel(
                    accessToken.e,
                    accessToken.i);

            presenter.loadSuggestions(emailModel);
        }

        public void release() {
            activityRef.clear();
            activityRef = null;
        }
    }

    @Override
    public void onDestroy() {
        // Releases the listener's activity reference and unregisters it from the shared manager,
        // so it no longer calls into this activity.
        super.onDestroy();
        loginListener.release();
        FacebookLoginManager.Companion.getInstance().unregisterCallback();

    }

    @Override
    public void onPause() {
        // Re-enables both buttons on every pause, undoing the disabling done by their click
        // handlers.
        super.onPause();
        binding.btnGoogle.setEnabled(true);
        binding.btnFacebook.setEnabled(true);
    }
}
