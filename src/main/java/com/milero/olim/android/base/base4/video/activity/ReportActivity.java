/*
 * Lets the user file a report: pick one of four problem types, type a description, attach a
 * picture from the camera or gallery, and submit everything as a map of request bodies through
 * presenter.upload. initView2 reads the user id and position extras and, only when both are
 * present, wires the click listeners and builds the photo popup. The popup's buttons ask for
 * permissions through PermissionCallback, which on grant opens the camera or gallery with
 * uploadCallback. uploadCallback stores the chosen file path and shows it. submitReport checks
 * type, description and picture in that order. showUploadResult closes the screen on success;
 * onDestroy clears the callbacks' activity references.
 */
package com.milero.olim.android.base.base4.video.activity;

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

import utils.KeyboardUtils;
import utils.PictureSelector2;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import text.EditTextUtils;

import image.ImageLoader;

import ui.permission.PermissionHelper;

import video4.UploadContract;
import video4.UploadPresenterImpl;

import popup.TakePhotoPopup;

public class ReportActivity extends BaseMvpActivity<ReportActivityBinding, UploadContract.UploadPresenter>
        implements UploadContract.UploadView, View.OnClickListener, TakePhotoPopup.TakePhotoListener {


    private String userId;
    /**
     * -1 means the extra was missing; initView2 treats that as an error.
     */
    private int position;
    public static final String EXTRA_USER_ID = "intent_report_key_user_id";
    public static final String EXTRA_POSITION = "intent_report_position";


    /**
     * Created in initView and null before it, which is why onDestroy checks them.
     */
    private PermissionCallback shootCallback;
    private PermissionCallback pickCallback;


    private Activity activity;
    /**
     * -1 means no type chosen; onClick sets 1 to 4.
     */
    private int problemType = -1;
    private TakePhotoPopup takePhotoPopup;
    /**
     * Set only by uploadCallback.onSuccess; submitReport refuses to send while it is empty.
     */
    private String certificatePath;
    /**
     * 图片选择回调接口
     */
    private final PictureSelector2.PictureSelectorCallback uploadCallback = new PictureSelector2.PictureSelectorCallback() {
        @Override
        public void onStart() {
        }

        @Override
        public void onSuccess(File file) {

            // The picker result can arrive after the screen is closing; views are left untouched
            // then.
            if (ReportActivity.this.isFinishing() || ReportActivity.this.isDestroyed()) {
                return;
            }
            takePhotoPopup.dismiss();
            certificatePath = file.getAbsolutePath();
            ImageLoader.loadImage(activity, certificatePath, binding.e);
        }

        @Override
        public void onCancel() {

        }
    };

    /**
     * Holds the activity only through a WeakReference, so a pending permission request does not
     * keep it reachable.
     */
    private static class PermissionCallback implements PermissionHelper.PermissionCallback {

        private static final int TYPE_CAMERA = 1;
        private static final int TYPE_GALLERY = 2;

        private int type;
        private WeakReference<ReportActivity> activityRef;

        PermissionCallback(int type, ReportActivity activity) {
            this.type = type;
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onGranted() {
            ReportActivity activity = null;
            if (activityRef != null) {
                activity = activityRef.get();
            }
            // get() returns null after clear() or once the activity is collected; the grant is
            // then ignored.
            if (activity == null) {
                return;
            }

            // Any type other than the two constants does nothing.
            switch (type) {
                case TYPE_CAMERA:
                    //相机
                    PictureSelector2.getInstance().openCamera(activity, activity.uploadCallback);
                    break;
                case TYPE_GALLERY:
                    //相册
                    PictureSelector2.getInstance().openGallery(activity, activity.uploadCallback);
                    break;
            }
        }

        @Override
        public void onDenied() {
        }

        void clear() {
            if (activityRef != null) {
                activityRef.clear();
            }
        }
    }

    /**
     * The gallery needs only the storage permissions; onShootClick adds CAMERA.
     */
    private void onSelectPicClick(View view) {
        //动态申请读写权限
        PermissionHelper.requestPermissionsFromActivity(this, pickCallback, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private void onShootClick(View view) {
        //动态申请照相和读写权限
        PermissionHelper.requestPermissionsFromActivity(this, shootCallback, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private void onCancelClick(View view) {
        takePhotoPopup.dismiss();
    }

    public static void startReportActivity(Context context, String stringId, int position) {
        Intent intent = new Intent(context, ReportActivity.class);
        intent.putExtra(EXTRA_USER_ID, stringId);
        intent.putExtra(EXTRA_POSITION, position);
        context.startActivity(intent);
    }

    private void initPopup() {
        takePhotoPopup = new TakePhotoPopup(this, R.layout.pop_take_photo, this);
    }


    @Override
    public ReportActivityBinding createBinding() {
        return ReportActivityBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initView(View root, PopupWindow popupWindow) {
        shootCallback = new PermissionCallback(PermissionCallback.TYPE_CAMERA, this);
        pickCallback = new PermissionCallback(PermissionCallback.TYPE_GALLERY, this);
        root.findViewById(R.id.fl_shoot).setOnClickListener(this::onShootClick);
        root.findViewById(R.id.fl_selectPic).setOnClickListener(this::onSelectPicClick);
        root.findViewById(R.id.fl_cancel).setOnClickListener(this::onCancelClick);
    }

    private void submitReport() {
        //验证问题类型
        if (problemType == -1) {
            ToastUtils.showToast(getString(R.string.pleaseselectquestiontype));
            return;
        }
        //验证描述
        String describe = EditTextUtils.getText(binding.c);
        if (TextUtils.isEmpty(describe)) {
            ToastUtils.showToast(getString(R.string.pleasedescribe));
            return;
        }

        //验证证书
        if (TextUtils.isEmpty(certificatePath)) {
            ToastUtils.showToast(getString(R.string.pleaseUploadcertificate));
            return;
        }

        //显示loading弹框
        showLoadingDialog();
        // LinkedHashMap keeps the parts in insertion order. Every part but the certificate is sent
        // as text/plain, with numbers converted to strings; the certificate goes last as a file.
        Map<String, RequestBody> params = new LinkedHashMap<>();
        // userId
        params.put("userStringId", RequestBody.create(MediaType.parse("text/plain"), userId));
        // position
        params.put("position", RequestBody.create(MediaType.parse("text/plain"), "" + position));
        // type
        params.put("type", RequestBody.create(MediaType.parse("text/plain"), "" + problemType));
        params.put("content", RequestBody.create(MediaType.parse("text/plain"), describe));
        // The embedded quotes stay as-is; if the key is written into a Content-Disposition
        // name="..." field it reads name="image"; filename="image", which adds a filename to this
        // part.
        params.put("image\"; filename=\"image", RequestBody.create(MediaType.parse("image/*"), new File(certificatePath)));

        //提交举报
        presenter.upload(params, null);
    }


    private void showPhotoPopup() {
        takePhotoPopup.show(binding.a, true);
    }

    @Override
    public void showUploadResult(boolean succeed) {
        // On failure the screen stays open with its input, so the user can submit again.
        if (succeed) {
            KeyboardUtils.hideKeyboard(binding.c);
            ToastUtils.showToast(R.string.report_suc);
            finish();
        } else {
            ToastUtils.showToast(R.string.report_failed);
        }
        dismissLoadingDialog();
    }

    @Override
    public void onClick(View v) {
        // The four type cases are mutually exclusive: each selects one of binding.f, i, j, h,
        // clears the other three, and sets problemType to 1, 2, 3 or 4.
        switch (v.getId()) {
            //选择投诉类型
            case R.id.tv_Account_problem:
                binding.f.setSelected(true);
                binding.i.setSelected(false);
                binding.j.setSelected(false);
                binding.h.setSelected(false);
                problemType = 1;
                break;
            //选择投诉类型
            case R.id.tv_Product_bug:
                binding.f.setSelected(false);
                binding.i.setSelected(true);
                binding.j.setSelected(false);
                binding.h.setSelected(false);
                problemType = 2;
                break;
            //选择投诉类型
            case R.id.tv_Recharge_problem:
                binding.f.setSelected(false);
                binding.i.setSelected(false);
                binding.j.setSelected(true);
                binding.h.setSelected(false);
                problemType = 3;
                break;
            //选择投诉类型
            case R.id.tv_Other_problem:
                binding.f.setSelected(false);
                binding.i.setSelected(false);
                binding.j.setSelected(false);
                binding.h.setSelected(true);
                problemType = 4;
                break;
            //返回
            case R.id.iv_backUp:
                KeyboardUtils.hideKeyboard(binding.c);
                finish();
                break;
            //提交举报
            case R.id.bt_report:
                submitReport();
                break;
            case R.id.iv_upLoad:
                showPhotoPopup();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the weak references makes any late onGranted return without opening a picker.
        if (shootCallback != null) {
            shootCallback.clear();
        }
        if (pickCallback != null) {
            pickCallback.clear();
        }
    }

    @Override
    public void initData() {
        new UploadPresenterImpl(this);
    }

    @Override
    public void initView2(Bundle savedInstanceState) {
        activity = this;
        userId = getIntent().getStringExtra(EXTRA_USER_ID);
        position = getIntent().getIntExtra(EXTRA_POSITION, -1);
        // On missing extras it returns before any listener or the popup is set up, so the screen
        // does not react to clicks.
        if (TextUtils.isEmpty(userId) || position == -1) {
            ToastUtils.showToast(R.string.errorpleaserepeat);
            return;
        }
        binding.d.setOnClickListener(this);
        binding.f.setOnClickListener(this);
        binding.i.setOnClickListener(this);
        binding.h.setOnClickListener(this);
        binding.j.setOnClickListener(this);
        binding.e.setOnClickListener(this);
        binding.b.setOnClickListener(this);
        initPopup();
    }
}
