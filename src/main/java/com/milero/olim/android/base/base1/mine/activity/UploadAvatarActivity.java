/*
 * Shows the signed-in profile's avatar and lets the user replace it. Tapping the upload label asks
 * for storage permissions. A granted request opens the gallery through PictureSelector2, and the
 * chosen file is previewed and then sent to the presenter as a multipart upload. initData reads
 * the profile from UserManager and creates the presenter, and initView2 stores the activity
 * reference and wires the three clicks. The presenter reports back through onAvatarUpdated, and
 * the profile's birthday field picks between the male and female placeholder options wherever an
 * image is loaded.
 */
package com.milero.olim.android.base.base1.mine.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import app.account.mvp.EditInformationContract;
import app.account.mvp.EditInformationPresenterImpl;
import databinding.ActivityUploadAvatarBinding;
import app.crypto.UserManager;
import app.model3.ItemBrief;
import app.model3.ProfileBean;

import bus.EventDispatcher;

import com.bumptech.glide.Glide;
import com.milero.michat.achat.ui.ui.ActivityStarter;
import com.milero.olim.android.R;
import com.milero.olim.android.base.base1.home.activity.ImageReviewActivity;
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

import image.ImageOptions;
import image.PlaceholderOptions;

import ui.permission.PermissionHelper;

import event.AvatarUpdatedEvent;

