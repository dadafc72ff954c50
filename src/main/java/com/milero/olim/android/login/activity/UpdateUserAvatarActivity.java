/*
 * Lets a new user pick an avatar and finish sign-up, then opens the main screen. startWithSignJson
 * passes the user JSON in a nested Bundle, and initView parses it into userInfo and wires the
 * buttons. Tapping the avatar asks for permissions; AvatarPermissionCallback then opens the
 * gallery, and uploadCallback stores the chosen path and shows a preview. The upload button sends
 * the file as a multipart body. On success the presenter calls back onUploadSuccess, which sends
 * updateIm, and onUpdateSuccess then clears the activity stack. Skip sends updateIm straight away.
 */
package com.milero.olim.android.login.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import layouts.ActivityUpdateUserAvatarBinding;
import app.common.ActivityStack;
import app.common.GsonUtils;
import app.common.ToastUtils;
import account2.AvatarContract;
import account2.AvatarPresenterImpl;
import com.milero.olim.android.MainActivity;
import com.milero.olim.android.R;
import com.milero.olim.android.base.mvpbase.BaseMvpActivity;
import util.PictureSelector2;
import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import file.FileHelper;
import file.RequestBodyFactory;
import image.ImageLoader;
import ui.permission.PermissionHelper;
import app.model3.ArticleDetailBean;

