/*
 * Shows the user's album photos in a three-column grid with pull-to-refresh and paged loading, and
 * uploads new photos from the camera or gallery. photoList begins with a blank ItemBrief that acts
 * as the add-photo tile. Tapping that tile opens TakePhotoPopup; any other tile opens
 * ImageReviewActivity at the matching offset. requestPhotos sends the shared pageRequest with the
 * current page to the presenter. showAlbumPhotos advances page, stops the refresh animations and
 * merges the results. Camera and album choices go through permission requests whose
 * PhotoPermissionCallback objects start PictureSelector2. A picked file is sent as a multipart
 * "image" part, and a successful upload inserts the returned item right after the add tile.
 */
package com.milero.olim.android.base.base6.mine.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.milero.michat.achat.ui.ui.ActivityLauncher;
import com.milero.olim.android.R;
import com.milero.olim.android.base.base6.home.activity.ImageReviewActivity;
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

import upload.FileHelper;
import upload.RequestBodyFactory;

import app.adapter7.UploadPhotoAdapter;
import app.binding.PhotoBinding;
import query.PageRange;
import app.model3.ItemBrief;
import app.presenter7.AlbumContract;
import app.presenter7.AlbumPresenter;

import util.PictureSelector2;

import app.common.ToastUtils;

import ui.permission.PermissionHelper;

import popup.TakePhotoPopup;

