/*
 * Links a Facebook or Google account to the current user. For Facebook, a tap disables the button
 * and starts FacebookLoginManager login; the result reaches ThirdPartyLoginListener, which is
 * registered in initView2 and unregistered in onDestroy, and the token and user id go to
 * presenter.loadSearchFilter. For Google, the sign-in intent runs under RC_SIGN_IN, and
 * onActivityResult extracts the ID token and passes it to presenter.loadSearchPage. Both paths end
 * in showSearchKeyword, which shows a success toast and finishes, or onSearchFailed, which shows a
 * toast and re-enables the buttons.
 */
package com.milero.olim.android.base.base4.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import annotation.NonNull;

import app.binding.LinkThirdBinding;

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

import app.common.ToastUtils;

import error.FacebookAuthException;
import error.LoginException;

import java.lang.ref.WeakReference;
import java.util.List;

import log.Logger;

import app.facebook.FacebookLoginListener;
import app.facebook.FacebookLoginManager;

import app.model3.FlagRecord;

import app.presenter4.AccountBindPresenter;
import app.presenter4.SearchContract;

import app.model2.AddressModel;
import app.model2.EmailModel;

import result.LoginResult;

import toast.ToastHelper;

public class LinkThirdActivity extends BaseMvpActivity<LinkThirdBinding, SearchContract.Presenter>
        implements SearchContract.View2 {
    private GoogleSignInClient mGoogleSignInClient;
    /**
     * Matched in onActivityResult to pick out the Google sign-in result.
     */
    private final int RC_SIGN_IN = 110;
    private ThirdPartyLoginListener loginListener;

    @Override
    public LinkThirdBinding createBinding() {
        return LinkThirdBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initData() {
        new AccountBindPresenter(this);
    }


    @Override
    public void initView2(Bundle savedInstanceState) {
        // Disabled to block repeated taps; onPause, onSearchFailed and the Google result re-enable
        // the buttons.
        binding.btnFacebook.setOnClickListener(v -> {
            binding.btnFacebook.setEnabled(false);
            FacebookLoginManager.InstanceHolder.getInstance().login(LinkThirdActivity.this);
            });

        binding.btnGoogle.setOnClickListener(v -> {
            binding.btnGoogle.setEnabled(false);

            // The client is built on each tap and kept in the field for signOutGoogle.
            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestIdToken("")
                    .requestEmail()
                    .build();

            mGoogleSignInClient = GoogleSignIn.getClient(this, gso);
            Intent signInIntent = mGoogleSignInClient.getSignInIntent();
            startActivityForResult(signInIntent, RC_SIGN_IN);
            });
        loginListener = new ThirdPartyLoginListener(this);
        FacebookLoginManager.InstanceHolder.getInstance().registerCallback(loginListener);
        binding.btnBack.setOnClickListener(v -> finish());
    }

    /**
     * Clears Google's cached account once a token is obtained, so the next tap starts a fresh
     * sign-in; the result is only logged.
     */
    private void signOutGoogle() {
        mGoogleSignInClient.signOut()
                .addOnCompleteListener(this, new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        Logger.debug("LockUGoogleLoginUtils", "loginOutSuccess");
                    }
                });
    }

    public static void start(Context context) {
        ActivityStarter.start(context, LinkThirdActivity.class);
    }


    @Override
    public boolean isTransparentStatusBar() {
        return true;
    }

    private void requestLogin(EmailModel emailModel) {
        presenter.loadSearchPage(emailModel);
    }

    @Override
    public void showSearchResults(List<FlagRecord> records) {

    }

    @Override
    public void showSearchKeyword(String keyword) {
        ToastUtils.showToast(R.string.link_success);
        finish();
    }

    @Override
    public void onSearchEmpty() {
    }

    @Override
    public void onSearchFinished() {
    }

    @Override
    public void onSearchFailed() {
        ToastUtils.showToast(R.string.link_failed);
        binding.btnGoogle.setEnabled(true);
        binding.btnFacebook.setEnabled(true);
    }

    @Override
    public void showSearchError(String errorMsg) {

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
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to the Facebook manager first, before the Google request code is
        // checked.
        FacebookLoginManager.InstanceHolder.getInstance().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == RC_SIGN_IN) {
            binding.btnGoogle.setEnabled(true);
            try {
                Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
                // getResult throws ApiException when sign-in failed or was cancelled; that case
                // and any other exception end in the generic failure toast below.
                GoogleSignInAccount account = task.getResult(ApiException.class);
                String idToken = account.getIdToken();
                if (!TextUtils.isEmpty(idToken)) {
                    // The client exists only after a Google tap.
                    if (mGoogleSignInClient != null) {
                        signOutGoogle();
                    }
                    EmailModel model = new EmailModel(idToken);
                    requestLogin(model);
                } else {
                    hideLoading();
                    ToastHelper.showToast(R.string.loginFailed);
                }
                Logger.debug("LockUGoogleLoginUtils", TextUtils.isEmpty(idToken) ? "idToken empty" : "idToken received");
            } catch (Exception e) {
                hideLoading();
                ToastHelper.showToast(R.string.loginFailed);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The weak reference is released before unregistering; onLoginSuccess checks for a missing
        // activity.
        loginListener.releaseActivity();
        FacebookLoginManager.InstanceHolder.getInstance().unregisterCallback();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Sign-in screens cover this activity, so the buttons are usable on return even if no
        // result arrives.
        binding.btnGoogle.setEnabled(true);
        binding.btnFacebook.setEnabled(true);
    }

    /**
     * Inner class, so it calls the outer presenter directly; the weak reference is checked before
     * building the request.
     */
    public class ThirdPartyLoginListener implements FacebookLoginListener {
        private WeakReference<LinkThirdActivity> activityRef;

        ThirdPartyLoginListener(LinkThirdActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onLoginSuccess(LoginResult loginResult) {
            if (loginResult == null) {
                ToastHelper.showToast(R.string.loginFailed);
                return;
            }

            // The Facebook session is logged out right after a token is read, and the request uses
            // the token and user id from this result; a null token gives the failure toast.
            AccessToken accessToken = loginResult.getAccessToken();
            if (accessToken != null) {
                if (!TextUtils.isEmpty(accessToken.getToken())) {
                    FacebookLoginManager.InstanceHolder.getInstance().logOut();
                }
                LinkThirdActivity activity = activityRef != null ? activityRef.get() : null;
                if (activity == null) {
                    return;
                }
                AddressModel loginModel = new AddressModel(accessToken.getToken(), accessToken.getUserId());
                presenter.loadSearchFilter(loginModel);
            } else {
                ToastHelper.showToast(R.string.loginFailed);
            }
        }

        @Override
        public void onError(LoginException error) {
            ToastHelper.showToast(R.string.loginFailed);
            // After an auth error, any current Facebook token is logged out so the next attempt
            // starts clean.
            if (error instanceof FacebookAuthException) {
                if (AccessToken.getCurrentAccessToken() != null) {
                    FacebookLoginManager.InstanceHolder.getInstance().logOut();
                }
            }
        }

        @Override
        public void onCancel() {
            ToastHelper.showToast(R.string.loginFailed);
        }

        /**
         * After this, onLoginSuccess sees a null reference and returns without calling the
         * presenter.
         */
        void releaseActivity() {
            activityRef.clear();
            activityRef = null;
        }
    }
}
