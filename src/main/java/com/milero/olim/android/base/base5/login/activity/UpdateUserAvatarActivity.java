/*
 * Lets the user pick a new avatar image and save it against the account described by the JSON
 * passed in through start(). initView2 parses that JSON into signInfo, shows the user id and wires
 * the buttons. Tapping the avatar asks for camera and storage permissions, and PermissionHandler
 * then opens the picker. imageCallback stores the chosen file in avatarPath and previews it. The
 * upload button sends the file as multipart data. onAvatarUploaded then sends signInfo through
 * updateAvatarInfo, and onAvatarUpdated clears the activity stack and opens the main screen.
 */
package com.milero.olim.android.base.base5.login.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.milero.olim.android.R;
import com.milero.olim.android.base.base5.MainActivity;
import com.milero.olim.android.base.mvpbase.BaseMvpActivity;

import gk.PictureSelector2;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;

import app.account3.AvatarContract;
import app.account3.AvatarPresenter;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import qa.FileHelper;
import qa.RequestBodyFactory;

import app.common.ActivityStack;
import app.common.GsonUtils;
import app.common.ToastUtils;

import ti.ImageLoader;

import ui.permission.PermissionHelper;

import app.binding.UpdateAvatarBinding;

import app.model3.ArticleDetailBean;

/**
 * avatar update
 */
public class UpdateUserAvatarActivity extends BaseMvpActivity<UpdateAvatarBinding , AvatarContract.AvatarCallbacks> implements AvatarContract.AvatarView {

    /**
     * Key of the JSON string inside the bundle stored under BUNDLE_KEY; start() writes both levels
     * and initView2 reads them back in the same nesting.
     */
    public static final String JSON_KEY = "signJson";
    public static final String BUNDLE_KEY = "signBundle";
    /**
     * Parsed in initView2; uploadAvatar and onAvatarUploaded both check it for null before handing
     * it to the presenter.
     */
    public ArticleDetailBean signInfo;
    /**
     * Set only by imageCallback.onSuccess; while it is empty the upload button refuses to send
     * anything.
     */
    public String avatarPath;
    /**
     * Kept as a field so onDestroy can clear its weak reference to this activity.
     */
    public PermissionHandler permissionHandler;


