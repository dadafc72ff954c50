/*
 * Links a Facebook or Google account to the current user. A button disables itself when tapped and
 * is enabled again by onPause, by the Google activity result or by a network error. Google sign-in
 * runs through startActivityForResult with SIGN_IN_REQUEST, and its id token goes to
 * presenter.bindGoogle, while Facebook results reach LoginCallback and end in
 * presenter.bindFacebook. onActivityResult forwards every result to FacebookLoginManager before
 * handling its own code, and onDestroy releases and unregisters the callback. A successful bind
 * shows a toast and finishes the screen.
 */
package com.milero.olim.android.base.base2.mine.activity;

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

import app.facebook.FacebookLoginListener;
import app.facebook.FacebookLoginManager;
import app.binding.LinkThirdBinding;
import app.common.ToastUtils;
import app.model2.AddressModel;
import app.model2.EmailModel;
import app.model3.FlagRecord;

import g.o0_2;

import app.account2.AccountBindingContract;
import app.account2.AccountBindingPresenterImpl;

import java.lang.ref.WeakReference;
import java.util.List;

import log.Logger;

import toast.ToastHelper;

public class LinkThirdActivity extends BaseMvpActivity<LinkThirdBinding, AccountBindingContract.Presenter> implements AccountBindingContract.AccountBindingView {

    /**
     * Request code that onActivityResult matches to recognise the Google sign-in result.
     */
    public final int SIGN_IN_REQUEST = 110;
    /**
     * Created in initView2 and registered with FacebookLoginManager. onDestroy dereferences it, so
     * initView2 must have run first.
     */
    public LoginCallback loginCallback;
    public GoogleSignInClient signInClient;

    public static void start(Context context){
        ActivityStarter.start(context,LinkThirdActivity.class);
    }

    @Override
    public void initData() {
        new AccountBindingPresenterImpl(this);
    }

    @Override
    public void initView2(Bundle savedInstanceState) {
        binding.btnFacebookLogin.setOnClickListener(v -> {
            // 防重复
            binding.btnFacebookLogin.setEnabled(false);

            FacebookLoginManager.InstanceHolder.getInstance().login(LinkThirdActivity.this);
        });

        binding.btnGoogleLogin.setOnClickListener(v -> {
            binding.btnGoogleLogin.setEnabled(false);

            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestIdToken("")
                    .requestEmail()
                    .build();
            // A new client is built on each tap and kept so the result handler can sign out
            // through it.
            signInClient = GoogleSignIn.getClient(LinkThirdActivity.this, gso);
            Intent signInIntent = signInClient.getSignInIntent();
            startActivityForResult(signInIntent, SIGN_IN_REQUEST);
        });

        loginCallback = new LoginCallback(this);
        FacebookLoginManager.InstanceHolder.getInstance().registerCallback(loginCallback);

        binding.btnBack.setOnClickListener(v -> finish());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to the Facebook manager first, whatever its request code, before this
        // class checks for its own code.
        FacebookLoginManager.InstanceHolder.getInstance().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case SIGN_IN_REQUEST:
                binding.btnGoogleLogin.setEnabled(true);
                try {
                    Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
                    // getResult throws ApiException when sign-in failed or was cancelled. The
                    // catch below turns that into the failure toast.
                    GoogleSignInAccount account = task.getResult(ApiException.class);

                    String idToken = account.getIdToken();

                    if (TextUtils.isEmpty(idToken)) {
                        // onBindStart only dismisses the loading dialog, so it also serves as
                        // cleanup on both failure paths.
                        onBindStart();
                        ToastHelper.showToast(R.string.loginFailed);
                    } else {
                        // Once a non-empty token is in hand, the Google client is signed out
                        // before the bind request is sent.
                        if (signInClient != null) {
                            signOutGoogle();
                        }

                        loginWithToken(new EmailModel(idToken));
                    }

                    Logger.d("LockUGoogleLoginUtils", TextUtils.isEmpty(idToken) ? "idToken empty" : "idToken received");
                } catch (Exception e) {
                    onBindStart();
                    ToastHelper.showToast(R.string.loginFailed);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // release clears the weak reference, so any later Facebook result stops at the null check
        // in onLoginSuccess.
        loginCallback.release();
        FacebookLoginManager.InstanceHolder.getInstance().unregisterCallback();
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
    public void onBindStart() {
        // Dismisses the loading dialog. The Google failure paths call this as well.
        dismissLoadingDialog();
    }

    @Override
    public void onBindEnd() {
        // Shows the loading dialog.
        showLoadingDialog();
    }

    public final void signOutGoogle() {
        signInClient.signOut().addOnCompleteListener(this, new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@o0_2 Task<Void> task) {
                Logger.d("LockUGoogleLoginUtils", "loginOutSuccess");
            }
        });
    }

    /**
     * Holds the activity weakly. onLoginSuccess returns without binding once release has run or
     * the activity is gone.
     */
    public class LoginCallback implements FacebookLoginListener {

        public WeakReference<LinkThirdActivity> activityRef;

        public LoginCallback(LinkThirdActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onLoginSuccess(h8.r_2 reslt) {
            // With a non-null result and a non-null a() value, logs out of Facebook when field e
            // is non-empty. It then passes e and i in an AddressModel to bindFacebook. The logout
            // happens even when the activity is gone.
            if (reslt != null) {
                com.facebook.a_2 accessToken = reslt.a();
                if (accessToken != null) {
                    if (!TextUtils.isEmpty(accessToken.e)) {
                        // 用完就登出
                        FacebookLoginManager.InstanceHolder.getInstance().logOut();
                    }
                    LinkThirdActivity activity = activityRef != null ? activityRef.get() : null;
                    if (activity == null) {
                        return;
                    }
                    AddressModel addressModel = new AddressModel(accessToken.e, accessToken.i);
                    presenter.bindFacebook(addressModel);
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
        public void onError(d7.j_2 exception) {
            ToastHelper.showToast(R.string.loginFailed);

            // For d7.f_2 errors, this also logs out when com.facebook.a_2.k() returns non-null.
            if (exception instanceof d7.f_2) {
                if (com.facebook.a_2.k() != null) {
                    FacebookLoginManager.InstanceHolder.getInstance().logOut();
                }
            }
        }

        public void release() {
            // Also sets the reference to null; onLoginSuccess checks for that.
            activityRef.clear();
            activityRef = null;
        }
    }

    public final void loginWithToken(EmailModel data) {
        presenter.bindGoogle(data);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Both buttons are enabled again here, because the sign-in screens pause this activity and
        // each tap disabled its button.
        binding.btnGoogleLogin.setEnabled(true);
        binding.btnFacebookLogin.setEnabled(true);
    }

    @Override
    public void onNetworkError() {
        // A network failure enables both buttons again so the user can retry.
        ToastUtils.showToast(R.string.link_failed);
        binding.btnGoogleLogin.setEnabled(true);
        binding.btnFacebookLogin.setEnabled(true);
    }

    @Override
    public void showBindings(List<FlagRecord> bindings) {

    }

    @Override
    public void onThirdPartyUnbound(String data) {
    }

    @Override
    public void onBindFailed() {

    }

    @Override
    public void onThirdPartyBound(String data) {
        // Only a successful bind closes the screen. The unbind and failure callbacks leave it
        // open.
        ToastUtils.showToast(R.string.link_success);
        finish();
    }

    @Override
    public void onLoadFailed() {

    }
}
