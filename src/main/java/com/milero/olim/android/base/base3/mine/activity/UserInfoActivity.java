/*
 * Shows the account screen where the user sees their ID, sets or changes a password, and links or
 * unlinks Facebook and Google logins. initData asks the presenter for each platform's link state,
 * and the presenter reports back through the view methods, which write "link" or "unlink" into
 * each platform's label. onClick reads that label back to decide whether a row tap starts a login
 * or an unlink. A Facebook login result arrives through SocialLoginCallback. A Google result
 * arrives in onActivityResult. Both pass the platform token to the presenter for binding.
 */
package com.milero.olim.android.base.base3.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.facebook.a_2;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.milero.michat.achat.ui.ui.ActivityStarter;
import com.milero.olim.android.R;
import com.milero.olim.android.base.mvpbase.BaseMvpActivity;

import app.binding.UserInfoBinding;
import app.crypto.UserManager;
import app.facebook.FacebookLoginListener;
import app.facebook.FacebookLoginManager;
import app.model2.AddressModel;
import models.CallInfo;
import app.model3.FlagRecord;
import app.presenter2.BindContract;
import app.presenter2.ThirdPartyBindPresenter;

import fbcore.FacebookAuthException;
import fbcore.LoginException;

import fblogin.LoginResult;

import java.lang.ref.WeakReference;
import java.util.List;

import app.common.ToastUtils;

import logging.Logger;

import toast.ToastHelper;

public class UserInfoActivity extends BaseMvpActivity<UserInfoBinding, BindContract.BindPresenter> implements BindContract.BindView, View.OnClickListener {
    /**
     * Created in initView2 and registered with the Facebook login manager; onDestroy releases it
     * and unregisters it, so a late login result no longer reaches the presenter.
     */
    public SocialLoginCallback socialLoginCallback;
    /**
     * Assigned only when a Google link is started from onClick, so it stays null until then;
     * onActivityResult checks it before signing out.
     */
    public GoogleSignInClient googleSignInClient;
    /**
     * Marks the Google sign-in result in onActivityResult; the Facebook manager and super receive
     * every result whatever its code.
     */
    public final int signInRequestCode = 110;

    public static void start(Context context) {
        ActivityStarter.start(context, UserInfoActivity.class);
    }

