/*
 * Shows the user's album in a three-column grid and uploads new photos to it. Position 0 of
 * photoList is an empty item that stands for the camera tile; real photos start at 1. Pages of 20
 * are requested through the presenter, and showAvatarPhotos-style merging happens in
 * showAlbumPhotos, which resets the list to the placeholder unless the result came from load-more.
 * Tapping the tile shows a popup whose buttons request permissions through two weakly held
 * callbacks, and these open the camera or the album. A picked file goes to the presenter as
 * multipart part "image", and showUploadSuccess inserts the result at position 1.
 */
package com.milero.olim.android.base.base5.mine.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.milero.michat.achat.ui.ui.ActivityStarter;
import com.milero.olim.android.R;
import com.milero.olim.android.base.base5.home.activity.ImageReviewActivity;
import com.milero.olim.android.base.mvpbase.BaseMvpActivity;
import com.milero.olim.android.chat.ChatRequestHelper;
import com.milero.olim.android.common.view.MiloRefreshLayout;

import gk.PictureSelector;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import app.visitor.UploadPhotoAdapter;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import qa.FileHelper;
import qa.RequestBodyFactory;

import app.presenter6.UploadPhotoContract;
import app.presenter6.UploadPhotoPresenter;

import app.common.ToastUtils;

import app.model2.PageRequest;
import app.model3.ItemBrief;

import app.binding.PhotoBinding;

import ui.permission.PermissionHelper;

import vi.TakePhotoPopup;

/**
 * Shows the user's album and uploads new photos to it.
 */
