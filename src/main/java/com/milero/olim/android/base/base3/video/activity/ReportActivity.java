/*
 * Report form for a user at a given position, opened through start(). initView2 checks the extras,
 * wires the buttons and builds the photo popup. The four type buttons act as one choice. The
 * certificate image comes from the popup: a permission request, then PictureSelector2 camera or
 * album, then fileCallback, which saves the path and shows a preview. submitReport checks the
 * form, builds multipart parts and hands them to the presenter. showUploadResult closes the screen
 * on success, and onDestroy cuts the permission callbacks' link to the activity.
 */
package com.milero.olim.android.base.base3.video.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.PopupWindow;

import com.milero.olim.android.R;
import com.milero.olim.android.base.mvpbase.BaseMvpActivity;

import gk.KeyboardUtils;
import gk.PictureSelector2;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import qa.EditTextUtils;

import app.common.ToastUtils;

import ti.ImageLoader;

import video3.PublishContract;
import video3.PublishPresenterImpl;

import ui.permission.PermissionHelper;

import vi.TakePhotoPopup;

import app.binding.ReportActivityBinding;

/**
 * 举报页
 * <p/>
 */

public class ReportActivity extends BaseMvpActivity<ReportActivityBinding, PublishContract.PublishPresenter> implements
        PublishContract.PublishView, View.OnClickListener, TakePhotoPopup.TakePhotoListener {
    public final static String KEY_USER_ID = "intent_report_key_user_id";
    public final static String KEY_POSITION = "intent_report_position";

    /**
     * Set from the intent extras; both go into the upload.
     */
    public String userId;
    public int position;
    public Activity hostActivity;
    /**
     * Created in initView2 only after the extras pass the check; otherwise it stays null.
     */
    public TakePhotoPopup takePhotoPopup;    // 照相弹窗
    public PhotoPermissionCallback cameraCallback;
    public PhotoPermissionCallback albumCallback;

    /**
     * -1 means no type chosen yet; onClick sets 1 to 4 and submitReport refuses -1.
     */
    public int questionType = -1;
    /**
     * Absolute path of the chosen image; empty or null blocks submission.
     */
    public String certificatePath;

    //传用户的id和位置
    public static void start(Context context, String userId, int position) {
        // Both values are required; initView2 rejects a missing user id or a position of -1.
        Intent intent = new Intent(context, ReportActivity.class);
        intent.putExtra(KEY_USER_ID, userId);
        intent.putExtra(KEY_POSITION, position);
        context.startActivity(intent);
    }

    /**
     * Receives the picked or captured file. Cancel and failure do nothing, so the popup stays open
     * for another try.
     */
    public final PictureSelector2.PictureSelectorCallback fileCallback = new PictureSelector2.PictureSelectorCallback() {
        @Override
        public void onCancel() {
        }

        @Override
        public void onFailed() {
        }

        @Override
        public void onSelected(File file) {
            // A result can arrive after the activity starts closing; the popup and views are not
            // touched then.
            if (ReportActivity.this == null || ReportActivity.this.isFinishing() || ReportActivity.this.isDestroyed()) {
                return;
            }
            takePhotoPopup.dismiss();
            certificatePath = file.getAbsolutePath();
            // The preview replaces the upload button's image, and tapping it again opens the popup
            // to choose another file.
            ImageLoader.loadLocalImage(hostActivity, certificatePath, binding.ivUpLoad);
        }
    };

    @Override
    public ReportActivityBinding createBinding() {
        return ReportActivityBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initData() {
        // The presenter is constructed with this activity as its view.
        new PublishPresenterImpl(this);
    }

    public final void initPopup() {
        takePhotoPopup = new TakePhotoPopup(this, R.layout.pop_take_photo, this);
    }

    @Override
    public void initPopupView(View contentView, PopupWindow popupWindow) {
        // Created here, when the popup content is set up, so onDestroy null-checks them in case
        // this never ran.
        cameraCallback = new PhotoPermissionCallback(PhotoPermissionCallback.TYPE_CAMERA, this);
        albumCallback = new PhotoPermissionCallback(PhotoPermissionCallback.TYPE_ALBUM, this);
        contentView.findViewById(R.id.fl_shoot).setOnClickListener(this::onCameraClick);
        contentView.findViewById(R.id.fl_selectPic).setOnClickListener(this::onAlbumClick);
        contentView.findViewById(R.id.fl_cancel).setOnClickListener(this::onCancelClick);
    }

    private void onCameraClick(View view) {
        // The camera needs CAMERA plus the storage permissions; the album asks for storage only.
        PermissionHelper.requestPermissionsFromActivity(this, cameraCallback,
                "android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
    }

    private void onAlbumClick(View view) {
        PermissionHelper.requestPermissionsFromActivity(this, albumCallback,
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
    }

    private void onCancelClick(View view) {
        takePhotoPopup.dismiss();
    }

    /**
     * Holds the activity weakly so a pending permission request does not keep a closed activity in
     * memory. type picks camera or album.
     */
    public static class PhotoPermissionCallback implements PermissionHelper.PermissionCallback {
        public static final int TYPE_CAMERA = 1;
        public static final int TYPE_ALBUM = 2;

        public int type;
        public WeakReference<ReportActivity> activityRef;

        public PhotoPermissionCallback(int type, ReportActivity activity) {
            this.type = type;
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onGranted() {
            // After release or garbage collection the reference is empty and a late grant does
            // nothing.
            ReportActivity activity = null;
            if (activityRef != null) {
                activity = activityRef.get();
            }
            if (activity == null) {
                return;
            }
            // A type other than the two constants starts nothing.
            switch (type) {
                case TYPE_CAMERA:
                    PictureSelector2.getInstance().takePhoto(activity, activity.fileCallback);
                    break;
                case TYPE_ALBUM:
                    PictureSelector2.getInstance().selectPicture(activity, activity.fileCallback);
                    break;
            }
        }

        @Override
        public void onDenied() {
        }

        /**
         * Called from onDestroy so any later grant finds no activity.
         */
        public void release() {
            if (activityRef != null) {
                activityRef.clear();
            }
        }
    }


    @Override
    public void initView2(Bundle savedInstanceState) {
        hostActivity = this;
        userId = this.getIntent().getStringExtra(KEY_USER_ID);
        // -1 marks a missing position, so a real position of -1 is also rejected.
        position = this.getIntent().getIntExtra(KEY_POSITION, -1);
        if (TextUtils.isEmpty(userId) || position == -1) {
            ToastUtils.showToast(R.string.errorpleaserepeat);
            // Returning here leaves every button without a listener and no popup, so the screen
            // can only be left with system back.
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

    public final void submitReport() {
        // Checks run in order: type, then description, then certificate. Only the first missing
        // one is shown.
        if (questionType == -1) {
            ToastUtils.showToast(getString(R.string.pleaseselectquestiontype));
            return;
        }
        String content = EditTextUtils.getText(binding.etContent);
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showToast(getString(R.string.pleasedescribe));
            return;
        }
        if (TextUtils.isEmpty(certificatePath)) {
            ToastUtils.showToast(getString(R.string.pleaseUploadcertificate));
            return;
        }
        // Stays up until showUploadResult dismisses it.
        showLoadingDialog();
        // LinkedHashMap keeps the form parts in insertion order. Text values are sent as
        // text/plain, and the certificate goes last as a file part.
        Map<String, RequestBody> bodyMap = new LinkedHashMap<>();
        // Numbers are sent as decimal text, e.g. position 3 becomes "3".
        bodyMap.put("userStringId", RequestBody.create(MediaType.parse("text/plain"), userId));
        bodyMap.put("position", RequestBody.create(MediaType.parse("text/plain"), "" + position));
        bodyMap.put("type", RequestBody.create(MediaType.parse("text/plain"), "" + questionType));
        bodyMap.put("content", RequestBody.create(MediaType.parse("text/plain"), content));
        // The key contains quote characters. If it is written inside name="...", the header reads
        // name="image"; filename="image".
        bodyMap.put("image\"; filename=\"image", RequestBody.create(MediaType.parse("image/*"), new File(certificatePath)));

        presenter.uploadVideo(bodyMap, null);
    }

    /**
     * 上传凭据照片
     */
    public final void uploadCertificate() {
        // Opens the camera and album chooser over the root layout.
        takePhotoPopup.show(binding.rootLayout, true);
    }

    @Override
    public void showUploadResult(boolean result) {
        // On failure the form stays filled so the user can submit again.
        if (result) {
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
        // The four type buttons behave as one radio group: each click selects one, clears the
        // other three and sets its code: account 1, product bug 2, recharge 3, other 4.
        switch (v.getId()) {
            case R.id.tv_Product_bug:
                binding.tvAccountProblem.setSelected(false);
                binding.tvProductBug.setSelected(true);
                binding.tvRechargeProblem.setSelected(false);
                binding.tvOtherProblem.setSelected(false);
                questionType = 2;
                break;
            case R.id.tv_Account_problem:
                binding.tvAccountProblem.setSelected(true);
                binding.tvProductBug.setSelected(false);
                binding.tvRechargeProblem.setSelected(false);
                binding.tvOtherProblem.setSelected(false);
                questionType = 1;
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
            case R.id.bt_report:
                submitReport();
                break;
            case R.id.iv_upLoad:
                uploadCertificate();
                break;
            case R.id.iv_backUp:
                // The keyboard is hidden before leaving so it does not stay open over the previous
                // screen.
                KeyboardUtils.hideKeyboard(binding.etContent);
                finish();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releasing stops a grant that arrives after destruction from opening the camera or album
        // for this activity.
        if (cameraCallback != null) {
            cameraCallback.release();
        }
        if (albumCallback != null) {
            albumCallback.release();
        }
    }
}
