/*
 * Lets the signed-in user view and replace their profile avatar. On start the cached profile is
 * read and its image is loaded with a placeholder chosen by the profile's birthday field. Tapping
 * the upload button requests storage permissions; once they are granted, the album picker returns
 * a file that is shown at once and then sent as a multipart "icon" part through the presenter's
 * updateAvatar. The presenter reports back through onAvatarUpdated, which posts an
 * AvatarUpdatedEvent on success. Permission results reach the activity through a weakly held
 * callback, so a pending request does not hold a strong reference to the activity.
 */
package com.milero.olim.android.base.base2.mine.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.bumptech.glide.Glide;
import com.milero.michat.achat.ui.ui.ActivityStarter;
import com.milero.olim.android.R;
import com.milero.olim.android.base.base2.home.activity.ImageReviewActivity;
import com.milero.olim.android.base.mvpbase.BaseMvpActivity;
import com.milero.olim.android.chat.ChatRequestHelper;

import app.account2.EditInfoContract;
import app.account2.EditInfoPresenter;
import app.binding.AvatarBinding2;
import app.bus.EventCenter;
import app.common.ToastUtils;
import app.crypto.UserManager;
import app.event.AvatarUpdatedEvent;
import app.image.ImageOptions;
import app.image.ImageRequestOptions;
import app.model3.ItemBrief;
import app.model3.ProfileBean;
import app.upload.FileHelper;
import app.upload.RequestBodyFactory;
import app.util.KeyboardUtils;
import app.util.PictureSelector2;