    @Override
    public UserInfoBinding createBinding() {
        return UserInfoBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initData() {
        // The new presenter is not stored here; presenter is used on the next line, and the
        // link-state results are shown by showLevels, or by showLoadError on failure.
        new ThirdPartyBindPresenter(this);
        presenter.loadLevels();
    }

    @Override
    public void initView2(Bundle savedInstanceState) {
        //根据是否设置过密码显示不同的文案
        if (UserManager.getInstance().hasPassword()) {
            binding.tvPassword.setText(R.string.Change_password);
        } else {
            binding.tvPassword.setText(R.string.set_password);
        }
        // Every row tap goes to onClick, which picks the action by view id.
        binding.rlChangePassword.setOnClickListener(this);
        binding.ivBackUp.setOnClickListener(this);
        binding.rlFB.setOnClickListener(this);
        binding.rlGG.setOnClickListener(this);
        binding.rlMore.setOnClickListener(this);
        binding.tvUserId.setText(UserManager.getInstance().getUserId());
        socialLoginCallback = new SocialLoginCallback(this);
        // The callback stays registered until onDestroy unregisters it, so Facebook results are
        // delivered only while this screen exists.
        FacebookLoginManager.Holder.getInstance().registerCallback(socialLoginCallback);
        binding.tvEllipsis.setText("......");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_backUp:
                finish();
                break;
            case R.id.rl_Change_password: // 切换设置密码和修改密码操作
                if (UserManager.getInstance().hasPassword()) {
                    openChangePassword();
                } else {
                    openSetPassword();
                }
                break;
            case R.id.rl_FB:
                // The label text is the only link state this screen keeps; it is filled by
                // showLinkedState or showUnlinkedState.
                String btn_fb = binding.tvFacebook.getText().toString();
                // An empty label means no link state has been shown yet, for example when loading
                // failed, so the tap only shows a network error.
                if (TextUtils.isEmpty(btn_fb)) {
                    ToastUtils.showToast(R.string.networkerr);
                    return;
                }
                if (btn_fb.equals(getResources().getString(R.string.link))) { //绑定
                    // Disabling the row blocks a second login while one is pending; onPause turns
                    // it back on.
                    binding.rlFB.setEnabled(false);
                    FacebookLoginManager.Holder.getInstance().login(this);
                } else if (btn_fb.equals(getResources().getString(R.string.unlink))) { //解绑
                    unlinkPlatform("facebook");
                }
                break;
            case R.id.rl_GG:

                String btn_gg = binding.tvGoogle.getText().toString();
                if (TextUtils.isEmpty(btn_gg)) {
                    ToastUtils.showToast(R.string.networkerr);
                    return;
                }
                if (btn_gg.equals(getResources().getString(R.string.link))) {// 绑定
                    binding.rlGG.setEnabled(false);
                    // Asks for an ID token and the email; onActivityResult passes only the ID
                    // token on for binding.
                    GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                            .requestIdToken("YOUR_WEB_CLIENT_ID.apps.googleusercontent.com")
                            .requestEmail()
                            .build();

                    // Build a GoogleSignInClient with the options specified by gso.
                    googleSignInClient = GoogleSignIn.getClient(this, gso);
                    Intent signInIntent = googleSignInClient.getSignInIntent();
                    // The result comes back to onActivityResult under signInRequestCode.
                    startActivityForResult(signInIntent, signInRequestCode);
                } else if (btn_gg.equals(getResources().getString(R.string.unlink))) {// 解绑
                    unlinkPlatform("google");
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The reference is cleared before unregistering, so a callback that still fires finds no
        // activity and skips binding.
        socialLoginCallback.release();
        FacebookLoginManager.Holder.getInstance().unregisterCallback();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Starting a sign-in screen pauses this activity, so rows disabled for a pending login
        // become usable again.
        binding.rlGG.setEnabled(true);
        binding.rlFB.setEnabled(true);
    }

    @Override
    public void hideLoading() {
        dismissLoadingDialog();
    }

    @Override
    public void showLoading() {
        showLoadingDialog();
    }

    @Override
    public void showLevels(List<FlagRecord> flagRecordList) {
        // Only records labelled "facebook" or "google" are used, and if a label appears twice the
        // later record wins. For example, [facebook enabled=true, google enabled=false] makes the
        // Facebook label "unlink" and the Google label "link". A platform with no record keeps an
        // empty label.
        for (int i = 0; i < flagRecordList.size(); i++) {
            if ("facebook".equals(flagRecordList.get(i).label)) {
                FlagRecord flagRecord = flagRecordList.get(i);
                if (flagRecord.enabled) {
                    showLinkedState(binding.tvFacebook);
                } else {
                    showUnlinkedState(binding.tvFacebook);
                }
            }
            if ("google".equals(flagRecordList.get(i).label)) {
                FlagRecord flagRecord = flagRecordList.get(i);
                if (flagRecord.enabled) {
                    showLinkedState(binding.tvGoogle);
                } else {
                    showUnlinkedState(binding.tvGoogle);
                }
            }
        }
    }

    @Override
    public void showPlatformBound(String platform) {
        // Switches the bound platform's label to the unlink state and then confirms with a toast;
        // an unknown platform gets only the toast.
        if ("facebook".equals(platform)) {
            showLinkedState(binding.tvFacebook);
        } else if ("google".equals(platform)) {
            showLinkedState(binding.tvGoogle);
        }
        ToastUtils.showToast(R.string.link_success);
    }

    @Override
    public void showBindSuccess(String platform) {
        // Puts the platform's label back to the link state and shows the unlink-success toast.
        if ("facebook".equals(platform)) {
            showUnlinkedState(binding.tvFacebook);
        } else if ("google".equals(platform)) {
            showUnlinkedState(binding.tvGoogle);
        }
        ToastUtils.showToast(R.string.unlink_success);
    }

    @Override
    public void showBindError() {
        ToastUtils.showToast(R.string.link_failed);
    }

    @Override
    public void showBindFailed() {
        ToastUtils.showToast(R.string.unlink_failed);
    }

    @Override
    public void showLoadError() {
        ToastUtils.showToast(R.string.Net_Error);
    }

    //跳转到设置密码界面
    public final void openSetPassword() {
        SetAccountPWBActivity.start(this);
    }

    //跳转到修改密码界面
    public final void openChangePassword() {
        ChangePasswordActivity.start(this);
    }

    /**
     * Sets the link text with the darker color; onClick treats this text as meaning "start a
     * login".
     */
    public final void showUnlinkedState(TextView bindTV) {
        bindTV.setText(getResources().getString(R.string.link));
        bindTV.setTextColor(getResources().getColor(R.color.color_cc333333));
    }

    /**
     * Sets the unlink text with the lighter color; onClick treats this text as meaning "unlink".
     */
    public final void showLinkedState(TextView bunTV) {
        bunTV.setText(getResources().getString(R.string.unlink));
        bunTV.setTextColor(getResources().getColor(R.color.color_cc999999));
    }

    //点击解绑后
    public final void unlinkPlatform(String platform) {
        // Sends only the platform name ("facebook" or "google"); the result comes back through
        // showBindSuccess or showBindFailed.
        presenter.bindPhone(platform);
    }

    //绑定Google返回的token
    public final void bindGoogleToken(CallInfo token) {
        presenter.bindGoogle(token);
    }

    /**
     * This is an inner class, so presenter here is the enclosing activity's. The weak reference
     * acts as an alive flag that release() clears.
     */
    public class SocialLoginCallback implements FacebookLoginListener {
        public WeakReference<UserInfoActivity> activityRef;

        public SocialLoginCallback(UserInfoActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onCancel() {
            ToastHelper.showShort(R.string.loginFailed);
        }

        @Override
        public void onError(LoginException error) {
            ToastHelper.showShort(R.string.loginFailed);
            // The Facebook manager is logged out only for a FacebookAuthException while a_2.k() is
            // non-null; other errors just show the toast.
            if (error instanceof FacebookAuthException && a_2.k() != null) {
                FacebookLoginManager.Holder.getInstance().logOut();
            }
        }

        @Override
        public void onLoginSuccess(LoginResult loginResult) {
            if (loginResult != null) {
                a_2 token = loginResult.a();
                if (token != null) {
                    // The Facebook manager is logged out before binding whenever token.e is
                    // non-empty, but the bind request still uses token.e and token.i.
                    if (!TextUtils.isEmpty(token.e)) {
                        FacebookLoginManager.Holder.getInstance().logOut();
                    }
                    // Skips binding once release() has run, or when the activity is gone.
                    if (activityRef != null && activityRef.get() != null) {
                        AddressModel addressModel = new AddressModel(token.e, token.i);
                        presenter.bindFacebook(addressModel);
                    }
                } else {
                    ToastHelper.showShort(R.string.loginFailed);
                }
            } else {
                ToastHelper.showShort(R.string.loginFailed);
            }
        }

        public void release() {
            // Leaves activityRef null, which onLoginSuccess checks before binding.
            activityRef.clear();
            activityRef = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The Facebook manager gets every result first, so its login callbacks can fire before the
        // Google request code is checked.
        FacebookLoginManager.Holder.getInstance().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == signInRequestCode) {
            // The row is re-enabled on every Google result, whether it succeeded or not.
            binding.rlGG.setEnabled(true);
            try {
                Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
                // Throws ApiException when sign-in failed or was cancelled; the catch below
                // handles it, along with a null account.
                GoogleSignInAccount account = task.getResult(ApiException.class);
                String token = account.getIdToken();
                if (TextUtils.isEmpty(token)) {
                    hideLoading();
                    ToastHelper.showShort(R.string.loginFailed);
                } else {
                    // googleSignInClient is non-null here whenever the sign-in was started from
                    // onClick; the token is read before sign-out, so signing out does not affect
                    // the bind.
                    if (googleSignInClient != null) {
                        signOutGoogle();
                    }
                    bindGoogleToken(new CallInfo(token));
                }
                // Logs only whether a token was received, never the token itself.
                Logger.log("LockUGoogleLoginUtils", TextUtils.isEmpty(token) ? "idToken empty" : "idToken received");
            } catch (Exception e) {
                // Any failure clears the loading dialog and shows the login-failed toast, so the
                // user can tap the row again.
                hideLoading();
                ToastHelper.showShort(R.string.loginFailed);
            }
        }
    }

    /**
     * Clears the Google client's signed-in account; the listener only logs when sign-out
     * completes, whatever the outcome.
     */
    public final void signOutGoogle() {
        googleSignInClient.signOut()
                .addOnCompleteListener(this, task -> Logger.log("LockUGoogleLoginUtils", "loginOutSuccess"));
    }

}