    @Override
    public UpdateAvatarBinding createBinding() {
        return UpdateAvatarBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initData() {
        // The new instance is not stored here; later code reaches the presenter through the
        // inherited presenter field.
        new AvatarPresenter(this);
    }


    @Override
    public void initView2(Bundle savedInstanceState) {
        // The activity must be launched through start(); without the bundle extra, getBundleExtra
        // returns null and this line throws.
        String signJson = getIntent().getBundleExtra(BUNDLE_KEY).getString(JSON_KEY, "");
        signInfo = GsonUtils.GsonHolder.getGson().fromJson(signJson, ArticleDetailBean.class);
        // The parsed JSON must contain a user object, because it is dereferenced here without a
        // check.
        String userId = signInfo.user.userId;
        binding.idText.setText(getResources().getString(R.string.yourId) +userId);

        binding.backButton.setOnClickListener(v -> finish());
        // The submit button skips the file upload and goes straight to updateAvatarInfo with the
        // current signInfo.
        binding.submitButton.setOnClickListener(v -> uploadAvatar());
        permissionHandler = new PermissionHandler(this);
        binding.avatarImage.setOnClickListener(v -> {
            // All three permissions are requested together; only PermissionHandler.onGranted leads
            // on to the image picker.
            PermissionHelper.requestPermissionsFromActivity(this,permissionHandler,
                    Manifest.permission.CAMERA,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
        });
        //update avatar
        binding.uploadButton.setOnClickListener(v -> {
            // Stops the upload before any dialog is shown when no picture has been chosen yet.
            if (TextUtils.isEmpty(avatarPath)) {
                ToastUtils.showToast(R.string.please_select_picture);
                return;
            }
            showProgress();
            File file = new File(avatarPath);
            String ext = FileHelper.getSuffix(avatarPath, "", 1);
            RequestBody body = RequestBodyFactory.create("-", ext, "updateAvatar-type", "image/", ext, file);
            MultipartBody multipartBody;
            try {
                // The file is sent as form part "icon", with its name URL-encoded as UTF-8; UTF-8
                // is a charset every Java platform must support.
                multipartBody = new MultipartBody.Builder()
                        .addFormDataPart("icon", URLEncoder.encode(file.getName(), "UTF-8"), body)
                        .build();
                // When this succeeds, onAvatarUploaded below runs the second step,
                // updateAvatarInfo.
                presenter.uploadAvatar(multipartBody);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

        });
    }

    /**
     * requesting image callback
     */
    public static class PermissionHandler implements PermissionHelper.PermissionCallback{

        /**
         * A weak reference lets a pending permission result avoid keeping a closed activity
         * reachable; onDestroy also clears it explicitly.
         */
        public WeakReference<UpdateUserAvatarActivity> activityRef;

        public PermissionHandler(UpdateUserAvatarActivity activity) {
            this.activityRef = new WeakReference<UpdateUserAvatarActivity>(activity);
        }

        @Override
        public void onGranted() {
            UpdateUserAvatarActivity activity = null;
            if (activityRef != null) {
                activity = activityRef.get();
            }
            // Covers both a cleared reference and a collected activity, so the picker is never
            // opened without a live activity.
            if (activity == null) {
                return;
            }

            // The picked file comes back through the activity's imageCallback field.
            PictureSelector2.getInstance().requestImage(activity, activity.imageCallback);

        }

        @Override
        public void onDenied() {

        }

        public void clearActivityRef() {
            if (activityRef != null) {
                activityRef.clear();
            }
        }
    }
    /**
     * Shows the loading dialog and saves signInfo without uploading a file; when signInfo is null
     * it only shows the network error toast.
     */
    public final void uploadAvatar() {
        if (signInfo != null){
            showProgress();
            presenter.updateAvatarInfo(signInfo);
        }else {
            ToastUtils.showToast(R.string.networkerr);
        }
    }

    /**
     * Initialized with the instance, so it already exists before onGranted passes it to the
     * picker.
     */
    public final PictureSelector2.PictureSelectorCallback imageCallback = new PictureSelector2.PictureSelectorCallback() {

        @Override
        public void onSuccess(File cacheFile) {
            // Ignores results that arrive after the activity is finishing or destroyed, because
            // binding.avatarImage would then belong to a dead screen.
            if (UpdateUserAvatarActivity.this == null
                    || UpdateUserAvatarActivity.this.isFinishing()
                    || UpdateUserAvatarActivity.this.isDestroyed()) {
                return;
            }

            if (cacheFile == null) {
                ToastUtils.showToast(R.string.networkerr);
                return;
            }

            // The path is kept for the upload button; the same drawable serves as both placeholder
            // and error image while the preview loads.
            avatarPath = cacheFile.getAbsolutePath();
            ImageLoader.load(UpdateUserAvatarActivity.this,avatarPath,binding.avatarImage,R.drawable.img_avatar_set_avatar_act,R.drawable.img_avatar_set_avatar_act);
        }

        @Override
        public void onError() {
            ToastUtils.showToast(R.string.networkerr);
        }

        @Override
        public void onCancel() {

        }
    };

    @Override
    public void onAvatarUploaded() {
        if (signInfo != null){
            // Second step of the upload flow: once the file is stored, the account info is
            // updated, and onAvatarUpdated finishes the flow.
            presenter.updateAvatarInfo(signInfo);
        }else {
            ToastUtils.showToast(R.string.networkerr);
        }

    }

    @Override
    public void showAvatarUploadFailure() {
        ToastUtils.showToast(R.string.networkerr);
    }

    @Override
    public void onAvatarUpdated() {
        goToMain();
    }

    /**
     * go to home page
     */
    public final void goToMain(){
        // Finishes every activity tracked by ActivityStack before the main screen starts. This
        // activity is also finished explicitly afterwards.
        ActivityStack.getInstance().finishAll();
        MainActivity.start(UpdateUserAvatarActivity.this);
        UpdateUserAvatarActivity.this.finish();
    }

    @Override
    public void showAvatarFailure() {
        ToastUtils.showToast(R.string.networkerr);
    }

    @Override
    public void showProgress() {
        showLoadingDialog();
    }

    @Override
    public void hideProgress() {
        dismissLoadingDialog();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the activity from the handler so a late permission result returns early in
        // onGranted.
        if (permissionHandler != null) {
            permissionHandler.clearActivityRef();
        }
    }

    public static void start(Context context, String content) {
        // The JSON is nested in a Bundle under BUNDLE_KEY rather than put directly on the intent,
        // matching how initView2 reads it.
        Intent intent = new Intent(context, UpdateUserAvatarActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(JSON_KEY, content);
        intent.putExtra(BUNDLE_KEY, bundle);
        context.startActivity(intent);
    }

}