public class UpdateUserAvatarActivity extends BaseMvpActivity<ActivityUpdateUserAvatarBinding, AvatarContract.AvatarPresenter>
        implements AvatarContract.AvatarView {

    /**
     * The JSON string is stored under SIGN_JSON inside a Bundle that is itself stored under
     * SIGN_BUNDLE; initView reads it back through the same two keys, so both keys must match
     * startWithSignJson.
     */
    public static final String SIGN_BUNDLE = "signBundle";
    public static final String SIGN_JSON = "signJson";

    /**
     * Parsed once in initView and then sent to presenter.updateIm, either from Skip or after a
     * successful avatar upload.
     */
    public ArticleDetailBean userInfo;

    /**
     * Stays null until the gallery returns a file, so the upload button refuses to run before a
     * picture is chosen.
     */
    public String avatarPath;
    /**
     * Kept as a field so onDestroy can clear the weak reference the callback holds.
     */
    public AvatarPermissionCallback permissionCallback;

    public static void startWithSignJson(Context context, String signJson) {
        Intent intent = new Intent(context, UpdateUserAvatarActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(SIGN_JSON, signJson);
        intent.putExtra(SIGN_BUNDLE, bundle);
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
    public void initView(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getBundleExtra(SIGN_BUNDLE);
        // Expects the Bundle put there by startWithSignJson, holding JSON that parses to a bean
        // whose author is set, because author.location is read on the next lines.
        String signJson = bundle.getString(SIGN_JSON, "");
        userInfo = GsonUtils.GsonHolder.getGson().fromJson(signJson, ArticleDetailBean.class);
        String userCode = userInfo.author.location;
        binding.tvUserId.setText(getResources().getString(R.string.yourId) + userCode);
        binding.ivBackUp.setOnClickListener(v -> {
            finish();
        });

        // Skip sends the unchanged userInfo to updateIm, the same second step that onUploadSuccess
        // runs after an upload.
        binding.tvSkip.setOnClickListener(v -> {
            uploadUserInfo();
        });

        permissionCallback = new AvatarPermissionCallback(this);

        binding.ivAvatar.setOnClickListener(v -> {
            // The gallery opens only after onGranted for all three permissions; onDenied does
            // nothing, so a refusal leaves the screen as it was.
            PermissionHelper.requestPermissionsFromActivity(UpdateUserAvatarActivity.this, permissionCallback,
                    Manifest.permission.CAMERA,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            );

        });

        binding.btUpload.setOnClickListener(v -> {
            if (TextUtils.isEmpty(avatarPath)) {
                ToastUtils.showToast(R.string.please_select_picture);
                return;
            }
            showLoading();
            File file = new File(avatarPath);
            // The file digest is passed both as the digest and as the extension argument to
            // RequestBodyFactory.create, together with the "updateAvatar-type" key.
            String digest = FileHelper.getFileDigest(avatarPath, "", 1);
            String boundary = "-";
            String contentTypePrefix = "image/";
            String ext = digest;
            String key = "updateAvatar";
            RequestBody requestBody = RequestBodyFactory.create(boundary,
                    digest,
                    key + "-type",
                    contentTypePrefix, ext, file);
            MultipartBody multipartBody = null;
            try {
                // The file name is URL-encoded as UTF-8 and becomes the file name of the form part
                // "icon"; uploadAvatar is only called if the encoding succeeds.
                multipartBody = new MultipartBody.Builder().addFormDataPart("icon", URLEncoder.encode(file.getName(), "UTF-8"), requestBody).build();
                presenter.uploadAvatar(multipartBody);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    public void onUploadFailed() {
        ToastUtils.showToast(R.string.networkerr);
    }

    /**
     * Gallery result: a failure shows the network error toast, a cancel does nothing, and a
     * success stores the path and previews it.
     */
    public final PictureSelector2.PictureSelectorCallback uploadCallback = new PictureSelector2.PictureSelectorCallback() {
        @Override
        public void onFailed() {
            ToastUtils.showToast(R.string.networkerr);
        }

        @Override
        public void onCancel() {

        }

        @Override
        public void onSuccess(final File file) {
            // The gallery result can arrive after the user has left the screen, so a finishing or
            // destroyed activity is not touched.
            if (UpdateUserAvatarActivity.this == null
                    || UpdateUserAvatarActivity.this.isFinishing()
                    || UpdateUserAvatarActivity.this.isDestroyed()) return;

            if (file == null) {
                ToastUtils.showToast(R.string.networkerr);
                return;
            }

            avatarPath = file.getAbsolutePath();
            // The same drawable is given for both the placeholder and the error image, so a failed
            // load shows the default avatar.
            ImageLoader.load(UpdateUserAvatarActivity.this, avatarPath, binding.ivAvatar, R.drawable.img_avatar_set_avatar_act, R.drawable.img_avatar_set_avatar_act);
        }
    };

    /**
     * Used by Skip; without parsed user info there is nothing to send, so it only shows a toast.
     */
    public final void uploadUserInfo() {
        if (userInfo == null) {
            ToastUtils.showToast(R.string.networkerr);
            return;
        }
        showLoading();
        presenter.updateIm(userInfo);
    }

    @Override
    public void hideLoading() {
        dismissLoadingDialog();
    }

    @Override
    public void showLoading() {
        showLoadingDialog();
    }

    /**
     * Second step of the upload flow: the user info is pushed with updateIm, and its result
     * arrives in onUpdateSuccess or onUpdateFailed.
     */
    @Override
    public void onUploadSuccess() {
        if (userInfo == null) {
            ToastUtils.showToast(R.string.networkerr);
            return;
        }
        presenter.updateIm(userInfo);
    }

    @Override
    public void onUpdateSuccess() {
        exitToMain();
    }

    /**
     * Finishes every activity tracked by ActivityStack, starts MainActivity, and finishes this one
     * as well, so back cannot return into the sign-up screens.
     */
    public final void exitToMain() {
        ActivityStack.getInstance().finishAll();
        MainActivity.start(this);
        finish();
    }

    @Override
    public void onUpdateFailed() {
        ToastUtils.showToast(R.string.networkerr);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the reference makes a late onGranted find null and return without opening the
        // gallery.
        if(permissionCallback != null){
            permissionCallback.release();
        }
    }

    // regin 权限开启回调
    public static class AvatarPermissionCallback implements PermissionHelper.PermissionCallback {

        /**
         * Held weakly so a pending permission request does not keep the activity in memory.
         */
        public WeakReference<UpdateUserAvatarActivity> activityRef;

        public AvatarPermissionCallback(UpdateUserAvatarActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onGranted() {
            UpdateUserAvatarActivity activity = activityRef != null ? activityRef.get() : null;
            if (activity == null) {
                return;
            }
            PictureSelector2.getInstance().openGallery(activity, activity.uploadCallback);
        }

        @Override
        public void onDenied() {

        }

        public void release() {
            if (activityRef != null) {
                activityRef.clear();
            }
        }
    }
    // endregin
}
