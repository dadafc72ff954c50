/*
 * Implements the album contract with two ApiClient requests whose results go straight to the view.
 * Each failure is also reported through ChatRequestHelper with a source name, a method name, a
 * numeric tag, and the code and message.
 */
package app.presenter;

import com.milero.olim.android.chat.ChatRequestHelper;

import app.base.mvp.BasePresenter;
import app.model2.IntRange;
import app.model3.ItemBrief;
import app.model3.ResponseWrapper;
import app.net.LoadingSubscriber;
import app.network7.ApiClient;

import okhttp3.RequestBody;

import java.util.List;

public class AlbumPresenter extends BasePresenter<AlbumContract.View2>
        implements AlbumContract.Presenter {

    public AlbumPresenter(AlbumContract.View2 view) {
        super(view);
    }


    @Override
    public void uploadAlbumPhoto(RequestBody imgUrl) {
        // The RequestBody goes unchanged to the API service's uploadAlbumPhoto, and the ItemBrief
        // in the response data is handed to showUploadSuccess.
        addDisposable(ApiClient.getInstance()
                .getApiService()
                .uploadAlbumPhoto(imgUrl)
                .p6(new LoadingSubscriber<ResponseWrapper<ItemBrief>>() {
                    @Override
                    public void onFailed(int code, String msg) {
                        // The view is notified first, then the failure is reported under
                        // UploadPhotoActivity with tag 4013.
                        view.showUploadError();
                        ChatRequestHelper.sendRequest("UploadPhotoActivity", "uploadAlbumPhoto", 4013, "code: " + code + ", msg:" + msg);
                    }

                    @Override
                    public void onData(ResponseWrapper<ItemBrief> wrapper) {
                        view.showUploadSuccess(wrapper.data);
                    }
                }));
    }

    @Override
    public void getAlbumPhotos(IntRange intRange) {
        // Unlike the upload, this call goes through ApiClient.fetchImageList directly instead of
        // getApiService(). The returned list is passed on without a null or empty check.
        addDisposable(ApiClient.getInstance()
                .fetchImageList(intRange)
                .p6(new LoadingSubscriber<ResponseWrapper<List<ItemBrief>>>() {

                    @Override
                    public void onFailed(int code, String msg) {
                        view.showAlbumError();
                        ChatRequestHelper.sendRequest("UploadPhotoActivity", "getAlbumPhotos", 4012, "code: " + code + ", msg:" + msg);
                    }

                    @Override
                    public void onData(ResponseWrapper<List<ItemBrief>> wrapper) {
                        view.showAlbumPhotos(wrapper.data);
                    }
                }));
    }
}
