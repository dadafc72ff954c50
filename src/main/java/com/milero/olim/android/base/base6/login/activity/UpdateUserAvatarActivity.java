/*
 * Lets the user pick a new avatar, preview it, upload it, then save the avatar info and go to the
 * main screen. launch nests the JSON inside a Bundle; initView2 parses it into signInfo and wires
 * the buttons. Tapping the avatar asks for camera and storage permissions through
 * PermissionHandler, which opens PictureSelector2 with uploadCallback, and that callback stores
 * the chosen file in avatarPath. The upload button sends avatarPath as a multipart part;
 * onAvatarUploaded then calls updateAvatarInfo, and onAvatarSaved calls goToMain. The save button
 * skips the upload and calls updateAvatarInfo directly.
 */
package com.milero.olim.android.base.base6.login.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.milero.olim.android.R;
import com.milero.olim.android.base.base6.MainActivity;
import com.milero.olim.android.base.mvpbase.BaseMvpActivity;

import gk.PictureSelector2;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;

import app.auth.AvatarContract;
import app.auth.AvatarPresenterImpl;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import qa.FileHelper;
import qa.RequestBodyFactory;

import app.common.ActivityStack;
import app.common.GsonUtils;
import app.common.ToastUtils;

import ti.ImageLoader;

import ui.permission.PermissionHelper;

import app.binding.ActivityUpdateUserAvatarBinding;

import app.model3.ArticleDetailBean;

public class UpdateUserAvatarActivity extends BaseMvpActivity<ActivityUpdateUserAvatarBinding, AvatarContract.AvatarPresenter> implements AvatarContract.AvatarView {
    // =========================== 静态常量 ===========================
    public static final String SIGN_BUNDLE_KEY = "signBundle";
    public static final String SIGN_JSON_KEY   = "signJson";

    // =========================== 成员变量 ===========================
    public ArticleDetailBean signInfo;
    /**
     * Absolute path of the last picture the picker returned; it stays null until a pick succeeds,
     * and the upload button refuses to run while it is empty.
     */
    public String            avatarPath;
    /**
     * Kept as a field so onDestroy can clear the handler's weak reference to this activity.
     */
    public PermissionHandler permissionHandler;

    /**
     * 图片选择回调（成功时直接显示到 avatarImage，即本地更新，后续上传）
     */
    public final PictureSelector2.PictureSelectorCallback uploadCallback = new PictureSelector2.PictureSelectorCallback() {
        @Override
        public void onSuccess(File file) {
            // Drops a late picker result once the activity is finishing or destroyed, so the image
            // is not loaded into a view that is going away.
            if (UpdateUserAvatarActivity.this == null ||
                    UpdateUserAvatarActivity.this.isFinishing() ||
                    UpdateUserAvatarActivity.this.isDestroyed()) {
                return;
            }

            // A null file is reported with the same network toast as onError, and any earlier
            // avatarPath is kept.
            if (file == null) {
                ToastUtils.showToast(R.string.networkerr);
                return;
            }

            // 本地更新 avatarPath
            avatarPath = file.getAbsolutePath();
            // The same drawable is passed as both the placeholder and the error image.
            ImageLoader.load(
                    UpdateUserAvatarActivity.this,
                    avatarPath,
                    binding.avatarImage,
                    R.drawable.img_avatar_set_avatar_act,
                    R.drawable.img_avatar_set_avatar_act
            );
        }

        @Override
        public void onError() {
            ToastUtils.showToast(R.string.networkerr);
        }

        @Override
        public void onCancel() {
            // 用户取消选择
        }
    };

    // =========================== 生命周期 ===========================
    public static void launch(Context context, String signJson) {
        // The JSON goes into a nested Bundle rather than a plain string extra, which is why
        // initView2 calls getBundleExtra first.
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
        new AvatarPresenterImpl(this);
    }

