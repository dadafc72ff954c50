/*
 * Shows the signed-in profile's avatar, circle-cropped with a placeholder picked by gender, and
 * lets the user replace it. Tapping the upload control asks for storage permissions through a
 * static callback that holds this activity only weakly. When permission is granted, the album
 * picker hands a file to pictureSelectorCallback, which previews it and sends it to the presenter
 * as a multipart part named "icon". The presenter answers through showAvatarUpdated, which posts
 * an AvatarUpdatedEvent on success. userInfo is loaded in initData and then read by onClick and
 * the picker result without a null check.
 */
package com.milero.olim.android.base.base5.mine.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.bumptech.glide.Glide;
import com.milero.michat.achat.ui.ui.ActivityStarter;
import com.milero.olim.android.R;
import com.milero.olim.android.base.base5.home.activity.ImageReviewActivity;
import com.milero.olim.android.base.mvpbase.BaseMvpActivity;
import com.milero.olim.android.chat.ChatRequestHelper;

import gk.PictureSelector;
import gk.KeyboardUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import qa.FileHelper;
import qa.RequestBodyFactory;

import app.presenter6.EditInfoContract;
import app.presenter6.EditInfoPresenter;

import app.common.ToastUtils;

import u5.GlideRequest;
import u5.GlideRequests;

import app.binding.AvatarBinding;

import app.model3.ItemBrief;
import app.model3.ProfileBean;

import app.crypto.UserManager;

import ui.permission.PermissionHelper;

import bq.EventBus;

import zi.AvatarUpdatedEvent;

/**
 * Shows the user's avatar and uploads a new one.
 */
