/*
 * Lets the user view and replace their profile picture. initData reads the current profile from
 * UserManager and loads its image with a circular placeholder that depends on a profile field.
 * Tapping upload asks for storage permissions through a PermissionGrantCallback that holds this
 * activity weakly. When permission is granted it opens the gallery, whose callback previews the
 * chosen file and uploads it at once as a multipart part named icon via EditInformationPresenter.
 * showAvatarResult reports the outcome and, on success, posts an AvatarUpdatedEvent on EventBus.
 */
package com.milero.olim.android.mine.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.milero.michat.achat.ui.ui.ActivityStarter;
import com.milero.olim.android.R;
import com.milero.olim.android.base.mvpbase.BaseMvpActivity;
import com.milero.olim.android.chat.ChatRequestHelper;
import com.milero.olim.android.base.base7.home.activity.ImageReviewActivity;

import app.model3.ItemBrief;
import app.model3.ProfileBean;
import app.common.ToastUtils;
import app.binding.AvatarBinding2;
import app.profile4.EditInformationContract;
import app.profile4.EditInformationPresenter;
import app.crypto.UserManager;

import org.greenrobot.eventbus.EventBus;

import utils.KeyboardUtils;
import util.PictureSelector2;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import file.FileHelper;
import file.RequestBodyFactory;

import ui.permission.PermissionHelper;

import com.bumptech.glide.request.RequestOptions;

import event.AvatarUpdatedEvent;

