/*
 * Lets a user pick a new avatar with the camera and upload it, then pushes their sign data and
 * opens the main screen. The sign data arrives as a JSON string in the launch intent and is parsed
 * into signInfo when the view is built. Tapping the avatar requests camera and storage
 * permissions, and only a grant opens the camera. The captured file's path is kept in avatarPath,
 * and the upload button sends that file as a multipart body. Upload success leads to
 * updateImAvatar, and that call's success leads to goToMain; the submit button skips the upload
 * and calls updateImAvatar directly.
 */
package com.milero.olim.android.base.base2.login.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.milero.olim.android.R;
import com.milero.olim.android.base.base2.MainActivity;
import com.milero.olim.android.base.mvpbase.BaseMvpActivity;

import app.binding.UpdateUserAvatarBinding;
import app.common.ActivityStack;
import app.common.GsonUtils;
import app.common.ToastUtils;
import app.login.UpdateAvatarContract;
import app.login.UpdateAvatarPresenter;
import app.model3.ArticleDetailBean;

import utils.PictureSelector2;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import helper.FileHelper;
import helper.RequestBodyFactory;

import image.ImageLoader;

import ui.permission.PermissionHelper;

public class UpdateUserAvatarActivity extends BaseMvpActivity<UpdateUserAvatarBinding, UpdateAvatarContract.UpdateAvatarPresenterApi>
        implements UpdateAvatarContract.UpdateAvatarView {

    /**
     * Two keys are needed because the JSON string is stored under EXTRA_SIGN_JSON inside a Bundle
     * that travels under EXTRA_SIGN_BUNDLE, so start and initView2 must agree on this two-level
     * layout.
     */
    public static final String EXTRA_SIGN_JSON = "signJson", EXTRA_SIGN_BUNDLE = "signBundle";

    public ArticleDetailBean signInfo;
    public PermissionCallback permissionCallback;
    /**
     * Absolute path of the last picture taken; it stays empty until the camera callback succeeds,
     * and the upload button refuses to send while it is empty.
     */
    public String avatarPath;

    public static void start(Context context, String signJson) {
        Intent starter = new Intent(context, UpdateUserAvatarActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_SIGN_JSON, signJson);
        starter.putExtra(EXTRA_SIGN_BUNDLE, bundle);
        context.startActivity(starter);
    }

    @Override
    public UpdateUserAvatarBinding createBinding() {
        return UpdateUserAvatarBinding.inflate(getLayoutInflater());
    }

    /**
     * Holds the activity only through a WeakReference so a pending permission request does not
     * keep the screen reachable; onGranted does nothing once the reference has been cleared or
     * collected.
     */
    public static class PermissionCallback implements PermissionHelper.PermissionCallback {
        public WeakReference<UpdateUserAvatarActivity> activityRef;

        public PermissionCallback(UpdateUserAvatarActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onGranted() {
            UpdateUserAvatarActivity activity = null;

            if (activityRef != null) {
                activity = activityRef.get();
            }

            if (activity == null) {
                return;
            }

            // The activity's own uploadCallback receives the result, so the captured file ends up
            // in that activity's avatarPath.
            PictureSelector2.getInstance().openCamera(activity, activity.uploadCallback);
        }

        @Override
        public void onDenied() {

        }

        /**
         * Called from onDestroy, so a grant that arrives after destruction finds null and returns.
         */
        public void release() {
            if (activityRef != null) {
                activityRef.clear();
            }
        }
    }

    public final PictureSelector2.PictureSelectorCallback uploadCallback =
            new PictureSelector2.PictureSelectorCallback() {
                @Override
                public void onError() {
                    ToastUtils.showToast(R.string.networkerr);
                }

                @Override
                public void onSuccess(File file) {
                    // Drops the result when the screen is finishing or destroyed, since the
                    // preview view would no longer be shown.
                    if (UpdateUserAvatarActivity.this == null || UpdateUserAvatarActivity.this.isFinishing()
                            || UpdateUserAvatarActivity.this.isDestroyed()) {
                        return;
                    }

                    if (file == null) {
                        ToastUtils.showToast(R.string.networkerr);
                        return;
                    }

                    // The path is stored first so the upload button can use it, then the preview
                    // loads from it, with the same drawable used as placeholder and error image.
                    avatarPath = file.getAbsolutePath();
                    ImageLoader.loadImage(UpdateUserAvatarActivity.this,
                            avatarPath, binding.avatarImage,
                            R.drawable.img_avatar_set_avatar_act, R.drawable.img_avatar_set_avatar_act);
                }

                @Override
                public void onCancel() {

                }
            };

    @Override
    public void initData() {
        new UpdateAvatarPresenter(this);
    }

    @Override
    public void initView2(Bundle savedInstanceState) {
        // Reverses start: it reads the nested bundle, then the JSON string, and parses it with the
        // shared Gson into the bean that updateImAvatar later receives.
        String signJson = getIntent().getBundleExtra(EXTRA_SIGN_BUNDLE).getString(EXTRA_SIGN_JSON, "");
        signInfo = GsonUtils.GsonHolder.getGson().fromJson(signJson, ArticleDetailBean.class);
        String userId = signInfo.author.userId;
        binding.idText.setText(getResources().getString(R.string.yourId) + userId);

        binding.backButton.setOnClickListener(v -> finish());
        binding.submitButton.setOnClickListener(v -> submitSign());

        permissionCallback = new PermissionCallback(this);
        binding.avatarImage.setOnClickListener(v -> {
            // Camera and both storage permissions are requested together; the camera opens only
            // from onGranted, and a denial leaves the screen unchanged.
            PermissionHelper.requestPermissionsFromActivity(
                    this, permissionCallback,
                    "android.permission.CAMERA",
                    "android.permission.READ_EXTERNAL_STORAGE",
                    "android.permission.WRITE_EXTERNAL_STORAGE");
        });

        binding.uploadButton.setOnClickListener(v -> {
            if (TextUtils.isEmpty(avatarPath)) {
                ToastUtils.showToast(R.string.please_select_picture);
                return;
            }

            showLoading();

            File file = new File(avatarPath);
            // The value returned by compressImage is passed as the type string twice when the
            // request body is built.
            String mimeType = FileHelper.compressImage(avatarPath, "", 1);
            RequestBody fileBody = RequestBodyFactory.createRequestBody("-",
                    mimeType, "updateAvatar-type", "image/", mimeType, file);
            try {
                MultipartBody.Builder builder = new MultipartBody.Builder();
                // The part is named "icon" and the file name is URL-encoded as UTF-8, so "my
                // avatar.jpg" is sent as "my+avatar.jpg"; UTF-8 always exists in Java, so the
                // catch only satisfies the checked exception.
                builder.addFormDataPart("icon", URLEncoder.encode(file.getName(), "UTF-8"), fileBody);
                MultipartBody requestBody = builder.build();

                // The result comes back through onUploadSuccess or onUploadFailed.
                presenter.uploadAvatar(requestBody);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    public void onUploadSuccess() {
        // This is the second step of the upload chain: after the file upload, the sign data goes
        // to updateImAvatar, whose result arrives in onImSuccess or onImFailed.
        if (signInfo == null) {
            ToastUtils.showToast(R.string.networkerr);
            return;
        }

        presenter.updateImAvatar(signInfo);
    }

    @Override
    public void onUploadFailed() {
        ToastUtils.showToast(R.string.networkerr);
    }

    @Override
    public void onImSuccess() {
        goToMain();
    }

    @Override
    public void onImFailed() {
        ToastUtils.showToast(R.string.networkerr);
    }

    /**
     * Runs the same second step as onUploadSuccess but uploads no picture, so it works when no
     * avatar was chosen.
     */
    public final void submitSign() {
        if (signInfo == null) {
            ToastUtils.showToast(R.string.networkerr);
            return;
        }

        showLoading();
        presenter.updateImAvatar(signInfo);
    }

    public final void goToMain() {
        // The stacked activities are finished before MainActivity starts, and this screen is
        // finished last.
        ActivityStack.getInstance().finishAll();
        MainActivity.start(this);
        finish();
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
    public void onDestroy() {
        super.onDestroy();
        // After release, a permission callback that arrives late returns early instead of opening
        // the camera.
        if (permissionCallback != null) {
            permissionCallback.release();
        }
    }
}
