/*
 * Lets a user pick a new avatar image, upload it, and then moves on to the main screen. start
 * packs a JSON string into a nested Bundle, and initView2 parses it into userInfo and shows the
 * user id. Tapping the avatar requests camera and storage permissions. On grant, the weakly held
 * callback opens the picture selector, whose result sets avatarPath and previews the image. Submit
 * wraps that file in a multipart body for presenter.updateAvatar. onUpdateSuccess then hands
 * userInfo to updateAvatarFromUser, and onAvatarUpdated ends in gotoMain.
 */
package com.milero.olim.android.base.base1.login.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import app.model3.ArticleDetailBean;

import com.milero.olim.android.R;
import com.milero.olim.android.base.base1.MainActivity;
import com.milero.olim.android.base.mvpbase.BaseMvpActivity;

import app.common.ActivityStack;
import app.common.GsonUtils;
import app.common.ToastUtils;

import image.ImageLoader;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;

import layout.UpdateUserAvatarBinding;

import app.account4.EditInfoContract;
import app.account4.UpdateAvatarPresenter;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import ui.permission.PermissionHelper;

import support.FileHelper;
import support.RequestBodyFactory;

import util.PictureSelector2;

public class UpdateUserAvatarActivity extends BaseMvpActivity<UpdateUserAvatarBinding, EditInfoContract.Presenter> implements EditInfoContract.View2 {

    /**
     * The JSON string travels inside a Bundle stored under SIGN_BUNDLE_KEY, under SIGN_JSON_KEY
     * within it, so start and initView2 must agree on both keys.
     */
    public static final String SIGN_JSON_KEY = "signJson";
    public static final String SIGN_BUNDLE_KEY = "signBundle";

    /**
     * Absolute path of the last picked image; it stays empty until the selector returns a file,
     * and submit refuses to upload while it is empty.
     */
    public String avatarPath;
    /**
     * Parsed from the launch JSON in initView2; onUpdateSuccess and uploadUserInfo show a network
     * error toast instead of calling the presenter when it is null.
     */
    public ArticleDetailBean userInfo;
    /**
     * Created in initView2 and released in onDestroy, so a late permission result can no longer
     * reach this activity.
     */
    public AvatarPickCallback avatarPickCallback;

