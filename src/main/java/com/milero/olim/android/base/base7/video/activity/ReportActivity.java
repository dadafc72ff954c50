/*
 * Runs a report form: the user picks one of four categories, writes a description and attaches an
 * image, then submits. The image comes from a popup offering camera or gallery. Each choice asks
 * for permissions through a PermissionListener that holds the activity weakly, and when granted it
 * hands imageCallback to PictureSelector2. submitReport checks category, text and image in that
 * order, then sends them as multipart bodies through the presenter. onUploadResult finishes the
 * screen on success.
 */
package com.milero.olim.android.base.base7.video.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.PopupWindow;

import app.binding.ReportActivityBinding;
import app.common.ToastUtils;
import com.milero.olim.android.R;
import com.milero.olim.android.base.mvpbase.BaseMvpActivity;

import util.KeyboardUtils;
import util.PictureSelector2;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import text.EditTextUtils;

import image.ImageLoader;

import ui.permission.PermissionHelper;

import video2.UploadContract;
import video2.UploadPresenterImpl;

import popup.TakePhotoPopup;

public class ReportActivity extends BaseMvpActivity<ReportActivityBinding, UploadContract.UploadPresenter> implements UploadContract.UploadView, View.OnClickListener, TakePhotoPopup.TakePhotoListener
{
    /**
     * Set in initView2 and used by imageCallback as the context for ImageLoader.
     */
    public Activity activity;
    public static final String USER_ID_KEY = "intent_report_key_user_id";
    public static final String POSITION_KEY = "intent_report_position";
    public String userId;
    public int position;
    /**
     * Set only by imageCallback.onResult; submitReport refuses to send until it is non-empty.
     */
    public String imagePath;
    /**
     * -1 means no category chosen; the category clicks set 1 to 4 for account, product bug,
     * recharge and other, in that order.
     */
    public int reportType = -1;
    public TakePhotoPopup photoPopup;

    /**
     * Both listeners stay null until the popup content is created, hence the null checks in
     * onDestroy.
     */
    public PermissionListener cameraPermission;
    public PermissionListener galleryPermission;

    public static void start(Context context, String userId, int position)
    {
        Intent intent = new Intent(context, ReportActivity.class);
        intent.putExtra(USER_ID_KEY, userId);
        intent.putExtra(POSITION_KEY, position);
        context.startActivity(intent);
    }

