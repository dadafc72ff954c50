/*
 * Shows the account screen: the user id, a password row, and one row each for linking Facebook and
 * Google sign-in. initData builds a LoginPresenter for this view and asks it for the
 * linked-account tags, which showTags turns into the two state labels. A tap on a social row reads
 * that label's text to choose between unbinding through the presenter and starting a sign-in flow.
 * Facebook results arrive through LoginCallback and Google results through onActivityResult, and
 * both hand a token to the presenter.
 */
package com.milero.olim.android.base.base1.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.account.mvp.LoginPresenter;
import app.account.mvp.TagEditContract;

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

import app.binding.UserInfoBinding;
import app.common.ToastUtils;
import app.crypto.UserManager;
import app.facebook.FacebookLoginListener;
import app.facebook.FacebookLoginManager;
import app.model2.AddressModel;
import app.model2.EmailModel;
import app.model3.FlagRecord;

import d7.f_2;
import d7.j_2;

import g.o0_2;

import h8.r_2;

import java.lang.ref.WeakReference;
import java.util.List;

import log.Logger;

import util.ToastHelper;

public class UserInfoActivity extends BaseMvpActivity<UserInfoBinding, TagEditContract.TagEditPresenter> implements TagEditContract.TagEditView, View.OnClickListener {
    /**
     * Registered with FacebookLoginManager in initView2. onDestroy clears its activity reference
     * and unregisters it, so it must already be set by then.
     */
    public LoginCallback loginCallback;
    /**
     * Stays null until a Google row tap in the link state builds it. onActivityResult signs out
     * through it only when it is set.
     */
    public GoogleSignInClient googleSignInClient;
    public final int googleSignInRequestCode = 110;

    public static void start(Context context) {
        ActivityStarter.start(context, UserInfoActivity.class);
    }

    /**
     * Called after an unbind finishes. The row label goes back to the link text, so the next tap
     * on that row starts a sign-in again. Names other than facebook and google only raise the
     * toast.
     */
    @Override
    public void showTextError(String name) {
        if ("facebook".equals(name)) {
            showLinked(binding.tvFacebookState);
        } else if ("google".equals(name)) {
            showLinked(binding.tvGoogleState);
        }
        ToastUtils.showToast(R.string.unlink_success);
    }

    public final void openChangePassword() {
        ChangePasswordActivity.start(this);
    }