public class UploadPhotoActivity extends BaseMvpActivity<PhotoBinding, AlbumContract.Presenter>
    implements AlbumContract.View2, TakePhotoPopup.TakePhotoListener {

    /**
     * Copied into pageRequest.start once, in initData.
     */
    public final int pageSize = 20;
    /**
     * One-based page sent as pageRequest.end. Refresh resets it to 1, and it is advanced only
     * after a non-empty result, so an empty page is requested again on the next load-more. After
     * two full loads it is 3.
     */
    public int page = 1;
    public Activity activity;
    /**
     * Index 0 is the add-photo tile; real photos start at index 1.
     */
    public List<ItemBrief> photoList;
    public PageRange pageRequest;
    public UploadPhotoAdapter adapter;

    public MiloRefreshLayout refreshLayout;

    public TakePhotoPopup photoPopup;
    public PhotoPermissionCallback cameraCallback;
    public PhotoPermissionCallback albumCallback;



    public UploadPhotoActivity() {
    }

    public static void start(Context context) {
        ActivityLauncher.launch(context, UploadPhotoActivity.class);
    }

    private void onBackClick(View view) {
        finish();
    }

    public final void initRefreshLayout() {
        refreshLayout = binding.refreshLayout;
        // Refresh resets page to 1 before requesting; load-more requests the current page.
        refreshLayout.setMiloRefreshListener(new MiloRefreshLayout.RefreshListener() {
            @Override
            public void onLoadMore(MiloRefreshLayout refreshLayout) {
                requestPhotos();
            }

            @Override
            public void onRefresh(MiloRefreshLayout refreshLayout) {
                page = 1;
                requestPhotos();
            }
        });
    }

    public final void requestPhotos() {
        // The same PageRange is reused, so only end changes between requests.
        pageRequest.end = page;
        presenter.loadAlbumPhotos(pageRequest);
    }

    /**
     * Say a refresh returns 20 photos while the list holds the tile plus 40. Page goes from 1 to
     * 2, the list is cut back to the tile and 20 are appended, giving 21 items. An empty result
     * appends nothing and leaves old items even on refresh. A null result stops the animations but
     * leaves the list and the page-state view untouched.
     */
    @Override
    public void showAlbumPhotos(List<ItemBrief> photos) {
        if (photos != null && photos.size() > 0) {
            page += 1;
        }
        Boolean addPlusItem = false;
        if (refreshLayout.isLoadingMore()) {
            refreshLayout.finishLoadMore();
        }
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh();
            addPlusItem = true;
        }
        if (photos == null) return;
        if (addPlusItem && photos.size() > 0) {
            // on refresh keep only the leading add-photo item
            ItemBrief item = photoList.get(0);
            photoList.clear();
            photoList.add(item);
        }
        photoList.addAll(photos);
        adapter.setItems(photoList);
        pageStateView.showContent();
    }

    @Override
    public void showAlbumError() {
        // The error screen appears only while page is 1, meaning no page has loaded since start or
        // the last refresh. Later failures keep the grid and only stop the animations.
        if (page == 1) {
            pageStateView.showError();
        }
        if (refreshLayout.isLoadingMore()) {
            refreshLayout.finishLoadMore();
        }
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh();
        }
    }

    @Override
    public boolean usePageStateView() {
        return true;
    }

    public final void initRefresh() {
        // Wraps the refresh layout and starts in the loading state; the retry tap runs onRefresh,
        // which goes back to page 1.
        pageStateView.attach(refreshLayout);
        pageStateView.showLoading();
        pageStateView.setOnClickRefreshListener(this::onRefresh);
    }

    public final void initData3() {
        photoList = new ArrayList<>();
        pageRequest = new PageRange();

        // This blank item is the add tile; the refresh path in showAlbumPhotos keeps it at index
        // 0.
        ItemBrief brief = new ItemBrief();
        photoList.add(brief);
    }

    private void onItemClick(View view, int position, Object item, int index) {
        // Position 0 is the add tile; other indexes are photos.
        if (index == 0) {
            showPopup();
        } else {
            previewImage(index);
        }
    }

    /**
     * Collects titles from index 1 on, so the viewer index is one less. With the tile and three
     * photos, tapping index 2 opens the second of three URLs.
     */
    public final void previewImage(int index) {
        ArrayList<String> uriList = new ArrayList<>();
        for (int i = 1; i < photoList.size();i++) {
            uriList.add(photoList.get(i).title);
        }
        ImageReviewActivity.start(this, uriList, index - 1);
    }

    private void onRefresh() {
        page = 1;
        requestPhotos();
    }

    @Override
    public PhotoBinding createBinding() {
        return PhotoBinding.inflate(getLayoutInflater());
    }

    @Override public void initView2(Bundle savedInstanceState) {
        activity = this;
        bindCloseListener();
        initRecyclerView();
        initPopup();
        initRefreshLayout();
        initRefresh();
    }

    public final void bindCloseListener() {
        binding.ivClose.setOnClickListener(view -> finish());
    }

    public final void initRecyclerView() {
        RecyclerView recyclerView = binding.rvPhotos;
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new UploadPhotoAdapter(this);
        adapter.setItems(photoList);
        recyclerView.setAdapter(adapter);
        adapter.setItemListener((view, position, item, index) -> onItemClick(view, position, item, index));
    }

    public final void initPopup() {
        // Passing this as listener makes the popup call onPopupCreated, where its buttons and the
        // permission callbacks are set up.
        photoPopup = new TakePhotoPopup(this, R.layout.pop_take_photo, this);
    }

    public final void showPopup() {
        photoPopup.show(binding.layoutRoot, true);
    }

    private void onShootClick(View v) {
        // Taking a photo asks for the camera and both storage permissions; cameraCallback exists
        // only after onPopupCreated has run.
        PermissionHelper.requestPermissionsFromActivity(this,
                cameraCallback,
                Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private void onSelectPicClick(View v) {
        PermissionHelper.requestPermissionsFromActivity(this,
                albumCallback,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private void onCancelClick(View v) {
        photoPopup.dismiss();
    }

    @Override
    public void onPopupCreated(View contentView, PopupWindow popupWindow) {
        // New callbacks replace the previous ones each time popup content is created; onDestroy
        // clears only these latest ones.
        cameraCallback = new PhotoPermissionCallback(PhotoPermissionCallback.TAKE_PHOTO, this);
        albumCallback = new PhotoPermissionCallback(PhotoPermissionCallback.SELECT_PICTURE, this);
        contentView.findViewById(R.id.fl_shoot).setOnClickListener(this::onShootClick);
        contentView.findViewById(R.id.fl_selectPic).setOnClickListener(this::onSelectPicClick);
        contentView.findViewById(R.id.fl_cancel).setOnClickListener(this::onCancelClick);
    }

    @Override public void initData() {
        // The presenter and list must exist before the first request. pageRequest.start is set
        // once here, then page 1 is fetched.
        new AlbumPresenter(this);
        initData3();
        pageRequest.start = pageSize;
        requestPhotos();
    }

    @Override
    public void onPhotoUploaded(ItemBrief focus) {
        dismissLoadingDialog();
        ToastUtils.showToast(R.string.uploadSuccess);
        // Inserted at index 1 so the new photo follows the add tile. The page counter is
        // unchanged.
        photoList.add(1, focus);
        adapter.setItems(photoList);
    }

    @Override
    public void showUploadError() {
        dismissLoadingDialog();
    }

    /**
     * Builds the part as in the avatar upload but under the form field "image". The loading dialog
     * opens after the request is handed to the presenter, and onPhotoUploaded or showUploadError
     * dismisses it.
     */
    private void uploadImage(File file) {
        String extra = FileHelper.getFileType(file.getAbsolutePath(), "", 1);
        RequestBody body = RequestBodyFactory.create("-", extra, "updateAvatar-type", "image/", extra, file);
        try {
            MultipartBody part = new MultipartBody.Builder()
                .addFormDataPart("image", URLEncoder.encode(file.getName(),"UTF-8"), body)
                .build();
            presenter.uploadAlbumPhoto(part);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        showLoadingDialog();
    }

    public static class PhotoPermissionCallback implements PermissionHelper.PermissionCallback {
        public static final int TAKE_PHOTO = 1;
        public static final int SELECT_PICTURE = 2;

        /**
         * TAKE_PHOTO opens the camera and SELECT_PICTURE the album on grant; any other value does
         * nothing.
         */
        public int action;
        public WeakReference<UploadPhotoActivity> activityRef;

        public PhotoPermissionCallback(int action, UploadPhotoActivity activity) {
            this.action = action;
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onGranted() {
            UploadPhotoActivity uploadPhotoActivity = activityRef != null ? activityRef.get() : null;
            if (uploadPhotoActivity == null)
                return;
            switch (action) {
                case TAKE_PHOTO:
                    PictureSelector2.getInstance().takePhoto(uploadPhotoActivity, uploadPhotoActivity.pictureSelectorCallback);
                    break;
                case SELECT_PICTURE:
                    PictureSelector2.getInstance().selectFromAlbum(uploadPhotoActivity, uploadPhotoActivity.pictureSelectorCallback);
                    break;
            }
        }

        public void clearActivity() {
            if (activityRef != null) {
                activityRef.clear();
            }
        }

        @Override
        public void onDenied() {
        }
    }

    public final PictureSelector2.PictureSelectorCallback pictureSelectorCallback = new PictureSelector2.PictureSelectorCallback() {
        @Override
        public void onSelected(File file) {
            // Results arriving after the activity is finishing or destroyed are dropped before the
            // popup or upload is touched.
            if (UploadPhotoActivity.this.isFinishing()
                || UploadPhotoActivity.this.isDestroyed()) return;
            // The popup is closed before the upload starts, so it is not left over the loading
            // dialog.
            photoPopup.dismiss();
            uploadImage(file);
        }

        @Override
        public void onCancelled() {

        }

        @Override
        public void onFailed() {
            // Reported under this screen's own tag with code 4015; cancellation does nothing.
            ChatRequestHelper.report(
                    "UploadPhotoActivity",
                    "pictureSelectorResult",
                    4015,
                    "onResultFailed");
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears both weak references so a permission result arriving after destruction starts no
        // picker.
        if (cameraCallback != null) {
            cameraCallback.clearActivity();
        }
        if (albumCallback != null) {
            albumCallback.clearActivity();
        }
    }
}
