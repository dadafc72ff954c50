/*
 * Account settings screen: it shows the nickname, labels the password row as "set" or "change"
 * based on UserManager.hasPassword, and links or unlinks Facebook and Google accounts through the
 * presenter. Each link label's text doubles as its state: showLinkedAccounts, onLinkSuccess and
 * onUnlinkSuccess write R.string.link or R.string.unlink into it, and onClick reads that text back
 * to choose between linking and unlinking. Facebook linking runs through FacebookLoginManager and
 * FacebookLoginListener and ends in presenter.saveAddress. Google linking starts the sign-in
 * intent and finishes in onActivityResult with loginThirdParty. Presenter results arrive through
 * the View2 callbacks further down, which only update labels and show toasts.
 */
package com.milero.olim.android.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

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

import androidx.annotation.NonNull;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookException;
import app.model3.FlagRecord;
import app.binding.UserInfoBinding;
import log.Logger;
import com.facebook.login.LoginResult;
import app.profile4.UserInfoContract;
import app.profile4.UserInfoPresenterFactory;
import app.model2.AddressModel;
import app.model2.EmailModel;
import app.facebook.FacebookLoginManager;
import util.ToastHelper;
import app.crypto.UserManager;
import app.common.ToastUtils;

import java.lang.ref.WeakReference;
import java.util.List;

public class UserInfoActivity extends BaseMvpActivity<UserInfoBinding, UserInfoContract.Presenter>  implements UserInfoContract.View2 , View.OnClickListener {

    public static void start(Context context) {
        ActivityStarter.start(context, UserInfoActivity.class);
    }

    @Override
    public void initData() {
        new UserInfoPresenterFactory(this);
        // Linked-account state is fetched at start. Until showLinkedAccounts fills the labels they
        // may be empty, and tapping a row then shows a network error.
        presenter.loadLinkedAccounts();
    }
    @Override
    public void initView2(Bundle savedInstanceState) {
        if (UserManager.getInstance().hasPassword())
            binding.passwordLabel.setText(R.string.Change_password);
         else
            binding.passwordLabel.setText(R.string.set_password);

        binding.changePasswordRow.setOnClickListener(this);
        binding.backButton.setOnClickListener(this);
        binding.facebookRow.setOnClickListener(this);
        binding.googleRow.setOnClickListener(this);//Google
        binding.accountRow.setOnClickListener(this);
        binding.nicknameText.setText(UserManager.getInstance().getNickname());
        // The listener stays registered with the shared FacebookLoginManager until onDestroy
        // unregisters it and clears its activity reference.
        loginListener = new FacebookLoginListener(this);
        FacebookLoginManager.InstanceHolder.getInstance().registerCallback(loginListener);

        binding.maskedText.setText("......");
    }

    public FacebookLoginListener loginListener;

