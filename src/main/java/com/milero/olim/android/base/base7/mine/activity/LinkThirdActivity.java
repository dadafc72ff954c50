/*
 * Links a Facebook or Google account to the current user. Tapping a provider button disables it
 * and starts that provider's sign-in. Facebook results come back through the FacebookLoginCallback
 * registered in initView2, and Google results come back through onActivityResult under request
 * code 110. Both paths hand a model built from the returned token to the presenter, which answers
 * through onLinkSuccess or onLinkFailed. That presenter is the LoginPresenter constructed with
 * this view in initData. The callback must be released and unregistered in onDestroy, because the
 * Facebook manager instance is shared.
 */
package com.milero.olim.android.base.base7.mine.activity;

import app.presenter.LoginPresenter;
import app.presenter.ProfileEditContract;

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

import app.model3.FlagRecord;
import app.binding.LinkThirdBinding;
import app.common.ToastUtils;
import d7.f_2;
import d7.j_2;
import g.o0_2;
import h8.r_2;
import log.Logger;
import app.facebook.FacebookLoginListener;
import app.facebook.FacebookLoginManager;
import app.model2.AddressModel;
import app.model2.EmailModel;
import toast.ToastHelper;

import java.lang.ref.WeakReference;
import java.util.List;

public class LinkThirdActivity extends BaseMvpActivity<LinkThirdBinding, ProfileEditContract.Presenter> implements ProfileEditContract.View2 {

    public static void start(Context context) {
        ActivityStarter.start(context, LinkThirdActivity.class);
    }

    @Override
    public LinkThirdBinding createBinding() {
        return LinkThirdBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initData() {
        new LoginPresenter(this);
    }

    @Override
    public void initView2(Bundle savedInstanceState) {
        // Each button disables itself on tap so a second tap cannot start a parallel sign-in.
        // onPause, the Google branch of onActivityResult and onLinkFailed turn it back on.
        binding.llt_facebook.setOnClickListener(view -> {
            binding.llt_facebook.setEnabled(false);
            FacebookLoginManager.InstanceHolder.getInstance().login(this);
        });
        binding.llt_goole.setOnClickListener(view -> {
            binding.llt_goole.setEnabled(false);
            // A new client is built on every Google tap and kept in googleClient, so that
            // onActivityResult can sign that same client out once a token arrives.
            googleClient = GoogleSignIn.getClient(this,
                    new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                            .requestIdToken("")
                            .requestEmail()
                            .build());
            startActivityForResult(googleClient.getSignInIntent(), GOOGLE_SIGN_IN_REQUEST_CODE);
        });
        // The callback holds this activity only through a weak reference. onDestroy clears that
        // reference and removes the callback from the shared Facebook manager.
        facebookCallback = new FacebookLoginCallback(this);
        FacebookLoginManager.InstanceHolder.getInstance().registerCallback(facebookCallback);
        binding.iv_backUp.setOnClickListener(v -> finish());
    }

    @Override
    public boolean isTransparentStatusBar() {
        return true;
    }

    /**
     * This is a non-static inner class, so presenter below is the enclosing activity's field. The
     * weak reference only decides whether the link call is made at all.
     */
    public class FacebookLoginCallback implements FacebookLoginListener {
        public WeakReference<LinkThirdActivity> activityRef;

        public FacebookLoginCallback(LinkThirdActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onLoginSuccess(r_2 result) {
            if (result != null) {
                com.facebook.a_2 accessToken = result.a();
                if (accessToken != null) {
                    // When e is non-empty, the manager is logged out and the link is then
                    // requested with an AddressModel built from e and i. A null result or token
                    // shows loginFailed instead.
                    if (!TextUtils.isEmpty(accessToken.e)) {
                        FacebookLoginManager.InstanceHolder.getInstance().logOut();
                    }
                    if (activityRef != null) {
                        LinkThirdActivity activity = activityRef.get();
                        if (activity != null) {
                            AddressModel emailModel = new AddressModel(accessToken.e, accessToken.i);
                            presenter.linkFacebookAccount(emailModel);
                        }
                    }
                } else {
                    ToastHelper.showToast(R.string.loginFailed);
                }
            } else {
                ToastHelper.showToast(R.string.loginFailed);
            }
        }

        @Override
        public void onError(j_2 exception) {
            ToastHelper.showToast(R.string.loginFailed);
            // The failure toast always shows. A logout happens only when the exception is an f_2
            // and a_2.k() returns non-null.
            if (exception instanceof f_2 && com.facebook.a_2.k() != null) {
                FacebookLoginManager.InstanceHolder.getInstance().logOut();
            }
        }

        @Override
        public void onCancel() {
            ToastHelper.showToast(R.string.loginFailed);
        }

        public void release() {
            // Nulling activityRef makes any later onLoginSuccess skip the link call, because that
            // method checks activityRef for null first.
            activityRef.clear();
            activityRef = null;
        }
    }

    private FacebookLoginCallback facebookCallback;

    private GoogleSignInClient googleClient;
    private final int GOOGLE_SIGN_IN_REQUEST_CODE = 110;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every request code is forwarded to the Facebook manager first so it sees its own
        // results. Only code 110 is handled below.
        FacebookLoginManager.InstanceHolder.getInstance().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == GOOGLE_SIGN_IN_REQUEST_CODE) {
            binding.llt_goole.setEnabled(true);
            String idToken = null;
            try {
                // getResult throws ApiException when Google sign-in failed or was cancelled. The
                // catch then hides loading and shows loginFailed, and no link is attempted.
                GoogleSignInAccount account = GoogleSignIn.getSignedInAccountFromIntent(data).getResult(ApiException.class);
                idToken = account.getIdToken();
                if (TextUtils.isEmpty(idToken)) {
                    hideLoading();
                    ToastHelper.showToast(R.string.loginFailed);
                } else {
                    // Signing the client out once the token is in hand keeps a later tap from
                    // silently reusing this account. The token is then sent for linking regardless
                    // of when the sign-out completes.
                    if (googleClient != null) {
                        signOutGoogle();
                    }
                    loginWithToken(new EmailModel(idToken));
                }
                Logger.log("LockUGoogleLoginUtils", TextUtils.isEmpty(idToken) ? "idToken empty" : "idToken received");
            } catch (Exception e) {
                hideLoading();
                ToastHelper.showToast(R.string.loginFailed);
            }
        }
    }

