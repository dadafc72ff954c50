/*
 * Shows the account screen where the user links or unlinks Facebook and Google sign-in and opens
 * password setup. initData asks the presenter for each platform's state, and showResults turns
 * that into the text of each row's state label. Clicks read that label back to decide whether to
 * start a provider sign-in or ask the presenter to unlink. A Google sign-in returns through
 * onActivityResult with an ID token, and a Facebook sign-in returns through the inner
 * LoginCallback with an access token. Both tokens go to the presenter, and the SearchContract.View
 * callbacks then redraw the rows and toast the outcome.
 */
package com.milero.olim.android.base.base5.mine.activity;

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

import app.crypto.UserManager;
import app.binding.UserInfoBinding;
import app.common.ToastUtils;
import app.facebook.FacebookLoginListener;
import app.facebook.FacebookLoginManager;
import log.Logger;
import app.model3.FlagRecord;
import app.presenter6.LoginPresenter;
import app.presenter6.SearchContract;
import app.model2.AddressModel;
import app.model2.EmailModel;
import util.ToastHelper;

import java.lang.ref.WeakReference;
import java.util.List;

public class UserInfoActivity extends BaseMvpActivity<UserInfoBinding, SearchContract.Presenter>
        implements SearchContract.View, View.OnClickListener {

    /**
     * Created in initView2 and registered with FacebookLoginManager; onDestroy clears it, so
     * initView2 must have run before the activity is destroyed.
     */
    public LoginCallback loginCallback;
    /**
     * Set only when the user starts Google linking, and stays null if the Google row was never
     * tapped; onActivityResult signs it out once a token arrives.
     */
    public GoogleSignInClient googleSignInClient;
    /**
     * Matched in onActivityResult to pick out the Google sign-in result; it is a constant, so it
     * can serve as a switch case label.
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
    public void showKeywordError(String type) {
        // Puts the row back to the link label, so the next tap starts a new sign-in rather than
        // another unlink; any other type leaves both rows unchanged but still shows the toast.
        if ("facebook".equals(type)) {
            showLinkedState(binding.tvFBState);
        } else if ("google".equals(type)) {
            showLinkedState(binding.tvGGState);
        }

        ToastUtils.showToast(R.string.unlink_success);
    }

    @Override
    public void showKeyword(String type) {
        // Puts the row to the unlink label, so onClick routes the next tap on it to
        // unlinkPlatform.
        if ("facebook".equals(type)) {
            showUnlinkedState(binding.tvFBState);
        } else if ("google".equals(type)) {
            showUnlinkedState(binding.tvGGState);
        }

        ToastUtils.showToast(R.string.link_success);
    }

    /**
     * The label text itself is the row's state: onClick compares it with these same string
     * resources, so the text set here and the text checked there must match.
     */
    public final void showLinkedState(TextView tvState) {
        tvState.setText(getResources().getString(R.string.link));
        tvState.setTextColor(getResources().getColor(R.color.color_cc333333));
    }

    public final void showUnlinkedState(TextView tvState) {
        tvState.setText(getResources().getString(R.string.unlink));
        tvState.setTextColor(getResources().getColor(R.color.color_cc999999));
    }

    @Override
    public void showEmpty() {
        ToastUtils.showToast(R.string.link_failed);
    }

    /**
     * The presenter's search call carries the unlink request for the given platform name, either
     * facebook or google.
     */
    public final void unlinkPlatform(String platform) {
        presenter.search(platform);
    }

    @Override
    public void showSearchError() {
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

    @Override
    public void showResults(List<FlagRecord> flags) {
        // An enabled record puts its row in the unlink state and a disabled one in the link state.
        // Other labels are ignored. A row with no record keeps whatever text it had, and onClick
        // refuses to act while that text is empty.
        for (int i = 0; i < flags.size(); i++) {

            if ("facebook".equals(flags.get(i).label)) {
                if (flags.get(i).enabled) {
                    showUnlinkedState(binding.tvFBState);
                } else {
                    showLinkedState(binding.tvFBState);
                }
                continue;
            }

            if ("google".equals(flags.get(i).label)) {
                if (flags.get(i).enabled) {
                    showUnlinkedState(binding.tvGGState);
                } else {
                    showLinkedState(binding.tvGGState);
                }
            }
        }
    }

    @Override
    public void showResultsError() {
        ToastUtils.showToast(R.string.Net_Error);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The Facebook manager sees every result first, since its login also returns through this
        // callback; only the Google request code is handled below.
        FacebookLoginManager.Companion.getInstance().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case googleSignInRequestCode:
                // Re-enabled before parsing, so the row is usable again whether the sign-in
                // succeeded, failed or was cancelled.
                binding.rlGG.setEnabled(true);
                try {
                    Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
                    // getResult throws ApiException when sign-in failed or was cancelled; the
                    // catch below turns that, and any other exception, into the login-failed
                    // toast.
                    String token = task.getResult(ApiException.class).getIdToken();

                    if (TextUtils.isEmpty(token)) {
                        hideLoading();
                        ToastHelper.show(R.string.loginFailed);
                    } else {
                        // Signs the client out after the token is taken, so the client holds no
                        // signed-in account for the next attempt.
                        if (googleSignInClient != null) {
                            signOutGoogle();
                        }
                        submitGoogleToken(new EmailModel(token));

                    }

                    // Logs only whether a token arrived, never its value.
                    Logger.log("LockUGoogleLoginUtils", TextUtils.isEmpty(token) ? "idToken empty" : "idToken received");
                } catch (Exception e) {
                    hideLoading();
                    ToastHelper.show(R.string.loginFailed);
                }
                break;
        }
    }

    public final void signOutGoogle() {
        googleSignInClient.signOut().addOnCompleteListener(this, new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                Logger.log("LockUGoogleLoginUtils", "loginOutSuccess");
            }
        });
    }

    public final void submitGoogleToken(EmailModel model) {
        presenter.loadResults(model);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_backUp:
                finish();
                break;
            case R.id.rl_FB:
                // An empty label means the state was never loaded, so the tap is refused with a
                // network-error toast.
                String fbState = binding.tvFBState.getText().toString();
                if (TextUtils.isEmpty(fbState)) {
                    ToastUtils.showToast(R.string.networkerr);
                    return;
                }
                if (fbState.equals(getResources().getString(R.string.link))) {
                    // The row stays disabled until onPause, which is the only place the Facebook
                    // row is re-enabled; the login outcome arrives in LoginCallback.
                    binding.rlFB.setEnabled(false);
                    FacebookLoginManager.Companion.getInstance().login(this);
                } else if (fbState.equals(getResources().getString(R.string.unlink))) {
                    unlinkPlatform("facebook");
                }
                break;
            case R.id.rl_GG:
                String ggState = binding.tvGGState.getText().toString();
                if (TextUtils.isEmpty(ggState)) {
                    ToastUtils.showToast(R.string.networkerr);
                    return;
                }
                if (ggState.equals(getResources().getString(R.string.link))) {
                    binding.rlGG.setEnabled(false);
                    // Requests an ID token for the given server client ID plus the email; a new
                    // client is built on each tap and kept in googleSignInClient for the later
                    // sign-out.
                    GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions
                            .DEFAULT_SIGN_IN)
                            .requestIdToken("YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com")
                            .requestEmail()
                            .build();
                    googleSignInClient = GoogleSignIn.getClient(this, gso);
                    Intent signInIntent = googleSignInClient.getSignInIntent();
                    startActivityForResult(signInIntent, googleSignInRequestCode);
                } else if (ggState.equals(getResources().getString(R.string.unlink))) {
                    unlinkPlatform("google");
                }
                break;
            case R.id.rl_Change_password:
                // The same hasPassword check sets the row's text in initView2, so the label and
                // the opened screen agree.
                if (UserManager.getInstance().hasPassword()) {
                    openChangePassword();
                } else {
                    openSetPassword();
                }
                break;
        }
    }

    public final void openChangePassword() {
        ChangePasswordActivity.start(this);
    }

    public final void openSetPassword() {
        SetAccountPWBActivity.start(this);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the callback's weak reference and unregisters it, so the manager stops calling
        // back into this screen.
        loginCallback.clear();
        FacebookLoginManager.Companion.getInstance().unregisterCallback();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Re-enables both rows whenever the screen leaves the foreground, including while a
        // provider's login screen is shown.
        binding.rlGG.setEnabled(true);
        binding.rlFB.setEnabled(true);
    }

    @Override
    public void initData() {
        // presenter is read on the next line, so this construction has to come first.
        new LoginPresenter(this);
        presenter.loadHistory();
    }

    @Override
    public void initView2(Bundle savedInstanceState) {
        if (UserManager.getInstance().hasPassword()) {
            binding.tvChangePassword.setText(R.string.Change_password);
        } else {
            binding.tvChangePassword.setText(R.string.set_password);
        }
        binding.rlChangePassword.setOnClickListener(this);
        binding.ivBackUp.setOnClickListener(this);
        binding.rlFB.setOnClickListener(this);
        binding.rlGG.setOnClickListener(this);
        binding.rlAccount.setOnClickListener(this);
        binding.tvAccount.setText(UserManager.getInstance().getAccount());
        loginCallback = new UserInfoActivity.LoginCallback(this);
        FacebookLoginManager.Companion.getInstance().registerCallback(loginCallback);
        binding.tvInfo.setText("......");
    }

    /**
     * Receives Facebook login outcomes. On success it logs out of the Facebook session once it
     * holds a non-empty token, then sends the token and user ID to the presenter if the activity
     * is still referenced. Every failure path shows the login-failed toast.
     */
    public class LoginCallback implements FacebookLoginListener {

        public WeakReference<UserInfoActivity> activityRef;

        public LoginCallback(UserInfoActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onLoginSuccess(LoginResult loginResult) {
            if (loginResult != null) {
                AccessToken accessToken = loginResult.getAccessToken();
                if (accessToken != null) {

                    if (!TextUtils.isEmpty(accessToken.getToken())) {
                        // The token stays in the local AccessToken object, so logging out here
                        // does not lose what is sent below.
                        FacebookLoginManager.Companion.getInstance().logOut();
                    }

                    // Stops once onDestroy has called clear, which nulls the reference.
                    if (activityRef == null || activityRef.get() == null) {
                        return;
                    }
                    AddressModel keywordModel = new AddressModel(accessToken.getToken(), accessToken.getUserId());
                    presenter.loadSuggestions(keywordModel);

                } else {
                    ToastHelper.show(R.string.loginFailed);
                }
            } else {
                ToastHelper.show(R.string.loginFailed);
            }
        }

        @Override
        public void onError(FacebookException error) {
            ToastHelper.show(R.string.loginFailed);
            if (error instanceof FacebookAuthorizationException) {
                // Logs out only when an access token is still current; otherwise there is no
                // session to end.
                if (AccessToken.getCurrentAccessToken() == null) {
                    return;
                }
                FacebookLoginManager.Companion.getInstance().logOut();
            }
        }

        @Override
        public void onCancel() {
            ToastHelper.show(R.string.loginFailed);
        }

        public void clear() {
            activityRef.clear();
            activityRef = null;
        }
    }
}
