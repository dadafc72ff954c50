/*
 * Links the current account to a Google or Facebook login. The Google button launches the sign-in
 * intent with request code 110. onActivityResult reads the ID token, signs the client out and
 * sends the token through presenter.saveInfo. A FacebookCallback is registered with the
 * FacebookLoginManager singleton in initView2, and on success it sends an AddressModel through
 * presenter.saveTags. The presenter answers through showTextSuccess, which toasts and closes, or
 * hideTags, which toasts a failure. Each login button is disabled when tapped and enabled again in
 * onPause, hideTags and, for Google, onActivityResult.
 */
package com.milero.olim.android.base.base1.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import app.base.mvp.Presenter;
import app.account.mvp.LoginPresenter;
import app.account.mvp.TagEditContract;
import app.binding.LinkThirdBinding;
import app.common.ToastUtils;
import app.facebook.FacebookLoginListener;
import app.facebook.FacebookLoginManager;
import app.model2.AddressModel;
import app.model2.EmailModel;
import app.model3.FlagRecord;

import com.facebook.a_2;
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

import d7.f_2;
import d7.j_2;

import g.o0_2;

import h8.r_2;

import java.lang.ref.WeakReference;
import java.util.List;

import logging.Logger;

import toast.ToastHelper;

public class LinkThirdActivity extends BaseMvpActivity<LinkThirdBinding, TagEditContract.TagEditPresenter> implements TagEditContract.TagEditView {

    public static void start(Context context) {
        ActivityStarter.start(context, LinkThirdActivity.class);
    }

    public static Presenter getPresenter(LinkThirdActivity activity) {
        return activity.presenter;
    }


    /**
     * Must match the code passed to startActivityForResult in the Google click handler.
     */
    public final int signInRequestCode = 110;
    /**
     * Rebuilt on every Google button tap. It stays null until the first tap, which is why
     * onActivityResult checks it before signing out.
     */
    public GoogleSignInClient googleClient;

