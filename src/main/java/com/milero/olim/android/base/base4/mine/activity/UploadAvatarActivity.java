/*
 * Shows the signed-in user's avatar as a circle-cropped image and lets the user replace it.
 * initData reads the profile from UserManager, creates the EditInfoPresenter and loads the current
 * avatar. Tapping the upload label requests storage permission through PermissionCallback, whose
 * grant opens the album picker with pictureCallback. A picked file is previewed at once, and
 * uploadAvatar sends it to the presenter as a multipart body. onAvatarUpdated reports the result
 * with a toast and, on success, an EventBus event; userInfo and imagePath are shared across these
 * steps.
 */
package com.milero.olim.android.base.base4.mine.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.bumptech.glide.Glide;
import com.milero.michat.achat.ui.ui.ActivityStarter;
import com.milero.olim.android.R;
import com.milero.olim.android.base.base4.home.activity.ImageReviewActivity;
import com.milero.olim.android.base.mvpbase.BaseMvpActivity;
import com.milero.olim.android.chat.ChatRequestHelper;

import bq.EventBus;

import gk.KeyboardUtils;
import gk.PictureSelector2;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import app.presenter4.EditInfoContract;
import app.presenter4.EditInfoPresenter;

import app.crypto.UserManager;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import qa.FileHelper;
import qa.RequestBodyFactory;

import app.common.ToastUtils;

import u5.GlideOptions;
import u5.GlideRequest;

import ui.permission.PermissionHelper;

import app.binding.AvatarBinding2;

import app.model3.ItemBrief;
import app.model3.ProfileBean;

import zi.AvatarUpdatedEvent;

/**
 * This page is for uploading the user avatar.
 */

public class UploadAvatarActivity extends BaseMvpActivity<AvatarBinding2, EditInfoContract.Presenter> implements View.OnClickListener, EditInfoContract.View2 {

    /**
     * Set to this in initView2; pictureCallback checks it for null, finishing or destroyed before
     * touching any views.
     */
    private Activity activity;
    /**
     * Profile read in initData; its gender picks the placeholder, and its originalAvatar is used
     * for the full-screen preview.
     */
    private ProfileBean userInfo = null;
    /**
     * Holds the callback from the latest upload tap so onDestroy can clear its activity reference.
     */
    private PermissionCallback permissionHelper;
    /**
     * Absolute path of the last picked image; uploadAvatar returns early while it is null or
     * empty.
     */
    private String imagePath;
    /**
     * Set to true each time the picker returns a file.
     */
    private boolean avatarChanged = false;
    /**
     * Uses the male placeholder both while loading and on error, with a circle crop; both the
     * remote avatar and the local preview use it.
     */
    private final GlideRequest malePlaceholderRequest = ((GlideRequest) GlideOptions
            .placeholderOf(R.mipmap.mine_male_placeholder))
            .error(R.mipmap.mine_male_placeholder).circleCrop();

    /**
     * Female counterpart of the options above, used for any gender value other than "1".
     */
    private final GlideRequest femalePlaceholderRequest = ((GlideRequest) GlideOptions
            .placeholderOf(R.mipmap.mine_female_placeholder))
            .error(R.mipmap.mine_female_placeholder).circleCrop();

