/*
 * Screen for filing a report tied to a user id and a position that arrive through the launching
 * intent. The user picks one of four problem types, writes a description and attaches a
 * certificate image. Tapping the image slot opens a TakePhotoPopup whose camera and album entries
 * first request permissions through PhotoPermissionCallback. When permission is granted,
 * PictureSelector2 hands the file to imageCallback, which shows it and records certificatePath.
 * submitReport checks the inputs and sends them as a multipart map through the presenter, and
 * onBlockResult either closes the screen or lets the user retry.
 */
package com.milero.olim.android.base.base6.video.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.PopupWindow;

import com.milero.olim.android.R;
import com.milero.olim.android.base.mvpbase.BaseMvpActivity;

import app.binding.ReportActivityBinding;
import image.ImageLoader;
import app.video.VideoUploadContract;
import app.video.VideoUploadPresenterImpl;
import ui.permission.PermissionHelper;
import popup.TakePhotoPopup;
import text.EditTextUtils;
import app.common.ToastUtils;
import utils.KeyboardUtils;
import utils.PictureSelector2;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class ReportActivity extends BaseMvpActivity<ReportActivityBinding, VideoUploadContract.VideoUploadPresenter>
        implements VideoUploadContract.VideoUploadView, View.OnClickListener, TakePhotoPopup.TakePhotoListener {

    /**
     * Written by start and read in initView2; a missing position reads as -1.
     */
    public static final String EXTRA_USER_ID = "intent_report_key_user_id";
    public static final String EXTRA_POSITION = "intent_report_position";

    /**
     * Created in initPopupView, so these stay null until it runs; onDestroy checks for null before
     * clearing them.
     */
    public PhotoPermissionCallback cameraPermission;
    public PhotoPermissionCallback storagePermission;

    public String userId;
    public int position;
    /**
     * -1 means no type chosen yet; onClick sets 1 to 4, and submitReport refuses -1.
     */
    public int problemType = -1;
    /**
     * Set only by imageCallback.onSelected; while it is null or empty, submitReport stops.
     */
    public String certificatePath;
    public Activity hostActivity;
    public TakePhotoPopup takePhotoPopup;

    /**
     * PhotoPermissionCallback.onGranted passes this to PictureSelector2. Cancel and failure do
     * nothing, so any image chosen earlier stays.
     */
    public final PictureSelector2.PictureSelectorCallback imageCallback = new PictureSelector2.PictureSelectorCallback() {
        @Override
        public void onCancel() {

        }

        @Override
        public void onSelected(File image) {
            // Skips a callback that arrives once the screen is finishing or destroyed, so it does
            // not touch the popup or views.
            if (null == ReportActivity.this || ReportActivity.this.isFinishing() || ReportActivity.this.isDestroyed()) {
                return;
            }
            takePhotoPopup.dismiss();
            certificatePath = image.getAbsolutePath();
            ImageLoader.load(hostActivity, certificatePath, binding.ivUpLoad);
        }

        @Override
        public void onFailed() {

        }
    };

    /**
     * initView2 treats -1 as a missing position, so a caller must not pass -1 as a real value.
     */
    public static void start(Context context, String userId, int position) {
        Intent intent = new Intent(context, ReportActivity.class);
        intent.putExtra(EXTRA_USER_ID, userId);
        intent.putExtra(EXTRA_POSITION, position);
        context.startActivity(intent);
    }

    @Override
    public ReportActivityBinding createBinding() {
        return ReportActivityBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initData() {
        new VideoUploadPresenterImpl(this);
    }

    @Override
    public void initView2(Bundle savedInstanceState) {
        hostActivity = this;
        userId = getIntent().getStringExtra(EXTRA_USER_ID);
        position = getIntent().getIntExtra(EXTRA_POSITION, -1);
        // Returns before any listener or popup is set up. The screen then ignores taps, and
        // takePhotoPopup stays null.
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

    public final void initPopup() {
        takePhotoPopup = new TakePhotoPopup(this, R.layout.pop_take_photo, this);
    }

    @Override
    public void initPopupView(View contentView, PopupWindow popupWindow) {
        cameraPermission = new PhotoPermissionCallback(PhotoPermissionCallback.TYPE_CAMERA, this);
        storagePermission = new PhotoPermissionCallback(PhotoPermissionCallback.TYPE_GALLERY, this);
        contentView.findViewById(R.id.fl_shoot).setOnClickListener(this::requestCameraPermission);
        contentView.findViewById(R.id.fl_selectPic).setOnClickListener(this::requestStoragePermission);
        contentView.findViewById(R.id.fl_cancel).setOnClickListener(this::dismissPopup);
    }

    @Override
    public void onBlockResult(boolean success) {
        // On failure the screen stays open for a retry. The loading dialog from submitReport is
        // dismissed in both cases.
        if (success) {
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
        // The four problem-type views act as one single-choice group: each click selects one,
        // clears the other three and sets problemType.
        switch (v.getId()) {
            case R.id.tv_Account_problem:
                binding.tvAccountProblem.setSelected(true);
                binding.tvProductBug.setSelected(false);
                binding.tvRechargeProblem.setSelected(false);
                binding.tvOtherProblem.setSelected(false);
                problemType = 1;
                break;
            case R.id.tv_Product_bug:
                binding.tvAccountProblem.setSelected(false);
                binding.tvProductBug.setSelected(true);
                binding.tvRechargeProblem.setSelected(false);
                binding.tvOtherProblem.setSelected(false);
                problemType = 2;
                break;
            case R.id.tv_Recharge_problem:
                binding.tvAccountProblem.setSelected(false);
                binding.tvProductBug.setSelected(false);
                binding.tvRechargeProblem.setSelected(true);
                binding.tvOtherProblem.setSelected(false);
                problemType = 3;
                break;
            case R.id.tv_Other_problem:
                binding.tvAccountProblem.setSelected(false);
                binding.tvProductBug.setSelected(false);
                binding.tvRechargeProblem.setSelected(false);
                binding.tvOtherProblem.setSelected(true);
                problemType = 4;
                break;
            case R.id.bt_report:
                submitReport();
                break;
            case R.id.iv_upLoad:
                showPhotoPopup();
                break;
            case R.id.iv_backUp:
                KeyboardUtils.hideKeyboard(binding.etContent);
                finish();
                break;
        }
    }

    /**
     * Checks type, then description, then image, showing a toast and returning at the first one
     * missing. The loading dialog starts only after all three pass.
     */
    public final void submitReport() {
        if (problemType == -1) {
            ToastUtils.showToast(getString(R.string.pleaseselectquestiontype));
            return;
        }
        String str = EditTextUtils.getText(binding.etContent);
        if (TextUtils.isEmpty(str)) {
            ToastUtils.showToast(getString(R.string.pleasedescribe));
            return;
        }
        if (TextUtils.isEmpty(certificatePath)) {
            ToastUtils.showToast(getString(R.string.pleaseUploadcertificate));
            return;
        }
        showLoadingDialog();
        // LinkedHashMap keeps the parts in insertion order. Every part but the certificate is
        // text/plain, with position and type sent as decimal strings; the certificate goes last.
        Map<String, RequestBody> bodyMap = new LinkedHashMap<>();
        bodyMap.put("userStringId", RequestBody.create(MediaType.parse("text/plain"), userId));
        bodyMap.put("position", RequestBody.create(MediaType.parse("text/plain"), position + ""));
        bodyMap.put("type", RequestBody.create(MediaType.parse("text/plain"), problemType + ""));
        bodyMap.put("content", RequestBody.create(MediaType.parse("text/plain"), str));
        // The key carries a quote and a filename attribute, so a key written into a multipart
        // name="..." header reads as a file field named image with filename image.
        bodyMap.put("image\"; filename=\"image", RequestBody.create(MediaType.parse("image/*"), new File(certificatePath)));
        presenter.uploadFile(bodyMap, null);
    }

    private void requestStoragePermission(View v) {
        PermissionHelper.requestPermissionsFromActivity(this, storagePermission, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private void requestCameraPermission(View v) {
        PermissionHelper.requestPermissionsFromActivity(this, cameraPermission, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private void dismissPopup(View v) {
        takePhotoPopup.dismiss();
    }

    public final void showPhotoPopup() {
        takePhotoPopup.show(binding.layoutRoot, true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the weak references means a permission result that arrives after destroy finds
        // no activity, and onGranted returns.
        if (null != cameraPermission) {
            cameraPermission.clearActivity();
        }
        if (null != storagePermission) {
            storagePermission.clearActivity();
        }
    }

    /**
     * Static, with only a weak reference to the activity, so a permission helper that holds it
     * does not keep the closed screen alive. type picks the camera or the album; any other value
     * does nothing when permission is granted.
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
            ReportActivity activity = null;
            if (null != activityRef) {
                activity = activityRef.get();
            }
            if (null == activity) {
                return;
            }
            switch (type) {
                case TYPE_CAMERA:
                    PictureSelector2.getInstance().takePhoto(activity, activity.imageCallback);
                    break;
                case TYPE_GALLERY:
                    PictureSelector2.getInstance().selectFromAlbum(activity, activity.imageCallback);
                    break;
            }
        }

        @Override
        public void onDenied() {

        }

        public void clearActivity() {
            if (null != activityRef) {
                activityRef.clear();
            }
        }
    }
}
