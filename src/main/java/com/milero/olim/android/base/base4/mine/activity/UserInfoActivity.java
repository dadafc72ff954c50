/*
 * Shows the signed-in user's account name and lets the user set or change a password and link or
 * unlink Facebook and Google sign-in. initData asks the presenter for the current bindings, and
 * showSearchResults turns each row's label into the link or unlink text that onClick later reads
 * to choose an action. Linking runs the provider's sign-in first: Facebook results come back
 * through LoginCallback and Google results through onActivityResult, and both hand a token to the
 * presenter. The presenter answers through the SearchContract.View2 callbacks, which flip the row
 * label and show a toast.
 */
package com.milero.olim.android.base.base4.mine.activity;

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
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.milero.michat.achat.ui.ui.ActivityStarter;
import com.milero.olim.android.R;
import com.milero.olim.android.base.mvpbase.BaseMvpActivity;

import app.binding.UserInfoBinding;
import app.common.ToastUtils;
import app.facebook.FacebookLoginListener;
import app.facebook.FacebookLoginManager;
import app.model3.FlagRecord;
import app.presenter4.AccountBindPresenter;
import app.presenter4.SearchContract;
import app.model2.EmailModel;
import request.FacebookModel;
import app.crypto.UserManager;

import d7.f_2;
import d7.j_2;

import g.o0_2;

import h8.r_2;

import java.lang.ref.WeakReference;
import java.util.List;

import log.Logger;

import toast.ToastHelper;

