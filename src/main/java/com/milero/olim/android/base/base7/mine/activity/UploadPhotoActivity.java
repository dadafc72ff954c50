/*
 * Shows the user's album photos in a three-column grid with pull-to-refresh and paging, and
 * uploads new ones. photoList keeps an empty ItemBrief at index 0. Tapping that cell, which has
 * viewType 0, opens TakePhotoPopup, and its buttons request permissions through
 * PhotoPermissionCallback and then start the camera or the album picker. A picked file is posted
 * as a multipart "image" part through presenter.uploadAlbumPhoto, and onPhotoUploaded inserts the
 * result at index 1. Pages come from presenter.getAlbumPhotos with an IntRange whose start holds
 * the page size and whose end holds the page index. onPhotosLoaded and onPhotosError settle the
 * refresh layout and the page state.
 */
package com.milero.olim.android.base.base7.mine.activity;

import app.presenter.AlbumContract;
import app.presenter.AlbumPresenter;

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
import com.milero.olim.android.base.base7.home.activity.ImageReviewActivity;
import com.milero.olim.android.base.mvpbase.BaseMvpActivity;
import com.milero.olim.android.chat.ChatRequestHelper;
import com.milero.olim.android.common.view.MiloRefreshLayout;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import app.binding.PhotoBinding;
import app.common.ToastUtils;
import app.model2.IntRange;
import app.model3.ItemBrief;
import app.vip.adapter2.UploadPhotoAdapter;
import util.PictureSelector2;
import http.FileHelper;
import http.RequestBodyFactory;
import ui.permission.PermissionHelper;
import popup.TakePhotoPopup;

public class UploadPhotoActivity extends BaseMvpActivity<PhotoBinding, AlbumContract.Presenter> implements AlbumContract.View2, TakePhotoPopup.TakePhotoListener {
    //记录显示的图片集合
    public List<ItemBrief> photoList;
    //封装图片集合适配器
    public UploadPhotoAdapter photoAdapter;
    //权限申请时效回调器
    public PhotoPermissionCallback cameraCallback;
    /**
     * Separate callbacks for the camera button and the album button; both are created in
     * bindPopupViews and released in onDestroy.
     */
    public PhotoPermissionCallback galleryCallback;
    //拍照选择布局
    public TakePhotoPopup takePhotoPopup;


    //请求相册图片地址
    public IntRange photoRequest;
    //显示的图片总是
    public final int pageSize = 20;
    /**
     * The next page to request, starting at 1; onPhotosLoaded advances it after each non-empty
     * page, and a refresh resets it to 1.
     */
    public int pageIndex = 1;
    //刷新布局
    public MiloRefreshLayout refreshLayout;

    public Activity activity;


    public static void start(Context context) {
        ActivityStarter.start(context, UploadPhotoActivity.class);
    }

    @Override
    public void onPhotosLoaded(List<ItemBrief> list) {
        // An empty page leaves pageIndex unchanged, so the next load-more asks for the same page
        // again; for example, a first page of 20 items moves pageIndex from 1 to 2.
        if (list != null && list.size() > 0) {
            pageIndex++;
        }
        // A page counts as first only while refreshLayout reports refreshing, and only then is the
        // old list replaced.
        boolean isFirstPage = false;
        if (refreshLayout.isLoadingMore()) {
            refreshLayout.finishLoadMore();
        }
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh();// 请求完成后结束下刷新
            isFirstPage = true;
        }

        if (list == null) return;
        //第一页的时候
        if (isFirstPage && list.size() > 0) {
            // Keeps the head entry at index 0 and drops everything else, so head plus 40 photos
            // becomes head plus the 20 just loaded; an empty refresh result leaves the old photos
            // in place.
            ItemBrief imgBean = photoList.get(0);
            photoList.clear();
            photoList.add(imgBean);
        }

        photoList.addAll(list);
        //适配器更新一下数据
        photoAdapter.setItems(photoList);

