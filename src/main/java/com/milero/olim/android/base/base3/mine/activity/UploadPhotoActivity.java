/*
 * Shows the user's album as a paged three-column grid whose first cell is a fixed entry for adding
 * a photo. Tapping that cell opens TakePhotoPopup, whose buttons request permissions through
 * PhotoPermissionCallback; the callback then opens the camera or gallery of PictureSelector2.
 * pictureCallback uploads the returned file as a multipart body, and onPhotoUploaded inserts the
 * result right after the entry cell. Pull-to-refresh, load-more and the page-state retry all go
 * through requestPhotos. The presenter answers in showAlbumPhotos or onAlbumError, which update
 * page, the photos list and the refresh indicators.
 */
package com.milero.olim.android.base.base3.mine.activity;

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
import com.milero.olim.android.base.base3.home.activity.ImageReviewActivity;
import com.milero.olim.android.base.mvpbase.BaseMvpActivity;
import com.milero.olim.android.chat.ChatRequestHelper;
import com.milero.olim.android.common.view.MiloRefreshLayout;

import app.adapter.UploadPhotoAdapter;
import app.binding.PhotoBinding;
import app.common.ToastUtils;
import app.model3.ItemBrief;
import paging.PageRange;
import app.presenter2.AlbumContract;
import app.presenter2.UploadPhotoPresenter;

import utils.PictureSelector2;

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

import ui.permission.PermissionHelper;

import popup.TakePhotoPopup;

/**
 * 上传相册
 */