    @Override
    public void initView2(Bundle savedInstanceState) {
        // 1. 获取用户签名 JSON 并解析
        Bundle userBundle = getIntent().getBundleExtra(SIGN_BUNDLE_KEY);
        // If the key is missing, the default empty string is handed to Gson.
        String signJson = userBundle.getString(SIGN_JSON_KEY, "");
        signInfo = GsonUtils.GsonHolder.getGson().fromJson(signJson, ArticleDetailBean.class);
        String id = signInfo.author.id;
        // The author id from the parsed JSON is appended to the localized prefix text.
        binding.idText.setText(getResources().getString(R.string.yourId) + id);

        // 2. 返回按钮点击事件
        binding.backButton.setOnClickListener(v -> finish());

        // 3. 保存头像点击事件，提交签名到服务器（结束后跳转到主界面）
        binding.saveButton.setOnClickListener(v -> submitSign());

        // 4. 封装权限请求回调
        permissionHandler = new PermissionHandler(this);

        // 5. 选择头像按钮，检查相机、读写权限后启动图片选择器
        binding.avatarImage.setOnClickListener(v ->
                PermissionHelper.requestPermissionsFromActivity(this,
                        permissionHandler,
                        Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
        );

        // 6. 上传按钮，根据 avatarPath 构造 RequestBody 并调用 uploadAvatar
        binding.uploadButton.setOnClickListener(v -> {
            // Upload needs a picked file; the toast asks for one and nothing is sent.
            if (TextUtils.isEmpty(avatarPath)) {
                ToastUtils.showToast(R.string.please_select_picture);
                return;
            }
            // The loading dialog opens before the request body is built.
            showLoading();
            File file = new File(avatarPath);
            String ext = FileHelper.getFileExtension(avatarPath, "", 1);
            RequestBody fileRb = RequestBodyFactory.createRequestBody(
                    "-",
                    ext,
                    "updateAvatar-type",
                    "image/",
                    ext,
                    file
            );
            // URLEncoder.encode with "UTF-8" declares UnsupportedEncodingException, and the
            // platform always supports UTF-8. The file name is form-encoded into the "icon" part,
            // so "my avatar.jpg" is sent as "my+avatar.jpg".
            try {
                // 构造 MultipartBody
                MultipartBody multipartBody = new MultipartBody.Builder()
                        .addFormDataPart(
                                "icon",
                                URLEncoder.encode(file.getName(), "UTF-8"),
                                fileRb
                        )
                        .build();

                // 请求上传
                presenter.uploadAvatar(multipartBody);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * 静态内部类，避免内存泄漏
     */
    public static class PermissionHandler implements PermissionHelper.PermissionCallback {
        /**
         * The activity is held weakly, so a pending permission callback does not keep a destroyed
         * activity in memory.
         */
        public WeakReference<UpdateUserAvatarActivity> activityRef;

        public PermissionHandler(UpdateUserAvatarActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onGranted() {
            // get() returns null once releaseActivity has cleared the reference or the activity
            // has been collected.
            UpdateUserAvatarActivity activity = activityRef != null ? activityRef.get() : null;
            if (activity == null) {
                return;
            }
            // Passing the activity's own uploadCallback sends the picked file into avatarPath and
            // the avatar preview.
            PictureSelector2.getInstance().open(activity, activity.uploadCallback);
        }

        @Override
        public void onDenied() {
            // 这里可以弹出提示框告知用户如何开启权限
        }

        /**
         * Called from onDestroy; after this, a late onGranted returns without opening the picker.
         */
        public void releaseActivity() {
            if (activityRef != null) {
                activityRef.clear();
            }
        }
    }

    // =========================== AvatarView 接口实现 ===========================
    @Override
    public void hideLoading() {
        dismissLoadingDialog();
    }

    @Override
    public void showLoading() {
        showLoadingDialog();
    }

    @Override
    public void onAvatarUploadFailed() {
        ToastUtils.showToast(R.string.networkerr);
    }

    @Override
    public void onAvatarUploaded() {
        // Second step of the upload flow: once the file is on the server, the avatar info in
        // signInfo is saved. The same guard as submitSign applies.
        if (signInfo == null) {
            ToastUtils.showToast(R.string.networkerr);
            return;
        }
        presenter.updateAvatarInfo(signInfo);
    }

    @Override
    public void onAvatarSaved() {
        // Reached from either path, the upload chain or the save button, because both end in
        // updateAvatarInfo.
        goToMain();
    }

    @Override
    public void onAvatarUpdateFailed() {
        ToastUtils.showToast(R.string.networkerr);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Clears the handler's reference, so a permission result that arrives after destruction is
        // ignored.
        if (permissionHandler != null) {
            permissionHandler.releaseActivity();
        }
    }

    // =========================== 辅助方法 ===========================

    /**
     * 提交用户签名：
     * 1. 将签名信息上传到服务器
     * 2. 服务器收到后，返回成功，并跳转到主界面，同时清空栈
     */
    public final void submitSign() {
        // Without parsed info there is nothing to submit, so the network toast is shown instead.
        if (signInfo == null) {
            ToastUtils.showToast(R.string.networkerr);
            return;
        }

        showLoading();
        presenter.updateAvatarInfo(signInfo);
    }

    /**
     * 清栈并跳转到主界面
     */
    public final void goToMain() {
        // 1. 清空所有旧栈
        ActivityStack.getInstance().finishAll();

        // 2. 跳到主界面
        MainActivity.start(this);

        // 3. 当前 Activity 结束
        finish();
    }
}
