/*
 * Lets the signed-in user view and replace their avatar. initData reads the stored profile,
 * constructs an EditInfoPresenter with this view and loads the current avatar into the portrait
 * view. Tapping the upload button requests storage permissions, and a granted
 * AvatarPermissionCallback opens the album picker through PictureSelector2. The picked file is
 * previewed at once and sent by uploadAvatar as a multipart "icon" part through the presenter. The
 * presenter's onUploadStart and onAvatarUpdated callbacks drive the loading dialog, a toast and an
 * AvatarUpdatedEvent. The permission callback holds the activity only weakly and is cleared in
 * onDestroy.
 */
package com.milero.olim.android.base.base6.mine.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.milero.michat.achat.ui.ui.ActivityLauncher;
import com.milero.olim.android.R;
import com.milero.olim.android.base.base6.home.activity.ImageReviewActivity;
import com.milero.olim.android.base.mvpbase.BaseMvpActivity;
import com.milero.olim.android.chat.ChatRequestHelper;

import util.KeyboardUtils;
import util.PictureSelector2;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import upload.FileHelper;
import upload.RequestBodyFactory;

import app.common.ToastUtils;

import image.GlideRequest;
import image.GlideRequests;

import ui.permission.PermissionHelper;

import app.presenter7.EditInfoContract;
import app.presenter7.EditInfoPresenter;
import app.binding.AvatarBinding2;
import app.model3.ItemBrief;
import app.model3.ProfileBean;
import app.crypto.UserManager;

import bus.MessageBus;
import event.AvatarUpdatedEvent;

