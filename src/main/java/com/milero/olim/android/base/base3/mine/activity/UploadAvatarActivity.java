/*
 * Lets the signed-in user view and replace their avatar. initData reads the current user from
 * UserManager and draws the stored avatar, and initView2 wires three clicks: back, enlarge and
 * upload. The upload click first asks for storage permissions through ActivityPermissionCallback,
 * which opens the PictureSelector2 gallery. pictureCallback then shows the chosen file at once and
 * sends it to the presenter as a multipart body, and the reply arrives in onAvatarUpdated. The
 * album and detail callbacks of ProfileView are left empty here.
 */
package com.milero.olim.android.base.base3.mine.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.bumptech.glide.Glide;
import com.milero.michat.achat.ui.ui.ActivityStarter;
import com.milero.olim.android.R;
import com.milero.olim.android.base.base3.home.activity.ImageReviewActivity;
import com.milero.olim.android.base.mvpbase.BaseMvpActivity;
import com.milero.olim.android.chat.ChatRequestHelper;

import app.binding.AvatarBinding2;
import app.common.ToastUtils;
import event.AvatarUpdatedEvent;
import app.model3.ItemBrief;
import app.model3.ProfileBean;
import app.presenter2.ProfileContract;
import app.presenter2.ProfilePresenterImpl;
import app.crypto.UserManager;

import utils.KeyboardUtils;
import utils.PictureSelector2;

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

import u5.i_2;
import u5.j_2;

import ui.permission.PermissionHelper;

/**
 * 上传头像
 */

