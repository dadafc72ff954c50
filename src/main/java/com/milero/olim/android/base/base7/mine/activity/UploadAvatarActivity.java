/*
 * Lets the user view and replace their avatar. initData reads the profile from UserManager and
 * shows the current avatar. The upload button asks for storage permissions through
 * AvatarPermissionCallback, which opens the album picker with pictureSelectorListener once they
 * are granted. A picked file is shown at once, stored in avatarPath and sent as a multipart "icon"
 * part through presenter.updateAvatar, and onUploadResult reports the outcome. The permission
 * callback holds the activity only weakly and is cleared in onDestroy.
 */
package com.milero.olim.android.base.base7.mine.activity;

import app.presenter.EditInfoContract;
import app.presenter.EditInfoPresenter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.bumptech.glide.Glide;
import com.milero.michat.achat.ui.ui.ActivityStarter;
import com.milero.olim.android.R;
import com.milero.olim.android.base.base7.home.activity.ImageReviewActivity;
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

import app.binding.AvatarBinding2;
import app.common.ToastUtils;
import app.crypto.UserManager;
import app.model3.ItemBrief;
import app.model3.ProfileBean;
import http.FileHelper;
import http.RequestBodyFactory;
import u5.i_2;
import u5.j_2;
import ui.permission.PermissionHelper;
import event.AvatarUpdatedEvent;

/**
 * 上传头像页面
 */
public class UploadAvatarActivity extends BaseMvpActivity<AvatarBinding2, EditInfoContract.Presenter> implements EditInfoContract.View2, View.OnClickListener {
    //当前用户的基本信息
    public ProfileBean userInfo = null;
    /**
     * Set to true once onResultSuccess accepts a picked image; nothing in this class sets it back
     * to false.
     */
    public boolean avatarChanged = false;//头像是否改变了

    /**
     * Glide options used whenever the profile's birthday field equals "1"; the female options
     * below cover every other value, including null.
     */
    public final j_2 malePlaceholderOptions = ((j_2) i_2.a(R.mipmap.mine_male_placeholder)).x0(R.mipmap.mine_male_placeholder).j();
    //女生默认头像样式
    public final j_2 femalePlaceholderOptions = ((j_2) i_2.a(R.mipmap.mine_female_placeholder)).x0(R.mipmap.mine_female_placeholder).j();

    /**
     * Assigned in initView2; pictureSelectorListener checks it before it touches any view.
     */
    public Activity activity;
    //头像本地路径
    public String avatarPath;

    //动态权限申请时效回调器
    public AvatarPermissionCallback permissionCallback;


    /**
     * Passes no extras, because initData reads the profile from UserManager.
     */
    public static void start(Context context) {
        ActivityStarter.start(context, UploadAvatarActivity.class);
    }

    @Override
    public AvatarBinding2 createBinding() {
        return AvatarBinding2.inflate(getLayoutInflater());
    }

    @Override
    public void initData() {
        //获取到个人资料
        userInfo = UserManager.getInstance().getProfile();
        new EditInfoPresenter(this);
        //如果为null直接关闭页面
        if (userInfo == null) {
            // finish() does not end this method, so loadAvatar still runs with a null profile and
            // returns through its own null guard.
            finish();
        }
        //加载头像
        loadAvatar(userInfo);
    }

    @Override
    public void initView2(Bundle savedInstanceState) {
        activity = this;
        binding.ivPortrait.setOnClickListener(this);
        binding.ivBackUp.setOnClickListener(this);
        binding.tvUploadPortrait.setOnClickListener(this);
    }


