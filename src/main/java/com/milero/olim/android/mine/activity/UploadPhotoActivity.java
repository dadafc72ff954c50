/*
 * Shows the user's album as a three-column grid whose first cell is an upload tile, loads photos
 * from the presenter page by page, and uploads a new photo taken with the camera or picked from
 * the gallery. Pull-to-refresh and the page-state retry reset page to 1 and call requestPhotos,
 * while load-more calls it with the current page. The presenter answers through showAlbumPhotos or
 * onAlbumFailed. The upload tile opens TakePhotoPopup, whose buttons ask for permissions through a
 * PhotoSourceAction that then opens PictureSelector2. pictureCallback turns the chosen file into a
 * multipart upload, and the result arrives in onUploadSuccess or onUploadFailed.
 */
package com.milero.olim.android.mine.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.milero.michat.achat.ui.ui.ActivityStarter;
import com.milero.olim.android.R;
import com.milero.olim.android.base.mvpbase.BaseMvpActivity;
import com.milero.olim.android.chat.ChatRequestHelper;
import com.milero.olim.android.common.view.MiloRefreshLayout;
import com.milero.olim.android.base.base7.home.activity.ImageReviewActivity;

import ui.adapter.UploadPhotoAdapter;
import app.model3.ItemBrief;
import app.binding.PhotoBinding;
import file.FileHelper;
import file.RequestBodyFactory;
import util.PictureSelector2;
import popup.TakePhotoPopup;
import app.account2.PhotoUploadContract;
import app.account2.PhotoUploadPresenterImpl;
import app.model2.IntRange;
import ui.permission.PermissionHelper;
import app.common.ToastUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class UploadPhotoActivity extends BaseMvpActivity<PhotoBinding, PhotoUploadContract.PhotoUploadPresenter> implements PhotoUploadContract.PhotoUploadView , TakePhotoPopup.TakePhotoListener {


    public UploadPhotoAdapter photoAdapter;//上传照片Adapter

    public TakePhotoPopup takePhotoPopup;//拍照弹窗

    /**
     * One action per photo source, created each time initPopupView runs and cleared in onDestroy
     * so that a late permission result cannot reach a destroyed activity.
     */
    public PhotoSourceAction cameraAction;
    public PhotoSourceAction galleryAction;

    public Activity activity;

    public static void start(Context context) {
        ActivityStarter.start(context, UploadPhotoActivity.class);
    }
    @Override
    public boolean usePageStateView() {
        return true;
    }


    @Override
    public void initData() {
        new PhotoUploadPresenterImpl(this);
        initPhotoData();
        // uploadRequest.start carries the page size (20) for every request, while requestPhotos
        // writes the page number into uploadRequest.end before each call.
        uploadRequest.start = pageSize;
        requestPhotos();
    }

    @Override
    public void initView2(Bundle savedInstanceState) {
        activity = this;
        initBackListener();//返回键监听
        initRecyclerView();//加载photo
        initPopup();
        initRefreshListener();
        initRefreshLayout();
    }

    public final void initBackListener() {
        binding.backButton.setOnClickListener(v -> finish());
    }

    @Override
    public void initPopupView(View parentView, PopupWindow popupWindow) {
        cameraAction = new PhotoSourceAction(PhotoSourceAction.CAMERA_TYPE, this);
        galleryAction = new PhotoSourceAction(PhotoSourceAction.GALLERY_TYPE, this);

        parentView.findViewById(R.id.fl_shoot).setOnClickListener(v -> onShootClick(v));
        parentView.findViewById(R.id.fl_selectPic).setOnClickListener(v -> onSelectPicClick(v));
        parentView.findViewById(R.id.fl_cancel).setOnClickListener(v -> onCancelPopupClick(v));
    }

    public final void initRefreshLayout() {//为UploadPhotoActivity刷新图片
        pageStateView.bindRefreshLayout(refreshLayout);
        pageStateView.initialize();
        pageStateView.setOnClickRefreshListener(() -> reloadFirstPage());
    }

    public final void initRefreshListener() {
        refreshLayout = binding.refreshLayout;
        refreshLayout.setMiloRefreshListener(new MiloRefreshLayout.RefreshListener() {
            @Override
            public void onLoadMore(MiloRefreshLayout refreshLayout) {
               // Load-more reuses the current page, which showAlbumPhotos already moved forward
               // after the last non-empty result.
               requestPhotos();
            }

            @Override
            public void onRefresh(MiloRefreshLayout refreshLayout) {
                // A refresh restarts at page 1, so showAlbumPhotos sees no load-more in progress
                // and replaces the list instead of appending to it.
                page = 1;
                requestPhotos();
            }
        });
    }
    private void reloadFirstPage() {
        page = 1;
        requestPhotos();
    }
    public MiloRefreshLayout refreshLayout;
    public final void initRecyclerView() {
        RecyclerView recyclerView = binding.recyclerView;
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        photoAdapter = new UploadPhotoAdapter(this);
        photoAdapter.setItems(photos);
        recyclerView.setAdapter(photoAdapter);
        photoAdapter.setItemListener((view, position, data, itemViewType) -> {
            onItemClick(view, position, data, itemViewType);
        });
    }

    public final void initPopup() {
        takePhotoPopup = new TakePhotoPopup(this, R.layout.pop_take_photo,this);
    }

    /**
     * View type 0 is the upload tile. Any other view type is treated as a photo and opens the
     * image viewer.
     */
    private void onItemClick(View view, int position, Object data, int itemViewType) {
        switch (itemViewType) {
            case 0:
                showTakePhotoPopup();
                break;
            default:
                openImageReview(itemViewType);
                break;
        }
    }
    @Override
    public PhotoBinding createBinding() {
        return PhotoBinding.inflate(getLayoutInflater());
    }


    /**
     * page is the next page number to request. It starts at 1 and only moves forward when a page
     * comes back non-empty.
     */
    public final int pageSize = 20;
    public int page = 1;
    public List<ItemBrief> photos;
    public IntRange uploadRequest;

   /**
    * Index 0 of photos is always a blank ItemBrief that serves as the upload tile, and every later
    * index is a real photo. This is why openImageReview starts at 1 and onUploadSuccess inserts at
    * 1.
    */
   public final void initPhotoData() {
        photos = new ArrayList<>();
        uploadRequest = new IntRange();
        photos.add(new ItemBrief());
   }


    @Override
    public void showAlbumPhotos(List<ItemBrief> photos) {
        // isLoadIn records whether this result answers a load-more, which decides below whether
        // the page is appended or replaces the list.
        boolean isLoadIn = false;
        if (photos != null && photos.size() > 0) {
            // Example: the first page returns 20 items, so page goes from 1 to 2 and the next
            // load-more asks for page 2. An empty page leaves page unchanged.
            page ++;
        }

        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh();
        }

        if (refreshLayout.isLoadingMore()) {
            isLoadIn = true;
            refreshLayout.finishLoadMore();
        }

        // A null result still stops the refresh or load-more spinner above, but leaves the list
        // and the page-state view untouched.
        if (photos == null)
           return;

        // For a first load or a refresh with items, everything except the upload tile is dropped
        // before the new page is added, and an empty refresh keeps the old photos. Example: 41
        // entries followed by a refreshed page of 20 gives 21.
        if (!isLoadIn && photos.size() > 0) {
            ItemBrief upload = this.photos.get(0);
            this.photos.clear();
            this.photos.add(upload);
        }

        this.photos.addAll(photos);
        photoAdapter.setItems(this.photos);

        pageStateView.showContent();
    }

    @Override
    public void onAlbumFailed() {
        // The error page appears only while page is still 1, which covers the first load and a
        // failed pull-to-refresh. A failed load-more just stops its spinner.
        if (page == 1) pageStateView.showError();

        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh();
        }

        if (refreshLayout.isLoadingMore()) {
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void onUploadFailed() {
      dismissLoadingDialog();
    }


    public final void requestPhotos() {
        uploadRequest.end = page;
        presenter.loadAlbumPhotos(uploadRequest);
    }

    public final void openImageReview(int itemViewType) {//打开图片审核
        // URLs are collected from photos index 1 on, skipping the upload tile, so view type n maps
        // to URL index n - 1. Example: view type 3 opens imageUrls[2], which is the title of
        // photos[3].
        ArrayList<String> imageUrls = new ArrayList<>();
        for (int i = 1; i < photos.size(); i++)
            imageUrls.add(photos.get(i).title);

        ImageReviewActivity.start(this, imageUrls, itemViewType - 1);
    }


    @Override
    public void onUploadSuccess(ItemBrief imageItem) {//上传成功
        dismissLoadingDialog();
        ToastUtils.showToast(R.string.uploadSuccess);

        // Index 1 places the new photo right after the upload tile, first among the photos.
        photos.add(1, imageItem);
        photoAdapter.setItems(photos);
    }

    public final void showTakePhotoPopup() {
        takePhotoPopup.show(binding.rootLayout, true);
    }

    private void onShootClick(View v) {
        // Camera capture asks for camera and storage permissions. cameraAction opens the camera
        // only from onGranted, and a denial does nothing.
        PermissionHelper.requestPermissionsFromActivity(this, cameraAction, Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private void onCancelPopupClick(View v) {
        takePhotoPopup.dismiss();
    }

    private void onSelectPicClick(View v) {
        PermissionHelper.requestPermissionsFromActivity(this, galleryAction, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (cameraAction != null)
            cameraAction.clearActivityRef();

        if (galleryAction != null)
            galleryAction.clearActivityRef();
    }


    /**
     * Permission callback that opens the camera or the gallery, chosen by type, for an activity it
     * holds only weakly. onGranted does nothing once the reference is cleared or the activity is
     * gone.
     */
    public static class PhotoSourceAction implements PermissionHelper.PermissionCallback {

        public static final int CAMERA_TYPE = 1;
        public static final int GALLERY_TYPE = 2;

        public WeakReference<UploadPhotoActivity> activityRef;

        public int type;
        public PhotoSourceAction(int type, UploadPhotoActivity activity) {
            this.type = type;
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onGranted() {
            UploadPhotoActivity activity = null;
            if (activityRef != null)
                activity = activityRef.get();

            if (activity == null) return;

            switch (type) {
                case CAMERA_TYPE:
                    PictureSelector2.getInstance().openCamera(activity, activity.pictureCallback);
                    break;
                case GALLERY_TYPE:
                    PictureSelector2.getInstance().openGallery(activity, activity.pictureCallback);
                    break;
            }
        }

        @Override
        public void onDenied() {
        }

        public void clearActivityRef() {
            if (activityRef != null)
                activityRef.clear();
        }
    }

    public final PictureSelector2.PictureSelectorCallback pictureCallback = new PictureSelector2.PictureSelectorCallback() {
        @Override
        public void onSuccess(File image) {
            UploadPhotoActivity activity = UploadPhotoActivity.this;
            // Skips the upload when the picker returns after the screen has started finishing or
            // has been destroyed.
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                return;
            }

            takePhotoPopup.dismiss();

            String filePath = image.getAbsolutePath();
            // The file name is derived from the absolute path by FileHelper.getFileValue and is
            // then passed to RequestBodyFactory together with the file itself.
            String fileName = FileHelper.getFileValue(filePath, "", 1);

            RequestBody requestBody = RequestBodyFactory.create("-", fileName,
                    "updateAvatar-type", "image/", fileName, image);

            MultipartBody multipartBody = null;
            try {
                // The form has a single part named image, whose file name is the image's own name
                // URL-encoded as UTF-8.
                multipartBody = new MultipartBody.Builder()
                        .addFormDataPart(
                                "image",
                                URLEncoder.encode(image.getName(), "UTF-8"),
                                requestBody)
                        .build();

                activity.presenter.uploadPhoto(multipartBody);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            showLoadingDialog();
        }

        @Override
        public void onFailed() {
            // A picker failure is only reported through ChatRequestHelper; the user sees no
            // message and the popup stays open.
            ChatRequestHelper.sendRequest("UploadPhotoActivity", "pictureSelectorResult", 4015, "onResultFailed");
        }

        @Override
        public void onCancel() {

        }
    };


}