public class UploadAvatarActivity extends BaseMvpActivity<ActivityUploadAvatarBinding, EditInformationContract.EditInformationPresenter> implements View.OnClickListener
        , EditInformationContract.EditInformationView {

    /**
     * Absolute path of the last picked file; uploadAvatar does nothing while it is null or empty.
     */
    public String imagePath;

    public ProfileBean user = null;

    public boolean avatarChanged = false;

    // 男 - 默认头像
    public final ImageOptions maleRequestOptions = ((ImageOptions) PlaceholderOptions.of(R.mipmap.mine_male_placeholder))
            .error(R.mipmap.mine_male_placeholder).build();

    // 女 - 默认头像
    public final ImageOptions femaleRequestOptions = ((ImageOptions) PlaceholderOptions.of(R.mipmap.mine_female_placeholder))
            .error(R.mipmap.mine_female_placeholder).build();

    /**
     * Set in initView2; the picker callback returns early while it is still null.
     */
    public Activity activity;

    /**
     * Kept so onDestroy can clear its weak reference after a permission request.
     */
    public ActivityPermissionCallback permissionCallback;
    /**
     * Permission callback that holds the activity only through a WeakReference, so a pending
     * request does not keep the activity strongly reachable. A grant opens the gallery and a
     * denial does nothing.
     */
    public static class ActivityPermissionCallback implements PermissionHelper.PermissionCallback {

        // 存储权限申请
        public static final int PERMISSION_REQUEST = 2;

        public WeakReference<UploadAvatarActivity> activityRef;

        /**
         * Whatever type is passed in, a grant only ever opens the gallery.
         */
        public ActivityPermissionCallback(int type, UploadAvatarActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onGranted() {
            UploadAvatarActivity activity = null;
            if (activityRef != null) {
                activity = activityRef.get();
            }
            // The reference may have been cleared by onDestroy or collected by the garbage
            // collector, and in that case the grant is ignored.
            if (activity == null) return;

            PictureSelector2.getInstance()
                    .openGallery(activity, activity.pictureSelectorListener);
        }

        @Override
        public void onDenied() {
        }

        public void clear() {
            if (activityRef != null) {
                activityRef.clear();
            }
        }

    }

    /**
     * Receives the picker's outcome. A failure is reported through ChatRequestHelper with a fixed
     * code, a cancel is ignored, and a file result is previewed and uploaded at once.
     */
    public final PictureSelector2.PictureSelectorCallback pictureSelectorListener = new PictureSelector2.PictureSelectorCallback() {
        @Override
        public void onFailed() {
            final String fail = "onResultFailed";
            ChatRequestHelper.sendRequest("EditInformationActivity", "pictureSelectorResult", 4015, fail);
        }

        @Override
        public void onResult(File file) {
            // The picker can return while the screen is closing, so touching Glide or the binding
            // is skipped then.
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
            avatarChanged = true;
            imagePath = file.getAbsolutePath();
            // Same placeholder choice as loadAvatar: birthday equal to "1" picks the male options,
            // and anything else, including null, picks the female ones.
            if (TextUtils.equals(user.birthday, "1")) {
                Glide.with(activity).load(imagePath).apply(maleRequestOptions).into(binding.ivPortrait);
            } else {
                Glide.with(activity).load(imagePath).apply(femaleRequestOptions).into(binding.ivPortrait);
            }
            // The upload starts right after the local preview, so the portrait already shows the
            // new file before the server answers.
            uploadAvatar();
        }

        @Override
        public void onCancel() {

        }
    };
    //启动编辑
    public static void start(Context context) {
        ActivityStarter.start(context, UploadAvatarActivity.class);

    }


    /**
     * desc:加载图片
     */
    public final void loadAvatar(ProfileBean profile) {
        if (profile == null) return;
        if (TextUtils.equals(profile.birthday, "1")) {
            Glide.with(this).load(profile.genderText).apply(maleRequestOptions).into(binding.ivPortrait);
        } else {
            Glide.with(this).load(profile.genderText).apply(femaleRequestOptions).into(binding.ivPortrait);
        }
    }

    //初始化view
    @Override
    public ActivityUploadAvatarBinding createBinding() {
        return ActivityUploadAvatarBinding.inflate(getLayoutInflater());
    }


    /**
     * 上传头像
     */
    public final void uploadAvatar() {
        if (TextUtils.isEmpty(imagePath)) return;
        File portrait = new File(imagePath);
        String portraitType = FileHelper.getExtension(imagePath, "", 1);
        RequestBody portraitBody = RequestBodyFactory.create("-", portraitType, "updateAvatar-type", "image/", portraitType, portrait);
        try {
            // The part is named icon and its filename is URL-encoded as UTF-8, so a name like my
            // photo.jpg is sent as my+photo.jpg.
            MultipartBody multipartBody = new MultipartBody.Builder()
                    .addFormDataPart("icon", URLEncoder.encode(portrait.getName(), "UTF-8"), portraitBody)
                    .build();
            presenter.updateAvatar(multipartBody);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void dismissLoading() {
        dismissLoadingDialog();
    }

    @Override
    public void showLoading() {
        showLoadingDialog();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_backUp) {//back
            KeyboardUtils.hideSoftInput(binding.container);
            finish();
        } else if (id == R.id.iv_portrait) {
            // The preview list holds the single value of firstName. It is built first but only
            // opened when that value is non-empty.
            ArrayList<String> imageUrls = new ArrayList<>();
            imageUrls.add(user.firstName);
            if (!TextUtils.isEmpty(user.firstName)) {
                ImageReviewActivity.start(this, imageUrls, 0);
            }
        } else if (id == R.id.tv_upload_portrait) {
            // A fresh callback per tap replaces the previous one, so onDestroy only clears the
            // latest.
            permissionCallback = new ActivityPermissionCallback(ActivityPermissionCallback.PERMISSION_REQUEST, this);
            PermissionHelper.requestPermissionsFromActivity(this
                    , permissionCallback
                    , Manifest.permission.READ_EXTERNAL_STORAGE
                    , Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the weak reference makes a late grant return early instead of opening the
        // gallery on a destroyed activity.
        if (permissionCallback != null) {
            permissionCallback.clear();
        }

    }

    @Override
    public void onAvatarUpdated(boolean result) {
        dismissLoading();
        KeyboardUtils.hideSoftInput(binding.container);
        if (!result) {
            dismissLoading();
            ToastUtils.showToast(R.string.net_error);
        } else {
            EventDispatcher.getDefault().post(new AvatarUpdatedEvent());
            ToastUtils.showToast(getString(R.string.uploadSuccess));
        }
    }

    @Override
    public void initData() {
        user = UserManager.getInstance().getProfile();

        // The instance is not kept here; uploadAvatar reaches the presenter through the inherited
        // presenter field.
        new EditInformationPresenterImpl(this);
        // finish() does not return from this method, so loadAvatar still runs and relies on its
        // own null check.
        if (user == null) {
            finish();
        }
        loadAvatar(user);
    }

    @Override
    public void initView2(Bundle savedInstanceState) {
        activity = this;
        binding.ivPortrait.setOnClickListener(this);
        binding.ivBackUp.setOnClickListener(this);
        binding.tvUploadPortrait.setOnClickListener(this);
    }

    /**
     * The album callbacks of the shared contract are left empty on this screen.
     */
    @Override
    public void onAlbumLoaded(List<ItemBrief> photos) {
    }

    @Override
    public void onAlbumUploadFailed() {
    }

    @Override
    public void onAlbumPhotoUploaded(ItemBrief photo) {
    }

    @Override
    public void onAlbumLoadFailed() {
    }

    @Override
    public void onEditResult(boolean success, int type) {
    }
}