    //加载头像
    public final void loadAvatar(ProfileBean userInfo) {
        if(userInfo == null) return;

        //加载对应性别的头像
        if (TextUtils.equals(userInfo.birthday, "1")) {
            // Both branches load the image from genderText and differ only in the options they
            // apply.
            Glide.with(this)
                    .load(userInfo.genderText)
                    .apply(malePlaceholderOptions)
                    .into(binding.ivPortrait);
        } else {
            Glide.with(this)
                    .load(userInfo.genderText)
                    .apply(femalePlaceholderOptions)
                    .into(binding.ivPortrait);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_backUp://返回按钮被点击
                KeyboardUtils.hideSoftInput(binding.root);
                finish();
                break;
            case R.id.iv_portrait://头像被点击
                // The preview list holds the single firstName value, and the preview opens only
                // when that value is non-empty.
                ArrayList<String> list = new ArrayList<>();
                list.add(userInfo.firstName);
                if (!TextUtils.isEmpty(userInfo.firstName)) {
                    ImageReviewActivity.startPreview(this, list, 0);
                }
                break;
            case R.id.tv_upload_portrait://上传头像
                /*
                 * 权限动态申请
                 * */
                permissionCallback = new AvatarPermissionCallback(AvatarPermissionCallback.PICK_ACTION, this);
                // A new callback is stored on each tap so onDestroy can release the latest one;
                // the helper decides whether onGranted or onDenied runs.
                PermissionHelper.requestPermissionsFromActivity(
                        this,
                        permissionCallback,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                );
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the weak reference means a late onGranted finds no activity and returns without
        // opening the picker.
        if (permissionCallback != null) {
            permissionCallback.release();
        }
    }

    @Override
    public void showLoading() {
        showLoadingDialog();
    }

    @Override
    public void dismissLoading() {
        dismissLoadingDialog();
    }

    @Override
    public void onStatusChanged(boolean success, int code) {

    }

    //上传头像结果
    @Override
    public void onUploadResult(boolean success) {
        dismissLoading();
        KeyboardUtils.hideSoftInput(binding.root);
        // On failure nothing is retried: the network error toast is shown and avatarPath keeps the
        // picked file.
        if (success) {
            //发通知
            bq.c_2.f().o(new AvatarUpdatedEvent());
            ToastUtils.showToast(getString(R.string.uploadSuccess));
        } else {
            dismissLoading();
            ToastUtils.showToast(R.string.net_error);
        }

    }

    /**
     * This screen does not use the album callbacks of EditInfoContract.View2, so they are left
     * empty.
     */
    @Override
    public void onAlbumListLoaded(List<ItemBrief> list) {
    }

    @Override
    public void onAlbumRequestFinished() {
    }

    @Override
    public void onAlbumItemAdded(ItemBrief item) {
    }

    @Override
    public void onAlbumListFailed() {
    }

    //动态权限是否请求成功回调
    public static class AvatarPermissionCallback implements PermissionHelper.PermissionCallback {
        //图片选择动作
        public static final int PICK_ACTION = 2;
        //上下文弱引用
        public WeakReference<UploadAvatarActivity> activityRef;

        /**
         * Only the activity is kept, and only as a WeakReference, so a pending permission request
         * does not hold the screen strongly; onGranted opens the album picker whatever action is
         * passed.
         */
        public AvatarPermissionCallback(int action, UploadAvatarActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onDenied() {
        }

        @Override
        public void onGranted() {
            UploadAvatarActivity activity = null;
            if (activityRef != null) {
                activity = activityRef.get();
            }
            // The reference is empty once the activity has been collected or release() has run.
            if (activity == null) {
                return;
            }
            // Passing the activity's own listener routes the picked file back into
            // onResultSuccess.
            PictureSelector2.getInstance().pickFromAlbum(activity, activity.pictureSelectorListener);
        }

        public void release() {
            if (activityRef != null) {
                activityRef.clear();
            }
        }
    }

    //选择图片回调
    public final PictureSelector2.PictureSelectorCallback pictureSelectorListener = new PictureSelector2.PictureSelectorCallback() {
        @Override
        public void onResultFailed() {
            ChatRequestHelper.sendRequest("EditInformationActivity", "pictureSelectorResult", 4015, "onResultFailed");
        }

        @Override
        public void onResultSuccess(File file) {
            // Picker results can arrive after the screen has closed, so views are touched only
            // while the activity is still alive.
            if (activity != null
                    && !activity.isFinishing()
                    && !activity.isDestroyed()) {
                avatarChanged = true;
                // avatarPath has to be set before uploadAvatar runs, because uploadAvatar returns
                // early on an empty path.
                avatarPath = file.getAbsolutePath();
                // Shows the local file before the server confirms the upload, choosing options by
                // the same birthday rule as loadAvatar.
                if (TextUtils.equals(userInfo.birthday, "1")) {
                    Glide.with(activity)
                            .load(avatarPath)
                            .apply(malePlaceholderOptions)
                            .into(binding.ivPortrait);
                } else {
                    Glide.with(activity)
                            .load(avatarPath)
                            .apply(femalePlaceholderOptions)
                            .into(binding.ivPortrait);
                }
                uploadAvatar();
            }
        }

        @Override
        public void onCancel() {

        }

    };

    //上传头像
    public final void uploadAvatar() {
        // Sends no request when no image has been picked yet.
        if (TextUtils.isEmpty(avatarPath)) return;
        File file = new File(avatarPath);
        String fileExtension = FileHelper.getExtension(avatarPath, "", 1);
        RequestBody body = RequestBodyFactory.createRequestBody(
                "-", fileExtension, "updateAvatar-type",
                "image/", fileExtension, file);
        try {
            // The file name is URL-encoded as UTF-8 for the "icon" part; if encoding throws, the
            // exception is only printed and no request is sent.
            MultipartBody multipartBody = new MultipartBody.Builder()
                    .addFormDataPart("icon", URLEncoder.encode(file.getName(), "UTF-8"), body)
                    .build();
            presenter.updateAvatar(multipartBody);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

}
