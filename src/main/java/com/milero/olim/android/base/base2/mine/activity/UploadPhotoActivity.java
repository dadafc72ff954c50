/*
 * Shows the user's uploaded album photos in a three-column grid and lets them add new ones from
 * the camera or the album. Index 0 of the shared images list is an empty ItemBrief used as the add
 * tile, and photos follow from index 1. Pages come from the presenter's loadAlbumPhotos, called
 * with an IntRange whose start holds the page size and whose end holds the page number.
 * onAlbumPhotosLoaded appends the results or, after a pull-to-refresh, replaces them. Tapping the
 * add tile opens a popup whose buttons request permissions and then open the camera or album
 * through PictureSelector2; the picked file is uploaded as an "image" part and inserted right
 * after the add tile on success.
 */
package com.milero.olim.android.base.base2.mine.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.vip.adapter.UploadPhotoAdapter;

import com.milero.michat.achat.ui.ui.ActivityStarter;
import com.milero.olim.android.R;
import com.milero.olim.android.base.base2.home.activity.ImageReviewActivity;
import com.milero.olim.android.base.mvpbase.BaseMvpActivity;
import com.milero.olim.android.chat.ChatRequestHelper;
import com.milero.olim.android.common.view.MiloRefreshLayout;

import app.account2.PhotoUploadContract;
import app.account2.PhotoUploadPresenterImpl;
import app.binding.PhotoBinding;
import app.common.ToastUtils;
import app.model2.IntRange;
import app.model3.ItemBrief;
import app.popup.TakePhotoPopup;
import app.upload.FileHelper;
import app.upload.RequestBodyFactory;
import app.util.PictureSelector2;