public class UploadAvatarActivity extends BaseMvpActivity<AvatarBinding2, EditInformationContract.Presenter>
        implements View.OnClickListener, EditInformationContract.View2 {

    /**
     * Null until initData. When UserManager has no profile the activity finishes, and showAvatar
     * returns early on null.
     */
    public ProfileBean userProfile = null;
    /**
     * Set to this in initView2 so the picture callback can check whether the screen is finishing
     * or destroyed before it touches views.
     */
    public Activity activity;
    /**
     * Absolute path of the last picked file; uploadAvatar does nothing while it is empty.
     */
    public String avatarPath;
    public boolean avatarChanged = false;
    /**
     * Both option sets use the same image as placeholder and error fallback, and crop the result
     * to a circle.
     */
    public final RequestOptions maleOptions = RequestOptions.placeholderOf(R.mipmap.mine_male_placeholder)
            .error(R.mipmap.mine_male_placeholder).circleCrop();
    public final RequestOptions femaleOptions = RequestOptions.placeholderOf(R.mipmap.mine_female_placeholder)
            .error(R.mipmap.mine_female_placeholder).circleCrop();

    public static void start(Context context) {
        ActivityStarter.start(context, UploadAvatarActivity.class);
    }

    @Override
    public AvatarBinding2 createBinding() {
        return AvatarBinding2.inflate(getLayoutInflater());
    }

    @Override
    public void initData() {
        userProfile = UserManager.getInstance().getCurrentProfile();
        new EditInformationPresenter(this);
        if (null == userProfile)
            finish();
        showAvatar(userProfile);
    }

    @Override
    public void initView2(Bundle savedInstanceState) {
        activity = this;
        binding.portraitImage.setOnClickListener(this);
        binding.backIcon.setOnClickListener(this);
        binding.uploadPortraitButton.setOnClickListener(this);
    }

    /**
     * A profile whose birthday field equals "1" gets the male option set, and any other value,
     * null included, gets the female set. The image loaded is the genderText field.
     */
    public final void showAvatar(ProfileBean profile) {
        if (null == profile)
            return;
        if (TextUtils.equals(profile.birthday, "1"))
            com.bumptech.glide.Glide.with(this).load(profile.genderText)
                    .apply(maleOptions).into(binding.portraitImage);
        else
            com.bumptech.glide.Glide.with(this).load(profile.genderText)
                    .apply(femaleOptions).into(binding.portraitImage);
    }

    public final PictureSelector2.PictureSelectorCallback pictureCallback = new PictureSelector2.PictureSelectorCallback() {

        @Override
        public void onCancel() {
        }

        @Override
        public void onSuccess(File file) {
            // Stops a gallery result that arrives after the screen has closed from reaching Glide
            // and the binding, since Glide rejects a destroyed activity.
            if (null == activity || activity.isFinishing() || activity.isDestroyed())
                return;
            avatarChanged = true;
            avatarPath = file.getAbsolutePath();
            // Uses the same birthday rule as showAvatar, so the preview keeps the matching
            // placeholder.
            if (TextUtils.equals(userProfile.birthday, "1"))
                com.bumptech.glide.Glide.with(activity).load(avatarPath)
                        .apply(maleOptions)
                        .into(binding.portraitImage);
            else
                com.bumptech.glide.Glide.with(activity).load(avatarPath)
                        .apply(femaleOptions)
                        .into(binding.portraitImage);

            // Upload starts straight after the preview, with no confirm step.
            uploadAvatar();
        }

        @Override
        public void onFailed() {
            // A failed pick is only reported through ChatRequestHelper; the user sees no message.
            ChatRequestHelper.sendRequest("EditInformationActivity", "pictureSelectorResult", 4015, "onResultFailed");
        }

    };
    /**
     * Kept so onDestroy can clear its weak reference; it is replaced each time upload is tapped.
     */
    public PermissionGrantCallback permissionRequest;

    /**
     * Builds a request body for the file, keyed by FileHelper.getFileHash, and wraps it in a
     * multipart body with one form part named icon whose filename is the URL-encoded file name.
     * UTF-8 is a charset every Java runtime must support, so the catch should not run; if it did,
     * no request would be sent.
     */
    public final void uploadAvatar() {
        if (TextUtils.isEmpty(avatarPath)) return;
        File avatar = new File(avatarPath);
        int keyWithTimestamp = 1;
        String keyEndWith = "";
        String tag = "-";
        String fileKey = FileHelper.getFileHash(avatarPath, keyEndWith, keyWithTimestamp);
        String filePrefix = "updateAvatar-type";
        String fileSuffix = "image/";
        RequestBody uploadFile = RequestBodyFactory.create(tag, fileKey, filePrefix, fileSuffix, fileKey, avatar);
        try {
            MultipartBody multipartBody = new MultipartBody.Builder()
                    .addFormDataPart("icon", URLEncoder.encode(avatar.getName(), "UTF-8"), uploadFile)
                    .build();
            presenter.updateAvatar(multipartBody);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showInfoResult(boolean ok, int error) {
    }

    @Override
    public void showAvatarResult(boolean ok) {
        // The loading dialog and keyboard are hidden whatever the result. Failure shows a network
        // error toast, and success lets other screens know through the EventBus event.
        hideLoading();
        KeyboardUtils.hideKeyboard(binding.rootLayout);
        if (!ok) {
            hideLoading();
            ToastUtils.showToast(R.string.net_error);
        } else {
            EventBus.getDefault().post(new AvatarUpdatedEvent());
            ToastUtils.showToast(R.string.uploadSuccess);
        }
    }

    @Override
    public void showAlbumPhotos(List<ItemBrief> list) {
    }


    @Override
    public void showAlbumError() {
    }

    @Override
    public void showLoading() {
        showLoadingDialog();
    }

    @Override
    public void hideLoading() {
        dismissLoadingDialog();
    }

    @Override
    public void showUploadedPhoto(ItemBrief data) {

    }

    @Override
    public void showUploadError() {

    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.iv_backUp) {
            KeyboardUtils.hideKeyboard(binding.rootLayout);
            finish();
        } else if (vId == R.id.tv_upload_portrait) {
            // Both storage read and write permissions are requested, and only a grant leads on to
            // the gallery.
            permissionRequest = new PermissionGrantCallback(PermissionGrantCallback.requestCode
                    , this);
            PermissionHelper.requestPermissionsFromActivity(this, permissionRequest
                    , Manifest.permission.READ_EXTERNAL_STORAGE
                    , Manifest.permission.WRITE_EXTERNAL_STORAGE);
        } else if (vId == R.id.iv_portrait) {
            ArrayList<String> avatarUrls = new ArrayList<>();
            // The list holds the firstName field as the image to show, and the viewer opens at
            // index 0 only when that value is not empty.
            avatarUrls.add(userProfile.firstName);
            if (!TextUtils.isEmpty(userProfile.firstName)) {
                ImageReviewActivity.start(UploadAvatarActivity.this, avatarUrls, 0);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the weak reference turns a permission result that arrives late into a no-op.
        if (null != permissionRequest)
            permissionRequest.release();
    }


    /**
     * A static nested class holding only a WeakReference, so a pending permission request does not
     * keep the activity alive. onGranted does nothing once the reference is cleared or collected.
     */
    public static class PermissionGrantCallback implements PermissionHelper.PermissionCallback {
        public static final int requestCode = 2;
        public WeakReference<UploadAvatarActivity> activityRef;

        public PermissionGrantCallback(int request, UploadAvatarActivity parent) {
            activityRef = new WeakReference<>(parent);
        }

        @Override
        public void onGranted() {
            UploadAvatarActivity activity = null;
            if (null != activityRef)
                activity = activityRef.get();
            if (null == activity)
                return;
            // Passes the activity's own pictureCallback, so the chosen file goes on to preview and
            // upload.
            PictureSelector2.getInstance().openGallery(activity, activity.pictureCallback);
        }

        /**
         * A denial is ignored without any message.
         */
        @Override
        public void onDenied() {

        }

        public void release() {
            if (null != activityRef)
                activityRef.clear();
        }
    }

}