    /**
     * Only logs when sign-out completes. It does not wait for completion before the token is
     * submitted.
     */
    public final void signOutGoogle() {
        googleClient.signOut().addOnCompleteListener(LinkThirdActivity.this,
                new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@o0_2 Task<Void> task) {
                        Logger.debug("LockUGoogleLoginUtils", "loginOutSuccess");
                    }
                });
    }

    public final void submitToken(EmailModel model) {
        presenter.saveInfo(model);
    }

    /**
     * The Facebook manager sees every result first. Only request code 110 is then handled as
     * Google sign-in. getResult throws ApiException when sign-in failed, and the catch also covers
     * any other exception, such as a null account, with the same failure toast.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        FacebookLoginManager.InstanceHolder.getInstance().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == signInRequestCode) {
            binding.btnGoogle.setEnabled(true);
            GoogleSignInAccount account;
            try {
                account = GoogleSignIn.getSignedInAccountFromIntent(data).getResult(ApiException.class);
                String idToken = account.getIdToken();
                if (TextUtils.isEmpty(idToken)) {
                    dismissLoading();
                    ToastHelper.show(R.string.loginFailed);
                } else {
                    if (googleClient != null) {
                        signOutGoogle();
                    }
                    submitToken(new EmailModel(idToken));
                }
                Logger.debug("LockUGoogleLoginUtils", "idToken empty: " + TextUtils.isEmpty(idToken));
            } catch (Exception e) {
                dismissLoading();
                ToastHelper.show(R.string.loginFailed);
            }
        }
    }

    /**
     * Created in initView2. onDestroy calls release on it without a null check, so initView2 must
     * have run first.
     */
    public FacebookCallback loginListener;

    @Override
    public void onDestroy() {
        super.onDestroy();
        loginListener.release();
        FacebookLoginManager.InstanceHolder.getInstance().unregisterCallback();
    }

    /**
     * Both buttons are enabled again whenever another screen, such as an external login flow,
     * takes the foreground.
     */
    @Override
    public void onPause() {
        super.onPause();
        binding.btnGoogle.setEnabled(true);
        binding.btnFacebook.setEnabled(true);
    }

    @Override
    public void showTextSuccess(String text) {
        ToastUtils.showToast(R.string.link_success);
        finish();
    }

    @Override
    public void showTextError(String error) {

    }

    @Override
    public void dismissLoading() {
        dismissLoadingDialog();
    }

    @Override
    public void showLoading() {
        showLoadingDialog();
    }

    @Override
    public void showLoadingHint() {
    }

    /**
     * Serves as this screen's link-failure callback. It enables both buttons again so the user can
     * retry.
     */
    @Override
    public void hideTags() {
        ToastUtils.showToast(R.string.link_failed);
        binding.btnGoogle.setEnabled(true);
        binding.btnFacebook.setEnabled(true);
    }


    /**
     * onCancel and onError only show a failure toast. onError also logs out of the login manager
     * when the exception is an f_2 and a_2.k() returns non-null.
     */
    public class FacebookCallback implements FacebookLoginListener {
        public WeakReference<LinkThirdActivity> activityRef;

        public FacebookCallback(LinkThirdActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onCancel() {
            ToastHelper.show(R.string.loginFailed);
        }

        @Override
        public void onError(j_2 exception) {
            ToastHelper.show(R.string.loginFailed);
            if (exception instanceof f_2) {
                a_2 facebookAccessToken = a_2.k();
                if (facebookAccessToken != null) {
                    FacebookLoginManager.InstanceHolder.getInstance().logOut();
                }
            }
        }

        /**
         * A null result or a null token shows the failure toast. Otherwise the manager is logged
         * out when field e is non-empty, and fields e and i are passed to presenter.saveTags as an
         * AddressModel.
         */
        @Override
        public void onLoginSuccess(r_2 loginResult) {
            if (loginResult != null) {
                a_2 accessToken = loginResult.a();
                if (accessToken != null) {
                    if (!TextUtils.isEmpty(accessToken.e)) {
                        FacebookLoginManager.InstanceHolder.getInstance().logOut();
                    }
                    LinkThirdActivity activity = activityRef != null ? activityRef.get() : null;
                    if (activity == null) {
                        return;
                    }
                    String name = accessToken.e;
                    String email = accessToken.i;
                    AddressModel model = new AddressModel(name, email);
                    presenter.saveTags(model);
                } else {
                    ToastHelper.show(R.string.loginFailed);
                }
            } else {
                ToastHelper.show(R.string.loginFailed);
            }
        }

        /**
         * After this call activityRef is null, so a later onLoginSuccess returns before reaching
         * the presenter.
         */
        public void release() {
            activityRef.clear();
            activityRef = null;
        }
    }

    /**
     * Creates a LoginPresenter for this view, and it serves both saveInfo and saveTags.
     */
    @Override
    public void initData() {
        new LoginPresenter(this);
    }

    /**
     * Registering the Facebook callback here pairs with unregisterCallback in onDestroy.
     */
    @Override
    public void initView2(Bundle savedInstanceState) {
        binding.btnFacebook.setOnClickListener(v -> {
            binding.btnFacebook.setEnabled(false);
            FacebookLoginManager facebookLoginManager = FacebookLoginManager.InstanceHolder.getInstance();
            facebookLoginManager.login(this);
        });
        binding.btnGoogle.setOnClickListener(v -> {
            binding.btnGoogle.setEnabled(false);
            // Each tap builds new options that request an ID token and the email address.
            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).
                    requestIdToken("").//填写google提供的client id
                            requestEmail().
                            build();
            googleClient = GoogleSignIn.getClient(this, gso);
            Intent signInIntent = googleClient.getSignInIntent();
            startActivityForResult(signInIntent, signInRequestCode);
        });
        loginListener = new FacebookCallback(this);
        FacebookLoginManager.InstanceHolder.getInstance().registerCallback(loginListener);

        binding.ivBack.setOnClickListener((v) -> {
            finish();
        });
    }

    @Override
    public boolean isTransparentStatusBar() {
        return true;
    }

    @Override
    public LinkThirdBinding createBinding() {
        return LinkThirdBinding.inflate(getLayoutInflater());
    }

    @Override
    public void showTags(List<FlagRecord> data) {

    }

    @Override
    public void showTagsError() {

    }
}
