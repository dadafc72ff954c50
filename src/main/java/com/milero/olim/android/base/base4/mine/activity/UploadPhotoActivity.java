/*
 * Shows the user's album as a three-column grid whose first cell is an empty ItemBrief that serves
 * as the add-photo entry. Tapping that cell opens TakePhotoPopup; its shoot and select buttons
 * request permissions through PermissionCallback, which opens the camera or album with
 * pictureCallback. A picked file goes to the presenter as a multipart body, and showUploadedPhoto
 * inserts the new item just after the entry cell. Paging runs through requestPhotos and
 * showAlbumPhotos, which share pageIndex and the photos list that the adapter displays.
 * Pull-to-refresh and the page-state retry reset the index to page 1.
 */
package com.milero.olim.android.base.base4.mine.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.milero.michat.achat.ui.ui.ActivityStarter;
import com.milero.olim.android.R;
import com.milero.olim.android.base.base4.home.activity.ImageReviewActivity;
import com.milero.olim.android.base.mvpbase.BaseMvpActivity;
import com.milero.olim.android.chat.ChatRequestHelper;
import com.milero.olim.android.common.view.MiloRefreshLayout;

import gk.PictureSelector2;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import app.adapter4.PhotoUploadAdapter;

import app.presenter4.AlbumContract;
import app.presenter4.AlbumPresenter;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import qa.FileHelper;
import qa.RequestBodyFactory;

import app.common.ToastUtils;

import ui.permission.PermissionHelper;

import vi.TakePhotoPopup;

import app.model2.PageRequest;

import app.binding.PhotoBinding;

import app.model3.ItemBrief;

/**
 * This page is for uploading user photos.
 */