    /**
     * The string is nested in its own Bundle rather than put as a plain extra, which is why
     * initView2 reads it with getBundleExtra.
     */
    public static void start(Context context, String signJson) {
        Intent intent = new Intent(context, UpdateUserAvatarActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(SIGN_JSON_KEY, signJson);
        intent.putExtra(SIGN_BUNDLE_KEY, bundle);
        context.startActivity(intent);
    }

    @Override
    public UpdateUserAvatarBinding createBinding() {
        return UpdateUserAvatarBinding.inflate(getLayoutInflater());
    }

    // Holds the activity weakly so a pending permission request cannot leak it.
    public static class AvatarPickCallback implements PermissionHelper.PermissionCallback {

        public WeakReference<UpdateUserAvatarActivity> activityRef;

        public AvatarPickCallback(UpdateUserAvatarActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onGranted() {
            // Returns quietly when release has cleared the reference or the activity is gone.
            UpdateUserAvatarActivity activity = activityRef != null ? activityRef.get() : null;
            if (activity == null) {
                return;
            }
            // uploadCallback belongs to the activity, so the picked file lands in that instance's
            // avatarPath and avatarImage.
            PictureSelector2.getInstance().open(activity, activity.uploadCallback);
        }

        public void release() {
            if (activityRef != null) {
                activityRef.clear();
            }
        }

        @Override
        public void onDenied() {

        }
    }

    @Override
    public void initData() {
        // The instance is not stored here; later calls go through the inherited presenter field.
        new UpdateAvatarPresenter(this);
    }

    @Override
    public void initView2(Bundle savedInstanceState) {
        // The bundle, the parsed bean and its author are all dereferenced without checks, so this
        // screen must be opened through start with a JSON string that has an author.
        Bundle args = getIntent().getBundleExtra(SIGN_BUNDLE_KEY);
        String signJson = args.getString(SIGN_JSON_KEY, "");
        userInfo = GsonUtils.GsonHolder.getGson().fromJson(signJson, ArticleDetailBean.class);
        String userId = userInfo.author.userId;
        binding.idText.setText(getResources().getString(R.string.yourId) + userId);
        binding.backButton.setOnClickListener(v -> finish());
        // This button sends only the user info, without uploading a new image first.
        binding.uploadInfoButton.setOnClickListener(v -> uploadUserInfo());
        avatarPickCallback = new AvatarPickCallback(this);
        // Permissions are requested on every tap; only onGranted acts, and a denial leaves the
        // screen unchanged.
        binding.avatarImage.setOnClickListener(v -> PermissionHelper.requestPermissionsFromActivity(this, avatarPickCallback, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE));
        binding.submitButton.setOnClickListener(v -> {
            if (TextUtils.isEmpty(avatarPath)) {
                ToastUtils.showToast(R.string.please_select_picture);
                return;
            }
            // The loading dialog is shown before the body is built; the dismissal is left to
            // hideLoading.
            showLoading();
            File file = new File(avatarPath);
            // The same file info string serves as both the extension info and the MIME type passed
            // to RequestBodyFactory.
            String extInfo = FileHelper.getFileInfo(avatarPath, "", 1);
            String mimeType = extInfo;
            RequestBody fileBody = RequestBodyFactory.create("-", extInfo, "updateAvatar-type", "image/", mimeType, file);
            try {
                // The file name is URL-encoded as UTF-8 for the part header, and the part is sent
                // under the form field icon.
                MultipartBody body = new MultipartBody.Builder()
                        .addFormDataPart("icon", URLEncoder.encode(file.getName(), "UTF-8"), fileBody)
                        .build();
                presenter.updateAvatar(body);
            } catch (UnsupportedEncodingException e) {
                // UTF-8 support is required on every Java platform, so this encode call is not
                // expected to throw.
                e.printStackTrace();
            }
        });
    }

    @Override
    public void onUpdateSuccess() {
        if (userInfo == null) {
            ToastUtils.showToast(R.string.networkerr);
            return;
        }
        // This is the second step after the file upload: the parsed user is passed to
        // updateAvatarFromUser.
        presenter.updateAvatarFromUser(userInfo);
    }

    @Override
    public void onUpdateError() {
        ToastUtils.showToast(R.string.networkerr);
    }

    @Override
    public void onUpdateFailed() {
        ToastUtils.showToast(R.string.networkerr);
    }

    @Override
    public void onAvatarUpdated() {
        gotoMain();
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
     * Bound to the upload info button. It skips the file upload and sends only the parsed user
     * info.
     */
    public final void uploadUserInfo() {
        if (userInfo == null) {
            ToastUtils.showToast(R.string.networkerr);
            return;
        }
        showLoading();
        presenter.updateAvatarFromUser(userInfo);
    }

    public final void gotoMain() {
        // Finishes the tracked activities before MainActivity starts, and then finishes this
        // screen explicitly as well.
        ActivityStack.getInstance().finishAll();
        MainActivity.start(UpdateUserAvatarActivity.this);
        finish();
    }

    /**
     * Kept as a field so the static AvatarPickCallback can pass it to the picture selector through
     * its activity reference.
     */
    public final PictureSelector2.PictureSelectorCallback uploadCallback = new PictureSelector2.PictureSelectorCallback() {

        @Override
        public void onCancel() {

        }

        @Override
        public void onResult(File file) {
            // Drops results that arrive while the activity is finishing or destroyed, so the
            // binding is not touched after teardown.
            if (UpdateUserAvatarActivity.this == null || UpdateUserAvatarActivity.this.isFinishing() || UpdateUserAvatarActivity.this.isDestroyed()) {
                return;
            }
            if (file == null) {
                ToastUtils.showToast(R.string.networkerr);
                return;
            }
            // Storing the path here is what unlocks the submit button's upload.
            avatarPath = file.getAbsolutePath();
            // The same drawable is used both while the image loads and if the load fails.
            ImageLoader.load(UpdateUserAvatarActivity.this, avatarPath, binding.avatarImage, R.drawable.img_avatar_set_avatar_act, R.drawable.img_avatar_set_avatar_act);
        }

        @Override
        public void onError() {
            ToastUtils.showToast(R.string.networkerr);
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the weak reference so a permission result that arrives later is ignored.
        if (avatarPickCallback != null) {
            avatarPickCallback.release();
        }
    }
}