public class UploadPhotoActivity extends BaseMvpActivity<PhotoBinding, AlbumContract.AlbumPresenter>
  implements AlbumContract.AlbumView, TakePhotoPopup.TakePhotoListener {

  /*
  * 检索照片
  */
  public final int pageSize = 20;
  /**
   * The next page to request. It starts at 1, refresh sets it back to 1, and showAlbumPhotos
   * advances it only after a non-empty batch.
   */
  public int page = 1;

  /**
   * Paging request: start is set once to pageSize in initData, and end is rewritten to page before
   * each request.
   */
  public PageRange pageRange;
  public MiloRefreshLayout refreshLayout;
  public UploadPhotoAdapter adapter;
  /**
   * Grid data. Index 0 holds the entry item added by initList, and real photos follow from index
   * 1.
   */
  public List<ItemBrief> photos;
  public TakePhotoPopup takePhotoPopup;

  public PhotoPermissionCallback cameraPermissionCallback;
  public PhotoPermissionCallback albumPermissionCallback;
  public Activity activity;

  public static void start(Context context) {
    ActivityStarter.start(context, UploadPhotoActivity.class);
  }

  /**
   * 返回按钮
   */
  public final void initBackButton() {
    binding.ivBack.setOnClickListener(v -> onBackClick(v));
  }

  /**
   * 标题栏点击事件
   */
  private void onBackClick(View v) {
    finish();
  }

  /**
   * 适配器
   */
  public final void initRecycler() {
    RecyclerView recycler = binding.recyclerView;
    // Three columns.
    GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
    recycler.setLayoutManager(layoutManager);
    adapter = new UploadPhotoAdapter(this);
    adapter.setItems(photos);
    recycler.setAdapter(adapter);

    // The adapter's subPos, not position, decides what a tap does.
    adapter.setItemListener((v, p, item, subPos) -> onItemClick(v, p, item, subPos));
  }

  /**
   * 适配器监听事件
   */
  private void onItemClick(View v, int position, Object item, int subPos) {
    // subPos 0 is the entry cell; any other value is a photo.
    if (subPos == 0) {
      showTakePhotoPopup();
    } else {
      previewImage(subPos);
    }
  }

  public final void showTakePhotoPopup() {
    takePhotoPopup.show(binding.rootView, true);
  }

  @Override
  public void onPopupInflated(View contentView, PopupWindow popupWindow) {
    // Both callbacks are created when the popup view is inflated, which happens before its buttons
    // can be clicked and use them.
    cameraPermissionCallback = new PhotoPermissionCallback(PhotoPermissionCallback.TYPE_SHOOT, this);
    albumPermissionCallback = new PhotoPermissionCallback(PhotoPermissionCallback.TYPE_SELECT, this);

    contentView.findViewById(R.id.fl_shoot).setOnClickListener(this::onShootClick);
    contentView.findViewById(R.id.fl_selectPic).setOnClickListener(this::onSelectPicClick);
    contentView.findViewById(R.id.fl_cancel).setOnClickListener(this::onCancelClick);
  }

  /**
   * 拍照
   */
  private void onShootClick(View v) {
    // Shooting needs the camera permission as well as the storage permissions.
    PermissionHelper.requestPermissionsFromActivity(this, cameraPermissionCallback,
      Manifest.permission.CAMERA,
      Manifest.permission.READ_EXTERNAL_STORAGE,
      Manifest.permission.WRITE_EXTERNAL_STORAGE
    );
  }

  /**
   * 选择
   */
  private void onSelectPicClick(View v) {
    PermissionHelper.requestPermissionsFromActivity(this, albumPermissionCallback,
      Manifest.permission.READ_EXTERNAL_STORAGE,
      Manifest.permission.WRITE_EXTERNAL_STORAGE
    );
  }

  private void onCancelClick(View v) {
    takePhotoPopup.dismiss();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Either callback may still be null if the popup was never inflated.
    if (cameraPermissionCallback != null) {
      cameraPermissionCallback.clear();
    }

    if (albumPermissionCallback != null) {
      albumPermissionCallback.clear();
    }
  }

  /**
   * 预览图片
   */
  public final void previewImage(int index) {
    ArrayList<String> imgUrls = new ArrayList<>();
    // Starting at 1 skips the entry cell, so grid index subPos maps to preview index subPos - 1.
    // For example, subPos 3 is photos.get(3), which becomes imgUrls.get(2).
    for (int i = 1; i < photos.size(); i++) {
      imgUrls.add(photos.get(i).title);
    }
    ImageReviewActivity.start(this, imgUrls, index - 1);
  }

  /**
   * 上传图片弹框
   */
  public final void initPopup() {
    takePhotoPopup = new TakePhotoPopup(this, R.layout.pop_take_photo, this);
  }

  /**
   * 页面状态
   */
  public final void initPageState() {
    pageStateView.attach(refreshLayout);
    pageStateView.showLoading();
    pageStateView.setOnClickRefreshListener(this::onRefreshClick);
  }

  /**
   * 点击刷新
   */
  private void onRefreshClick() {
    // Retries from the first page after the error view's refresh click.
    page = 1;
    requestPhotos();
  }

  /**
   * 刷新和加载更多
   */
  public final void initRefresh() {
    refreshLayout = binding.refreshLayout;
    refreshLayout.setMiloRefreshListener(new MiloRefreshLayout.RefreshListener() {
      @Override
      public void onRefresh(MiloRefreshLayout swipe) {
        page = 1;
        requestPhotos();
      }

      @Override
      public void onLoadMore(MiloRefreshLayout swipe) {
        // Load-more keeps page, which already points past the last non-empty batch.
        requestPhotos();
      }
    });
  }

  public final void initList() {
    photos = new ArrayList<>();
    pageRange = new PageRange();
    // 第一个固定用来拍照或者从相册选择
    ItemBrief cameraTab = new ItemBrief();
    photos.add(cameraTab);
  }

  public final void requestPhotos() {
    pageRange.end = page;
    presenter.getAlbumPhotos(pageRange);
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
    new UploadPhotoPresenter(this);
    initList();
    // pageRange.start holds the page size of 20 for every request.
    pageRange.start = pageSize;
    requestPhotos();
  }

  @Override
  public void initView2(Bundle savedInstanceState) {
    activity = this;

    initBackButton();
    initRecycler();
    initPopup();
    initRefresh();
    initPageState();
  }

  @Override
  public void onPhotoUploaded(ItemBrief itemBrief) {
    dismissLoadingDialog();
    ToastUtils.showToast(R.string.uploadSuccess);
    // Index 1 puts the new photo first, just after the entry cell.
    photos.add(1, itemBrief);
    adapter.setItems(photos);
  }


  @Override
  public void showAlbumPhotos(List<ItemBrief> albumPhotos) {
    boolean refreshing = true;
    if (null != albumPhotos && albumPhotos.size() > 0) {
      // An empty or null batch leaves page unchanged, so the next load-more asks for the same page
      // again.
      page++;
    }
    if (refreshLayout.isLoadingMore()) {
      refreshLayout.finishLoadMore();
    }

    // refreshing stays true only when the pull-to-refresh indicator was active; an initial load or
    // a load-more appends instead.
    if (refreshLayout.isRefreshing()) {
      refreshLayout.finishRefresh();
    } else {
      refreshing = false;
    }
    // A null batch only stops the indicators; the list and the page state view are left as they
    // are.
    if (null == albumPhotos) {
      return;
    }

    // An empty refresh result keeps the old photos instead of leaving only the entry cell.
    if (refreshing && albumPhotos.size() > 0) {
      // 刷新成功了，清空旧照片，只保留首位的拍照入口
      ItemBrief firstOne = photos.get(0);
      photos.clear();
      photos.add(firstOne);
    }
    photos.addAll(albumPhotos);
    adapter.setItems(photos);
    pageStateView.showContent();
  }

  @Override
  public void onAlbumError() {
    // The full error view appears only while page is 1, that is, before any non-empty batch or
    // after a refresh reset it. Later failures only stop the indicators.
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
  public void onUploadError() {
    dismissLoadingDialog();
  }

  public final PictureSelector2.PictureSelectorCallback pictureCallback = new PictureSelector2.PictureSelectorCallback() {
    @Override
    public void onResult(File imageFile) {
      Activity host = UploadPhotoActivity.this;
      // Ignores results for a finishing or destroyed activity.
      if (host != null && !host.isFinishing() && !UploadPhotoActivity.this.isDestroyed()) {
        takePhotoPopup.dismiss();
        String desc = FileHelper.describe(imageFile.getAbsolutePath(), "", 1);
        RequestBody fileBody = RequestBodyFactory.create("-", desc, "updateAvatar-type", "image/", desc, imageFile);
        try {
          MultipartBody requestBody = new MultipartBody.Builder()
            .addFormDataPart("image", URLEncoder.encode(imageFile.getName(), "UTF-8"), fileBody)
            .build();
          presenter.uploadAlbumPhoto(requestBody);
        } catch (UnsupportedEncodingException e) {
          e.printStackTrace();
        }
        // The dialog is closed by onPhotoUploaded or onUploadError.
        showLoadingDialog();
      }
    }

    @Override
    public void onResultFailed() {
      ChatRequestHelper.sendRequest("UploadPhotoActivity", "pictureSelectorResult", 4015, "onResultFailed");
    }

    @Override
    public void onCancel() {

    }
  };

  /**
   * Permission handler for the popup's two buttons; type chooses the camera or the gallery once
   * permission is granted.
   */
  public static class PhotoPermissionCallback implements PermissionHelper.PermissionCallback {

    public static final int TYPE_SHOOT = 0X001;
    public static final int TYPE_SELECT = 0X002;

    public int type;

    public WeakReference<UploadPhotoActivity> activityRef;

    public PhotoPermissionCallback(int type, UploadPhotoActivity activity) {
      this.type = type;
      activityRef = new WeakReference<>(activity);
    }

    @Override
    public void onGranted() {
      UploadPhotoActivity activity = null;
      if (activityRef != null) {
        activity = activityRef.get();
      }
      if (activity == null) {
        return;
      }
      // Any other type value does nothing.
      switch (type) {
        case TYPE_SELECT:
          PictureSelector2.getInstance().openGallery(activity, activity.pictureCallback);
          break;
        case TYPE_SHOOT:
          PictureSelector2.getInstance().openCamera(activity, activity.pictureCallback);
          break;
      }
    }

    @Override
    public void onDenied() {
    }

    /**
     * Called from onDestroy, so a late grant finds no activity and returns early.
     */
    public void clear() {
      if (activityRef != null) {
        activityRef.clear();
      }
    }
  }

}