        // Reached only with a non-null list, so a null result leaves the page state unchanged.
        pageStateView.showContent();
    }

    @Override
    public void onPhotoUploaded(ItemBrief item) {
        // Inserting at index 1 puts the new photo first, right after the fixed head entry.
        dismissLoading();
        ToastUtils.showToast(R.string.uploadSuccess);
        //适配器更新一下数据
        photoList.add(1, item);
        photoAdapter.setItems(photoList);
    }

    @Override
    public void onPhotosError() {
        // The error view appears only while pageIndex is still 1, meaning before any non-empty
        // page has loaded or after a refresh reset; later failures keep the loaded photos on
        // screen.
        if (pageIndex == 1) {
            pageStateView.showError();
        }
        if (refreshLayout.isLoadingMore()) {
            refreshLayout.finishLoadMore();
        }
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh(); // 刷新完成后也需要结束刷新，防止没数据刷一次刷一天
        }
    }

    @Override
    public void dismissLoading() {
        dismissLoadingDialog();
    }

    @Override
    public boolean usePageStateView() {
        return true;
    }

    @Override
    public void bindPopupViews(View contentView, PopupWindow attachPopup) {
        //动态权限申请时效回调器
        cameraCallback = new PhotoPermissionCallback(PhotoPermissionCallback.CAMERA_ACTION, this);
        // Both callbacks are created here, so onShootClick and onSelectPicClick depend on this
        // binding having run first.
        galleryCallback = new PhotoPermissionCallback(PhotoPermissionCallback.GALLERY_ACTION, this);
        contentView.findViewById(R.id.fl_shoot).setOnClickListener(v -> onShootClick(v));
        contentView.findViewById(R.id.fl_selectPic).setOnClickListener(v -> onSelectPicClick(v));
        contentView.findViewById(R.id.fl_cancel).setOnClickListener(v -> onCancelClick(v));
    }

    @Override
    public void initData() {
        // initPhotoList has to run before requestPhotos, because it creates photoRequest and the
        // head entry.
        new AlbumPresenter(this);
        initPhotoList();
        // start carries the page size of 20 on every request; requestPhotos changes only end.
        photoRequest.start = pageSize;
        requestPhotos();
    }

    @Override
    public void initView2(Bundle savedInstanceState) {
        activity = this;
        setupBackButton();
        setupRecyclerView();
        initPopup();
        // setupRefreshListener assigns refreshLayout, so it has to run before setupRefreshLayout
        // attaches that layout to pageStateView.
        setupRefreshListener();
        setupRefreshLayout();
    }


    @Override
    public PhotoBinding createBinding() {
        return PhotoBinding.inflate(getLayoutInflater());
    }


    public final void setupBackButton() {
        binding.ivBack.setOnClickListener(v -> {
            finish();
        });
    }

    public final void setupRefreshLayout() {
        pageStateView.attachContent(refreshLayout);
        pageStateView.showLoading();
        // Tapping refresh on the error view reloads from page 1 through refreshData.
        pageStateView.setOnClickRefreshListener(() -> {
            refreshData();
        });
    }

    private void refreshData() {
        pageIndex = 1;
        requestPhotos();
    }


    public final void setupRecyclerView() {
        RecyclerView recyclerView = binding.recyclerView;
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        photoAdapter = new UploadPhotoAdapter(this);
        photoAdapter.setItems(photoList);
        recyclerView.setAdapter(photoAdapter);
        // Clicks go to onItemClick together with the adapter's viewType.
        photoAdapter.setItemListener((View itemview, int position, Object viewData, int viewType) ->
                onItemClick(itemview, position, viewData, viewType)
        );
    }

    public final void setupRefreshListener() {
        refreshLayout = binding.refreshLayout;
        refreshLayout.setMiloRefreshListener(new MiloRefreshLayout.RefreshListener() {
            @Override
            public void onLoadMore(MiloRefreshLayout miloRefreshLayout) {
                // Load-more requests the current pageIndex, which onPhotosLoaded has already moved
                // past the last page received.
                requestPhotos();
            }

            @Override
            public void onRefresh(MiloRefreshLayout miloRefreshLayout) {
                pageIndex = 1;
                requestPhotos();
            }
        });
    }

    public final void initPopup() {
        takePhotoPopup = new TakePhotoPopup(this, R.layout.pop_take_photo, this);
    }

    public final void initPhotoList() {
        photoList = new ArrayList<>();
        photoRequest = new IntRange();
        // The empty ItemBrief takes the first grid cell, so every photo position is shifted by
        // one.
        ItemBrief imgBean = new ItemBrief();
        photoList.add(imgBean);
    }

    public final void requestPhotos() {
        // For example, with pageSize 20 and pageIndex 3 the request carries start 20 and end 3.
        photoRequest.end = pageIndex;
        presenter.getAlbumPhotos(photoRequest);
    }

    private void onItemClick(View itemView, int position, Object viewData, int viewType) {
        // viewType 0 opens the take-photo popup; any other value is treated as a photo position
        // when opening the preview.
        if (viewType == 0) {
            showPopup();
        } else {
            openPreview(viewType);
        }
    }

    public final void openPreview(int viewType) {
        ArrayList<String> list = new ArrayList<>();
        // Starting at 1 skips the head entry, so the preview index is viewType minus one; for
        // example, viewType 3 opens the list at index 2, which is photoList entry 3.
        for (int i = 1; i < photoList.size(); i++) {
            list.add(photoList.get(i).title);
        }
        ImageReviewActivity.startPreview(this, list, viewType - 1);
    }


    public final void showPopup() {
        takePhotoPopup.show(binding.root, true);
    }

    ///////////////////视图点击事件区////////////////////

    private void onShootClick(View v) {
        // The camera path also asks for storage permissions; what happens once they are granted is
        // decided by cameraCallback.
        PermissionHelper.requestPermissionsFromActivity(
                this,
                cameraCallback,
                android.Manifest.permission.CAMERA,
                android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE
        );
    }

    private void onCancelClick(View v) {
        takePhotoPopup.dismiss();
    }

    //权限申请
    private void onSelectPicClick(View v) {
        PermissionHelper.requestPermissionsFromActivity(
                this,
                galleryCallback,
                android.Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        );
    }

    //动态权限库回调处理
    public static class PhotoPermissionCallback implements PermissionHelper.PermissionCallback {
        //要执行的动作：拍照、相册
        public static final int CAMERA_ACTION = 1;
        public static final int GALLERY_ACTION = 2;
        /**
         * Selects the picker call in onGranted: CAMERA_ACTION takes a photo, GALLERY_ACTION picks
         * from the album, and any other value does nothing.
         */
        public int action;
        //上下文弱引用
        public WeakReference<UploadPhotoActivity> activityRef;

        public PhotoPermissionCallback(int action, UploadPhotoActivity activity) {
            this.action = action;
            activityRef = new WeakReference<>(activity);
        }


        @Override
        public void onDenied() {
        }

        @Override
        public void onGranted() {
            UploadPhotoActivity activity = null;
            if (activityRef != null) {
                activity = activityRef.get();
            }
            // The reference is empty once the activity has been collected or release() has run.
            if (activity == null) return;
            switch (action) {
                case CAMERA_ACTION:
                    PictureSelector2.getInstance().takePhoto(
                            activity,
                            activity.pictureSelectorListener);
                    break;

                case GALLERY_ACTION:
                    PictureSelector2.getInstance().pickFromAlbum(
                            activity,
                            activity.pictureSelectorListener);
                    break;
            }
        }

        /**
         * Called from onDestroy, so a late grant finds no activity.
         */
        public void release() {
            if (activityRef != null) {
                activityRef.clear();
            }
        }
    }

    //选择图片回调
    public final PictureSelector2.PictureSelectorCallback pictureSelectorListener = new PictureSelector2.PictureSelectorCallback() {

        @Override
        public void onResultFailed() {
            // The failure is only reported through ChatRequestHelper with a fixed tag and code;
            // the user sees no message here.
            ChatRequestHelper.sendRequest("UploadPhotoActivity", "pictureSelectorResult", 4015, "onResultFailed");
        }

        @Override
        public void onResultSuccess(File file) {
            // Results may arrive after the screen has closed, so the upload is skipped unless the
            // activity is still alive.
            if (UploadPhotoActivity.this != null
                    && !UploadPhotoActivity.this.isFinishing()
                    && !UploadPhotoActivity.this.isDestroyed()) {
                // Closes the chooser before the upload starts.
                takePhotoPopup.dismiss();
                String fileExtension = FileHelper.getExtension(file.getAbsolutePath(), "", 1);
                RequestBody body = RequestBodyFactory.createRequestBody(
                        "-", fileExtension, "updateAvatar-type",
                        "image/", fileExtension, file);
                try {
                    // The file name is URL-encoded as UTF-8 for the "image" part; if encoding
                    // fails, the exception is only printed.
                    MultipartBody multipartBody = new MultipartBody.Builder()
                            .addFormDataPart("image", URLEncoder.encode(file.getName(), "UTF-8"), body)
                            .build();
                    presenter.uploadAlbumPhoto(multipartBody);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                // onPhotoUploaded dismisses the loading dialog shown here.
                showLoadingDialog();
            }
        }

        @Override
        public void onCancel() {

        }

    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears both weak references, so neither callback can reach this activity after it is
        // destroyed.
        if (cameraCallback != null) {
            cameraCallback.release();
        }
        if (galleryCallback != null) {
            galleryCallback.release();
        }
    }
}
