/*
 * Shows the account settings screen, with the account name, a password entry and link/unlink rows
 * for Facebook and Google. initData builds an AccountBindPresenter around this view and then asks
 * presenter for the current options. The link state of each row lives only in its TextView text:
 * showOptions and the update callbacks write the link or unlink string, and onClick compares the
 * text against those strings to decide between starting a sign-in and unlinking. Facebook results
 * arrive through LoginCallback, registered with FacebookLoginManager, and end in
 * presenter.updateField. Google results arrive through onActivityResult under request code 110 and
 * end in presenter.updateOptions.
 */
package com.milero.olim.android.base.base6.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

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

import app.auth.FacebookAuthException;
import app.auth.LoginException;
import app.binding.UserInfoBinding;
import app.common.ToastUtils;
import app.crypto.UserManager;
import app.facebook.FacebookLoginListener;
import app.facebook.FacebookLoginManager;
import app.log.Logger;
import app.login.LoginResult;
import app.model2.AddressModel;
import app.model2.EmailModel;
import app.model3.FlagRecord;
import app.presenter7.AccountBindPresenter;
import app.presenter7.ProfileEditContract;
import app.toast.ToastHelper;

import com.facebook.a_2;

import java.lang.ref.WeakReference;
import java.util.List;

public class UserInfoActivity extends BaseMvpActivity<UserInfoBinding, ProfileEditContract.Presenter> implements ProfileEditContract.View2, View.OnClickListener {
    /**
     * Created in initView and released in onDestroy; onDestroy dereferences it without a check, so
     * initView must have run first.
     */
    public LoginCallback loginCallback;
    public GoogleSignInClient googleSignInClient;
    /**
     * Must equal the literal 110 passed to startActivityForResult in onClick, or Google results
     * will never match here.
     */
    public final int requestCode = 110;

    public static void start(Context context) {
        ActivityStarter.start(context, UserInfoActivity.class);
    }

    @Override
    public void initData() {
        new AccountBindPresenter(this);
        presenter.loadOptions();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Only the label is chosen here; onClick reads hasPassword again on each tap to pick the
        // screen.
        if (UserManager.getInstance().hasPassword()) {
            binding.tvChangePassword.setText(R.string.Change_password);
        } else {
            binding.tvChangePassword.setText(R.string.set_password);
        }

        binding.rlChangePassword.setOnClickListener(this);
        binding.ivBackUp.setOnClickListener(this);
        binding.rlFacebook.setOnClickListener(this);
        binding.rlGoogle.setOnClickListener(this);
        binding.rlExtra.setOnClickListener(this);

        binding.tvAccount.setText(UserManager.getInstance().getAccount());

        loginCallback = new LoginCallback(this);
        // One callback per activity; onDestroy releases it and then unregisters.
        FacebookLoginManager.Companion.getInstance().registerCallback(loginCallback);

        TextView tv_uid = binding.tvUid;
        tv_uid.setText("......");
    }

    @Override
    public UserInfoBinding createBinding() {
        return UserInfoBinding.inflate(getLayoutInflater());
    }

    /**
     * Keeps only a weak reference, so the success path posts the update only while the activity
     * still exists and release has not cleared it.
     */
    public class LoginCallback implements FacebookLoginListener {
        public WeakReference<UserInfoActivity> activityRef;