public class UploadAvatarActivity extends BaseMvpActivity<AvatarBinding, EditInfoContract.Presenter>
        implements View.OnClickListener, EditInfoContract.View2 {

    /**
     * No extras are passed; the profile to show is read from UserManager in initData.
     */
    public static void start(Context context){ ActivityStarter.start(context,UploadAvatarActivity.class); }

    /**
     * Stored so onDestroy can clear its weak reference; each upload tap replaces it with a new
     * one.
     */
    public AvatarPermissionCallback permissionCallback;
    public Activity activity;
    public ProfileBean userInfo = null;
    public boolean avatarChanged = false;
    /**
     * Applied as options to every avatar load, so the gender placeholder shows while an image
     * loads or when none exists.
     */
    public final GlideRequest maleOptions = ((GlideRequest) GlideRequests.load(R.mipmap.mine_male_placeholder)).placeholder(R.mipmap.mine_male_placeholder).circleCrop();
    public final GlideRequest femaleOptions = ((GlideRequest) GlideRequests.load(R.mipmap.mine_female_placeholder)).placeholder(R.mipmap.mine_female_placeholder).circleCrop();
    /**
     * Absolute path of the last picked file; uploadAvatar does nothing while it is null or empty.
     */
    public String avatarPath;

    @Override
    public AvatarBinding createBinding() {
        return AvatarBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initView2(Bundle savedInstanceState) {
        activity = this;
        binding.ivPortrait.setOnClickListener(this);
        binding.ivBackUp.setOnClickListener(this);
        binding.tvUploadPortrait.setOnClickListener(this);
    }

    /**
     * A null profile draws nothing; TextUtils.equals accepts a null gender, so any gender other
     * than "1", null included, gets the female placeholder.
     */
    public final void showAvatar(ProfileBean info){
        if(info == null){ return;}

        // gender "1" gets the male placeholder
        if(TextUtils.equals(info.gender, "1")){
            Glide.with(this).load(info.avatar).apply(maleOptions).into(binding.ivPortrait);
        }else{
            Glide.with(this).load(info.avatar).apply(femaleOptions).into(binding.ivPortrait);
        }
    }

    public final PictureSelector.PictureSelectorCallback pictureSelectorCallback = new PictureSelector.PictureSelectorCallback() {

        @Override
        public void onResult(File file) {
            // Drops results that arrive once the screen is finishing or destroyed, so nothing is
            // drawn into views that are no longer shown.
            if(activity == null || activity.isFinishing() || activity.isDestroyed()){ return; }

            avatarChanged = true;
            avatarPath = file.getAbsolutePath();
            if(TextUtils.equals(userInfo.gender, "1")){
                Glide.with(activity).load(avatarPath).apply(maleOptions).into(binding.ivPortrait);
            }else{
                Glide.with(activity).load(avatarPath).apply(femaleOptions).into(binding.ivPortrait);
            }
            // The upload starts as soon as the preview is drawn, with no confirmation step.
            uploadAvatar();
        }

        @Override
        public void onCancel() {
            // 用户取消了操作
        }

        @Override
        public void onFailed() {
            // 用户拍照发生错误
            ChatRequestHelper.sendRequest("EditInformationActivity", "pictureSelectorResult", 4015, "onResultFailed");
        }
    };

    public final void uploadAvatar(){
        if(TextUtils.isEmpty(avatarPath)){ return; }

        File file = new File(avatarPath);
        // The file's extension feeds both the type arguments of the request body.
        String suffix = FileHelper.getExtension(avatarPath, "", 1);
        RequestBody fileBody = RequestBodyFactory.create("-", suffix, "updateAvatar-type", "image/", suffix, file);
        try {
            MultipartBody body = new MultipartBody.Builder()
                    .addFormDataPart("icon", URLEncoder.encode(file.getName(), "UTF-8"), fileBody).build();

            presenter.updateAvatar(body);
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this branch exists only for the checked
            // exception; if it ran, no upload would be sent.
            e.printStackTrace();
        }
    }

    @Override
    public void initData() {
        userInfo = UserManager.getInstance().getProfile();
        // The new presenter is not kept in a local variable; uploadAvatar later reaches it through
        // the inherited presenter field.
        new EditInfoPresenter(this);
        // finish() does not return early, so showAvatar still runs and simply returns on the null
        // profile.
        if(userInfo == null){
            finish();
        }
        showAvatar(userInfo);
    }

    @Override
    public void hideLoading() {
        dismissLoadingDialog();
    }

    @Override
    public void showLoading() {
        showLoadingDialog();
    }

    @Override
    public void showDetailUpdated(boolean success, int result) {

    }

    @Override
    public void showAvatarUpdated(boolean success) {
        // The dialog is dismissed and the keyboard hidden whatever the outcome.
        hideLoading();
        KeyboardUtils.hideSoftInput(binding.rootView);
        if(!success){
            hideLoading();
            ToastUtils.showToast(R.string.net_error);
        }else{
            // Other screens subscribed to the event bus learn that the avatar changed.
            EventBus.getDefault().post(new AvatarUpdatedEvent());
            ToastUtils.showToast(this.getString(R.string.uploadSuccess));
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_portrait) {
            ArrayList<String> list = new ArrayList<>();
            // The preview opens at index 0, and only when a large avatar URL exists.
            list.add(userInfo.avatarLarge);
            if(!TextUtils.isEmpty(userInfo.avatarLarge)) {
                ImageReviewActivity.start(this, list, 0);
            }
        } else if (id == R.id.iv_backUp) {
            KeyboardUtils.hideSoftInput(binding.rootView);
            finish();
        } else if (id == R.id.tv_upload_portrait) {
            // The action argument is not stored by this callback; a new callback is made on each
            // tap.
            permissionCallback = new AvatarPermissionCallback(AvatarPermissionCallback.REQUEST_CODE, this);
            PermissionHelper.requestPermissionsFromActivity(this, permissionCallback, "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the weak reference makes a grant that arrives after destruction do nothing.
        if( permissionCallback != null){ permissionCallback.release(); }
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

    @Override
    public void showUploadSuccess(ItemBrief photo) {

    }

    /**
     * Static, so the pending permission request keeps no strong reference to the activity and the
     * activity can still be collected.
     */
    public static class AvatarPermissionCallback implements PermissionHelper.PermissionCallback {
        public static final int REQUEST_CODE = 2;
        public WeakReference<UploadAvatarActivity> activityRef;
        public AvatarPermissionCallback(int action, UploadAvatarActivity activity){
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onGranted() {
            UploadAvatarActivity activity = null;
            // Returns when release() has cleared the reference or the activity has been collected.
            if(activityRef != null){ activity = activityRef.get();}
            if(activity == null) {
                return;
            }

            PictureSelector.getInstance().openAlbum(activity, activity.pictureSelectorCallback);
        }

        @Override
        public void onDenied() {

        }

        public void release(){
            if(activityRef != null){activityRef.clear();}
        }
    }
}