public class UploadAvatarActivity extends BaseMvpActivity<AvatarBinding2, EditInfoContract.Presenter>
    implements View.OnClickListener, EditInfoContract.IView {

    /**
     * Replaced on every tap of the upload button; kept here so onDestroy can clear the latest
     * one's weak reference.
     */
    public AvatarPermissionCallback permissionCallback;

    /**
     * Set to this in initView2; the picker callback checks it first, so a selection arriving while
     * it is null is dropped.
     */
    public Activity activity;
    /**
     * Read from UserManager in initData; a null profile makes the activity finish.
     */
    public ProfileBean userInfo = null;

    public boolean avatarChanged = false;
    /**
     * Absolute path of the most recently picked file; uploadAvatar sends nothing while it is null
     * or empty.
     */
    public String avatarPath;

    /**
     * Shows the male placeholder both while loading and when the load fails; used when the
     * profile's birthday field equals "1".
     */
    public final GlideRequest maleOptions = ((GlideRequest) GlideRequests.placeholder(R.mipmap.mine_male_placeholder))
            .error(R.mipmap.mine_male_placeholder)
            .build();
    public final GlideRequest femaleOptions = ((GlideRequest) GlideRequests.placeholder(R.mipmap.mine_female_placeholder))
            .error(R.mipmap.mine_female_placeholder)
            .build();

    public UploadAvatarActivity() {
    }

    public static void start(Context context) {
        ActivityLauncher.launch(context, UploadAvatarActivity.class);
    }

    /**
     * Loads the URL held in genderText into the portrait. A birthday of "1" selects the male
     * options; any other value, null included, selects the female ones. A null user leaves the
     * view unchanged.
     */
    public final void loadAvatar(ProfileBean user) {
        if (user == null) {
            return;
        }
        if (TextUtils.equals(user.birthday, "1")) {
            com.bumptech.glide.Glide.with(this).load(user.
                    genderText)
                    .apply(maleOptions)
                    .into(binding.ivPortrait);
        } else {
            com.bumptech.glide.Glide.with(this).load(user.genderText)
                    .apply(femaleOptions)
                    .into(binding.ivPortrait);
        }
    }

    @Override
    public AvatarBinding2 createBinding() {
        return AvatarBinding2.inflate(getLayoutInflater());
    }

    /**
     * The file type from FileHelper is passed twice to RequestBodyFactory. The file name is
     * URL-encoded as UTF-8 before it goes into the part header. Every Java platform supports
     * UTF-8, so the catch branch is not expected to run.
     */
    public final void uploadAvatar() {
        if (TextUtils.isEmpty(avatarPath))
            return;
        File file = new File(avatarPath);
        String extra = FileHelper.getFileType(avatarPath, "", 1);
        RequestBody body = RequestBodyFactory.create("-", extra, "updateAvatar-type", "image/", extra, file);
        try {
            MultipartBody part = new MultipartBody.Builder()
                    .addFormDataPart("icon", URLEncoder.encode(file.getName(),"UTF-8"), body)
                    .build();
            presenter.updateAvatar(part);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * showLoading is overridden to dismiss, so each branch closes the dialog opened by
     * onUploadStart and hides the keyboard. Failure shows the network error toast. Success posts
     * an AvatarUpdatedEvent to MessageBus subscribers before the success toast.
     */
    @Override
    public void onAvatarUpdated(boolean success) {
        showLoading();
        KeyboardUtils.hideKeyboard(binding.layoutRoot);
        if (!success) {
            showLoading();
            ToastUtils.showToast(R.string.net_error);
            return;
        }
        MessageBus.getDefault().post(new AvatarUpdatedEvent());
        ToastUtils.showToast(getString(R.string.uploadSuccess));
    }

    @Override
    public void onDetailUpdated(boolean success, int errorCode) {

    }

    @Override
    public void onUploadStart() {
        // Opens the dialog that the overridden showLoading later dismisses.
        showLoadingDialog();
    }

    @Override
    public void onPhotoUploaded(ItemBrief focus) {
    }

    @Override
    public void showAlbumPhotos(List<ItemBrief> photos) {
    }

    @Override
    public void showAlbumError() {
    }

    @Override
    public void showUploadError() {
    }

    /**
     * Dismisses rather than shows a loading dialog; onAvatarUpdated depends on this.
     */
    @Override
    public void showLoading() {
        dismissLoadingDialog();
    }

    public final PictureSelector2.PictureSelectorCallback pictureSelectorCallback = new PictureSelector2.PictureSelectorCallback() {
        @Override
        public void onSelected(File file) {
            // Glide.with throws for a destroyed activity, so late results are ignored here.
            if (activity == null
                    || activity.isFinishing()
                    || activity.isDestroyed()) return;
            avatarChanged = true;
            avatarPath = file.getAbsolutePath();
            // Previews the local file with the same gender-based placeholder rule before the
            // upload starts, so the new picture shows without waiting for the server.
            if (TextUtils.equals(userInfo.birthday,"1")) {
                com.bumptech.glide.Glide.with(activity).load(avatarPath)
                        .apply(maleOptions)
                        .into(binding.ivPortrait);
            } else {
                com.bumptech.glide.Glide.with(activity).load(avatarPath)
                        .apply(femaleOptions)
                        .into(binding.ivPortrait);
            }
            uploadAvatar();
        }

        @Override
        public void onCancelled() {

        }

        @Override
        public void onFailed() {
            // Failures are reported with this fixed tag and code 4015; cancellation does nothing.
            ChatRequestHelper.report(
                    "EditInformationActivity",
                    "pictureSelectorResult",
                    4015,
                    "onResultFailed");
        }
    };

    @Override
    public void initData() {
        // The presenter is created before the null check, and loadAvatar returns early on a null
        // profile, so a missing profile only leads to finish.
        userInfo = UserManager.getInstance().getProfile();
        new EditInfoPresenter(this);
        if (userInfo == null) {
            finish();
        }
        loadAvatar(userInfo);
    }

    @Override public void initView2(Bundle savedInstanceState) {
        activity = this;
        binding.ivPortrait.setOnClickListener(this);
        binding.ivBackUp.setOnClickListener(this);
        binding.tvUploadPortrait.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_backUp:
                KeyboardUtils.hideKeyboard(binding.layoutRoot);
                finish();
                break;
            case R.id.iv_portrait:
                // Shows the profile's firstName as an image URL; the one-item list is built first,
                // but the viewer opens only when that value is non-empty.
                ArrayList<String> imageURLs = new ArrayList<>();
                imageURLs.add(userInfo.firstName);
                if (!TextUtils.isEmpty(userInfo.firstName)) {
                    ImageReviewActivity.start(this, imageURLs, 0);
                }
                break;
            case R.id.tv_upload_portrait:
                // The action code is passed but not kept by the callback; a grant always opens the
                // album.
                permissionCallback = new AvatarPermissionCallback(AvatarPermissionCallback.REQUEST_PORTRAIT, this);
                PermissionHelper.requestPermissionsFromActivity(this,
                        permissionCallback,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    /**
     * Holds the activity through a WeakReference so a pending permission request does not keep a
     * destroyed screen alive.
     */
    public static class AvatarPermissionCallback implements PermissionHelper.PermissionCallback {
        public static final int REQUEST_PORTRAIT = 2;

        public WeakReference<UploadAvatarActivity> activityRef;

        public AvatarPermissionCallback(int action, UploadAvatarActivity activity) {

            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onGranted() {
            // Does nothing once the activity has been collected or clearActivity has run.
            UploadAvatarActivity uploadAvatarActivity = activityRef != null ? activityRef.get() : null;
            if (uploadAvatarActivity == null)
                return;
            PictureSelector2.getInstance().selectFromAlbum(uploadAvatarActivity, uploadAvatarActivity.pictureSelectorCallback);
        }

        public void clearActivity() {
            if (activityRef != null) {
                activityRef.clear();
            }
        }

        @Override
        public void onDenied() {
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After this clear, a grant arriving late finds no activity and opens no picker.
        if (permissionCallback != null) {
            permissionCallback.clearActivity();
        }
    }
}