public class UploadPhotoActivity extends BaseMvpActivity<PhotoBinding, UploadPhotoContract.Presenter>
        implements UploadPhotoContract.View2, TakePhotoPopup.TakePhotoListener {

    public static void start(Context context){ ActivityStarter.start(context,UploadPhotoActivity.class); }
    /**
     * Both are created in onPopupCreated and released in onDestroy.
     */
    public PhotoPermissionCallback cameraCallback, albumCallback;
    public Activity activity;
    public TakePhotoPopup cameraPopup;

    public final int pageSize = 20;
    /**
     * The next page to request: it starts at 1, rises after each non-empty page, and goes back to
     * 1 on refresh.
     */
    public int pageNum = 1;
    public List<ItemBrief> photoList;
    public PageRequest photoRequest;
    public UploadPhotoAdapter photoAdapter;
    public MiloRefreshLayout refreshLayout;

    /**
     * 接收拍照和相册的回调
     */
    public final PictureSelector.PictureSelectorCallback pictureListener = new PictureSelector.PictureSelectorCallback() {

        @Override
        public void onResult(File file) {
            // Drops results that arrive once the screen is finishing or destroyed.
            if(UploadPhotoActivity.this.isFinishing() || UploadPhotoActivity.this.isDestroyed()){ return; }

            cameraPopup.dismiss();
            String suffix = FileHelper.getExtension(file.getAbsolutePath(), "", 1);
            RequestBody fileBody = RequestBodyFactory.create("-", suffix, "updateAvatar-type", "image/", suffix, file);
            try {
                MultipartBody body = new MultipartBody.Builder()
                        .addFormDataPart("image", URLEncoder.encode(file.getName(), "UTF-8"), fileBody).build();

                presenter.uploadAlbumPhoto(body);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // Shown after the request is handed to the presenter; showUploadSuccess or
            // showUploadError closes it.
            showLoadingDialog();
        }

        @Override
        public void onCancel() {
            // 用户取消了操作
        }

        @Override
        public void onFailed() {
            // 用户拍照发生错误
            ChatRequestHelper.sendRequest("UploadPhotoActivity", "pictureSelectorResult", 4015, "onResultFailed");
        }
    };

    @Override
    public boolean usePageStateView(){ return true; }

    @Override
    public PhotoBinding createBinding() {
        return PhotoBinding.inflate(getLayoutInflater());
    }

    @Override
    public void showAlbumPhotos(List<ItemBrief> photos) {
        // Example: with pageNum 1, a refresh returning 20 photos sets pageNum to 2 and the list to
        // the placeholder plus those 20; a later load-more returning 5 sets pageNum to 3 and
        // appends them. An empty page leaves pageNum unchanged.
        if(photos != null && photos.size() > 0){
            pageNum ++;
        }
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh();
        }
        boolean loadedMore = false;
        if (refreshLayout.isLoadingMore()) {
            refreshLayout.finishLoadMore();
            loadedMore = true;
        }
        // A null result still stops the refresh indicators but changes neither the list nor the
        // page state.
        if(photos == null){ return; }
        // A first page or refresh keeps only the camera placeholder before adding the new photos;
        // an empty first page keeps whatever was already listed.
        if(!loadedMore && photos.size() > 0){
            ItemBrief photo = photoList.get(0);
            photoList.clear();
            photoList.add(photo);
        }
        photoList.addAll(photos);
        photoAdapter.setItems(photoList);
        pageStateView.showContent();
    }

    public final void requestPage(){
        // Only the page number changes between requests; it advances when results arrive, not
        // here.
        photoRequest.pageNum = pageNum;
        presenter.loadAlbumPhotos(photoRequest);
    }

    private void onItemClick(View v, int tags, Object data, int position) {
        // the first item opens the camera popup
        if (position == 0) {
            showCameraPopup();
        } else{
            previewImage(position);
        }
    }

    public final void previewImage(int position) {
        ArrayList<String> list = new ArrayList<>();
        // Index 0 is skipped so the preview list holds photo URLs only; grid position p maps to
        // preview index p-1, so tapping position 3 opens index 2.
        for (int i = 1; i < photoList.size(); i++) {
            list.add(photoList.get(i).url);
        }

        ImageReviewActivity.start(this, list, position - 1);
    }

    private void onCameraClick(View v) {
        // The camera path also asks for storage permissions, because the shot comes back as a
        // file.
        PermissionHelper.requestPermissionsFromActivity(this, cameraCallback, "android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
    }

    private void onAlbumClick(View v) {
        PermissionHelper.requestPermissionsFromActivity(this, albumCallback, "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
    }

    private void onCancelClick(View v) {
        cameraPopup.dismiss();
    }

    @Override
    public void showUploadSuccess(ItemBrief photo) {
        dismissLoadingDialog();
        ToastUtils.showToast(R.string.uploadSuccess);
        // Position 1 puts the new photo right after the camera tile; pageNum is left unchanged.
        photoList.add(1, photo);
        photoAdapter.setItems(photoList);
    }

    @Override
    public void showUploadError() {
        dismissLoadingDialog();
    }

    public final void showCameraPopup(){
        cameraPopup.show(binding.rootView, true);
    }

    @Override
    public void showAlbumError() {
        // The error page appears only while no page has loaded yet; later failures keep the listed
        // photos.
        if(pageNum == 1){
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
     * Static with a weak reference, so a pending permission request does not keep the activity
     * alive; action selects camera or album.
     */
    public static class PhotoPermissionCallback implements PermissionHelper.PermissionCallback {
        public static final int CAMERA_ACTION = 1;
        public static final int ALBUM_ACTION = 2;
        public int action;
        public WeakReference<UploadPhotoActivity> activityRef;
        public PhotoPermissionCallback(int action, UploadPhotoActivity activity){
            this.action = action;
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onGranted() {
            UploadPhotoActivity activity = null;
            if(activityRef != null){ activity = activityRef.get();}
            if(activity == null){ return; }

            // Any action other than the two constants does nothing.
            switch (action){
                case CAMERA_ACTION:
                    PictureSelector.getInstance().openCamera(activity, activity.pictureListener);
                    break;
                case ALBUM_ACTION:
                    PictureSelector.getInstance().openAlbum(activity, activity.pictureListener);
                    break;
            }
        }

        @Override
        public void onDenied() {

        }

        public void release(){
            if(activityRef != null){activityRef.clear();}
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the references makes grants that arrive after destruction return early.
        if(cameraCallback != null){ cameraCallback.release(); }
        if(albumCallback != null){ albumCallback.release(); }
    }

    @Override
    public void initData() {
        new UploadPhotoPresenter(this);
        initLists();
        // Set before the first request, because every later page reuses this same request object.
        photoRequest.pageSize = pageSize;
        requestPage();
    }

    public final void initBackButton(){
        binding.backButton.setOnClickListener(v -> finish());
    }

    public final void initRecycler(){
        RecyclerView recyclerView = binding.recyclerView;
        // Three columns; the camera tile takes the first cell.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(layoutManager);
        photoAdapter = new UploadPhotoAdapter(this);
        photoAdapter.setItems(photoList);
        recyclerView.setAdapter(photoAdapter);
        photoAdapter.setItemListener(this::onItemClick);
    }

    public final void initPopup(){
        cameraPopup = new TakePhotoPopup(this, R.layout.pop_take_photo, this);
    }

    public final void initLists(){
        photoList = new ArrayList<>();
        photoRequest  =new PageRequest();
        // placeholder for the camera item at position 0
        photoList.add(new ItemBrief());

    }

    public final void initRefreshLayout(){
        refreshLayout = binding.refreshLayout;
        refreshLayout.setMiloRefreshListener(new MiloRefreshLayout.RefreshListener() {
            @Override
            public void onRefresh(MiloRefreshLayout refreshLayout) {
                // Pull-to-refresh restarts at page 1, while load-more uses pageNum as advanced by
                // the last non-empty result.
                pageNum = 1;
                requestPage();
            }

            @Override
            public void onLoadMore(MiloRefreshLayout refreshLayout) {
                requestPage();
            }
        });
    }

    public final void initRefresh(){
        // Needs refreshLayout, which initRefreshLayout assigns, so initView2 must call that method
        // first.
        pageStateView.attach(refreshLayout);
        pageStateView.showLoading();
        pageStateView.setOnClickRefreshListener(this::onRefresh);
    }

    /**
     * The retry button on the error page behaves like pull-to-refresh.
     */
    private void onRefresh() {
        this.pageNum = 1;
        requestPage();
    }

    @Override
    public void initView2(Bundle savedInstanceState) {
        activity = this;
        initBackButton();
        initRecycler();
        initPopup();
        initRefreshLayout();
        initRefresh();
    }

    @Override
    public void onPopupCreated(View contentView, PopupWindow popupWindow) {
        // The camera and album buttons use these callbacks, so they exist only once the popup
        // content has been built.
        cameraCallback = new PhotoPermissionCallback(PhotoPermissionCallback.CAMERA_ACTION, this);
        albumCallback = new PhotoPermissionCallback(PhotoPermissionCallback.ALBUM_ACTION, this);
        contentView.findViewById(R.id.fl_shoot).setOnClickListener(this::onCameraClick);
        contentView.findViewById(R.id.fl_selectPic).setOnClickListener(this::onAlbumClick);
        contentView.findViewById(R.id.fl_cancel).setOnClickListener(this::onCancelClick);
    }
}