    /**
     * Receives Facebook login results. As an inner class it calls the outer activity's presenter
     * directly, and activityRef only serves as a check that the screen is still alive before the
     * link is saved.
     */
    public class FacebookLoginListener implements app.facebook.FacebookLoginListener {
        public WeakReference<UserInfoActivity> activityRef;
        public FacebookLoginListener(UserInfoActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onError(FacebookException e) {
            ToastHelper.showToast(R.string.loginFailed);
            // An authorization error while the SDK still holds a current token logs that session
            // out.
            if (e instanceof FacebookAuthorizationException && com.facebook.AccessToken.getCurrentAccessToken() != null) {
                FacebookLoginManager.InstanceHolder.getInstance().logOut();
            }
        }

        @Override
        public void onLoginSuccess(LoginResult loginRecord) {
            if (loginRecord != null) {
                com.facebook.AccessToken token = loginRecord.getAccessToken();
                if (token != null) {
                    if (!TextUtils.isEmpty(token.getToken())) {
                        // The SDK session is logged out as soon as a non-empty token arrives. The
                        // token and user id are read afterwards from the AccessToken object
                        // already held in token.
                        FacebookLoginManager.InstanceHolder.getInstance().logOut();
                    }

                    // After onDestroy, clearActivityRef sets activityRef to null, so a late result
                    // skips saving the link.
                    if (activityRef != null && activityRef.get() != null) {
                        AddressModel  address = new AddressModel(token.getToken(), token.getUserId());
                        presenter.saveAddress(address);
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

        public void clearActivityRef() {
            this.activityRef.clear();
            this.activityRef = null;
        }
    }
    @Override
    public UserInfoBinding createBinding() {
        return UserInfoBinding.inflate(getLayoutInflater());
    }

    @Override
    public void showLinkedAccounts(List<FlagRecord> linkedAccounts) {//facebook or google
        // Only records labeled facebook or google change anything. enabled means the account is
        // linked, so its label shows unlink; otherwise it shows link. A provider missing from the
        // list keeps its current label, and if a label repeats, the last record wins.
        for (int i = 0;i<linkedAccounts.size();i++){
            if ("facebook".equals(linkedAccounts.get(i).label)){
                if (linkedAccounts.get(i).enabled){
                    showLinked(binding.facebookLinkText);
                }else {
                    setLinkable(binding.facebookLinkText);
                }
            }
            if ("google".equals(linkedAccounts.get(i).label)){
                if (linkedAccounts.get(i).enabled) {
                    showLinked(binding.googleLinkText);
                }else {
                    setLinkable(binding.googleLinkText);
                }
            }
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_Change_password:
                if (UserManager.getInstance().hasPassword()){//has a password: change it
                    openChangePassword();
                }else {
                    openSetPassword();
                }

                break;
            case R.id.iv_backUp://返回
                finish();
                break;
            case R.id.rl_FB:
                // The visible label decides the action. Empty means the link state was never
                // loaded, link starts a login, and unlink calls the presenter; any other text does
                // nothing.
                String facebookLinkLabel = binding.facebookLinkText.getText().toString();//FB
                if (TextUtils.isEmpty(facebookLinkLabel)){
                    ToastUtils.showToast(R.string.networkerr);
                    return;
                }
                if (facebookLinkLabel.equals(getResources().getString(R.string.link))) {

                    // Disabling the row blocks repeated taps during the login. onPause, and for
                    // Google also onActivityResult, enable it again.
                    binding.facebookRow.setEnabled(false);

                    FacebookLoginManager.InstanceHolder.getInstance().login(this);

                }else if (facebookLinkLabel.equals(getResources().getString(R.string.unlink))) {//取消链接
                    unlinkAccount("facebook");
                }
                break;
            case R.id.rl_GG:

                String googleLinkLabel = binding.googleLinkText.getText().toString();
                if (TextUtils.isEmpty(googleLinkLabel)){
                    ToastUtils.showToast(R.string.networkerr);
                    return;
                }
                if (googleLinkLabel.equals(getResources().getString(R.string.link))){

                    binding.googleRow.setEnabled(false);

                    GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                            .requestIdToken("")
                            .requestEmail()
                            .build();
                    googleSignInClient = GoogleSignIn.getClient(this, gso);
                    startActivityForResult(googleSignInClient.getSignInIntent(), googleRequestCode);
                }else if (googleLinkLabel.equals(getResources().getString(R.string.unlink))) {
                    unlinkAccount("google");
                }
                break;
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every activity result is passed to FacebookLoginManager first, whatever its request
        // code; only googleRequestCode is handled here.
        FacebookLoginManager.InstanceHolder.getInstance().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == googleRequestCode) {
            binding.googleRow.setEnabled(true);
            try {
                Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
                // getResult throws ApiException when sign-in failed or was cancelled, which lands
                // in the catch below. A missing id token takes the empty-token branch.
                String idToken = task.getResult(ApiException.class).getIdToken();
                if (TextUtils.isEmpty(idToken)) {
                    hideLoading();
                    //Login fail
                    ToastHelper.showToast(R.string.loginFailed);
                } else {
                    if (googleSignInClient != null) {
                        // The Google client is signed out once the id token is in hand, and the
                        // presenter completes the link through loginThirdParty.
                        signOutGoogle();
                    }
                    thirdPartyLogin(new EmailModel(idToken));
                }
                Logger.log("LockUGoogleLoginUtils", TextUtils.isEmpty(idToken) ? "idToken empty" : "idToken received");
            } catch (Exception e) {
                hideLoading();
                //Login fail
                ToastHelper.showToast(R.string.loginFailed);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The listener's activity reference is cleared before the callback is unregistered, so any
        // later onLoginSuccess skips saving.
        loginListener.clearActivityRef();
        FacebookLoginManager.InstanceHolder.getInstance().unregisterCallback();
    }

    public final void thirdPartyLogin(EmailModel emailModel){
        presenter.loginThirdParty(emailModel);
    }


    public final void openSetPassword(){
        SetAccountPWBActivity.start(this);
    }

    public final void openChangePassword(){
        ChangePasswordActivity.start(this);
    }

    public GoogleSignInClient googleSignInClient;
    public final int googleRequestCode = 0X6E;

    public final void signOutGoogle(){
        googleSignInClient.signOut().addOnCompleteListener(this, new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                Logger.log("LockUGoogleLoginUtils", "loginOutSuccess");

            }
        });
    }


    @Override
    public void onPause() {
        super.onPause();
        // Both link rows are enabled again whenever this screen pauses, such as when a sign-in
        // screen covers it, so a row disabled in onClick does not stay disabled.
        binding.googleRow.setEnabled(true);//Google
        binding.facebookRow.setEnabled(true);//FB
    }

    /**
     * Sets the label to R.string.link, which onClick treats as not linked, so the next tap starts
     * a login.
     */
    public final void setLinkable(TextView tv){
        tv.setText(getResources().getString(R.string.link));
        tv.setTextColor(getResources().getColor(R.color.color_cc333333));//link color:gray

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
     * Sets the label to R.string.unlink, which onClick treats as linked, so the next tap unlinks
     * the account.
     */
    public final void showLinked(TextView tv){
        tv.setText(getResources().getString(R.string.unlink));
        tv.setTextColor(getResources().getColor(R.color.color_cc999999));//link color

    }

    public final void unlinkAccount(String type){
        presenter.unlinkAccount(type);
    }

    @Override
    public void onLinkSuccess(String accountType) {
        // Only facebook and google update a label; any other type just shows the success toast.
        if ("facebook".equals(accountType)){
            showLinked(binding.facebookLinkText);
        }else if ("google".equals(accountType)){
            showLinked(binding.googleLinkText);
        }
        ToastUtils.showToast(R.string.link_success);
    }

    @Override
    public void onLinkError() {
        ToastUtils.showToast(R.string.link_failed);
    }

    @Override
    public void onUnlinkSuccess(String accountType) {
        if ("facebook".equals(accountType)){
            setLinkable(binding.facebookLinkText);
        }else if ("google".equals(accountType)){
            setLinkable(binding.googleLinkText);
        }
        ToastUtils.showToast(R.string.unlink_success);
    }

    @Override
    public void onUnlinkError(int errorCode) {
        // Error code 63 gets its own hint, and every other code shows the generic unlink failure.
        if (errorCode == 63)
            ToastUtils.showToast(R.string.str_unbind_error_hint);
        else
            ToastUtils.showToast(R.string.unlink_failed);
    }

    @Override
    public void onNetworkError() {
        ToastUtils.showToast(R.string.Net_Error);
    }
}
