/*
 * Lists the user's album photos in a three-column grid with paged loading, and uploads new photos
 * taken with the camera or picked from the gallery. The photos list starts with an empty ItemBrief
 * standing for the add tile. Tapping it (viewType 0) opens TakePhotoPopup, whose buttons request
 * camera or storage permissions and, once granted, open PictureSelector2. A picked file is sent as
 * a multipart upload and, on success, inserted right after the add tile. Pages are requested
 * through the presenter with an IntRange whose start carries the page size and whose end carries
 * the page number, and results arrive in onAlbumPhotosShow.
 */
package com.milero.olim.android.base.base1.mine.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.PopupWindow;

import adapter2.UploadPhotoAdapter;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.account.mvp.AlbumUploadContract;
import app.account.mvp.AlbumUploadPresenterImpl;
import databinding.ActivityUploadPhotoBinding;
import app.model2.IntRange;
import app.model3.ItemBrief;

import com.milero.michat.achat.ui.ui.ActivityStarter;
import com.milero.olim.android.R;
import com.milero.olim.android.base.base1.home.activity.ImageReviewActivity;
import com.milero.olim.android.base.mvpbase.BaseMvpActivity;
import com.milero.olim.android.chat.ChatRequestHelper;
import com.milero.olim.android.common.view.MiloRefreshLayout;

import util.PictureSelector2;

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

import app.common.ToastUtils;

import ui.permission.PermissionHelper;

import popup.TakePhotoPopup;

