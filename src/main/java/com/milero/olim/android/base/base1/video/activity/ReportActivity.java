/*
 * Reports a user. start passes the user's id and a position, and initView2 reads them back,
 * stopping with an error toast if either is missing. The user picks one of four problem types,
 * writes a description and attaches a certificate image through a photo popup. The popup's buttons
 * request permissions first; a granted PermissionCallback opens PictureSelector2 with
 * pickerListener, which keeps the file path and previews it. submitReport checks all three inputs
 * and sends them as a multipart map through the presenter. onUploadResult closes the screen on
 * success or shows a failure toast.
 */
package com.milero.olim.android.base.base1.video.activity;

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
import app.common.ToastUtils;
import app.upload.contract.UploadContract;
import app.upload.contract.UploadPresenterImpl;

import utils.KeyboardUtils;
import utils.PictureSelector2;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import edittext.EditTextUtils;

import imageload.ImageLoader;

import ui.permission.PermissionHelper;

import popup.TakePhotoPopup;

public class ReportActivity extends BaseMvpActivity<ReportActivityBinding, UploadContract.UploadPresenter> implements UploadContract.UploadView, View.OnClickListener, TakePhotoPopup.TakePhotoListener {
    public static final String EXTRA_USER_ID = "intent_report_key_user_id";
    public static final String EXTRA_POSITION = "intent_report_position";

    public Activity activity;

    /**
     * -1 means no type chosen yet; onClick sets 1 to 4 for the account, product bug, recharge and
     * other buttons.
     */
    public int questionType = -1;
    public String userId;
    public int position;
    /**
     * Absolute path of the picked image; while empty or null, submitReport refuses to send.
     */
    public String certificatePath;

    public PermissionCallback cameraCallback;
    public PermissionCallback galleryCallback;

    /**
     * Both extras are required: initView2 treats an empty id or a position of -1 as an error.
     */
    public static void start(Context context, String userId, int position) {
        Intent intent = new Intent(context, ReportActivity.class);
        intent.putExtra(EXTRA_USER_ID, userId);
        intent.putExtra(EXTRA_POSITION, position);
        context.startActivity(intent);
    }

    /*------------------------------------------------callback------------------------------------------------*/
    public static class PermissionCallback implements PermissionHelper.PermissionCallback {

        /**
         * Selects which picker onGranted opens; any other value makes onGranted do nothing.
         */
        public static final int TYPE_CAMERA = 1;
        public static final int TYPE_GALLERY = 2;

        public int type;

        /**
         * Held weakly so a pending permission request does not keep the activity reachable.
         * onGranted returns early once the reference is cleared or collected.
         */
        public WeakReference<ReportActivity> activityRef;

        public PermissionCallback(int type, ReportActivity activity) {
            super();
            this.type = type;
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onGranted() {
            ReportActivity activity = activityRef != null ? activityRef.get() : null;
            if (activity == null) return;
            switch (type) {
                case TYPE_CAMERA: {
                    PictureSelector2.getInstance().openCamera(activity, ReportActivity.getPickerListener(activity));
                    break;
                }
                case TYPE_GALLERY: {
                    PictureSelector2.getInstance().openGallery(activity, ReportActivity.getPickerListener(activity));
                    break;
                }
            }
        }

        @Override
        public void onDenied() {
        }

        /**
         * Called from onDestroy so a grant arriving afterwards finds no activity.
         */
        public void release() {
            if (activityRef != null) {
                activityRef.clear();
            }
        }
    }
    /*------------------------------------------------localPhotoListener----------------------------------------------------*/
    public static PictureSelector2.PictureSelectorCallback getPickerListener(ReportActivity activity) {
        return activity.pickerListener;
    }

    public final PictureSelector2.PictureSelectorCallback pickerListener = new PictureSelector2.PictureSelectorCallback() {
        @Override
        public void onFileSelected(File file) {
            Activity current = ReportActivity.this;
            // Results arriving while the activity is finishing or destroyed are ignored. Otherwise
            // the popup closes, the path is kept for submitReport and the image is shown in
            // certificateImage.
            if (current != null && !current.isFinishing() && !ReportActivity.this.isDestroyed()) {
                getPopup(ReportActivity.this).dismiss();

                certificatePath = file.getAbsolutePath();
                ImageLoader.loadImage(activity, certificatePath, binding.certificateImage);
            }
        }

        @Override
        public void onCancel() {
        }

        @Override
        public void onError() {
        }
    };
    /*------------------------------------------------method------------------------------------------------*/

    public static Activity getActivity(ReportActivity activity) {
        return activity.activity;
    }

    public static String getCertificatePath(ReportActivity activity) {
        return activity.certificatePath;
    }

    public static void setCertificatePath(ReportActivity activity, String certificatePath) {
        activity.certificatePath = certificatePath;
    }

    public static TakePhotoPopup getPopup(ReportActivity activity) {
        return activity.photoPopup;
    }