import ui.permission.PermissionHelper;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class UploadPhotoActivity extends BaseMvpActivity<PhotoBinding, PhotoUploadContract.PhotoUploadPresenter> implements PhotoUploadContract.PhotoUploadView, TakePhotoPopup.TakePhotoListener {
    private Activity activity;
    private UploadPhotoAdapter adapter;
    /**
     * This list is shared with the adapter through setItems; every change here is followed by
     * another setItems call.
     */
    private List<ItemBrief> images;
    private PhotoPermissionCallback cameraPermission;
    private PhotoPermissionCallback albumPermission;
    private TakePhotoPopup popup;
    private MiloRefreshLayout refreshLayout;
    /**
     * One IntRange is reused for every page request; only its end changes between calls.
     */
    private IntRange pageRequest;
    private final int PAGE_SIZE = 20;
    /**
     * The next page number to request. It starts at 1, goes back to 1 on refresh, and advances
     * only when a non-empty page arrives.
     */
    private int page = 1;

    private final PictureSelector2.PictureSelectorCallback pictureCallback = new PictureSelector2.PictureSelectorCallback() {
        @Override
        public void onSuccess(File file) {
            // This local variable is the outer instance and is never null; the finishing/destroyed
            // check is what drops results for a closed screen.
            Activity activity = UploadPhotoActivity.this;
            if (activity == null) return;
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
            // The popup is closed before the upload starts. The loading dialog opened below is
            // dismissed in onUploadPhotoSuccess or onUploadPhotoError.
            popup.dismiss();
            String mediaType = FileHelper.getSuffix(file.getAbsolutePath(), "", 1);
            RequestBody fileBody = RequestBodyFactory.create("-", mediaType, "updateAvatar-type", "image/", mediaType, file);
            try {
                MultipartBody build = new MultipartBody.Builder().
                        addFormDataPart("image", URLEncoder.encode(file.getName(), "UTF-8"), fileBody).build();
                presenter.uploadPhoto(build);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            showLoadingDialog();
        }

        @Override
        public void onFailed() {
            ChatRequestHelper.sendRequest("UploadPhotoActivity", "pictureSelectorResult", 4015, "onResultFailed");
        }

        @Override
        public void onCancel() {

        }
    };

    public static void start(Context context) {
        ActivityStarter.start(context, UploadPhotoActivity.class);
    }

    @Override
    public boolean usePageStateView() {
        return true;
    }

    @Override
    public PhotoBinding createBinding() {
        return PhotoBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initData() {
        new PhotoUploadPresenterImpl(this);
        // initList must run before the next line, because it creates pageRequest.
        initList();
        // start is set once to the page size; requestList only updates end.
        pageRequest.start = PAGE_SIZE;
        requestList();

    }

    @Override
    public void initView2(Bundle savedInstanceState) {
        this.activity = this;
        bindClicks();
        initRecycler();
        initPopup();
        initRefreshLayout();
        initRefresh();
    }

    /**
     * pageStateView wraps the refresh layout and starts in the loading state; tapping its retry
     * reloads from page 1.
     */
    private void initRefresh() {
        pageStateView.attach(refreshLayout);
        pageStateView.showLoading();
        pageStateView.setOnClickRefreshListener(this::refreshList);
    }

    private void initRefreshLayout() {
        refreshLayout = binding.refreshLayout;
        refreshLayout.setMiloRefreshListener(new MiloRefreshLayout.RefreshListener() {
            @Override
            public void onRefresh(MiloRefreshLayout refreshLayout) {
                // Pull-to-refresh restarts at page 1, while load-more requests whatever page is
                // current.
                page = 1;
                requestList();
            }

            @Override
            public void onLoadMore(MiloRefreshLayout refreshLayout) {
                requestList();
            }
        });
    }

    private void initPopup() {
        popup = new TakePhotoPopup(this, R.layout.pop_take_photo, this);
    }

    private void initList() {
        images = new ArrayList<>();
        pageRequest = new IntRange();
        // Seeds the add tile at index 0, which the later clear and insert steps keep in place.
        images.add(new ItemBrief());
    }

    /**
     * refresh the list
     */
    private void refreshList() {
        page = 1;
        requestList();
    }

    private void bindClicks() {
        binding.ivBack.setOnClickListener(this::onBackClick);
    }

    /**
     * For example, after the first non-empty page page becomes 2, so a load-more sends start 20
     * and end 2.
     */
    private void requestList() {
        pageRequest.end = page;
        presenter.loadAlbumPhotos(pageRequest);
    }

    private void initRecycler() {
        final RecyclerView recyclerView = binding.recyclerView;
        final GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new UploadPhotoAdapter(this);
        adapter.setItems(images);
        recyclerView.setAdapter(adapter);
        adapter.setItemListener((view, position, item, type) -> onItemClick(view, position, item, type));
    }

    private void onItemClick(View view, int position, Object item, int type) {
        // Type 0 is the add tile. Any other type value is passed on to previewImage as the
        // position.
        if (type == 0) {
            showTakePhoto();
        } else {
            previewImage(type);
        }
    }


    private void onBackClick(View view) {
        finish();
    }


    private void showTakePhoto() {
        popup.show(binding.rootView, true);
    }

    /**
     * Photo URLs are collected from index 1 on, so the previewer index is position minus 1. For
     * example, position 3 opens the third photo, at list index 2.
     */
    private void previewImage(int position) {
        ArrayList<String> list = new ArrayList<>();
        for (int i = 1; i < images.size(); i++) {
            list.add(images.get(i).url);
        }
        ImageReviewActivity.start(this, list, position - 1);
    }


    @Override
    public void onUploadPhotoSuccess(ItemBrief item) {
        dismissLoadingDialog();
        ToastUtils.showToast(R.string.uploadSuccess);
        // The new photo is inserted at index 1 so the add tile stays first.
        images.add(1, item);
        adapter.setItems(images);
    }

    @Override
    public void onUploadPhotoError() {
        dismissLoadingDialog();
    }

    @Override
    public void onAlbumPhotosLoaded(List<ItemBrief> photos) {
        // Whether this result answers a refresh is captured before the spinner is stopped, because
        // that state is lost once finishRefresh runs.
        boolean hasRefresh = false;
        if (photos != null && photos.size() > 0) {
            page++;
        }
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh();
            hasRefresh = true;
        }
        if (refreshLayout.isLoadingMore()) {
            refreshLayout.finishLoadMore();
        }
        // A null result only stops the spinners and leaves both the list and the page state
        // unchanged.
        if (photos == null) return;
        // Only a non-empty refresh replaces the list. For example, a refresh that returns 5 photos
        // resets the list to the add tile plus those 5, while an empty refresh keeps the old
        // items.
        if (hasRefresh && photos.size() > 0) {
            ItemBrief brief = images.get(0);
            images.clear();
            images.add(brief);
        }
        images.addAll(photos);
        adapter.setItems(images);
        pageStateView.showContent();
    }

    @Override
    public void onAlbumPhotosError() {
        // The full-screen error appears only when page 1 is still pending; a failed later page
        // just stops the spinners.
        if (page == 1) {
            pageStateView.showError();
        }
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh();
        }
        if (refreshLayout.isLoadingMore()) {
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void initPopupView(View popupView, PopupWindow pop) {
        cameraPermission = new PhotoPermissionCallback(PhotoPermissionCallback.CAMERA, this);
        albumPermission = new PhotoPermissionCallback(PhotoPermissionCallback.ALBUM, this);
        popupView.findViewById(R.id.fl_shoot).setOnClickListener(this::requestCamera);
        popupView.findViewById(R.id.fl_selectPic).setOnClickListener(this::requestAlbum);
        popupView.findViewById(R.id.fl_cancel).setOnClickListener(this::dismissPopup);
    }

    private void requestCamera(View v) {
        // The camera path asks for the storage permissions as well as the camera permission.
        PermissionHelper.requestPermissionsFromActivity(UploadPhotoActivity.this, cameraPermission, "android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
    }

    private void requestAlbum(View v) {
        PermissionHelper.requestPermissionsFromActivity(UploadPhotoActivity.this, albumPermission, "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
    }

    private void dismissPopup(View v) {
        popup.dismiss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both callbacks are cleared, so a grant that arrives after destruction opens nothing.
        if (cameraPermission != null) {
            cameraPermission.clearRef();
        }
        if (albumPermission != null) {
            albumPermission.clearRef();
        }
    }

    /**
     * The type chosen at construction selects the camera or the album in onGranted; any other
     * value does nothing.
     */
    private static class PhotoPermissionCallback implements PermissionHelper.PermissionCallback {
        static final int CAMERA = 0x1;
        static final int ALBUM = 0x2;

        private WeakReference<UploadPhotoActivity> activityRef;
        private int type;

        public PhotoPermissionCallback(int type, UploadPhotoActivity activity) {
            this.type = type;
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onGranted() {
            // Returns when the reference was cleared in onDestroy or the activity has been
            // collected.
            UploadPhotoActivity activity = activityRef != null ? activityRef.get() : null;
            if (activity == null) {
                return;
            }
            switch (type) {
                case CAMERA: {
                    PictureSelector2.getInstance().openCamera(activity, activity.pictureCallback);
                    break;
                }
                case ALBUM: {
                    PictureSelector2.getInstance().openAlbum(activity, activity.pictureCallback);
                    break;
                }
            }
        }

        @Override
        public void onDenied() {

        }

        void clearRef() {
            if (activityRef != null) {
                activityRef.clear();
            }
        }
    }
}
