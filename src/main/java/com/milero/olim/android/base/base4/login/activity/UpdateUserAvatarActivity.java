/*
 * Lets the user pick a new avatar image and send it to the server through the avatar presenter,
 * together with an account record passed in as JSON. The record is parsed once in initView2, and
 * both the save path and the submit path reuse it. Picking has two steps. Tapping the avatar asks
 * for camera and storage permissions, and only a grant registers avatarCallback with
 * PictureSelector2, which stores the chosen file path and previews the image. Saving uploads that
 * file as a multipart body, and the presenter callbacks end with a full restart into MainActivity.
 */
package com.milero.olim.android.base.base4.login.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.milero.olim.android.R;
import com.milero.olim.android.base.base4.MainActivity;
import com.milero.olim.android.base.mvpbase.BaseMvpActivity;

import app.common.ActivityStack;
import app.common.GsonUtils;
import app.common.ToastUtils;

import databinding.ActivityUpdateUserAvatarBinding;

import helper.FileHelper;
import helper.RequestBodyFactory;

import image.ImageLoader;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;

import app.model3.ArticleDetailBean;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import ui.permission.PermissionHelper;

import userinfo.AvatarContract;
import userinfo.AvatarPresenter;

import utils.PictureSelector2;

public class UpdateUserAvatarActivity extends BaseMvpActivity<ActivityUpdateUserAvatarBinding, AvatarContract.Presenter>
        implements AvatarContract.View2 {

    /**
     * Key of the JSON string inside the nested Bundle; initView2 reads the same key back.
     */
    public static final String SIGN_JSON_KEY = "signJson";
    /**
     * Key of the intent extra that holds that Bundle, so the JSON sits one level deep.
     */
    public static final String SIGN_BUNDLE_KEY = "signBundle";

    /**
     * Absolute path of the picked image, set only by avatarCallback.onResult. It stays null until
     * a picture is chosen, which the save button checks before uploading.
     */
    public String avatarPath;
    public ArticleDetailBean signInfo;
    public AvatarPermissionHandler permissionHandler;

    /**
     * This is the launch entry the activity expects, because initView2 unwraps exactly this
     * Bundle-in-extra layout and parses the JSON into signInfo.
     */
    public static void startWithSign(Context context, String signJson) {
        Intent intent = new Intent(context, UpdateUserAvatarActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(SIGN_JSON_KEY, signJson);
        intent.putExtra(SIGN_BUNDLE_KEY, bundle);
        context.startActivity(intent);
    }

    @Override
    public ActivityUpdateUserAvatarBinding createBinding() {
        return ActivityUpdateUserAvatarBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initData() {
        // The constructed presenter is not kept here; later calls go through the inherited
        // presenter field.
        new AvatarPresenter(this);
    }

    @Override
    public void initView2(Bundle savedInstanceState) {
        Bundle args = getIntent().getBundleExtra(SIGN_BUNDLE_KEY);
        String json = args.getString(SIGN_JSON_KEY, "");
        // Parses the record that submitSignInfo and showAvatarUpdated send; its author id is
        // displayed just below.
        signInfo = GsonUtils.GsonHolder.getGson().fromJson(json, ArticleDetailBean.class);
        String uid = signInfo.author.userId;
        viewBinding.tvId.setText(getResources().getString(R.string.yourId) + uid);

        viewBinding.btnBack.setOnClickListener(v -> finish());
        viewBinding.btnSubmit.setOnClickListener(v -> submitSignInfo());

        permissionHandler = new AvatarPermissionHandler(this);
        // The picker opens on a permission grant, handled in permissionHandler.onGranted, not on
        // the tap itself.
        viewBinding.ivAvatar.setOnClickListener(v -> PermissionHelper.requestPermissionsFromActivity(this, permissionHandler,
                Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        ));

        viewBinding.btnSave.setOnClickListener(v -> {
            if (TextUtils.isEmpty(avatarPath)) {
                ToastUtils.showToast(R.string.please_select_picture);
                return;
            }
            showLoading();
            File file = new File(avatarPath);

            // The file's hash is used as the name handed to RequestBodyFactory.
            String name = FileHelper.getFileHash(avatarPath, "", 1);
            RequestBody requestBody = RequestBodyFactory.create("-", name, "updateAvatar-type", "image/", name, file);
            try {
                // Wraps the body as form field "icon" with the file name URL-encoded as UTF-8.
                // Java guarantees UTF-8 support, so the catch below is not expected to run.
                MultipartBody requestBody1 = new MultipartBody.Builder()
                        .addFormDataPart("icon", URLEncoder.encode(file.getName(), "UTF-8"), requestBody).build();
                presenter.uploadAvatar(requestBody1);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Sends signInfo straight to updateUserAvatar with no image upload first, after showing the
     * loading dialog.
     */
    public final void submitSignInfo() {
        if (signInfo == null) {
            ToastUtils.showToast(R.string.networkerr);
            return;
        }
        showLoading();
        presenter.updateUserAvatar(signInfo);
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
     * Runs after an upload and follows up by sending signInfo through updateUserAvatar. A
     * successful save therefore makes two presenter calls in sequence.
     */
    @Override
    public void showAvatarUpdated() {
        if (signInfo == null) {
            ToastUtils.showToast(R.string.networkerr);
            return;
        }
        presenter.updateUserAvatar(signInfo);
    }

    @Override
    public void showUploadFailure() {
        ToastUtils.showToast(R.string.networkerr);
    }

    @Override
    public void showUpdateFailure() {
        ToastUtils.showToast(R.string.networkerr);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (permissionHandler != null) {
            permissionHandler.release();
        }
    }

    @Override
    public void onAvatarSuccess() {
        logoutToMain();
    }

    /**
     * Clears the whole activity stack, starts MainActivity, then finishes this activity as well.
     */
    public final void logoutToMain() {
        ActivityStack.getInstance().finishAll();
        MainActivity.start(this);
        finish();
    }

    /**
     * Picker result handler. It returns early when the activity is finishing or destroyed, because
     * the steps below touch the view binding.
     */
    public final PictureSelector2.PictureSelectorCallback avatarCallback = new PictureSelector2.PictureSelectorCallback() {
        @Override
        public void onResult(File file) {
            if (UpdateUserAvatarActivity.this == null || UpdateUserAvatarActivity.this.isFinishing() || UpdateUserAvatarActivity.this.isDestroyed())
                return;

            // A null file counts as a failure and leaves avatarPath unchanged.
            if (file == null) {
                ToastUtils.showToast(R.string.networkerr);
                return;
            }
            avatarPath = file.getAbsolutePath();
            ImageLoader.loadImage(UpdateUserAvatarActivity.this, avatarPath, viewBinding.ivAvatar,
                    R.drawable.img_avatar_set_avatar_act, R.drawable.img_avatar_set_avatar_act);
        }

        @Override
        public void onError() {
            ToastUtils.showToast(R.string.networkerr);
        }

        @Override
        public void onCancel() {}
    };

    /**
     * Static nested class holding only a weak reference, so the permission helper keeping this
     * callback does not keep a destroyed activity alive.
     */
    public static class AvatarPermissionHandler implements PermissionHelper.PermissionCallback {
        public WeakReference<UpdateUserAvatarActivity> activityRef;

        public AvatarPermissionHandler(UpdateUserAvatarActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onGranted() {
            UpdateUserAvatarActivity activity = activityRef != null ? activityRef.get() : null;
            // After release or garbage collection the reference is empty, and the grant is
            // ignored.
            if (activity == null) return;
            PictureSelector2.getInstance().register(activity, activity.avatarCallback);
        }

        @Override
        public void onDenied() {}

        /**
         * Called from onDestroy so that a late grant finds no activity.
         */
        public void release() {
            if (activityRef != null) {
                activityRef.clear();
            }
        }
    }
}
