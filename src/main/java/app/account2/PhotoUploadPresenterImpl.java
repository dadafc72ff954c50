/*
 * Sends photo uploads and album-photo fetches for the upload view and keeps each subscription
 * through addDisposable. Neither method shows a loading state, and success hands rw.data straight
 * to the view. On failure the view is told first. ChatRequestHelper.sendRequest then reports a
 * code-and-message string along with a method label and a numeric id, which differ for each call.
 */
package app.account2;

import java.util.List;

import okhttp3.RequestBody;

import app.account2.PhotoUploadContract.PhotoUploadPresenter;
import app.account2.PhotoUploadContract.PhotoUploadView;
import app.api9.ApiRepository;
import app.base.mvp.BasePresenter;
import app.model2.IntRange;
import app.model3.ItemBrief;
import app.model3.ResponseWrapper;
import app.net.LoadingSubscriber;
import com.milero.olim.android.chat.ChatRequestHelper;

/**
 * Upload goes through getService, while the album list is requested on ApiRepository directly. Both
 * send failures under the UploadPhotoActivity tag.
 */
public class PhotoUploadPresenterImpl extends BasePresenter<PhotoUploadView>
    implements PhotoUploadPresenter {

  public PhotoUploadPresenterImpl(PhotoUploadView view) {
    super(view);
  }

  @Override
  public void uploadPhoto(RequestBody body) {
    addDisposable(ApiRepository.getInstance()
        .getService()
        .uploadImage(body)
        .subscribeWith(new LoadingSubscriber<ResponseWrapper<ItemBrief>>() {

          @Override
          public void onFailed(int code, String msg) {
            view.onUploadFailed();
            // For code 500 and message "timeout" this builds "code: 500, msg:timeout", with a
            // space after "code:" but none after "msg:".
            String text = "code: " + code + ", msg:" + msg;
            ChatRequestHelper.sendRequest("UploadPhotoActivity", "uploadAlbumPhoto",
                4013, text);
          }

          @Override
          public void onData(ResponseWrapper<ItemBrief> rw) {
            view.onUploadSuccess(rw.data);
          }
        }));
  }

  @Override
  public void loadAlbumPhotos(IntRange range) {
    addDisposable(ApiRepository.getInstance()
        .fetchAlbumPhotos(range)
        .subscribeWith(new LoadingSubscriber<ResponseWrapper<List<ItemBrief>>>() {
          @Override
          public void onFailed(int code, String msg) {
            view.onAlbumFailed();
            String text = "code: " + code + ", msg:" + msg;
            // The label getAlbumPhotos and id 4012 differ from the upload path's uploadAlbumPhoto
            // and 4013, so reports from the two calls can be told apart.
            ChatRequestHelper.sendRequest("UploadPhotoActivity", "getAlbumPhotos",
                4012, text);
          }

          @Override
          public void onData(ResponseWrapper<List<ItemBrief>> rw) {
            view.showAlbumPhotos(rw.data);
          }
        }));
  }
}
