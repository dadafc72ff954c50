/*
 * Screen for reporting a user. The user picks one of four problem types, writes a description and
 * attaches one image from the camera or gallery, then sends everything as multipart parts through
 * the upload presenter. start passes the user id and position as extras. initView2 checks them,
 * wires the buttons and builds the photo popup. The popup buttons request permissions through
 * PhotoPermissionCallback, which on grant opens the camera or gallery with photoCallback.
 * photoCallback stores the chosen file path that submitReport requires. onUploadFinished closes
 * the screen on success.
 */
package com.milero.olim.android.base.base2.video.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.PopupWindow;

import com.milero.olim.android.R;
import com.milero.olim.android.base.mvpbase.BaseMvpActivity;

import app.common.ToastUtils;
import app.binding.ReportActivityBinding;
import app.video6.UploadContract;
import app.video6.UploadPresenterImpl;
import ui.permission.PermissionHelper;
import tools.KeyboardUtils;
import tools.PictureSelector2;
import text.EditTextUtils;
import image.ImageLoader;
import popup.TakePhotoPopup;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class ReportActivity
    extends BaseMvpActivity<ReportActivityBinding, UploadContract.UploadPresenter>
    implements UploadContract.UploadView, View.OnClickListener, TakePhotoPopup.TakePhotoListener {
  public static final String EXTRA_USER_ID = "intent_report_key_user_id";
  public static final String EXTRA_POSITION = "intent_report_position";
  public TakePhotoPopup takePhotoPopup;
  public PhotoPermissionCallback cameraCallback, galleryCallback;
  public Activity activity;
  public int questionType = -1;// -1表示未选择问题类型
  public String filePath, userId;
  public int position;// -1表示传值不合法

  /**
   * position must not be -1, since initView2 treats -1 as invalid.
   */
  public static void start(Context context, String userId, int position) {
    Intent intent = new Intent(context, ReportActivity.class);
    intent.putExtra(EXTRA_USER_ID, userId);
    intent.putExtra(EXTRA_POSITION, position);
    context.startActivity(intent);
  }

  /**
   * 初始化弹出框
   */
  public final void initPopup() {
    // The popup is created only at the end of initView2, after the extras are valid; uploadImage
    // and the popup buttons depend on it.
    takePhotoPopup = new TakePhotoPopup(this, R.layout.pop_take_photo, this);
  }

  @Override
  public ReportActivityBinding createBinding() {
    return ReportActivityBinding.inflate(getLayoutInflater());
  }

  /**
   * Called with the popup's view. The two permission callbacks are created here, before any button
   * can use them.
   */
  @Override
  public void initPopupView(View v, PopupWindow popupWindow) {
    cameraCallback = new PhotoPermissionCallback(PhotoPermissionCallback.TYPE_CAMERA, this);
    galleryCallback = new PhotoPermissionCallback(PhotoPermissionCallback.TYPE_GALLERY, this);
    // 拍照
    v.findViewById(R.id.fl_shoot).setOnClickListener(this::onCameraClick);
    // 相册
    v.findViewById(R.id.fl_selectPic).setOnClickListener(this::onGalleryClick);
    // 取消
    v.findViewById(R.id.fl_cancel).setOnClickListener(this::onCancelClick);
  }

  /**
   * The camera path asks for camera and storage permissions together; the callback runs only once
   * they are granted.
   */
  private void onCameraClick(View view) {
    PermissionHelper.requestPermissions(this, cameraCallback, "android.permission.CAMERA",
        "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
  }

  /**
   * The gallery path asks only for storage permissions.
   */
  private void onGalleryClick(View view) {
    PermissionHelper.requestPermissions(this, galleryCallback, "android.permission.READ_EXTERNAL_STORAGE",
        "android.permission.WRITE_EXTERNAL_STORAGE");
  }

  private void onCancelClick(View view) {
    takePhotoPopup.dismiss();
  }

  /**
   * 提交举报
   */
  public final void submitReport() {
    // Checks run in order: problem type, then description, then image. The first failure shows its
    // toast and returns before the loading dialog appears.
    if (questionType == -1) {
      ToastUtils.showToast(getString(R.string.pleaseselectquestiontype));
      return;
    }
    String toString = EditTextUtils.getText(binding.etContent);
    if (TextUtils.isEmpty(toString)) {
      ToastUtils.showToast(getString(R.string.pleasedescribe));
      return;
    }
    if (TextUtils.isEmpty(filePath)) {
      ToastUtils.showToast(getString(R.string.pleaseUploadcertificate));
      return;
    }
    // The dialog is dismissed in onUploadFinished, whatever the outcome.
    showLoadingDialog();
    // LinkedHashMap keeps the parts in insertion order. position and type are sent as decimal
    // text, and the image goes last as a file part.
    Map<String, RequestBody> bodyMap = new LinkedHashMap<>();
    bodyMap.put("userStringId",
        RequestBody.create(MediaType.parse("text/plain"), userId));
    bodyMap.put("position", RequestBody.create(MediaType.parse("text/plain"), position + ""));
    bodyMap.put("type", RequestBody.create(MediaType.parse("text/plain"), questionType + ""));
    bodyMap.put("content", RequestBody.create(MediaType.parse("text/plain"), toString));
    // The key holds quote characters, so when it is set inside a quoted form-data name, the part
    // header also gets a filename attribute.
    bodyMap.put("image\"; filename=\"image", RequestBody.create(MediaType.parse("image/*"), new File(filePath)));
    presenter.upload(bodyMap, null);
  }

  /**
   * 上传图片
   */
  public final void uploadImage() {
    // Shows the camera, gallery and cancel choices anchored to the root layout.
    takePhotoPopup.show(binding.rootLayout, true);
  }

  @Override
  public void onUploadFinished(boolean isSuccess) {
    // On success the keyboard is hidden before finish; on failure the screen stays open so the
    // user can retry.
    if (isSuccess) {
      KeyboardUtils.hideKeyboard(binding.etContent);
      ToastUtils.showToast(R.string.report_suc);
      finish();
    } else {
      ToastUtils.showToast(R.string.report_failed);
    }
    dismissLoadingDialog();
  }

  @Override
  public void onClick(View v) {
    // Selecting a problem type marks its view, clears the other three and sets questionType:
    // account 1, product bug 2, recharge 3, other 4.
    switch (v.getId()) {
      case R.id.iv_backUp:
        KeyboardUtils.hideKeyboard(binding.etContent);
        finish();
        break;
      case R.id.tv_Account_problem:
        binding.tvAccountProblem.setSelected(true);
        binding.tvProductBug.setSelected(false);
        binding.tvRechargeProblem.setSelected(false);
        binding.tvOtherProblem.setSelected(false);
        questionType = 1;
        break;
      case R.id.tv_Product_bug:
        binding.tvAccountProblem.setSelected(false);
        binding.tvProductBug.setSelected(true);
        binding.tvRechargeProblem.setSelected(false);
        binding.tvOtherProblem.setSelected(false);
        questionType = 2;
        break;
      case R.id.tv_Recharge_problem:
        binding.tvAccountProblem.setSelected(false);
        binding.tvProductBug.setSelected(false);
        binding.tvRechargeProblem.setSelected(true);
        binding.tvOtherProblem.setSelected(false);
        questionType = 3;
        break;
      case R.id.tv_Other_problem:
        binding.tvAccountProblem.setSelected(false);
        binding.tvProductBug.setSelected(false);
        binding.tvRechargeProblem.setSelected(false);
        binding.tvOtherProblem.setSelected(true);
        questionType = 4;
        break;
      case R.id.iv_upLoad:
        uploadImage();
        break;
      case R.id.bt_report:
        submitReport();
        break;
    }
  }

  /**
   * Clearing both weak references means a permission result arriving after destruction finds no
   * activity and does nothing.
   */
  @Override
  public void onDestroy() {
    super.onDestroy();
    if (cameraCallback != null) {
      cameraCallback.clearActivity();
    }
    if (galleryCallback != null) {
      galleryCallback.clearActivity();
    }
  }

  /**
   * Static, so it holds the activity only through activityRef; type picks the camera or the
   * gallery when permission is granted.
   */
  public static class PhotoPermissionCallback implements PermissionHelper.PermissionCallback {
    public static final int TYPE_CAMERA = 1;
    public static final int TYPE_GALLERY = 2;
    public int type;
    public WeakReference<ReportActivity> activityRef;

    public PhotoPermissionCallback(int type, ReportActivity activity) {
      this.type = type;
      activityRef = new WeakReference<>(activity);
    }

    @Override
    public void onGranted() {
      // The activity may already be cleared or collected, so a late grant is ignored.
      ReportActivity activity = activityRef == null ? null : activityRef.get();
      if (activity == null) return;
      // Only TYPE_CAMERA and TYPE_GALLERY open a picker; any other type does nothing.
      switch (type) {
        case TYPE_CAMERA:
          PictureSelector2.getInstance().takePhoto(activity, activity.photoCallback);
          break;
        case TYPE_GALLERY:
          PictureSelector2.getInstance().pickPhoto(activity, activity.photoCallback);
          break;
      }
    }

    @Override
    public void onDenied() {

    }

    public void clearActivity() {
      if (activityRef != null) {
        activityRef.clear();
      }
    }
  }

  /**
   * The presenter is built with this view; the object is not kept here.
   */
  @Override
  public void initData() {
    new UploadPresenterImpl(this);
  }

  @Override
  public void initView2(Bundle savedInstanceState) {
    // userId and position are read from the extras put in by start; a missing position becomes -1.
    activity = this;
    userId = getIntent().getStringExtra(EXTRA_USER_ID);
    position = getIntent().getIntExtra(EXTRA_POSITION, -1);
    // With a bad id or position, only a toast is shown and no listeners or popup are set, so the
    // screen can only be left with system back.
    if (TextUtils.isEmpty(userId) || position == -1) {
      ToastUtils.showToast(R.string.errorpleaserepeat);
      return;
    }
    binding.ivBackUp.setOnClickListener(this);
    binding.tvAccountProblem.setOnClickListener(this);
    binding.tvProductBug.setOnClickListener(this);
    binding.tvOtherProblem.setOnClickListener(this);
    binding.tvRechargeProblem.setOnClickListener(this);
    binding.ivUpLoad.setOnClickListener(this);
    binding.btReport.setOnClickListener(this);
    initPopup();
  }

  /**
   * Receives the picture chosen through the popup; only onPicked has any effect.
   */
  public final PictureSelector2.PictureSelectorCallback photoCallback =
      new PictureSelector2.PictureSelectorCallback() {
        @Override
        public void onCancel() {

        }

        @Override
        public void onError() {

        }

        @Override
        public void onPicked(File imageFile) {
          // A result that arrives while the screen is finishing or destroyed is dropped, so views
          // are not touched.
          if (ReportActivity.this.isFinishing() || ReportActivity.this.isDestroyed()) return;
          takePhotoPopup.dismiss();
          // submitReport needs this absolute path; the preview replaces the upload button's image.
          filePath = imageFile.getAbsolutePath();
          ImageLoader.load(activity, filePath, binding.ivUpLoad);
        }
      };
}