        public LoginCallback(UserInfoActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onLoginSuccess(LoginResult result) {
            if (result != null) {
                a_2 token = result.getAccessToken();
                if (token != null) {
                    // When the token's e field is non-empty, the Facebook session is logged out
                    // before the update is sent; the AddressModel below still reads e and i from
                    // the same token object.
                    if (!TextUtils.isEmpty(token.e)) {
                        FacebookLoginManager.Companion.getInstance().logOut();
                    }
                    if (activityRef != null) {
                        UserInfoActivity activity = activityRef.get();
                        if (activity != null) {
                            AddressModel addressModel = new AddressModel(token.e, token.i);
                            presenter.updateField(addressModel);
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
        public void onError(LoginException exception) {
            ToastHelper.show(R.string.loginFailed);
            // Only a FacebookAuthException triggers a logout, and only when a_2.k() returns
            // non-null; every error shows the failure toast.
            if (exception instanceof FacebookAuthException) {
                if (a_2.k() != null) {
                    FacebookLoginManager.Companion.getInstance().logOut();
                }
            }
        }

        /**
         * After this, activityRef is null and onLoginSuccess skips the update; a second call would
         * throw on activityRef.clear().
         */
        public void release() {
            activityRef.clear();
            activityRef = null;
        }
    }

    @Override
    public void showUnlinkFailed() {
        ToastUtils.showToast(R.string.unlink_failed);
    }

    @Override
    public void hideLoading() {
        dismissLoadingDialog();
    }

    @Override
    public void showUpdateSuccess(String type) {
        // The type strings match those that unlinkAccount passes from onClick. On success the row
        // shows the unlink action, marking it as linked; any other type only shows the toast.
        if ("facebook".equals(type)) {
            showUnlinked(binding.tvFacebook);
        } else if ("google".equals(type)) {
            showUnlinked(binding.tvGoogle);
        }
        ToastUtils.showToast(R.string.link_success);
    }

    @Override
    public void showUpdateError(String type) {
        // On error the row goes back to the link action.
        if ("facebook".equals(type)) {
            showLinked(binding.tvFacebook);
        } else if ("google".equals(type)) {
            showLinked(binding.tvGoogle);
        }
        ToastUtils.showToast(R.string.unlink_success);
    }

    @Override
    public void showOptions(List<FlagRecord> list) {
        // A record labelled facebook or google sets that row: enabled true shows unlink, false
        // shows link. A row whose label never appears keeps its layout text, and if that text is
        // empty, onClick shows the network error toast instead of acting.
        for (int i = 0; i<list.size();i++){
            if ("facebook".equals(list.get(i).label)) {
                if (list.get(i).enabled) {
                    showUnlinked(binding.tvFacebook);
                }else {
                    showLinked(binding.tvFacebook);
                }
            }
            if ("google".equals(list.get(i).label)) {
                if (list.get(i).enabled) {
                    showUnlinked(binding.tvGoogle);
                }else {
                    showLinked(binding.tvGoogle);
                }
            }
        }
    }

    @Override
    public void showOptionsError() {
        ToastUtils.showToast(R.string.Net_Error);
    }

    @Override
    public void onActivityResult(int requestCode1, int resultCode, Intent data) {
        // The Facebook manager sees every result first, whatever the request code, so its own
        // login results are handled even though no branch here checks for them.
        FacebookLoginManager.Companion.getInstance().onActivityResult(requestCode1,resultCode,data);
        super.onActivityResult(requestCode1, resultCode, data);

        if (requestCode1 == requestCode) {
            // Re-enables the Google row that onClick disabled before launching sign-in.
            binding.rlGoogle.setEnabled(true);
            try {
                // getResult throws ApiException when sign-in failed or was cancelled; that and any
                // other exception on this path end in the catch block with the failure toast.
                GoogleSignInAccount account = GoogleSignIn.getSignedInAccountFromIntent(data).getResult(ApiException.class);
                String idToken = account.getIdToken();
                if (!TextUtils.isEmpty(idToken)) {
                    // The id token is read before the client is signed out. The sign-out runs
                    // asynchronously and its completion is only logged.
                    if (googleSignInClient != null)
                        signOutGoogle();
                    loginWithGoogle(new EmailModel(idToken));
                } else {
                    hideLoading();
                    ToastHelper.show(R.string.loginFailed);
                }
                // the token itself is a credential and is not written to the log
                Logger.log("LockUGoogleLoginUtils", TextUtils.isEmpty(idToken) ? "idToken is empty" : "idToken received");
            } catch (Exception e) {
                hideLoading();
                ToastHelper.show(R.string.loginFailed);
            }
        }
    }

    /**
     * Google links go through updateOptions with the id token wrapped in an EmailModel, while
     * Facebook links go through updateField.
     */
    public final void loginWithGoogle(EmailModel emailModel) {
        presenter.updateOptions(emailModel);
    }

    @Override
    public void showLoading() {
        showLoadingDialog();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        loginCallback.release();
        FacebookLoginManager.Companion.getInstance().unregisterCallback();
    }

    @Override
    public void onPause() {
        super.onPause();
        // onPause also fires when a sign-in screen opens over this one, so the disable set in
        // onClick lasts only until then.
        binding.rlGoogle.setEnabled(true);
        binding.rlFacebook.setEnabled(true);
    }

    @Override
    public void onDismiss() {
        ToastUtils.showToast(R.string.link_failed);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            // The action depends on the row's current text. Empty text means no options have been
            // applied yet, so nothing starts.
            case R.id.rl_FB:
                String tvFacebook = binding.tvFacebook.getText().toString();
                if (TextUtils.isEmpty(tvFacebook)) {
                    ToastUtils.showToast(R.string.networkerr);
                    return;
                }
                if (tvFacebook.equals(getResources().getString(R.string.link))) {
                    // Disabled to stop repeated taps from opening a second login while one is in
                    // progress.
                    binding.rlFacebook.setEnabled(false);
                    FacebookLoginManager.Companion.getInstance().login(this);
                } else if (tvFacebook.equals(getResources().getString(R.string.unlink))) {
                    unlinkAccount("facebook");
                }
                break;
            case R.id.rl_GG:
                String tvGoogle = binding.tvGoogle.getText().toString();
                if (TextUtils.isEmpty(tvGoogle)) {
                    ToastUtils.showToast(R.string.networkerr);
                    return;
                }
                if (tvGoogle.equals(getResources().getString(R.string.link))) {
                    binding.rlGoogle.setEnabled(false);
                    // Configure Google Sign In
                    GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                            .requestIdToken("YOUR_GOOGLE_WEB_CLIENT_ID.apps.googleusercontent.com")
                            .requestEmail()
                            .build();
                    // A new client is built on each link tap and kept in the field so that
                    // onActivityResult can sign it out afterwards.
                    googleSignInClient = GoogleSignIn.getClient(this, gso);
                    Intent signInIntent = googleSignInClient.getSignInIntent();
                    startActivityForResult(signInIntent, 110);
                } else if (tvGoogle.equals(getResources().getString(R.string.unlink))) {
                    unlinkAccount("google");
                }
                break;
            case R.id.iv_backUp:
                finish();
                break;
            case R.id.rl_Change_password:
                if (UserManager.getInstance().hasPassword())
                    openChangePassword();
                else
                    openSetPassword();
                break;
            default:
                break;
        }
    }

    public final void signOutGoogle() {
        googleSignInClient.signOut().addOnCompleteListener(this, new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                Logger.log("LockUGoogleLoginUtils","loginOutSuccess");
            }
        });
    }

    /**
     * 未关联，显示关联
     * */
    public final void showLinked(TextView tv) {
        // onClick matches this exact string, so writing it here also records the row as not
        // linked.
        tv.setText(getResources().getString(R.string.link));
        tv.setTextColor(getResources().getColor(R.color.color_cc333333));
    }

    /**
     * 已关联，显示取消关联
     * */
    public final void showUnlinked(TextView tv) {
        tv.setText(getResources().getString(R.string.unlink));
        tv.setTextColor(getResources().getColor(R.color.color_cc999999));
    }

    /**
     * 取消关联 google facebook
     * */
    public final void unlinkAccount(String type) {
        // type is "facebook" or "google", as passed from onClick.
        presenter.submitText(type);
    }

    public final void openChangePassword() {
        ChangePasswordActivity.start(this);
    }

    public final void openSetPassword() {
        SetAccountPWBActivity.start(this);
    }
}