    /**
     * Receives the album picker's outcome; PermissionCallback.onGranted passes it to openAlbum.
     */
    private final PictureSelector2.PictureSelectorCallback pictureCallback = new PictureSelector2.PictureSelectorCallback() {
        @Override
        public void onResultFailed() {
            // A failed pick is only reported through ChatRequestHelper with fixed labels; the user
            // sees no message.
            ChatRequestHelper.sendRequest(
                    "EditInformationActivity", "pictureSelectorResult", 4015,
                    "onResultFailed");
        }

        @Override
        public void onCancel() {
            // ignore
        }

        @Override
        public void onResult(File file) {
            // The picker answers asynchronously, so the activity may already be closing; returning
            // here skips both the preview and the upload.
            if (null == activity || activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
            avatarChanged = true;
            imagePath = file.getAbsolutePath();
            // Gender "1" selects the male placeholder; any other value, null included, falls
            // through to the female one.
            if (TextUtils.equals(userInfo.gender, "1")) {
                // male
                Glide.with(activity).load(imagePath)
                        .apply(malePlaceholderRequest).into(binding.ivPortrait);
            } else {
                // female
                Glide.with(activity).load(imagePath)
                        .apply(femalePlaceholderRequest).into(binding.ivPortrait);
            }
            // The upload starts as soon as the preview is set, without a confirmation step.
            uploadAvatar();
        }
    };

    public static void start(Context context) {
        ActivityStarter.start(context, UploadAvatarActivity.class);
    }

    /**
     * Loads the remote avatar URL into the portrait view; does nothing when the profile is null.
     */
    private void loadUserAvatar(ProfileBean userInfo) {
        if (userInfo == null) return;
        if (TextUtils.equals(userInfo.gender, "1")) {
            // male
            Glide.with(this)
                    .load(userInfo.avatar).apply(malePlaceholderRequest)
                    .into(binding.ivPortrait);
        } else {
            // female
            Glide.with(this)
                    .load(userInfo.avatar).apply(femalePlaceholderRequest)
                    .into(binding.ivPortrait);
        }
    }

    /**
     * Wraps the file in a multipart body with a single part named "icon" and hands it to the
     * presenter; the result comes back in onAvatarUpdated.
     */
    private void uploadAvatar() {
        if (TextUtils.isEmpty(imagePath)) {
            return;
        }
        File imageFile = new File(imagePath);

        // The extension is passed to RequestBodyFactory twice, the second time after the "image/"
        // prefix.
        String extension = FileHelper.getFileExtension(imagePath, "", 1);
        // create RequestBody instance from file
        RequestBody requestFile = RequestBodyFactory.create("-", extension, "updateAvatar-type", "image/", extension, imageFile);
        MultipartBody multipartBody;
        try {
            // The file name is URL-encoded before it is used as the part's filename.
            multipartBody = new MultipartBody.Builder()
                    .addFormDataPart("icon",
                            URLEncoder.encode(imageFile.getName(), "UTF-8"), requestFile)
                    .build();
            presenter.updateAvatar(multipartBody);
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this branch is not expected to run; if it
            // did, nothing would be sent.
            e.printStackTrace();
        }
    }

    @Override
    protected AvatarBinding2 createBinding() {
        return AvatarBinding2.inflate(getLayoutInflater());
    }

    /**
     * Hides the loading dialog that showProgress opened.
     */
    @Override
    public void onUpdateFinished() {
        dismissLoadingDialog();
    }

    /**
     * Called by the presenter when the avatar request ends; the dialog is dismissed and the
     * keyboard hidden in both outcomes.
     */
    @Override
    public void onAvatarUpdated(boolean success) {
        onUpdateFinished();
        KeyboardUtils.hideSoftInput(binding.rootLayout);

        if (!success) {
            onUpdateFinished();
            ToastUtils.showToast(R.string.net_error);
        } else {
            // Posts an AvatarUpdatedEvent on the default EventBus so subscribers can refresh the
            // avatar.
            EventBus.getDefault().post(new AvatarUpdatedEvent());
            ToastUtils.showToast(getString(R.string.uploadSuccess));
        }
    }

    /**
     * Routes the portrait, back and upload views to onClick.
     */
    @Override
    protected void initView2(Bundle savedInstanceState) {
        activity = this;
        binding.ivPortrait.setOnClickListener(this);
        binding.ivBackUp.setOnClickListener(this);
        binding.tvUploadPortrait.setOnClickListener(this);
    }

    /**
     * The presenter is built with this view before any request can be made; if there is no
     * profile, finish() is called, and loadUserAvatar ignores the null.
     */
    @Override
    protected void initData() {
        userInfo = UserManager.getInstance().getUserInfo();
        new EditInfoPresenter(this);
        if (userInfo == null) {
            finish();
        }
        loadUserAvatar(userInfo);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_backUp:
                KeyboardUtils.hideSoftInput(binding.rootLayout);
                finish();
                break;
            case R.id.iv_portrait:
                ArrayList<String> imgUrlList = new ArrayList<>();
                // The list holds one URL, and the preview opens only when that original avatar URL
                // is not empty.
                imgUrlList.add(userInfo.originalAvatar);
                if (!TextUtils.isEmpty(userInfo.originalAvatar)) {
                    ImageReviewActivity.start(this, imgUrlList, 0);
                }
                break;
            case R.id.tv_upload_portrait:
                // A new callback is made on each tap; REQUEST_CODE is passed as its type.
                permissionHelper = new PermissionCallback(
                        PermissionCallback.REQUEST_CODE, this);
                PermissionHelper.requestPermissionsFromActivity(this, permissionHelper,
                        "android.permission.READ_EXTERNAL_STORAGE",
                        "android.permission.WRITE_EXTERNAL_STORAGE");
                break;
        }
    }

    /**
     * Clearing the weak reference makes a permission result that arrives after destruction do
     * nothing.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (permissionHelper != null) {
            permissionHelper.clearActivity();
        }
    }

    /**
     * These album and upload methods are part of the view interface; this screen leaves them
     * empty.
     */
    @Override
    public void showAlbumPhotos(List<ItemBrief> res) {

    }

    @Override
    public void showUploadedPhoto(ItemBrief photoId) {

    }

    @Override
    public void onUploadFinished() {

    }

    @Override
    public void onAlbumLoadFailed() {

    }

    /**
     * Static and holding only a WeakReference, so a pending permission request does not keep the
     * activity alive.
     */
    private static class PermissionCallback implements PermissionHelper.PermissionCallback {
        private static final int REQUEST_CODE = 2;
        private WeakReference<UploadAvatarActivity> activityRef;

        PermissionCallback(int type, UploadAvatarActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onGranted() {
            UploadAvatarActivity activity = activityRef == null
                    ? null : activityRef.get();
            // Returns when the activity was collected or cleared in onDestroy.
            if (null == activity) return;

            PictureSelector2.getInstance().openAlbum(activity, activity.pictureCallback);
        }

        @Override
        public void onDenied() {
            // ignore
        }

        public void clearActivity() {
            if (activityRef != null) {
                activityRef.clear();
            }
        }
    }

    /**
     * Called by the presenter when a request starts; paired with onUpdateFinished.
     */
    @Override
    public void showProgress() {
        showLoadingDialog();
    }

    @Override
    public void onDetailUpdated(boolean success, int detail) {
    }
}