public class UploadPhotoActivity extends BaseMvpActivity<ActivityUploadPhotoBinding, AlbumUploadContract.AlbumUploadPresenter>
        implements AlbumUploadContract.AlbumUploadView, TakePhotoPopup.TakePhotoListener {
    public UploadPhotoAdapter adapter;
    public MiloRefreshLayout refreshLayout;
    /**
     * Index 0 is the placeholder added by resetPhotos and real photos start at index 1, which
     * openPreview and onUploadSuccess depend on.
     */
    public List<ItemBrief> photos;
    /**
     * start is set once to pageSize in initData, and end is rewritten with page before every
     * request.
     */
    public IntRange pageRequest;

    public Activity activity;
    public TakePhotoPopup photoPopup;

    /**
     * Both are created in initPopup and cleared in onDestroy.
     */
    public PhotoPermissionCallback cameraCallback;
    public PhotoPermissionCallback albumCallback;

    //加载更多的条目数
    public final int pageSize = 20;
    //分页页数
    public int page = 1;

    /**
     * Permission callback shared by both popup buttons: type picks camera or gallery on grant. The
     * activity is held weakly, and onDestroy clears the reference so a late grant does nothing.
     */
    public static class PhotoPermissionCallback implements PermissionHelper.PermissionCallback {
        // 拍照权限申请
        public static final int TYPE_CAMERA = 1;
        // 存储权限申请
        public static final int TYPE_ALBUM = 2;

        public WeakReference<UploadPhotoActivity> activityRef;

        public int type;

        public PhotoPermissionCallback(int type, UploadPhotoActivity activity) {
            this.type = type;
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onGranted() {
            UploadPhotoActivity activity = null;
            if (activityRef != null) {
                activity = activityRef.get();
            }

            if (activity == null) return;
            // An unknown type matches no case and opens nothing.
            switch (type) {
                case PhotoPermissionCallback.TYPE_CAMERA:
                    PictureSelector2.getInstance()
                            .openCamera(activity, activity.pictureSelectorListener);
                    break;
                case PhotoPermissionCallback.TYPE_ALBUM:
                    PictureSelector2.getInstance()
                            .openGallery(activity, activity.pictureSelectorListener);
                    break;
            }
        }

        @Override
        public void onDenied() {
        }

        public void clear() {
            if (activityRef != null) {
                activityRef.clear();
            }
        }
    }

    /**
     * Picker outcome for both camera and gallery. Failures are reported through ChatRequestHelper,
     * a cancel is ignored, and a file is uploaded immediately.
     */
    public final PictureSelector2.PictureSelectorCallback pictureSelectorListener = new PictureSelector2.PictureSelectorCallback() {
        @Override
        public void onFailed() {
            final String fail = "onResultFailed";
            ChatRequestHelper.sendRequest("UploadPhotoActivity", "pictureSelectorResult", 4015, fail);
        }

        @Override
        public void onResult(File file) {
            // A result arriving while the screen is closing is dropped without an upload.
            if (UploadPhotoActivity.this.isFinishing() || UploadPhotoActivity.this.isDestroyed()) {
                return;
            }
            // The popup is closed as soon as a file arrives, before the request is built.
            photoPopup.dismiss();
            String portraitType = FileHelper.getExtension(file.getAbsolutePath(), "", 1);
            RequestBody portraitBody = RequestBodyFactory.create("-", portraitType, "updateAvatar-type", "image/", portraitType, file);
            try {
                // The part name is image, with the filename URL-encoded as UTF-8.
                MultipartBody multipartBody = new MultipartBody.Builder()
                        .addFormDataPart("image", URLEncoder.encode(file.getName(), "UTF-8"), portraitBody)
                        .build();
                presenter.uploadPhoto(multipartBody);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // The dialog is dismissed again by onUploadError or onUploadSuccess.
            showLoadingDialog();
        }

        @Override
        public void onCancel() {

        }
    };

    /**
     * 启动相册
     */
    public static void start(Context context) {
        ActivityStarter.start(context, UploadPhotoActivity.class);
    }

    public final void bindBackButton() {
        binding.ivBack.setOnClickListener(view -> finish());
    }


    @Override
    public void initPopup(View popupView, PopupWindow popupWindow) {
        cameraCallback = new PhotoPermissionCallback(PhotoPermissionCallback.TYPE_CAMERA, this);
        albumCallback = new PhotoPermissionCallback(PhotoPermissionCallback.TYPE_ALBUM, this);
        popupView.findViewById(R.id.fl_shoot).setOnClickListener(view -> onShootClick(view));

        popupView.findViewById(R.id.fl_selectPic).setOnClickListener(view -> onSelectPicClick(view));
        popupView.findViewById(R.id.fl_cancel).setOnClickListener(view -> onCancelClick(view));
    }

    /**
     * page refresh
     */
    public final void initRefresh() {
        pageStateView.attach(refreshLayout);
        pageStateView.showLoading();
        pageStateView.setOnClickRefreshListener(() -> onRefresh());
    }

    public final void initRecycler() {
        // The adapter receives whatever list photos holds at this point, so resetPhotos needs to
        // have run before this.
        RecyclerView recyclerView = binding.recyclerView;
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new UploadPhotoAdapter(this);
        adapter.setItems(photos);
        recyclerView.setAdapter(adapter);
        adapter.setItemListener((view, position, item, viewType) -> onItemClick(view, position, item, viewType));
    }

    public final void initRefreshListener() {
        refreshLayout = binding.refreshLayout;
        // Pull-to-refresh resets to page 1, while load-more requests the current page, which
        // onAlbumPhotosShow advanced after the last non-empty result.
        refreshLayout.setMiloRefreshListener(new MiloRefreshLayout.RefreshListener() {
            @Override
            public void onLoadMore(MiloRefreshLayout refreshLayout) {
                requestPage();
            }

            @Override
            public void onRefresh(MiloRefreshLayout refreshLayout) {
                page = 1;
                requestPage();
            }
        });
    }

    public final void initPopupWindow() {
        photoPopup = new TakePhotoPopup(this, R.layout.pop_take_photo, this);
    }

    /**
     * The fresh list holds only the add-tile placeholder at index 0.
     */
    public final void resetPhotos() {
        photos = new ArrayList<>();
        pageRequest = new IntRange();
        photos.add(new ItemBrief());
    }


    private void onRefresh() {
        page = 1;
        requestPage();
    }

    private void onItemClick(View view, int position, Object item, int viewType) {
        // viewType 0 is the add tile; any other value is passed to openPreview as the grid
        // position.
        if (viewType == 0) {
            takePhoto();
        } else {
            openPreview(viewType);
        }
    }

    private void onShootClick(View view) {
        // Camera capture also asks for both storage permissions.
        PermissionHelper.requestPermissionsFromActivity(this
                , cameraCallback
                , Manifest.permission.CAMERA
                , Manifest.permission.READ_EXTERNAL_STORAGE
                , Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private void onSelectPicClick(View view) {
        PermissionHelper.requestPermissionsFromActivity(this
                , albumCallback
                , Manifest.permission.READ_EXTERNAL_STORAGE
                , Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private void onCancelClick(View view) {
        photoPopup.dismiss();
    }

    /**
     * 请求当前页面的数据
     */
    public final void requestPage() {
        // Only end changes between requests: after two non-empty pages, end is 3 while start stays
        // 20.
        pageRequest.end = page;
        presenter.getAlbumPhotos(pageRequest);
    }

    /**
     * Opens the image viewer over the uploaded photos; the first list entry is the add button and is skipped.
     */
    public final void openPreview(int position) {
        ArrayList<String> imageUrls = new ArrayList<>();
        for (int index = 1; index < photos.size(); index++) {
            imageUrls.add(photos.get(index).url);
        }
        // Subtracting one maps grid positions to imageUrls indices: with photos [add, A, B, C] and
        // position 2, the viewer opens on B at index 1.
        ImageReviewActivity.start(this, imageUrls, position - 1);
    }

    public final void takePhoto() {
        photoPopup.show(binding.container, true);
    }

    @Override
    public ActivityUploadPhotoBinding createBinding() {
        return ActivityUploadPhotoBinding.inflate(getLayoutInflater());
    }


    @Override
    public void onAlbumPhotosShow(List<ItemBrief> photos) {
        // A non-empty result moves page on, so the next load-more asks for the following page; an
        // empty or null result leaves page as it was.
        boolean first = photos != null && photos.size() > 0;
        if (first) {
            page += 1;
        }
        if (refreshLayout.isLoadingMore()) {
            refreshLayout.finishLoadMore();
        }
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh();
        } else {
            // Only a refresh may replace the list; a load-more or the initial request from
            // initData appends.
            first = false;
        }
        //无更多数据，或返回数据为空
        if (photos == null) {
            // A null result ends a pending refresh or load-more but leaves the page state view as
            // it was, while an empty list still reaches showContent.
            return;
        }
        if (first && photos.size() > 0) {
            // Keep the add tile at index 0 and drop all earlier photos before appending the fresh
            // first page.
            ItemBrief photo = this.photos.get(0);
            this.photos.clear();
            this.photos.add(photo);
        }
        this.photos.addAll(photos);
        adapter.setItems(this.photos);
        pageStateView.showContent();
    }

    @Override
    public void onUploadError() {
        dismissLoadingDialog();
    }

    @Override
    public void onUploadSuccess(ItemBrief imageUrl) {
        dismissLoadingDialog();
        ToastUtils.showToast(R.string.uploadSuccess);
        // Index 1 puts the new photo first, right after the add tile.
        photos.add(1, imageUrl);
        adapter.setItems(photos);
    }


    @Override
    public void onAlbumError() {
        // page stays 1 until some request returns photos, so the error page only replaces the
        // screen when nothing has been loaded yet.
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
    public void onDestroy() {
        super.onDestroy();
        if (cameraCallback != null) {
            cameraCallback.clear();
        }
        if (albumCallback != null) {
            albumCallback.clear();
        }
    }

    @Override
    public boolean usePageStateView() {
        return true;
    }

    @Override
    public void initData() {
        // The instance is not kept here; later calls go through the inherited presenter field.
        new AlbumUploadPresenterImpl(this);
        resetPhotos();
        pageRequest.start = pageSize;
        // This first request runs without a refresh gesture, so its results are appended after the
        // add tile.
        requestPage();
    }

    @Override
    public void initView2(Bundle savedInstanceState) {
        activity = this;
        bindBackButton();
        initRecycler();
        initPopupWindow();
        initRefreshListener();
        initRefresh();
    }
}
