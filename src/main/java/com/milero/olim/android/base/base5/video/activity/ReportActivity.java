/*
 * Lets the user report another user. The screen reads a user id and position from its Intent, then
 * collects one of four report types, a description and a certificate image. The image comes from a
 * TakePhotoPopup whose camera and album options request permissions through PermissionHandler; on
 * grant, PictureSelector2 opens with photoCallback, which stores the file path and shows a
 * preview. submitReport checks every input, shows a loading dialog and sends multipart parts
 * through the presenter. onUploadResult dismisses the dialog and finishes the screen only on
 * success.
 */
package com.milero.olim.android.base.base5.video.activity;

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
import ui.permission.PermissionHelper;
import popup.TakePhotoPopup;
import text.EditTextUtils;
import app.common.ToastUtils;
import util.KeyboardUtils;
import util.PictureSelector2;
import video.UploadContract;
import video.UploadPresenterImpl;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 文件描述：       用户举报界面
 */

public class ReportActivity extends BaseMvpActivity<ReportActivityBinding, UploadContract.UploadPresenter> implements View.OnClickListener, UploadContract.UploadView, TakePhotoPopup.TakePhotoListener {

    /**
     * Intent keys written by start and read back in initView2.
     */
    public static final String EXTRA_USER_ID = "intent_report_key_user_id";
    public static final String EXTRA_POSITION = "intent_report_position";
    public Activity activity;
    public String userId;
    public int position;
    /**
     * -1 means no type is chosen. onClick sets a value from 1 to 4, and submitReport refuses to
     * send while this is -1.
     */
    public int reportType = -1;
    /**
     * Both handlers are created in initPopupView, which is why onDestroy null-checks them.
     */
    public PermissionHandler cameraPermissionHandler;
    public PermissionHandler albumPermissionHandler;
    public TakePhotoPopup takePhotoPopup;
    /**
     * Absolute path of the chosen image. It is set by photoCallback and required by submitReport.
     */
    public String certificatePath;

    /**
     * Callers must pass a non-empty userId and a position other than -1. Otherwise initView2 shows
     * an error and leaves the screen without listeners.
     */
    public static void start(Context context, String userId, int position) {
        Intent starter = new Intent(context, ReportActivity.class);
        starter.putExtra(ReportActivity.EXTRA_USER_ID, userId);
        starter.putExtra(ReportActivity.EXTRA_POSITION, position);
        context.startActivity(starter);
    }

    /**
     * This only builds the popup with this activity as its listener; uploadCertificate is what
     * shows it.
     */
    public final void showTakePhotoPopup() {
        takePhotoPopup = new TakePhotoPopup(this, R.layout.pop_take_photo, this);
    }