public class UploadPhotoActivity extends BaseMvpActivity<PhotoBinding, AlbumContract.Presenter>
        implements AlbumContract.View2, TakePhotoPopup.TakePhotoListener {

    /**
     * Paged request; pageSize is set once in initData, and page is copied from pageIndex before
     * each fetch.
     */
    private PageRequest photoRequest;
    private PhotoUploadAdapter photoAdapter;
    private MiloRefreshLayout refreshLayout;
    private Activity activity;
    /**
     * Shown when cell 0 is tapped and dismissed by its cancel button or after a file is picked.
     */
    private TakePhotoPopup photoPopup;
    /**
     * These callbacks are created in onPopupViewReady, so they stay null until the popup content
     * exists; onDestroy checks for that.
     */
    private PermissionCallback cameraCallback;
    private PermissionCallback albumCallback;
    /**
     * Index 0 always holds the placeholder item; real photos start at index 1, so adapter position
     * p maps to photo p.
     */
    private List<ItemBrief> photos;
    /**
     * Page size sent with every album request.
     */
    private final int pageSize = 20;
    /**
     * One-based number of the next page to fetch; it advances only after a non-empty response.
     */
    private int pageIndex = 1;

    /**
     * Shared by the camera and album flows; both deliver the chosen file here.
     */
    private final PictureSelector2.PictureSelectorCallback pictureCallback =
            new PictureSelector2.PictureSelectorCallback() {
                @Override
                public void onResultFailed() {
                    ChatRequestHelper.sendRequest(
                            "UploadPhotoActivity", "pictureSelectorResult", 4015,
                            "onResultFailed");
                }

                @Override
                public void onCancel() {
                }

                @Override
                public void onResult(File file) {
                    // The picker answers asynchronously; a finishing or destroyed activity skips
                    // the upload.
                    if (UploadPhotoActivity.this.isFinishing() || UploadPhotoActivity.this.isDestroyed()) {
                        return;
                    }
                    photoPopup.dismiss();

                    String extension = FileHelper.getFileExtension(file.getAbsolutePath(), "", 1);
                    // create RequestBody instance from file
                    RequestBody requestFile = RequestBodyFactory.create("-", extension, "updateAvatar-type",
                            "image/", extension, file);
                    MultipartBody multipartBody;
                    try {
                        // Unlike the avatar flow, the part is named "image", and the URL-encoded
                        // file name is its filename.
                        multipartBody = new MultipartBody.Builder()
                                .addFormDataPart("image",
                                        URLEncoder.encode(file.getName(), "UTF-8"), requestFile)
                                .build();
                        // The presenter reports back through showUploadedPhoto or
                        // onUploadFinished, which both dismiss the dialog shown below.
                        presenter.uploadAlbumPhoto(multipartBody);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    showLoadingDialog();
                }
            };

    public static void start(Context context) {
        ActivityStarter.start(context, UploadPhotoActivity.class);
    }

    private void onCancelClick(View view) {
        finish();
    }

    /**
     * Retry handler for the page-state view; it restarts from page 1.
     */
    private void onRefresh() {
        pageIndex = 1;
        requestPhotos();
    }

    /**
     * Position 0 is the add cell; any other position opens the preview, where for example position
     * 3 becomes start index 2.
     */
    private void onItemClick(View view, int viewId, Object data, int position) {
        if (position == 0) {
            showPopup();
        } else {
            previewPhoto(position);
        }
    }

    /**
     * The camera flow asks for the camera permission in addition to the two storage permissions.
     */
    private void onShootClick(View v) {
        PermissionHelper.requestPermissionsFromActivity(this, cameraCallback,
                "android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE");
    }

    private void onSelectPicClick(View v) {
        PermissionHelper.requestPermissionsFromActivity(this, albumCallback,
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
    }

    private void onPopupCancel(View v) {
        photoPopup.dismiss();
    }

    private void bindClickListeners() {
        binding.ivBack.setOnClickListener(v -> onCancelClick(v));
    }

    /**
     * Called once the popup's view exists; it builds both permission callbacks and wires the
     * popup's three buttons.
     */
    @Override
    public void onPopupViewReady(View contentView, PopupWindow popupWindow) {
        cameraCallback = new PermissionCallback(PermissionCallback.CAMERA_ACTION, this);
        albumCallback = new PermissionCallback(PermissionCallback.ALBUM_ACTION, this);
        contentView.findViewById(R.id.fl_shoot).setOnClickListener(v -> onShootClick(v));
        contentView.findViewById(R.id.fl_selectPic).setOnClickListener(v -> onSelectPicClick(v));
        contentView.findViewById(R.id.fl_cancel).setOnClickListener(v -> onPopupCancel(v));
    }

    /**
     * The page-state view wraps the refresh layout and shows loading until showAlbumPhotos or
     * onAlbumLoadFailed runs.
     */
    private void initRefresh() {
        pageStateView.bindContentView(refreshLayout);
        pageStateView.showLoading();
        pageStateView.setOnClickRefreshListener(this::onRefresh);
    }

    private void initRecyclerView() {
        RecyclerView rvPhotoList = binding.rvPhotoList;
        rvPhotoList.setLayoutManager(new GridLayoutManager(this, 3));
        photoAdapter = new PhotoUploadAdapter(this);
        photoAdapter.setItems(photos);
        rvPhotoList.setAdapter(photoAdapter);
        // The listener's four arguments are forwarded unchanged to onItemClick, whose fourth
        // parameter is the position.
        photoAdapter.setItemListener((v, p, m, i) -> onItemClick(v, p, m, i));
    }

    private void initRefreshLayout() {
        refreshLayout = binding.refreshLayout;
        refreshLayout.setMiloRefreshListener(new MiloRefreshLayout.RefreshListener() {
            @Override
            public void onLoadMore(MiloRefreshLayout refreshLayout) {
                requestPhotos();
            }

            @Override
            public void onRefresh(MiloRefreshLayout refreshLayout) {
                pageIndex = 1;
                requestPhotos();
            }
        });
    }

    private void initPopup() {
        photoPopup = new TakePhotoPopup(this, R.layout.pop_take_photo, this);
    }

    /**
     * Seeds the list with the empty item that the adapter shows as the add cell.
     */
    private void initPhotos() {
        photos = new ArrayList<>();
        photoRequest = new PageRequest();
        photos.add(new ItemBrief());
    }

    @Override
    protected PhotoBinding createBinding() {
        return PhotoBinding.inflate(getLayoutInflater());
    }

    @Override
    protected boolean usePageStateView() {
        return true;
    }

    @Override
    protected void initData() {
        // The presenter is created with this view before requestPhotos uses it.
        new AlbumPresenter(this);
        initPhotos();
        // The page size must be set before the first request.
        photoRequest.pageSize = pageSize;
        requestPhotos();
    }

    @Override
    protected void initView2(Bundle savedInstanceState) {
        activity = this;
        bindClickListeners();
        initRecyclerView();
        initPopup();
        initRefreshLayout();
        initRefresh();
    }

    /**
     * Example: page 1 returns 20 items, so pageIndex becomes 2 and the list is the placeholder
     * plus those 20; a later load-more with 5 items makes pageIndex 3 and appends them, giving 26
     * entries.
     */
    @Override
    public void showAlbumPhotos(List<ItemBrief> res) {
        boolean isLoadMore = false;
        if (res != null && res.size() > 0) {
            pageIndex += 1;
        }
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh();
        }
        if (refreshLayout.isLoadingMore()) {
            isLoadMore = true;
            refreshLayout.finishLoadMore();
        }
        // A null result only stops the indicators; the list and page state stay as they were.
        if (res == null) {
            return;
        }

        // On a refresh or first load with data, everything except the placeholder is discarded so
        // the new page replaces the old one; an empty result leaves the list as it is.
        if (!isLoadMore && res.size() > 0) {
            ItemBrief avatar = photos.get(0);
            photos.clear();
            photos.add(avatar);
        }
        photos.addAll(res);
        photoAdapter.setItems(photos);
        pageStateView.showContent();
    }

    @Override
    public void onUploadFinished() {
        dismissLoadingDialog();
    }

    private void requestPhotos() {
        photoRequest.page = pageIndex;
        presenter.getAlbumPhotos(photoRequest);
    }

    /**
     * Builds URLs from index 1 on to skip the placeholder; with [placeholder, A, B, C], tapping
     * position 2 opens B at index 1.
     */
    private void previewPhoto(int position) {
        ArrayList<String> imgUrlList = new ArrayList<>();
        for (int i = 1; i < photos.size(); i++) {
            ItemBrief photo = photos.get(i);
            imgUrlList.add(photo.url);
        }
        ImageReviewActivity.start(this, imgUrlList, position - 1);
    }

    /**
     * Index 1 puts the new photo first, right after the add cell.
     */
    @Override
    public void showUploadedPhoto(ItemBrief photoId) {
        dismissLoadingDialog();
        ToastUtils.showToast(R.string.uploadSuccess);
        this.photos.add(1, photoId);
        photoAdapter.setItems(photos);
    }

    private void showPopup() {
        photoPopup.show(binding.rootLayout, true);
    }

    /**
     * A full-page error is shown only while pageIndex is still 1, meaning no page has loaded since
     * the last reset; a failed later page only stops the indicators.
     */
    @Override
    public void onAlbumLoadFailed() {
        if (pageIndex == 1) {
            pageStateView.showError();
        }
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh();
        }
        if (refreshLayout.isLoadingMore()) {
            refreshLayout.finishLoadMore();
        }
    }

    /**
     * Clearing the weak references makes late permission results do nothing.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (cameraCallback != null) cameraCallback.clearActivity();
        if (albumCallback != null) albumCallback.clearActivity();
    }

    /**
     * One class serves both buttons; action decides whether a grant opens the camera or the album.
     */
    private static class PermissionCallback implements PermissionHelper.PermissionCallback {
        private static final int CAMERA_ACTION = 1;
        private static final int ALBUM_ACTION = 2;
        private WeakReference<UploadPhotoActivity> activityRef;
        private int action;

        PermissionCallback(int type, UploadPhotoActivity activity) {
            this.action = type;
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onGranted() {
            UploadPhotoActivity activity = activityRef == null ? null : activityRef.get();
            if (null == activity) return;

            // Any action other than the two constants does nothing.
            switch (action) {
                case CAMERA_ACTION:
                    PictureSelector2.getInstance().openCamera(activity, activity.pictureCallback);
                    break;
                case ALBUM_ACTION:
                    PictureSelector2.getInstance().openAlbum(activity, activity.pictureCallback);
                    break;
            }
        }

        @Override
        public void onDenied() {
            // ignore
        }

        void clearActivity() {
            if (activityRef != null) {
                activityRef.clear();
            }
        }
    }
}
