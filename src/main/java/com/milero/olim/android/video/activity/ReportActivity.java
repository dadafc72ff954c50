/*
 * Collects a report about a user. One of four category buttons sets reportType to a value from 1
 * to 4, the text field supplies a description, and a camera or gallery photo supplies the proof
 * image. The photo popup's buttons request permissions through PermissionHandler, which on grant
 * opens PictureSelector2 with photoCallback; that callback stores photoPath and shows a preview.
 * submitReport checks category, text and photo in that order, then builds multipart fields for the
 * presenter, whose answer arrives in showUploadResult. Start it through start(), because initView2
 * reads the user id and position extras and stops before wiring any listener when either is
 * missing.
 */
package com.milero.olim.android.video.activity;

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

import app.common.ToastUtils;
import app.binding.ReportActivityBinding;
import image.ImageLoader;
import ui.permission.PermissionHelper;
import popup.TakePhotoPopup;
import text.EditTextUtils;
import app.video3.UploadContract;
import app.video3.UploadPresenterImpl;
import utils.KeyboardUtils;
import util.PictureSelector2;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class ReportActivity extends BaseMvpActivity<ReportActivityBinding, UploadContract.UploadPresenter>
        implements UploadContract.UploadView, View.OnClickListener, TakePhotoPopup.TakePhotoListener {

    public static final String USER_ID_EXTRA = "intent_report_key_user_id";
    public static final String POSITION_EXTRA = "intent_report_position";

    public Activity activity;
    public String userId;
    public int position;
    public String photoPath;
    /**
     * -1 means no category has been chosen yet; submitReport will not send in that state.
     */
    public int reportType = -1;
    public TakePhotoPopup photoPopup;

    /**
     * initView2 reads position with -1 as the default, so a caller passing -1 is treated the same
     * as a missing extra.
     */
    public static void start(Context context, String userId, int position) {
        Intent starter = new Intent(context, ReportActivity.class);
        starter.putExtra(USER_ID_EXTRA, userId);
        starter.putExtra(POSITION_EXTRA, position);
        context.startActivity(starter);
    }

    /**
     * 弹窗初始化
     */
    public final void initPopup() {
        photoPopup = new TakePhotoPopup(this, R.layout.pop_take_photo, this);
    }

    @Override
    public ReportActivityBinding createBinding() {
        return ReportActivityBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initPopupView(View popupView, PopupWindow popupWindow) {
        // The handlers are created in this popup callback rather than in initView2, so they stay
        // null until it runs; onDestroy checks for that before releasing them.
        cameraPermission = new PermissionHandler(PermissionHandler.TAKE_PHOTO, this);
        storagePermission = new PermissionHandler(PermissionHandler.PICK_PHOTO, this);
        popupView.findViewById(R.id.fl_shoot).setOnClickListener(v -> onCameraClick(v));
        popupView.findViewById(R.id.fl_selectPic).setOnClickListener(v -> onPickPhotoClick(v));
        popupView.findViewById(R.id.fl_cancel).setOnClickListener(v -> onCancelClick(v));
    }

    public PermissionHandler cameraPermission, storagePermission;

    private void onCameraClick(View view) {
        // A camera shot requests the camera and both storage permissions. The result comes back
        // through cameraPermission, whose onGranted opens the camera.
        PermissionHelper.requestPermissionsFromActivity(this, cameraPermission,
                Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private void onPickPhotoClick(View view) {
        PermissionHelper.requestPermissionsFromActivity(this, storagePermission,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private void onCancelClick(View view) {
        photoPopup.dismiss();
    }

    /**
     * Each failed check shows its own toast and returns before the loading dialog appears, so
     * nothing is sent.
     */
    public final void submitReport() {
        if (reportType == -1) {
            ToastUtils.showToast(getString(R.string.pleaseselectquestiontype));
            return;
        }
        String content = EditTextUtils.getText(binding.etContent);
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showToast(getString(R.string.pleasedescribe));
            return;
        }
        if (TextUtils.isEmpty(photoPath)) {
            ToastUtils.showToast(getString(R.string.pleaseUploadcertificate));
            return;
        }

        showLoadingDialog();

        // LinkedHashMap keeps the fields in insertion order. Every field but the photo is plain
        // text, so numbers are sent as decimal strings; the photo goes last as a file part.
        Map<String, RequestBody> fieldMap = new LinkedHashMap<>();
        fieldMap.put("userStringId", RequestBody.create(MediaType.parse("text/plain"), userId));
        fieldMap.put("position", RequestBody.create(MediaType.parse("text/plain"), position + ""));
        fieldMap.put("type", RequestBody.create(MediaType.parse("text/plain"), reportType + ""));
        fieldMap.put("content", RequestBody.create(MediaType.parse("text/plain"), content));
        // The key carries quote characters and a filename parameter. When it is written inside
        // name="…" of a multipart Content-Disposition header, the part gets the name image, the
        // filename image, and the file's bytes as its body.
        fieldMap.put("image\"; filename=\"image", RequestBody.create(MediaType.parse("image/*"), new File(photoPath)));

        // The loading dialog stays up until showUploadResult runs.
        presenter.upload(fieldMap, null);
    }

    public final void uploadCertificate() {
        photoPopup.show(binding.rootLayout, true);
    }

    @Override
    public void showUploadResult(boolean isSuccess) {
        // On success the keyboard is hidden before finish(). The loading dialog is dismissed in
        // both branches.
        if (isSuccess) {
            KeyboardUtils.hideKeyboard(binding.etContent);
            ToastUtils.showToastRes(R.string.report_suc);
            finish();
        } else {
            ToastUtils.showToastRes(R.string.report_failed);
        }
        dismissLoadingDialog();
    }

    @Override
    public void onClick(View v) {
        // Each category case selects its own view and clears the other three, so only one category
        // is highlighted and reportType matches it.
        switch (v.getId()) {
            case R.id.bt_report: // 提交
                submitReport();
                break;

            case R.id.iv_backUp: // 返回
                KeyboardUtils.hideKeyboard(binding.etContent);
                finish();
                break;

            case R.id.iv_upLoad: // 上传图片
                uploadCertificate();
                break;

            case R.id.tv_Account_problem: // 个人账号问题
                binding.tvAccountProblem.setSelected(true);
                binding.tvProductBug.setSelected(false);
                binding.tvRechargeProblem.setSelected(false);
                binding.tvOtherProblem.setSelected(false);
                reportType = 1;
                break;

            case R.id.tv_Product_bug: // 软件bug问题
                binding.tvAccountProblem.setSelected(false);
                binding.tvProductBug.setSelected(true);
                binding.tvRechargeProblem.setSelected(false);
                binding.tvOtherProblem.setSelected(false);
                reportType = 2;
                break;

            case R.id.tv_Recharge_problem: // 充值问题
                binding.tvAccountProblem.setSelected(false);
                binding.tvProductBug.setSelected(false);
                binding.tvRechargeProblem.setSelected(true);
                binding.tvOtherProblem.setSelected(false);
                reportType = 3;
                break;

            case R.id.tv_Other_problem: // 其他
                binding.tvAccountProblem.setSelected(false);
                binding.tvProductBug.setSelected(false);
                binding.tvRechargeProblem.setSelected(false);
                binding.tvOtherProblem.setSelected(true);
                reportType = 4;
                break;
        }
    }


    /**
     * Kept as a field so PermissionHandler.onGranted can reach it through the weakly referenced
     * activity.
     */
    public final PictureSelector2.PictureSelectorCallback photoCallback = new PictureSelector2.PictureSelectorCallback() {
        @Override
        public void onCancel() {

        }

        @Override
        public void onFailed() {

        }

        @Override
        public void onSuccess(File file) {
            // The picker can answer after the screen has closed; this guard keeps it from touching
            // the popup and views then.
            if (ReportActivity.this.isFinishing() || ReportActivity.this.isDestroyed()) return;

            photoPopup.dismiss();
            photoPath = file.getAbsolutePath();
            // activity is this screen itself, assigned in initView2.
            ImageLoader.loadImage(activity, photoPath, binding.ivUpLoad);
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the weak references means any later permission result finds no activity and
        // does nothing.
        if (cameraPermission != null) cameraPermission.release();
        if (storagePermission != null) storagePermission.release();
    }

    @Override
    public void initData() {
        new UploadPresenterImpl(this);
    }

    @Override
    public void initView2(Bundle savedInstanceState) {
        activity = this;
        userId = getIntent().getStringExtra(USER_ID_EXTRA);
        position = getIntent().getIntExtra(POSITION_EXTRA, -1);
        // When an extra is missing the screen stays open, but no listener is attached and the
        // popup is not created, so none of its buttons respond.
        if (TextUtils.isEmpty(userId) || position == -1) {
            ToastUtils.showToastRes(R.string.errorpleaserepeat);
            return;
        }

        binding.ivBackUp.setOnClickListener(this);
        binding.tvAccountProblem.setOnClickListener(this);
        binding.tvProductBug.setOnClickListener(this);
        binding.tvOtherProblem.setOnClickListener(this);
        binding.tvRechargeProblem.setOnClickListener(this);
        binding.ivUpLoad.setOnClickListener(this);
        binding.btReport.setOnClickListener(this);

        this.initPopup();
    }

    /**
     * A static class holding only a WeakReference, so a pending permission request does not keep
     * the activity reachable. type selects the camera (TAKE_PHOTO) or the gallery (PICK_PHOTO);
     * any other value does nothing.
     */
    public static class PermissionHandler implements PermissionHelper.PermissionCallback {
        public static final int TAKE_PHOTO = 0x1;
        public static final int PICK_PHOTO = 0x2;
        public int type;
        public WeakReference<ReportActivity> activityRef;

        public PermissionHandler(int type, ReportActivity activity) {
            this.type = type;
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onGranted() {
            ReportActivity activity = null;
            if (activityRef != null) {
                activity = activityRef.get();
            }
            // Stops here if the activity has been collected or release() has cleared the
            // reference.
            if (activity == null) return;

            switch (type) {
                case TAKE_PHOTO:
                    PictureSelector2.getInstance().openCamera(activity, activity.photoCallback);
                    break;
                case PICK_PHOTO:
                    PictureSelector2.getInstance().openGallery(activity, activity.photoCallback);
                    break;
            }
        }

        @Override
        public void onDenied() {

        }

        public void release() {
            if (activityRef != null) activityRef.clear();
        }
    }
}