    @Override
    public ReportActivityBinding createBinding() {
        return ReportActivityBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initPopupView(View contentView, PopupWindow popupWindow) {
        cameraPermissionHandler = new PermissionHandler(PermissionHandler.TYPE_CAMERA, this);
        albumPermissionHandler = new PermissionHandler(PermissionHandler.TYPE_ALBUM, this);
        contentView.findViewById(R.id.fl_shoot).setOnClickListener(this::onCameraClick);
        contentView.findViewById(R.id.fl_selectPic).setOnClickListener(this::onAlbumClick);
        contentView.findViewById(R.id.fl_cancel).setOnClickListener(this::onCancelClick);
    }

    private void onCameraClick(View v) {
        // Camera capture asks for the camera and both storage permissions. The album option below
        // asks for storage only.
        PermissionHelper.requestPermissionsFromActivity(this, cameraPermissionHandler,
                Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private void onAlbumClick(View v) {
        PermissionHelper.requestPermissionsFromActivity(this, albumPermissionHandler,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * 取消弹出窗选项点击事件
     */
    private void onCancelClick(View v) {
        takePhotoPopup.dismiss();
    }

    /**
     * 上传举报信息
     */
    public final void submitReport() {
        // Checks run in this order: type, description, then certificate. The user sees one
        // message, for the first missing input, and the loading dialog appears only after all
        // three pass.
        if (reportType == -1) {
            ToastUtils.showText(getString(R.string.pleaseselectquestiontype));
            return;
        }
        String text = EditTextUtils.getText(binding.etContent);
        if (TextUtils.isEmpty(text)) {
            ToastUtils.showText(getString(R.string.pleasedescribe));
            return;
        }
        if (TextUtils.isEmpty(certificatePath)) {
            ToastUtils.showText(getString(R.string.pleaseUploadcertificate));
            return;

        }
        showLoadingDialog();
        Map<String, RequestBody> params = new LinkedHashMap<>();
        // Each field goes as a text/plain part, with numbers as decimal strings, so type 3 is sent
        // as "3". LinkedHashMap keeps the insertion order. The certificate goes last as a
        // file part.
        params.put("userStringId", RequestBody.create(MediaType.parse("text/plain"), userId));
        params.put("position", RequestBody.create(MediaType.parse("text/plain"), position + ""));
        params.put("type", RequestBody.create(MediaType.parse("text/plain"), reportType + ""));
        params.put("content", RequestBody.create(MediaType.parse("text/plain"), text));
        // The quotes inside this key close the part name and add a filename attribute when the key
        // is written into a form-data Content-Disposition header.
        params.put("image\"; filename=\"image", RequestBody.create(MediaType.parse("image/*"), new File(certificatePath)));
        // The outcome arrives through onUploadResult, which also dismisses the loading dialog.
        presenter.uploadVideo(params, null);

    }

    @Override
    public void initData() {
        // The presenter is built with this activity as its view, and the instance is not kept in a
        // field here.
        new UploadPresenterImpl(this);
    }

    @Override
    public void initView2(Bundle savedInstanceState) {
        activity = ReportActivity.this;
        userId = getIntent().getStringExtra(EXTRA_USER_ID);
        // getIntExtra returns -1 when the key is absent, so -1 marks a missing position.
        position = getIntent().getIntExtra(EXTRA_POSITION, -1);
        // On bad input this returns before any listener is set or the popup is built, so the
        // screen does not respond to taps.
        if (TextUtils.isEmpty(userId) || position == -1) {
            ToastUtils.showRes(R.string.errorpleaserepeat);
            return;
        }
        binding.btReport.setOnClickListener(this);
        binding.tvAccountProblem.setOnClickListener(this);
        binding.tvProductBug.setOnClickListener(this);
        binding.tvOtherProblem.setOnClickListener(this);
        binding.tvRechargeProblem.setOnClickListener(this);
        binding.ivUpLoad.setOnClickListener(this);
        binding.ivBackUp.setOnClickListener(this);
        // ivUpLoad gets its listener only above this line, so uploadCertificate always finds the
        // popup already built.
        showTakePhotoPopup();
    }

    public final void uploadCertificate() {
        takePhotoPopup.show(binding.root, true);
    }

    @Override
    public void onUploadResult(boolean result) {
        if (result) {
            KeyboardUtils.hideKeyboard(binding.etContent);
            ToastUtils.showRes(R.string.report_suc);
            finish();
        } else {
            ToastUtils.showRes(R.string.report_failed);
        }
        // This runs for both outcomes, so after a failure the user can edit the report and submit
        // again.
        dismissLoadingDialog();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_report: {
                submitReport();
                break;
            }
            case R.id.iv_backUp: {
                KeyboardUtils.hideKeyboard(binding.etContent);
                finish();
                break;
            }
            case R.id.iv_upLoad: {
                uploadCertificate();
                break;
            }
            // Each type label selects itself and clears the other three, so exactly one label
            // matches reportType.
            case R.id.tv_Account_problem: {
                binding.tvAccountProblem.setSelected(true);
                binding.tvProductBug.setSelected(false);
                binding.tvRechargeProblem.setSelected(false);
                binding.tvOtherProblem.setSelected(false);
                reportType = 1;
                break;
            }
            case R.id.tv_Product_bug: {
                binding.tvAccountProblem.setSelected(false);
                binding.tvProductBug.setSelected(true);
                binding.tvRechargeProblem.setSelected(false);
                binding.tvOtherProblem.setSelected(false);
                reportType = 2;
                break;
            }
            case R.id.tv_Recharge_problem: {
                binding.tvAccountProblem.setSelected(false);
                binding.tvProductBug.setSelected(false);
                binding.tvRechargeProblem.setSelected(true);
                binding.tvOtherProblem.setSelected(false);
                reportType = 3;
                break;
            }
            case R.id.tv_Other_problem: {
                binding.tvAccountProblem.setSelected(false);
                binding.tvProductBug.setSelected(false);
                binding.tvRechargeProblem.setSelected(false);
                binding.tvOtherProblem.setSelected(true);
                reportType = 4;
                break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (cameraPermissionHandler != null) {
            cameraPermissionHandler.clearReference();
        }
        if (albumPermissionHandler != null) {
            albumPermissionHandler.clearReference();
        }
    }

    /**
     * Both permission handlers pass this callback to the camera and to the gallery.
     */
    public final PictureSelector2.PictureSelectorCallback photoCallback = new PictureSelector2.PictureSelectorCallback() {
        @Override
        public void onPictureSelected(File file) {
            // A result can arrive after the activity is finishing or destroyed. In that case the
            // popup and views are not touched.
            if (ReportActivity.this.isFinishing() || ReportActivity.this.isDestroyed()) {
                return;
            }
            takePhotoPopup.dismiss();
            certificatePath = file.getAbsolutePath();
            //显示选中的图片
            ImageLoader.loadImage(ReportActivity.this.activity, certificatePath, binding.ivUpLoad);

        }

        @Override
        public void onError() {

        }

        @Override
        public void onCancel() {

        }
    };

    /**
     * Runs the action for its type once permission is granted. It holds the activity through a
     * WeakReference, so a pending request does not keep a closed screen reachable.
     */
    public static class PermissionHandler implements PermissionHelper.PermissionCallback {

        public static final int TYPE_CAMERA = 1;
        public static final int TYPE_ALBUM = 2;

        public int type;
        public WeakReference<ReportActivity> activityRef;

        public PermissionHandler(int type, ReportActivity activity) {
            this.type = type;
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onGranted() {
            // This is null once the activity has been collected or clearReference has run, and the
            // grant is then ignored.
            ReportActivity activity = activityRef != null ? activityRef.get() : null;
            if (activity == null) {
                return;
            }

            switch (type) {
                case TYPE_CAMERA: {
                    PictureSelector2.getInstance().openCamera(activity, activity.photoCallback);
                    break;
                }
                case TYPE_ALBUM: {
                    PictureSelector2.getInstance().openGallery(activity, activity.photoCallback);
                    break;
                }
            }
        }

        @Override
        public void onDenied() {

        }

        /**
         * onDestroy calls this so that later callbacks find no activity.
         */
        public void clearReference() {
            if (activityRef != null) {
                activityRef.clear();
            }
        }
    }
}