    @Override
    public ReportActivityBinding createBinding()
    {
        return ReportActivityBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initData()
    {
        // The presenter is constructed with this view and is not stored in a field here.
        new UploadPresenterImpl(this);
    }

    @Override
    public void initView2(Bundle savedInstanceState)
    {
        activity = this;
        userId = getIntent().getStringExtra(USER_ID_KEY);
        // -1 is the default that marks a missing position.
        position = getIntent().getIntExtra(POSITION_KEY, -1);
        // When either extra is missing, a toast is shown and no click listeners are set, so the
        // form does not respond.
        if (TextUtils.isEmpty(userId) || position == -1)
        {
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

    public final void initPopup()
    {
        // Passing this as the listener lets onPopupViewCreated wire the popup buttons.
        photoPopup = new TakePhotoPopup(this, R.layout.pop_take_photo, this);
    }

    @Override
    public void onPopupViewCreated(View contentView, PopupWindow window)
    {
        // Created here so the listeners exist before the camera and gallery buttons can be tapped.
        cameraPermission = new PermissionListener(PermissionListener.TYPE_CAMERA, this);
        galleryPermission = new PermissionListener(PermissionListener.TYPE_GALLERY, this);
        contentView.findViewById(R.id.fl_shoot).setOnClickListener(this::onCameraClick);
        contentView.findViewById(R.id.fl_selectPic).setOnClickListener(this::onGalleryClick);
        contentView.findViewById(R.id.fl_cancel).setOnClickListener(this::onCancelClick);
    }

    private void onCameraClick(View view)
    {
        // Camera capture also asks for the storage permissions; on grant, PermissionListener
        // starts takePhoto.
        PermissionHelper.requestPermissionsFromActivity(this, cameraPermission,
                Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private void onGalleryClick(View view)
    {
        PermissionHelper.requestPermissionsFromActivity(this, galleryPermission,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private void onCancelClick(View view)
    {
        photoPopup.dismiss();
    }

    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        if (id == R.id.iv_backUp)
        {
            KeyboardUtils.hideKeyboard(binding.etContent);
            finish();
        }
        else if (id == R.id.tv_Account_problem)
        {
            // The four category views act as one choice: each click selects one and clears the
            // other three.
            binding.tvAccountProblem.setSelected(true);
            binding.tvProductBug.setSelected(false);
            binding.tvRechargeProblem.setSelected(false);
            binding.tvOtherProblem.setSelected(false);
            reportType = 1;
        }
        else if (id == R.id.tv_Product_bug)
        {
            binding.tvAccountProblem.setSelected(false);
            binding.tvProductBug.setSelected(true);
            binding.tvRechargeProblem.setSelected(false);
            binding.tvOtherProblem.setSelected(false);
            reportType = 2;
        }
        else if (id == R.id.tv_Recharge_problem)
        {
            binding.tvAccountProblem.setSelected(false);
            binding.tvProductBug.setSelected(false);
            binding.tvRechargeProblem.setSelected(true);
            binding.tvOtherProblem.setSelected(false);
            reportType = 3;
        }
        else if (id == R.id.tv_Other_problem)
        {
            binding.tvAccountProblem.setSelected(false);
            binding.tvProductBug.setSelected(false);
            binding.tvRechargeProblem.setSelected(false);
            binding.tvOtherProblem.setSelected(true);
            reportType = 4;
        }
        else if (id == R.id.iv_upLoad)
        {
            uploadCertificate();
        }
        else if (id == R.id.bt_report)
        {
            submitReport();
        }
    }

    public final void uploadCertificate()
    {
        // Shows the camera/gallery popup anchored to the root view.
        photoPopup.show(binding.rootView, true);
    }

    public final void submitReport()
    {
        // The checks run in order (category, text, image), and each failure shows a toast and
        // returns before the loading dialog appears.
        if (reportType == -1)
        {
            ToastUtils.showToast(getString(R.string.pleaseselectquestiontype));
            return;
        }
        String content = EditTextUtils.getText(binding.etContent);
        if (TextUtils.isEmpty(content))
        {
            ToastUtils.showToast(getString(R.string.pleasedescribe));
            return;
        }
        if (TextUtils.isEmpty(imagePath))
        {
            ToastUtils.showToast(getString(R.string.pleaseUploadcertificate));
            return;
        }
        // The dialog is dismissed in onUploadResult.
        showLoadingDialog();
        // LinkedHashMap keeps the parts in insertion order. Each text value is sent as a
        // text/plain part, and the image goes last as a file part.
        Map<String, RequestBody> params = new LinkedHashMap<>();
        params.put("userStringId", RequestBody.create(MediaType.parse("text/plain"), userId));
        params.put("position", RequestBody.create(MediaType.parse("text/plain"), "" + position));
        params.put("type", RequestBody.create(MediaType.parse("text/plain"), reportType + ""));
        params.put("content", RequestBody.create(MediaType.parse("text/plain"), content));
        // The quote characters in this key close the part name and add a filename attribute when
        // the key is written into a multipart Content-Disposition header.
        params.put("image\"; filename=\"image", RequestBody.create(MediaType.parse("image/*"), new File(imagePath)));
        presenter.upload(params, null);
    }

    @Override
    public void onUploadResult(boolean success)
    {
        if (success)
        {
            // On success the keyboard is hidden and the screen closes; on failure the form stays
            // for another attempt.
            KeyboardUtils.hideKeyboard(binding.etContent);
            ToastUtils.showToast(R.string.report_suc);
            finish();
        }
        else
        {
            ToastUtils.showToast(R.string.report_failed);
        }
        // Runs in both branches, so the loading dialog never stays open after a result.
        dismissLoadingDialog();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Clearing the weak references makes any later permission callback find null and return
        // without acting.
        if (cameraPermission != null)
        {
            cameraPermission.clear();
        }
        if (galleryPermission != null)
        {
            galleryPermission.clear();
        }
    }

    /**
     * Shared by camera and gallery; cancel and error leave imagePath unchanged.
     */
    public final PictureSelector2.PictureSelectorCallback imageCallback = new PictureSelector2.PictureSelectorCallback()
    {
        @Override
        public void onCancel()
        {

        }

        @Override
        public void onError()
        {

        }

        @Override
        public void onResult(File file)
        {
            // A result arriving after the activity has begun closing is ignored, so the views are
            // not touched.
            if (ReportActivity.this.isFinishing() || ReportActivity.this.isDestroyed())
            {
                return;
            }
            photoPopup.dismiss();
            // Once set, submitReport's image check passes, and the upload icon shows the chosen
            // picture as a preview.
            imagePath = file.getAbsolutePath();
            ImageLoader.load(activity, imagePath, binding.ivUpLoad);
        }
    };

    /**
     * Static with a WeakReference so that a pending permission request does not keep the activity
     * strongly reachable.
     */
    public static class PermissionListener implements PermissionHelper.PermissionCallback
    {
        public static final int TYPE_CAMERA = 1;
        public static final int TYPE_GALLERY = 2;

        public WeakReference<ReportActivity> activityRef;
        public int type;

        public PermissionListener(int type, ReportActivity activity)
        {
            this.type = type;
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onGranted()
        {
            // Null if clear() ran or the activity has been collected.
            ReportActivity activity = activityRef != null ? activityRef.get() : null;
            if (activity == null)
            {
                return;
            }
            // Any type other than the two constants does nothing.
            switch (type)
            {
                case TYPE_CAMERA:
                    PictureSelector2.getInstance().takePhoto(activity, activity.imageCallback);
                    break;
                case TYPE_GALLERY:
                    PictureSelector2.getInstance().selectPhoto(activity, activity.imageCallback);
                    break;
            }
        }

        @Override
        public void onDenied()
        {

        }

        public void clear()
        {
            if (activityRef != null)
            {
                activityRef.clear();
            }
        }
    }
}