public class UserInfoActivity extends BaseMvpActivity<UserInfoBinding, SearchContract.Presenter>
        implements SearchContract.View2, View.OnClickListener {

    /**
     * Built on each Google link tap; onActivityResult uses it only to sign out after a token is
     * read, and skips the sign-out while it is null.
     */
    public GoogleSignInClient googleSignInClient;
    public LoginCallback loginCallback;
    /**
     * Matched in onActivityResult to pick the Google sign-in result out of all activity results,
     * including those also forwarded to the Facebook manager.
     */
    public final int googleSignInRequestCode = 110;

    public static void start(Context context) {
        ActivityStarter.start(context, UserInfoActivity.class);
    }

    @Override
    public UserInfoBinding createBinding() {
        return UserInfoBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initData() {
        // The new presenter is not stored here; the next call goes through the inherited presenter
        // field.
        new AccountBindPresenter(this);
        presenter.loadMore();
    }

    @Override
    public void initView(Bundle savedInstanceState) {

        // The title depends on whether a password already exists; onClick applies the same test to
        // open either the change or the set screen.
        if (UserManager.getInstance().hasPassword()) {
            binding.tvPasswordTitle.setText(R.string.Change_password);
        } else {
            binding.tvPasswordTitle.setText(R.string.set_password);
        }

        binding.rlChangePassword.setOnClickListener(this);
        binding.ivBackUp.setOnClickListener(this);
        binding.rlFB.setOnClickListener(this);
        binding.rlGG.setOnClickListener(this);
        binding.rlOther.setOnClickListener(this);
        binding.tvAccount.setText(UserManager.getInstance().getAccountName());

        // Registered once here, then released and unregistered in onDestroy.
        loginCallback = new LoginCallback(this);
        FacebookLoginManager.InstanceHolder.getInstance().registerCallback(loginCallback);

        binding.tvPlaceholder.setText("......");
    }

    /**
     * Receives Facebook login outcomes; it holds the activity in a WeakReference and checks it
     * before passing a token to the presenter.
     */
    public class LoginCallback implements FacebookLoginListener {
        public WeakReference<UserInfoActivity> activityRef;

        public LoginCallback(UserInfoActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onError(j_2 e) {
            ToastHelper.show(R.string.loginFailed);
            // Only an f_2 error that comes with a current a_2 token leads to a logout; other
            // errors just show the toast.
            if (e instanceof f_2) {
                a_2 accessToken = a_2.k();
                if (accessToken != null) {
                    FacebookLoginManager.InstanceHolder.getInstance().logOut();
                }
            }
        }

        @Override
        public void onCancel() {
            ToastHelper.show(R.string.loginFailed);
        }

        @Override
        public void onLoginSuccess(r_2 result) {
            if (result != null) {
                a_2 accessToken = result.a();
                if (accessToken != null) {
                    String userId = accessToken.e;
                    // accessToken is a local reference, so its e and i fields are still read after
                    // this logout.
                    if (!TextUtils.isEmpty(userId)) {
                        FacebookLoginManager.InstanceHolder.getInstance().logOut();
                    }
                    if (activityRef != null && activityRef.get() != null) {
                        // Fields e and i of the token become the FacebookModel passed to the
                        // presenter's loadSearchFilter.
                        FacebookModel f = new FacebookModel(accessToken.e, accessToken.i);
                        presenter.loadSearchFilter(f);
                    }
                } else {
                    ToastHelper.show(R.string.loginFailed);
                }
            } else {
                ToastHelper.show(R.string.loginFailed);
            }
        }

        /**
         * Runs from onDestroy and leaves activityRef null, so it must run once: a second call
         * would fail on clear().
         */
        public void release() {
            activityRef.clear();
            activityRef = null;
        }
    }

    public final void openChangePassword() {
        ChangePasswordActivity.start(this);
    }

    public final void openSetPassword() {
        SetAccountPWBActivity.start(this);
    }

    @Override
    public void onClick(View v) {

        // Row labels written by setLinkedStyle and setUnlinkedStyle decide the action: the link
        // text starts a sign-in, the unlink text asks the presenter to remove that binding, and an
        // empty label shows a network error.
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

                String fText = binding.tvFacebookLink.getText().toString();
                if (TextUtils.isEmpty(fText)) {
                    ToastUtils.showToast(R.string.networkerr);
                    return;
                }
                if (fText.equals(getResources().getString(R.string.link))) {
                    // Stays disabled until onPause re-enables it, which blocks repeat taps while
                    // the login is under way.
                    binding.rlFB.setEnabled(false);
                    FacebookLoginManager.InstanceHolder.getInstance().login(this);
                } else if (fText.equals(getResources().getString(R.string.unlink))) {
                    unlinkAccount("facebook");
                }
                break;

            case R.id.rl_GG:

                String gText = binding.tvGoogleLink.getText().toString();
                if (TextUtils.isEmpty(gText)) {
                    ToastUtils.showToast(R.string.networkerr);
                    return;
                }
                if (gText.equals(getResources().getString(R.string.link))) {
                    // Re-enabled when the sign-in result reaches onActivityResult or when the
                    // activity pauses.
                    binding.rlGG.setEnabled(false);
                    // Requests an ID token and email; onActivityResult needs the ID token and
                    // treats an empty one as a failed login.
                    GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                            .requestIdToken("YOUR_WEB_CLIENT_ID.apps.googleusercontent.com")
                            .requestEmail()
                            .build();
                    googleSignInClient = GoogleSignIn.getClient(this, gso);
                    Intent signInIntent = googleSignInClient.getSignInIntent();
                    startActivityForResult(signInIntent, googleSignInRequestCode);
                } else if (gText.equals(getResources().getString(R.string.unlink))) {
                    unlinkAccount("google");
                }
                break;
        }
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
    public void showSearchResults(List<FlagRecord> results) {
        // Each record labelled facebook or google sets that row: enabled shows the unlink text,
        // otherwise the link text. Other labels are ignored, and a row with no record keeps its
        // current text.
        for(int i=0;i<results.size();i++){
            if("facebook".equals(results.get(i).label)){
                if(results.get(i).enabled){
                    setUnlinkedStyle(binding.tvFacebookLink);
                }else {
                    setLinkedStyle(binding.tvFacebookLink);
                }
            }
            if("google".equals(results.get(i).label)){
                if(results.get(i).enabled){
                    setUnlinkedStyle(binding.tvGoogleLink);
                }else {
                    setLinkedStyle(binding.tvGoogleLink);
                }
            }
        }
    }

    /**
     * The keyword names the provider whose row switches to unlink text, followed by the
     * link-success toast.
     */
    @Override
    public void onSearchKeyword(String keyword) {
        if("facebook".equals(keyword)){
            setUnlinkedStyle(binding.tvFacebookLink);
        }
        if("google".equals(keyword)){
            setUnlinkedStyle(binding.tvGoogleLink);
        }
        ToastUtils.showToast(R.string.link_success);
    }

    @Override
    public void showSearchError(String error) {
        if("facebook".equals(error)){
            setLinkedStyle(binding.tvFacebookLink);
        }
        if("google".equals(error)){
            setLinkedStyle(binding.tvGoogleLink);
        }
        ToastUtils.showToast(R.string.unlink_success);
    }

    @Override
    public void onSearchEmpty() {
        ToastUtils.showToast(R.string.link_failed);
    }

    @Override
    public void onSearchFinished() {
        ToastUtils.showToast(R.string.unlink_failed);
    }

    @Override
    public void onSearchFailed() {
        ToastUtils.showToast(R.string.Net_Error);
    }

    /**
     * The link text set here is what onClick compares against to start a sign-in;
     * setUnlinkedStyle's text leads to an unlink.
     */
    public final void setLinkedStyle(TextView tv){
        tv.setText(getResources().getString(R.string.link));
        tv.setTextColor(getResources().getColor(R.color.color_cc333333));
    }

    public final void setUnlinkedStyle(TextView tv){
        tv.setText(getResources().getString(R.string.unlink));
        tv.setTextColor(getResources().getColor(R.color.color_cc999999));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Every result is forwarded to the Facebook manager before the Google check, so the
        // Facebook login started from onClick can complete here.
        FacebookLoginManager.InstanceHolder.getInstance().onActivityResult(requestCode, resultCode, data);

        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == googleSignInRequestCode) {
            binding.rlGG.setEnabled(true);
            try {
                // getResult throws ApiException when sign-in failed or was cancelled; the catch
                // below turns any exception into the login-failed toast.
                GoogleSignInAccount account = GoogleSignIn.getSignedInAccountFromIntent(data).getResult(ApiException.class);
                String accToken = account.getIdToken();
                if (TextUtils.isEmpty(accToken)) {
                    hideLoading();
                    ToastHelper.show(R.string.loginFailed);
                } else {
                    // The Google session is signed out once the token is in hand; the token string
                    // is then sent as an EmailModel through loginWithGoogleToken.
                    if (googleSignInClient != null) {
                        signOutGoogle();
                    }
                    loginWithGoogleToken(new EmailModel(accToken));
                }
                // Runs after both branches and logs only whether the token was empty, never its
                // value.
                Logger.log("LockUGoogleLoginUtils", "idToken empty: " + TextUtils.isEmpty(accToken));
            } catch (Exception e) {
                hideLoading();
                ToastHelper.show(R.string.loginFailed);
            }
        }
    }

    /**
     * type is the provider name from onClick, handed unchanged to the presenter's search call.
     */
    public final void unlinkAccount(String type){
        presenter.search(type);
    }

    public final void loginWithGoogleToken(EmailModel token) {
        presenter.loadSearchPage(token);
    }

    public final void signOutGoogle() {
        // The sign-out result is only logged; the listener is bound to this activity's lifecycle.
        googleSignInClient.signOut().addOnCompleteListener(this, new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@o0_2 final Task<Void> task) {
                Logger.log("LockUGoogleLoginUtils", "loginOutSuccess");
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the weak reference first means a late Facebook success finds no activity and
        // skips the presenter call.
        loginCallback.release();
        FacebookLoginManager.InstanceHolder.getInstance().unregisterCallback();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Re-enables both rows that onClick disabled before opening a sign-in screen.
        binding.rlGG.setEnabled(true);
        binding.rlFB.setEnabled(true);
    }
}