    /**
     * Stays null until initPopup runs at the end of initView2, so it is never created when the
     * extras are invalid.
     */
    public TakePhotoPopup photoPopup;

    public final void initPopup() {
        photoPopup = new TakePhotoPopup(this, R.layout.pop_take_photo, this);
    }

    private void requestCameraPermission(View view) {
        PermissionHelper.requestPermissionsFromActivity(this, cameraCallback,
                Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private void requestGalleryPermission(View view) {
        PermissionHelper.requestPermissionsFromActivity(this, galleryCallback,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private void dismissPopup(View view) {
        photoPopup.dismiss();
    }

    /**
     * Builds both permission callbacks each time the popup view is set up. Camera asks for camera
     * plus both storage permissions; gallery asks only for storage.
     */
    @Override
    public void initPopupView(View view, PopupWindow pop) {
        cameraCallback = new PermissionCallback(PermissionCallback.TYPE_CAMERA, this);
        galleryCallback = new PermissionCallback(PermissionCallback.TYPE_GALLERY, this);
        view.findViewById(R.id.fl_shoot).setOnClickListener(v -> requestCameraPermission(v));
        view.findViewById(R.id.fl_selectPic).setOnClickListener(v -> requestGalleryPermission(v));
        view.findViewById(R.id.fl_cancel).setOnClickListener(v -> dismissPopup(v));
    }

    public final void uploadCertificate() {
        photoPopup.show(binding.ivUpLoad, true);
    }

    @Override
    public ReportActivityBinding createBinding() {
        return ReportActivityBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initData() {
        // Creates the upload presenter with this activity as its view. The instance is not kept
        // here, and submitReport calls the inherited presenter field.
        new UploadPresenterImpl(this);
    }

    public final void submitReport() {
        // Checks run in order: type, description, certificate. The first missing one shows its own
        // toast and returns before the loading dialog appears.
        if (questionType == -1) {
            ToastUtils.showToast(getString(R.string.pleaseselectquestiontype));
            return;
        }

        String text = EditTextUtils.getText(binding.etDescription);
        if (TextUtils.isEmpty(text)) {
            ToastUtils.showToast(getString(R.string.pleasedescribe));
            return;
        }

        if (TextUtils.isEmpty(certificatePath)) {
            ToastUtils.showToast(getString(R.string.pleaseUploadcertificate));
            return;
        }

        showLoadingDialog();

        // LinkedHashMap keeps the parts in insertion order. Every field goes as a text/plain part,
        // with ints turned into strings. The certificate goes last as a file part.
        Map<String, RequestBody> params = new LinkedHashMap<>();
        params.put("userStringId", RequestBody.create(MediaType.parse("text/plain"), userId));
        params.put("position", RequestBody.create(MediaType.parse("text/plain"), "" + position));
        params.put("type", RequestBody.create(MediaType.parse("text/plain"), "" + questionType));
        params.put("content", RequestBody.create(MediaType.parse("text/plain"), text));
        // The key holds a closing quote and a filename attribute. When written inside name="..."
        // in the part header, it yields name="image"; filename="image", so the part is sent as a
        // file.
        params.put("image\"; filename=\"image", RequestBody.create(MediaType.parse("image/*"), new File(certificatePath)));

        // The outcome comes back through onUploadResult, which also closes the loading dialog
        // opened above.
        presenter.upload(params, null);
    }

    @Override
    public void onUploadResult(boolean result) {
        // Success hides the keyboard and closes the screen; failure leaves everything filled in so
        // the user can submit again.
        if (result) {
            KeyboardUtils.hideKeyboard(binding.etDescription);
            ToastUtils.showToast(R.string.report_suc);
            finish();
        } else {
            ToastUtils.showToast(R.string.report_failed);
        }

        // Runs in both outcomes, so the dialog shown by submitReport is always dismissed.
        dismissLoadingDialog();
    }

    @Override
    public void onClick(View v) {
        // The four problem-type buttons act as a single choice: each selects itself, deselects the
        // other three and sets questionType.
        switch (v.getId()) {
            case R.id.bt_report:
                submitReport();
                break;
            case R.id.iv_backUp: {
                KeyboardUtils.hideKeyboard(binding.etDescription);

                finish();
                break;
            }
            case R.id.iv_upLoad:
                uploadCertificate();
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
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Clearing the weak references means a permission result delivered after destruction is
        // dropped in onGranted.
        super.onDestroy();

        if (cameraCallback != null) {
            cameraCallback.release();
        }

        if (galleryCallback != null) {
            galleryCallback.release();
        }
    }

    @Override
    public void initView2(Bundle savedInstanceState) {
        activity = this;

        userId = getIntent().getStringExtra(EXTRA_USER_ID);
        // -1 doubles as the missing-position marker, so a real position of -1 is rejected too.
        position = getIntent().getIntExtra(EXTRA_POSITION, -1);
        // On bad extras the screen stays open, but no click listener or popup is set up, so
        // nothing on it responds.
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
}