import ui.permission.PermissionHelper;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class UploadAvatarActivity extends BaseMvpActivity<AvatarBinding2, EditInfoContract.EditInfoPresenterContract> implements View.OnClickListener, EditInfoContract.EditInfoView {

    /**
     * Assigned in initView2; pictureCallback checks it for null first, so a picker result that
     * arrives before that assignment is dropped.
     */
    private Activity activity;
    private ProfileBean user = null;
    private PermissionCallbackHolder permissionHolder;
    private boolean avatarChanged = false;
    /**
     * Absolute path of the last picked file; uploadAvatar does nothing while it is null or empty.
     */
    private String imagePath;
    /**
     * Prebuilt Glide options with a gender placeholder; the male set is used when the profile's
     * birthday field equals "1", otherwise the female set, both here and in loadAvatar.
     */
    private final ImageRequestOptions maleOptions = ((ImageRequestOptions) ImageOptions.of(R.mipmap.mine_male_placeholder)).placeholder(R.mipmap.mine_male_placeholder).build();
    private final ImageRequestOptions femaleOptions = ((ImageRequestOptions) ImageOptions.of(R.mipmap.mine_female_placeholder)).placeholder(R.mipmap.mine_female_placeholder).build();

    /**
     * Glide.with throws for a destroyed activity, so results arriving after the screen is
     * finishing or destroyed are ignored before any image load.
     */
    private final PictureSelector2.PictureSelectorCallback pictureCallback = new PictureSelector2.PictureSelectorCallback() {
        @Override
        public void onSuccess(File file) {
            if (activity == null) return;
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
            // The picked file is shown locally at once, before the upload result is known.
            avatarChanged = true;
            imagePath = file.getAbsolutePath();
            if (TextUtils.equals(user.birthday, "1")) {
                Glide.with(activity).load(imagePath).apply(maleOptions).into(binding.ivPortrait);
            } else {
                Glide.with(activity).load(imagePath).apply(femaleOptions).into(binding.ivPortrait);
            }
            // The upload starts straight from the pick, with no separate confirm step.
            uploadAvatar();
        }

        @Override
        public void onFailed() {
            // A picker failure is only reported through ChatRequestHelper, with a fixed tag and
            // code; nothing is shown to the user.
            ChatRequestHelper.sendRequest("EditInformationActivity", "pictureSelectorResult", 4015, "onResultFailed");
        }

        @Override
        public void onCancel() {
        }
    };

    public static void start(Context context) {
        ActivityStarter.start(context, UploadAvatarActivity.class);
    }

    @Override
    public AvatarBinding2 createBinding() {
        return AvatarBinding2.inflate(getLayoutInflater());
    }

    @Override
    public void initData() {
        user = UserManager.getInstance().getProfile();
        // The presenter is constructed with this view; no local reference to it is kept.
        new EditInfoPresenter(this);
        // finish() does not stop this method, so loadAvatar still runs; its own null check makes
        // that call return at once.
        if (user == null) {
            finish();
        }
        loadAvatar(user);
    }

    @Override
    public void initView2(Bundle savedInstanceState) {
        this.activity = this;
        binding.ivPortrait.setOnClickListener(this);
        binding.ivBackUp.setOnClickListener(this);
        binding.tvUploadPortrait.setOnClickListener(this);
    }

    /**
     * The profile's genderText field is used as the image source for the avatar.
     */
    public void loadAvatar(ProfileBean user) {
        if (user == null) return;
        if (TextUtils.equals(user.birthday, "1")) {
            Glide.with(this).load(user.genderText).apply(maleOptions).into(binding.ivPortrait);
        } else {
            Glide.with(this).load(user.genderText).apply(femaleOptions).into(binding.ivPortrait);
        }
    }


    /**
     * The file suffix from FileHelper.getSuffix is passed to RequestBodyFactory together with the
     * "image/" prefix. The file name is URL-encoded as UTF-8, an encoding every Java platform
     * supports, so the catch only logs.
     */
    private void uploadAvatar() {
        if (TextUtils.isEmpty(imagePath)) return;
        File file = new File(imagePath);
        String mediaType = FileHelper.getSuffix(imagePath, "", 1);
        RequestBody fileBody = RequestBodyFactory.create("-", mediaType, "updateAvatar-type", "image/", mediaType, file);
        try {
            MultipartBody build = new MultipartBody.Builder().
                    addFormDataPart("icon", URLEncoder.encode(file.getName(), "UTF-8"), fileBody).build();
            presenter.updateAvatar(build);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_backUp) {
            KeyboardUtils.hideKeyboard(binding.rootView);
            finish();
        } else if (id == R.id.tv_upload_portrait) {
            // A new holder is created on each tap, and only the latest one is cleared in
            // onDestroy.
            permissionHolder = new PermissionCallbackHolder(PermissionCallbackHolder.REQUEST_CODE, this);
            PermissionHelper.requestPermissionsFromActivity(this, permissionHolder, "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        } else if (id == R.id.iv_portrait) {
            // The profile's firstName is the single image passed to the previewer at index 0;
            // nothing opens when it is empty.
            ArrayList<String> list = new ArrayList<>();
            list.add(user.firstName);
            if (TextUtils.isEmpty(user.firstName)) return;
            ImageReviewActivity.start(this, list, 0);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (permissionHolder != null) {
            permissionHolder.clearRef();
        }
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
     * On failure a network-error toast is shown. On success an AvatarUpdatedEvent is posted
     * through EventCenter so that subscribers can react to the new avatar.
     */
    @Override
    public void onAvatarUpdated(boolean success) {
        hideLoading();
        KeyboardUtils.hideKeyboard(binding.rootView);
        if (!success) {
            hideLoading();
            ToastUtils.showToast(R.string.net_error);
        } else {
            EventCenter.getDefault().post(new AvatarUpdatedEvent());
            ToastUtils.showToast(getString(R.string.uploadSuccess));
        }
    }

    @Override
    public void onPhotoListLoaded(List<ItemBrief> list) {
    }

    @Override
    public void onPhotoUploadFailed() {
    }

    @Override
    public void onPhotoUploaded(ItemBrief item) {
    }

    @Override
    public void onPhotoListFailed() {
    }

    @Override
    public void onPhotoResult(boolean success, int position) {
    }

    /**
     * The requestCode argument is not stored. onGranted opens the album with the activity's
     * pictureCallback only while the activity is still reachable through the weak reference.
     */
    private static class PermissionCallbackHolder implements PermissionHelper.PermissionCallback {
        static final int REQUEST_CODE = 0x2;
        private WeakReference<UploadAvatarActivity> activityRef;

        public PermissionCallbackHolder(int requestCode, UploadAvatarActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onGranted() {
            UploadAvatarActivity activity = activityRef != null ? activityRef.get() : null;
            if (activity == null) {
                return;
            }
            PictureSelector2.getInstance().openAlbum(activity, activity.pictureCallback);
        }

        /**
         * Called from onDestroy so that a grant arriving later finds no activity and does nothing.
         */
        void clearRef() {
            if (activityRef != null) {
                activityRef.clear();
            }
        }

        @Override
        public void onDenied() {
        }
    }
}
