/*
 * Lets the user see their account, open the set-password or change-password screen, and link or
 * unlink Facebook and Google sign-in. initData builds the presenter and asks for the bind status.
 * onBindingStatus, onBindSuccess and onUnbindSuccess then write the link or unlink text into each
 * provider's label, and onClick reads that label back to decide whether a tap starts a sign-in or
 * an unbind. Facebook results arrive through FacebookLoginCallback, which initView2 registers,
 * while Google results come back through onActivityResult under requestCode.
 */
package com.milero.olim.android.base.base7.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.facebook.AccessToken;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;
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

import app.binding.UserInfoBinding;

import app.model3.FlagRecord;

import java.lang.ref.WeakReference;
import java.util.List;

import log.Logger;

import app.facebook.FacebookLoginListener;
import app.facebook.FacebookLoginManager;

import app.presenter.LoginPresenter;
import app.presenter.ProfileEditContract;

import app.model2.AddressModel;
import app.model2.EmailModel;

import toast.ToastHelper;

import app.crypto.UserManager;

public class UserInfoActivity extends BaseMvpActivity<UserInfoBinding, ProfileEditContract.Presenter>
        implements  ProfileEditContract.View2, View.OnClickListener {
    /**
     * Created and registered with the shared Facebook manager in initView2, then released and
     * unregistered in onDestroy.
     */
    public FacebookLoginCallback loginCallback;
    /**
     * Rebuilt on each Google link tap; onActivityResult signs it out only when it is non-null.
     */
    public GoogleSignInClient googleSignInClient;
    /**
     * Marks the Google sign-in result in onActivityResult; any other code is left to the Facebook
     * manager and the superclass.
     */
    public final int requestCode = 110;
    public static void start(Context context) {
        ActivityStarter.start(context, UserInfoActivity.class);
    }
    @Override
    public UserInfoBinding createBinding() {
        return UserInfoBinding.inflate(getLayoutInflater());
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
    public void onNetworkError() {
        ToastUtils.showToast(R.string.Net_Error);
    }


    @Override
    public void onBindingStatus(List<FlagRecord> list) {
        for (int i = 0; i <list.size() ; i++) {
            if("facebook".equals(list.get(i).label)) {
                if(list.get(i).enabled) {
                    // liunk
                    setUnlinkedState(binding.tvFacebook);
                }else {
                    //unlink
                    setLinkedState(binding.tvFacebook);
                }

            }
            if("google".equals(list.get(i).label)) {
                if(list.get(i).enabled) {
                    // liunk
                    setUnlinkedState(binding.tvGoogle);
                }else {
                    //unlink
                    setLinkedState(binding.tvGoogle);
                }

            }
        }
    }

    @Override
    public void onBindSuccess(String type) {
        if("facebook".equals(type)) {
            setUnlinkedState(binding.tvFacebook);
        }else if("google".equals(type)) {
            setUnlinkedState(binding.tvGoogle);
        }
        ToastUtils.showToast(R.string.link_success);
    }

    @Override
    public void onLinkFailed() {
        ToastUtils.showToast(R.string.link_failed);
    }

    @Override
    public void onUnbindSuccess(String type) {
        if("facebook".equals(type)) {
            setLinkedState(binding.tvFacebook);
        }else if("google".equals(type)) {
            setLinkedState(binding.tvGoogle);
        }
        ToastUtils.showToast(R.string.unlink_success);
    }

    @Override
    public void onUnbindFailed() {
        ToastUtils.showToast(R.string.unlink_failed);
    }

    @Override
    public void initData() {
        // Constructed with this view just before the presenter field is read on the next line.
        new LoginPresenter(this);
        presenter.loadBindStatus();

    }

    @Override
    public void initView2(Bundle savedInstanceState) {
        //验证是否设置密码
        if(UserManager.getInstance().hasPassword()){
            binding.tvPassword.setText(R.string.Change_password);
        }else {
            binding.tvPassword.setText(R.string.set_password);
        }
        binding.rlChangePassword.setOnClickListener(this);
        binding.ivBack.setOnClickListener(this);
        binding.rlFacebook.setOnClickListener(this);
        binding.rlGoogle.setOnClickListener(this);
        binding.rlMore.setOnClickListener(this);
        binding.tvAccount.setText(UserManager.getInstance().getAccount());
        // The callback holds only a weak reference to this activity, so the shared manager keeping
        // it does not keep the screen itself alive.
        loginCallback = new FacebookLoginCallback(this);
        FacebookLoginManager.InstanceHolder.getInstance().registerCallback(loginCallback);
        binding.tvPlaceholder.setText("......");
    }
    /**
     * Receives Facebook login outcomes. Every failure path, including cancel, shows the same
     * loginFailed toast.
     */
    public class FacebookLoginCallback implements FacebookLoginListener {

        public WeakReference<UserInfoActivity> activityRef;

        public FacebookLoginCallback(UserInfoActivity activity) {
            this.activityRef = new WeakReference(activity);
        }

        @Override
        public void onLoginSuccess(LoginResult result) {
            // A null result or a null token counts as a failed login. The bind request is sent
            // only while the activity can still be reached through the weak reference, so a result
            // arriving after release does nothing further.
            if (result != null) {
                AccessToken token =  result.a();
                if(token!=null){
                    if(!TextUtils.isEmpty(token.e)){
                        FacebookLoginManager.InstanceHolder.getInstance().logOut();
                    }
                    if (activityRef != null) {
                        UserInfoActivity activity = (UserInfoActivity)this.activityRef.get();
                        if (activity != null) {
                            AddressModel  check = new AddressModel(token.e,token.i);
                            presenter.bindFacebook(check);
                        }
                    }

                }else {
                    ToastHelper.show(R.string.loginFailed);
                }
            } else {
                ToastHelper.show(R.string.loginFailed);
            }
        }

        @Override
        public void onError(FacebookException error) {
            ToastHelper.show(R.string.loginFailed);
            if (error instanceof FacebookAuthorizationException && AccessToken.k() != null) {
                FacebookLoginManager.InstanceHolder.getInstance().logOut();
            }
        }


        @Override
        public void onCancel() {
            //取消
            ToastHelper.show(R.string.loginFailed);
        }

        /**
         * Clears and drops the reference, so any later onLoginSuccess skips binding because
         * activityRef is null.
         */
        public void release() {
            this.activityRef.clear();
            this.activityRef = null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_backUp:
                finish();
                break;
            case R.id.rl_FB:
                String btnTextFB = binding.tvFacebook.getText().toString();
                if(TextUtils.isEmpty(btnTextFB)){
                    ToastUtils.showToast(R.string.networkerr);
                    return;
                }
                if(btnTextFB.equals( getResources().getString(R.string.link))) {
                    // Disabled so that repeat taps cannot start a second login while sign-in is
                    // running; onPause turns it back on.
                    binding.rlFacebook.setEnabled(false);
                    FacebookLoginManager.InstanceHolder.getInstance().login(this);
                }else if(btnTextFB.equals( getResources().getString(R.string.unlink))) {
                    // 解绑
                    unbindAccount("facebook");
                }
                break;
            case R.id.rl_GG:
                String btnTextGG = binding.tvGoogle.getText().toString();
                if(TextUtils.isEmpty(btnTextGG)){
                    ToastUtils.showToast(R.string.networkerr);
                    return;
                }
                if(btnTextGG.equals( getResources().getString(R.string.link))) {
                    binding.rlGoogle.setEnabled(false);
                    // A new options set and client are built on each tap, asking for an ID token
                    // and email. The ID token is what onActivityResult passes on for binding.
                    GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                            .requestIdToken("YOUR_WEB_CLIENT_ID.apps.googleusercontent.com")
                            .requestEmail()
                            .build();
                    // Build a GoogleSignInClient with the options specified by gso.
                    googleSignInClient = GoogleSignIn.getClient(this, gso);
                    Intent signInIntent = googleSignInClient.getSignInIntent();
                    startActivityForResult(signInIntent, requestCode);
                }else if(btnTextGG.equals( getResources().getString(R.string.unlink))) {
                    //解绑
                    unbindAccount("google");
                }
                break;
            case R.id.rl_Change_password:
                // Decided from UserManager at tap time, the same check initView2 used for the
                // label.
                if(UserManager.getInstance().hasPassword()) {
                    //修改密码
                    openChangePassword();
                }else {
                    //设置密码
                    openSetPassword();
                }
                break;
        }
    }

    //修改密码
    public final void openChangePassword() {
        ChangePasswordActivity.start(this);
    }
    //设置密码
    public final void openSetPassword() {
        SetAccountPWBActivity.start(this);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is forwarded to the Facebook manager first, since Facebook login also
        // returns here; the Google branch runs only for requestCode.
        FacebookLoginManager.InstanceHolder.getInstance().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == this.requestCode) {
            // Re-enabled before parsing, so the row is usable again whether sign-in succeeds,
            // returns no token or throws.
            binding.rlGoogle.setEnabled(true);
            try {
                // getResult throws ApiException when sign-in failed or was cancelled, which lands
                // in the catch with the same failure toast. When a token is present the client is
                // signed out and binding starts at once, without waiting for the sign-out to
                // finish.
                GoogleSignInAccount account = GoogleSignIn.getSignedInAccountFromIntent(data)
                        .getResult(ApiException.class);
                String idToken = account.getIdToken();
                if (TextUtils.isEmpty(idToken)) {
                    showLoading();
                    ToastHelper.show(R.string.loginFailed);
                } else {
                    if(googleSignInClient!=null){
                        signOutGoogle();
                    }
                    //绑定
                    loginWithGoogle(new EmailModel(idToken));
                }
                Logger.debug("LockUGoogleLoginUtils", "idToken received");
            } catch (Exception e) {
                showLoading();
                ToastHelper.show(R.string.loginFailed);
            }
        }
    }
    public final void loginWithGoogle(EmailModel token) {
        presenter.bindGoogle(token);
    }
    /**
     * Signs the Google client out asynchronously; the listener is tied to this activity and only
     * logs completion. Callers must ensure googleSignInClient is non-null, as onActivityResult
     * does.
     */
    public final void signOutGoogle(){
        googleSignInClient.signOut().addOnCompleteListener(
                this,
                new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        Logger.debug("LockUGoogleLoginUtils","loginOutSuccess");
                    }
                }
        );
    }
    /**
     * Puts the unlink text on the label, as after onBindSuccess or an enabled flag, so the next
     * tap will unbind.
     */
    public final void setUnlinkedState(TextView type){
        type.setText(getResources().getString(R.string.unlink));
        type.setTextColor(getResources().getColor(R.color.color_cc999999));

    }
    /**
     * Puts the link text on the label, as after onUnbindSuccess or a disabled flag, so the next
     * tap starts sign-in.
     */
    public final void setLinkedState(TextView type){
        type.setText(getResources().getString(R.string.link));
        type.setTextColor(getResources().getColor(R.color.color_cc333333));

    }
    public final void  unbindAccount(String type) {
        presenter.unbind(type);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releasing the callback first means a Facebook result still arriving cannot reach the
        // presenter.
        loginCallback.release();
        FacebookLoginManager.InstanceHolder.getInstance().unregisterCallback();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Re-enables both rows that a link tap disabled, so leaving for a sign-in screen or
        // cancelling does not leave them stuck.
        binding.rlGoogle.setEnabled(true);
        binding.rlFacebook.setEnabled(true);

    }
}