    private void signOutGoogle() {
        googleClient.signOut().addOnCompleteListener(this, new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@o0_2 Task<Void> task) {
                Logger.log("LockUGoogleLoginUtils", "loginOutSuccess");
            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        facebookCallback.release();
        FacebookLoginManager.InstanceHolder.getInstance().unregisterCallback();
    }

    @Override
    public void onPause() {
        super.onPause();
        // A sign-in screen opened over this activity pauses it. Re-enabling both buttons here
        // keeps them usable on return even when no result or callback arrives.
        binding.llt_goole.setEnabled(true);
        binding.llt_facebook.setEnabled(true);
    }

    private void loginWithToken(EmailModel emailModel) {
        presenter.linkGoogleAccount(emailModel);
    }

    @Override
    public void onFlagsLoaded(List<FlagRecord> result) {
    }

    @Override
    public void onRetry() {
    }

    @Override
    public void onEmpty() {
    }

    @Override
    public void showLoading() {
        showLoadingDialog();
    }

    @Override
    public void hideLoading() {
        dismissLoadingDialog();
    }

    /**
     * On success the screen closes. On failure it stays open, and onLinkFailed re-enables both
     * buttons for another try.
     */
    @Override
    public void onLinkSuccess(String result) {
        ToastUtils.showToast(R.string.link_success);
        finish();
    }

    @Override
    public void onLinkFailed() {
        ToastUtils.showToast(R.string.link_failed);
        binding.llt_goole.setEnabled(true);
        binding.llt_facebook.setEnabled(true);
    }

    @Override
    public void onNotice(String msg) {
    }
}