public class UploadAvatarActivity extends BaseMvpActivity<AvatarBinding2, ProfileContract.ProfilePresenter>
  implements View.OnClickListener, ProfileContract.ProfileView {

  /**
   * Current user. loadAvatar and pictureCallback read birthday from it to pick the placeholder
   * options, and the enlarge click reads firstName from it.
   */
  public ProfileBean userInfo = null;
  public Activity activity;
  /**
   * Set only by pictureCallback.onResult; uploadAvatar does nothing while it is null or empty.
   */
  public String avatarPath;         // 所选头像的本地路径
  public boolean hasNewAvatar = false;
  /**
   * Glide options used when the user's birthday field equals "1"; femaleAvatarOptions covers every
   * other value, null included.
   */
  public final j_2 maleAvatarOptions = ((j_2) i_2.a(
    R.mipmap.mine_male_placeholder))
    .x0(R.mipmap.mine_male_placeholder)
    .j();

  public final j_2 femaleAvatarOptions = ((j_2) i_2.a(
    R.mipmap.mine_female_placeholder))
    .x0(R.mipmap.mine_female_placeholder)
    .j();

  public static void start(Context context) {
    ActivityStarter.start(context, UploadAvatarActivity.class);
  }

  @Override
  public AvatarBinding2 createBinding() {
    return AvatarBinding2.inflate(getLayoutInflater());
  }

  @Override
  public void initData() {
    userInfo = UserManager.getInstance().getCurrentUser();
    // The new presenter is not stored here; later calls go through the inherited presenter field.
    new ProfilePresenterImpl(this);
    // finish() does not end this method, but loadAvatar returns at once on a null user, so nothing
    // is drawn.
    if (null == userInfo) {
      finish();
    }
    //加载头像
    loadAvatar(userInfo);
  }

  @Override
  public void initView2(Bundle savedInstanceState) {
    activity = this;
    binding.ivPortrait.setOnClickListener(this);   //显示大头像
    binding.ivBackUp.setOnClickListener(this);   //返回
    binding.tvUploadPortrait.setOnClickListener(this);   //上传头像
  }

  /**
   * 上传头像
   */
  public final void uploadAvatar() {
    // Nothing is sent until a picture has been chosen.
    if (TextUtils.isEmpty(avatarPath)) {
      return;
    }
    File file = new File(avatarPath);
    String desc = FileHelper.describe(avatarPath, "", 1);
    RequestBody fileBody = RequestBodyFactory.create("-", desc, "updateAvatar-type", "image/", desc, file);
    try {
      // The part is named "icon" and its filename is URL-encoded as UTF-8, so "my photo.jpg" is
      // sent as "my+photo.jpg".
      MultipartBody requestBody = new MultipartBody.Builder()
        .addFormDataPart("icon", URLEncoder.encode(file.getName(), "UTF-8"), fileBody)
        .build();
      // The result comes back through onAvatarUpdated.
      presenter.updateAvatar(requestBody);
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    }
  }

  @Override
  public void hideProgress() {
    dismissLoadingDialog();
  }

  @Override
  public void showProgress() {
    showLoadingDialog();
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.iv_backUp://返回
        KeyboardUtils.hideSoftInput(binding.rootView);//隐藏软键盘
        finish();
        break;
      case R.id.tv_upload_portrait://上传头像
      {
        // A fresh callback is made on each click. It keeps only a weak reference, so a permission
        // answer that arrives after the activity is gone is dropped, and onDestroy clears it.
        permissionCallback = new ActivityPermissionCallback(ActivityPermissionCallback.REQUEST_CODE, this);
        PermissionHelper.requestPermissionsFromActivity(this, permissionCallback,
          Manifest.permission.READ_EXTERNAL_STORAGE,
          Manifest.permission.WRITE_EXTERNAL_STORAGE
        );
      }
      break;
      case R.id.iv_portrait: //显示头像大图
        ArrayList<String> imgUrls = new ArrayList<>();
        // The preview opens only when firstName is non-empty, and it shows that single image at
        // index 0.
        imgUrls.add(userInfo.firstName);
        if (!TextUtils.isEmpty(userInfo.firstName))
          ImageReviewActivity.start(this, imgUrls, 0);
        break;
    }
  }

  public ActivityPermissionCallback permissionCallback;

  /**
   * Permission handler for the upload click; the requestCode argument is accepted but not kept.
   */
  public static class ActivityPermissionCallback implements PermissionHelper.PermissionCallback {
    public static final int REQUEST_CODE = 2;

    public WeakReference<UploadAvatarActivity> activityRef;

    public ActivityPermissionCallback(int requestCode, UploadAvatarActivity activity) {
      activityRef = new WeakReference<>(activity);
    }

    @Override
    public void onGranted() {
      // Returns without action if onDestroy cleared the reference or the activity has been
      // collected.
      UploadAvatarActivity activity = null;
      if (activityRef != null) {
        activity = activityRef.get();
      }
      if (activity == null) {
        return;
      }
      PictureSelector2.getInstance().openGallery(activity, activity.pictureCallback);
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

  public final PictureSelector2.PictureSelectorCallback pictureCallback = new PictureSelector2.PictureSelectorCallback() {
    @Override
    public void onResult(File imageFile) {
      // Results that arrive after the activity started finishing or was destroyed are ignored, so
      // no Glide load or upload starts.
      if (null != UploadAvatarActivity.this.activity
        && !UploadAvatarActivity.this.activity.isFinishing()
        && !UploadAvatarActivity.this.activity.isDestroyed()) {
        // The local file is shown before the upload starts, so the new picture appears while the
        // request is still pending.
        hasNewAvatar = true;
        avatarPath = imageFile.getAbsolutePath();
        //刷新头像
        if (TextUtils.equals(userInfo.birthday, "1"))
          Glide.with(UploadAvatarActivity.this.activity).load(avatarPath).apply(maleAvatarOptions).into(binding.ivPortrait);
        else
          Glide.with(UploadAvatarActivity.this.activity).load(avatarPath).apply(femaleAvatarOptions).into(binding.ivPortrait);
        //上传头像
        uploadAvatar();
      }
    }

    @Override
    public void onResultFailed() {
      // Reports the selector failure through ChatRequestHelper under the fixed tags shown; nothing
      // is shown to the user.
      ChatRequestHelper.sendRequest("EditInformationActivity", "pictureSelectorResult", 4015, "onResultFailed");
    }

    @Override
    public void onCancel() {

    }
  };

  /**
   * 上传头像
   */
  @Override
  public void onAvatarUpdated(boolean success) {
    // Both outcomes close the loading dialog and the keyboard first. Only success hands an
    // AvatarUpdatedEvent to bq.c_2.f().o and shows uploadSuccess.
    hideProgress();
    KeyboardUtils.hideSoftInput(binding.rootView);
    if (!success) {
      hideProgress();
      ToastUtils.showToast(R.string.net_error);
    } else {
      bq.c_2.f().o(new AvatarUpdatedEvent());
      ToastUtils.showToast(getString(R.string.uploadSuccess));
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Clears the weak reference so a late onGranted finds no activity.
    if (permissionCallback != null) {
      permissionCallback.clear();
    }
  }

  @Override
  public void onDetailUpdated(boolean success, int type) {

  }

  @Override
  public void showAlbumPhotos(List<ItemBrief> albumPhotos) {
  }

  @Override
  public void onPhotoUploaded(ItemBrief itemBrief) {
  }

  @Override
  public void onAlbumError() {
  }

  @Override
  public void onUploadError() {

  }


  /**
   * 加载头像
   */
  public final void loadAvatar(ProfileBean currentUser) {
    if (null == currentUser) return;
    // A birthday of "1" selects the male placeholder options and any other value the female ones;
    // the image itself is loaded from genderText.
    if (TextUtils.equals(currentUser.birthday, "1"))
      Glide.with(this).load(currentUser.genderText).apply(maleAvatarOptions).into(binding.ivPortrait);
    else
      Glide.with(this).load(currentUser.genderText).apply(femaleAvatarOptions).into(binding.ivPortrait);
  }
}
