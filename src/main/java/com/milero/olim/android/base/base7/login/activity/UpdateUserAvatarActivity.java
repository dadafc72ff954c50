/*
 * Lets the user pick a new avatar picture, upload it and then save the profile. startWithSign
 * packs the sign JSON, and initView2 parses it into userInfo. Tapping the avatar requests camera
 * and storage permissions; once they are granted, PermissionCallback opens the picker, and
 * uploadCallback stores and previews the chosen file. The upload button sends the file to the
 * presenter as a multipart body. onUploadSuccess then sends userInfo through updateUserInfo, and
 * onUpdateSuccess clears the activity stack and reopens the main screen.
 */
package com.milero.olim.android.base.base7.login.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import binding.UpdateUserAvatarBinding;

import com.google.gson.Gson;
import com.milero.olim.android.R;
import com.milero.olim.android.base.base7.MainActivity;
import com.milero.olim.android.base.mvpbase.BaseMvpActivity;

import app.common.ActivityStack;
import common.GsonHelper;
import common.ToastHelper;

import helper.FileHelper;
import helper.RequestBodyFactory;

import image.ImageLoadHelper;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;

import app.model3.ArticleDetailBean;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import presenter.UpdateAvatarContract;
import presenter.UpdateAvatarPresenter;

import ui.permission.PermissionHelper;

import utils.AvatarPicker;