    /**
     * Needs googleSignInClient to be set, and the only caller checks for null first. Passing the
     * activity ties the listener to its lifecycle. Completion is only logged and does not change
     * the link flow.
     */
    public final void signOutGoogle() {
        googleSignInClient.signOut().addOnCompleteListener(UserInfoActivity.this,
                new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@o0_2 Task<Void> task) {
                        Logger.debug("LockUGoogleLoginUtils", "loginOutSuccess");
                    }
                });
    }

    @Override
    public UserInfoBinding createBinding() {
        return UserInfoBinding.inflate(getLayoutInflater());
    }

    public final void loginWithGoogleToken(EmailModel token) {
        this.presenter.saveInfo(token);
    }

    public final void openSetPassword() {
        SetAccountPWBActivity.start(this);
    }

    /**
     * Called after a link succeeds. The label switches to the unlink text, which makes the next
     * tap on that row call unbindThirdParty.
     */
    @Override
    public void showTextSuccess(String name) {
        if ("facebook".equals(name)) {
            showUnlinked(binding.tvFacebookState);
        } else if ("google".equals(name)) {
            showUnlinked(binding.tvGoogleState);
        }
        ToastUtils.showToast(R.string.link_success);
    }

    /**
     * onClick compares the label against this same string resource, so the text shown here decides
     * what the next tap does.
     */
    public final void showLinked(TextView view) {
        view.setText(getResources().getString(R.string.link));
        view.setTextColor(getResources().getColor(R.color.color_cc333333));
    }

    public final void showUnlinked(TextView view) {
        view.setText(getResources().getString(R.string.unlink));
        view.setTextColor(getResources().getColor(R.color.color_cc999999));
    }

    public final void unbindThirdParty(String name) {
        this.presenter.submitText(name);
    }

    @Override
    public void showLoadingHint() {

        ToastUtils.showToast(R.string.unlink_failed);
    }

    @Override
    public void hideLoading() {
        dismissLoadingDialog();
    }

    @Override
    public void showLoading() {
        showLoadingDialog();
    }

    /**
     * Scans every tag and sets the matching row: an enabled tag shows the unlink text, otherwise
     * the link text. Tags with other labels are ignored. A provider missing from the list keeps
     * its current label, and onClick treats an empty label as a network error. Example: [facebook
     * enabled, google disabled] gives Facebook unlink and Google link.
     */
    @Override
    public void showTags(List<FlagRecord> tags) {
        for (int i = 0; i < tags.size(); i++) {
            if ("facebook".equals(tags.get(i).label)) {
                if (tags.get(i).enabled) {
                    showUnlinked(binding.tvFacebookState);
                } else {
                    showLinked(binding.tvFacebookState);
                }

            }
            if ("google".equals(tags.get(i).label)) {
                if (tags.get(i).enabled) {
                    showUnlinked(binding.tvGoogleState);
                } else {
                    showLinked(binding.tvGoogleState);
                }
            }
        }

    }

    @Override
    public void showTagsError() {
        ToastUtils.showToast(R.string.Net_Error);
    }

    @Override
    public void hideTags() {
        ToastUtils.showToast(R.string.link_failed);
    }

    @Override
    public void initData() {


        new LoginPresenter(this);
        presenter.loadTags();

    }

    @Override
    public void initView2(Bundle savedInstanceState) {


        // onClick makes the same hasPassword check to open the change screen or the set screen.
        if (UserManager.getInstance().hasPassword()) {

            binding.tvPasswordTitle.setText(R.string.Change_password);
        } else {
            binding.tvPasswordTitle.setText(R.string.set_password);
        }
        binding.rlChangePassword.setOnClickListener(this);
        binding.ivBackUp.setOnClickListener(this);
        binding.rlFB.setOnClickListener(this);
        binding.rlGG.setOnClickListener(this);
        binding.rlMore.setOnClickListener(this);
        binding.tvUserId.setText(UserManager.getInstance().getUserId());
        // The callback is registered here, before any Facebook login can start from the row.
        loginCallback = new LoginCallback(this);
        FacebookLoginManager.Companion.getInstance().registerCallback(loginCallback);
        binding.tvMaskedInfo.setText("......");
    }


    public class LoginCallback implements FacebookLoginListener {
        public WeakReference<UserInfoActivity> activityRef;

        public LoginCallback(UserInfoActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        /**
         * Needs both a result and its access token, and a missing one shows the login-failed
         * toast. When the token's e field is non-empty, the Facebook session is logged out first.
         * The values on the token object are still read afterwards to build the AddressModel for
         * presenter.saveTags.
         */
        @Override
        public void onLoginSuccess(r_2 loginResult) {
            if (loginResult != null) {
                AccessToken token = loginResult.a();
                if (null != token) {
                    if (!TextUtils.isEmpty(token.e)) {
                        FacebookLoginManager.Companion.getInstance().logOut();
                    }
                    // Skipped once clearActivity has nulled the reference or the activity is gone,
                    // so a late login sends nothing to the presenter.
                    if (activityRef != null) {
                        if (activityRef.get() != null) {
                            AddressModel model = new AddressModel(token.e, token.i);
                            UserInfoActivity.this.presenter.saveTags(model);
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
        public void onError(j_2 exception) {
            ToastHelper.show(R.string.loginFailed);
            // Every error shows the toast. Only an f_2 error also logs out, and only while a
            // current access token exists.
            if (exception instanceof f_2) {
                final AccessToken accessToken = AccessToken.k();
                if (accessToken != null) {
                    FacebookLoginManager.Companion.getInstance().logOut();
                }
            }
        }

        public void clearActivity() {
            activityRef.clear();
            activityRef = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to the Facebook manager first, whatever the request code, so a
        // Facebook login can deliver its result through here.
        FacebookLoginManager.Companion.getInstance().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == googleSignInRequestCode) {
            // The row was disabled when the sign-in intent was launched, and any Google result
            // re-enables it.
            binding.rlGG.setEnabled(true);
            try {
                Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
                // getResult throws ApiException when sign-in failed or was cancelled. That
                // exception, and any other such as a null account, ends in the catch block: the
                // loading dialog is hidden and a failure toast is shown.
                GoogleSignInAccount account = task.getResult(ApiException.class);
                String token = account.getIdToken();
                if (TextUtils.isEmpty(token)) {
                    hideLoading();
                    ToastHelper.show(R.string.loginFailed);
                } else {
                    // The client is signed out once the token is read. The token string is kept
                    // and still sent to the presenter.
                    if (googleSignInClient != null) {
                        signOutGoogle();
                    }
                    loginWithGoogleToken(new EmailModel(token));
                }
                // the ID token is a credential, so only whether one arrived is logged
                Logger.debug("LockUGoogleLoginUtils", TextUtils.isEmpty(token) ? "idToken empty" : "idToken received");
            } catch (Exception e) {
                hideLoading();
                ToastHelper.show(R.string.loginFailed);
            }
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.iv_backUp:
                finish();
                break;
            case R.id.rl_Change_password:
                if (UserManager.getInstance().hasPassword()) {
                    openChangePassword();
                } else {
                    openSetPassword();
                }

                break;
            case R.id.rl_FB:
                // The label text is the state. Empty means tags never arrived, so a network error
                // is shown; the unlink text unbinds; the link text starts a Facebook login. Any
                // other text does nothing.
                String facebookhint = binding.tvFacebookState.getText().toString();
                if (TextUtils.isEmpty(facebookhint)) {

                    ToastUtils.showToast(R.string.networkerr);
                    return;
                } else if (facebookhint.equals(getResources().getString(R.string.unlink))) {
                    unbindThirdParty("facebook");

                } else if (facebookhint.equals(getResources().getString(R.string.link))) {
                    // Disabled to block repeated taps. onPause re-enables it.
                    binding.rlFB.setEnabled(false);
                    FacebookLoginManager.Companion.getInstance().login(this);
                }

                break;
            case R.id.rl_GG:
                String googlehint = binding.tvGoogleState.getText().toString();
                if (TextUtils.isEmpty(googlehint)) {

                    ToastUtils.showToast(R.string.networkerr);
                    return;
                } else if (googlehint.equals(getResources().getString(R.string.unlink))) {
                    unbindThirdParty("google");
                } else if (googlehint.equals(getResources().getString(R.string.link))) {
                    // A new client is built on each link attempt, asking for an ID token and the
                    // email, and is kept for signOutGoogle. The result comes back to
                    // onActivityResult under googleSignInRequestCode.
                    binding.rlGG.setEnabled(false);
                    GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                            .requestIdToken("YOUR_WEB_CLIENT_ID.apps.googleusercontent.com")
                            .requestEmail()
                            .build();
                    googleSignInClient = GoogleSignIn.getClient(this, gso);
                    Intent signInIntent = googleSignInClient.getSignInIntent();
                    startActivityForResult(signInIntent, googleSignInRequestCode);

                }

                break;
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The weak reference is cleared before unregistering, so a callback already in flight
        // cannot reach the presenter.
        loginCallback.clearActivity();
        FacebookLoginManager.Companion.getInstance().unregisterCallback();
    }

    @Override
    public void onPause() {
        super.onPause();
        // A sign-in UI covering the screen pauses it, so a row disabled for a login attempt
        // becomes clickable again once the screen returns.
        binding.rlGG.setEnabled(true);
        binding.rlFB.setEnabled(true);
    }
}