public class UpdateUserAvatarActivity extends BaseMvpActivity<UpdateUserAvatarBinding, UpdateAvatarContract.UpdateAvatarPresenterApi>
        implements UpdateAvatarContract.UpdateAvatarView {
    /**
     * startWithSign writes the nested bundle under this key and initView2 reads it back, so both
     * sides must use these same constants.
     */
    public static final String SIGN_BUNDLE = "signBundle";
    public static final String SIGN_JSON = "signJson";
    /**
     * Profile parsed once from the sign JSON and sent unchanged by both submitUserInfo and
     * onUploadSuccess.
     */
    public ArticleDetailBean userInfo;
    public PermissionCallback permissionCallback;
    /**
     * Absolute path of the last picture chosen; it stays empty until uploadCallback.onSuccess
     * runs, which is what the upload button checks before building a request.
     */
    public String avatarPath;

    /**
     * Holds the activity only through a weak reference, so a pending permission request does not
     * keep a closed screen alive; onGranted returns silently once the activity is gone or
     * released.
     */
    public static class PermissionCallback implements PermissionHelper.PermissionCallback {

        public WeakReference<UpdateUserAvatarActivity> activityRef;

        public PermissionCallback(UpdateUserAvatarActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onGranted() {
            final UpdateUserAvatarActivity activity = activityRef == null ? null : activityRef.get();
            if (activity == null) {
                return;
            }
            // The picker reports back to the activity's uploadCallback field, not to this
            // callback.
            AvatarPicker.getInstance().selectPicture(activity, activity.uploadCallback);
        }

        @Override
        public void onDenied() {

        }

        /**
         * Called from onDestroy so that later permission results find no activity and do nothing.
         */
        public void releaseActivity() {
            if (activityRef != null) {
                activityRef.clear();
            }
        }
    }

    @Override
    public UpdateUserAvatarBinding createBinding() {
        return UpdateUserAvatarBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initData() {
        // The presenter receives this view here; every later call goes through the inherited
        // presenter field, so this must run before any button is tapped.
        new UpdateAvatarPresenter(this);
    }

    @Override
    public void initView2(Bundle savedInstanceState) {
        // The activity must be started through startWithSign: the bundle extra is read without a
        // null check, and the parsed JSON must contain a user object for the id line below.
        final Bundle bundle = getIntent().getBundleExtra(SIGN_BUNDLE);
        final String signJson = bundle.getString(SIGN_JSON, "");
        final Gson gson = GsonHelper.Holder.getGson();
        userInfo = gson.fromJson(signJson, ArticleDetailBean.class);

        final String id = userInfo.user.userId;
        binding.idText.setText(getResources().getString(R.string.yourId) + id);
        binding.backButton.setOnClickListener(v -> finish());
        binding.submitButton.setOnClickListener(v -> submitUserInfo());

        permissionCallback = new PermissionCallback(this);

        // All three permissions are requested together, and the picker opens only from
        // PermissionCallback.onGranted; a denial leaves the screen unchanged.
        binding.avatarImage.setOnClickListener(view -> {
            PermissionHelper.requestPermissionsFromActivity(this, permissionCallback,
                    Manifest.permission.CAMERA,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
        });

        binding.uploadButton.setOnClickListener(view -> {
            if (TextUtils.isEmpty(avatarPath)) {
                ToastHelper.showToast(R.string.please_select_picture);
            } else {
                showLoading();
                final File file = new File(avatarPath);
                final String fileName = file.getName();
                // The detected type is used both as the type argument and as the subtype after
                // "image/" when the request body is built.
                String fileType = FileHelper.getFileType(avatarPath, "", 1);
                RequestBody requestFile = RequestBodyFactory.create("-", fileType, "updateAvatar-type", "image/", fileType, file);
                try {
                    MultipartBody.Builder builder = new MultipartBody.Builder();
                    MultipartBody body = builder
                            .addFormDataPart("icon", URLEncoder.encode(fileName, "UTF-8"), requestFile)
                            .build();
                    presenter.uploadAvatar(body);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Sends the profile as parsed; if parsing produced nothing, it shows the network error toast
     * instead of calling the presenter.
     */
    public final void submitUserInfo() {
        if (userInfo == null) {
            ToastHelper.showToast(R.string.networkerr);
        } else {
            showLoading();
            presenter.updateUserInfo(userInfo);
        }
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
    public void onUpdateSuccess() {
        goToMainAfterLogout();
    }

    /**
     * finishAll closes the tracked activities before MainActivity starts, so the main screen opens
     * on a cleared stack, and finish() also closes this screen.
     */
    public final void goToMainAfterLogout() {
        ActivityStack.getInstance().finishAll();
        MainActivity.start(UpdateUserAvatarActivity.this);
        finish();
    }

    @Override
    public void onUpdateFailed() {
        ToastHelper.showToast(R.string.networkerr);
    }

    /**
     * Chains the profile update after a successful upload, so the flow ends in onUpdateSuccess or
     * onUpdateFailed.
     */
    @Override
    public void onUploadSuccess() {
        if (userInfo == null) {
            ToastHelper.showToast(R.string.networkerr);
        } else {
            presenter.updateUserInfo(userInfo);
        }
    }

    @Override
    public void onUploadFailed() {
        ToastHelper.showToast(R.string.networkerr);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (permissionCallback != null) {
            permissionCallback.releaseActivity();
        }
    }

    /**
     * Bound to this activity instance; onSuccess drops results that arrive after the activity is
     * finishing or destroyed, because the binding would then belong to a dead view.
     */
    public final AvatarPicker.PictureSelectorCallback uploadCallback = new AvatarPicker.PictureSelectorCallback() {

        @Override
        public void onCancel() {

        }

        @Override
        public void onSuccess(File file) {
            final UpdateUserAvatarActivity activity = UpdateUserAvatarActivity.this;
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
            if (file == null) {
                ToastHelper.showToast(R.string.networkerr);
            } else {
                // The upload button reads this stored path, and the same drawable serves as both
                // the placeholder and the error image.
                avatarPath = file.getAbsolutePath();
                ImageLoadHelper.load(UpdateUserAvatarActivity.this, avatarPath, binding.avatarImage,
                        R.drawable.img_avatar_set_avatar_act, R.drawable.img_avatar_set_avatar_act);
            }
        }

        @Override
        public void onError() {
            ToastHelper.showToast(R.string.networkerr);
        }
    };

    /**
     * Puts the JSON inside a nested bundle under SIGN_BUNDLE rather than directly on the intent,
     * matching how initView2 unpacks it.
     */
    public static void startWithSign(Context context, String signJson) {
        Intent intent = new Intent(context, UpdateUserAvatarActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(SIGN_JSON, signJson);
        intent.putExtra(SIGN_BUNDLE, bundle);
        context.startActivity(intent);
    }
}
