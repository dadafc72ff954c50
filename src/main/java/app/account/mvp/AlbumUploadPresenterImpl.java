/*
 * Runs the album screen's two network calls through ApiClient and routes each result to
 * AlbumUploadView. Each RxJava subscription is handed to addDisposable from BasePresenter, and
 * each success unwraps ResponseWrapper.data before passing it on. Each failure calls the view's
 * error hook first, then sends a diagnostic through ChatRequestHelper labelled with the screen
 * name, the call name and a numeric tag.
 */
package app.account.mvp;

import java.util.List;

import okhttp3.RequestBody;

import api.ApiClient;
import app.base.mvp.BasePresenter;
import app.model2.IntRange;
import app.model3.ItemBrief;
import app.model3.ResponseWrapper;
import app.net.LoadingSubscriber;
import com.milero.olim.android.chat.ChatRequestHelper;

public class AlbumUploadPresenterImpl extends BasePresenter<AlbumUploadContract.AlbumUploadView> implements AlbumUploadContract.AlbumUploadPresenter {

    public AlbumUploadPresenterImpl(AlbumUploadContract.AlbumUploadView view) {
        super(view);
    }

    @Override
    public void uploadAlbumPhoto(RequestBody file) {
        // Uses the service from getService(); on success the ItemBrief the server returns for the
        // new photo is passed to onUploadSuccess.
        addDisposable(ApiClient.getInstance().getService().uploadAlbumPhoto(file)
                .subscribeWith(new LoadingSubscriber<ResponseWrapper<ItemBrief>>() {
                    @Override
                    public void onData(ResponseWrapper<ItemBrief> data) {
                        view.onUploadSuccess(data.data);
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        view.onUploadError();
                        // The message joins code and msg into one string, e.g. code 500 and msg
                        // "timeout" give "code: 500, msg:timeout".
                        ChatRequestHelper.sendRequest("UploadPhotoActivity", "uploadAlbumPhoto", 4013,
                                "code: " + code + ", msg:" + msg);
                    }
                }));
    }

    @Override
    public void getAlbumPhotos(IntRange range) {
        addDisposable(ApiClient.getInstance().searchItems(range).subscribeWith(new LoadingSubscriber<ResponseWrapper<List<ItemBrief>>>() {
            @Override
            public void onData(ResponseWrapper<List<ItemBrief>> data) {
                view.showAlbumPhotos(data.data);
            }

            @Override
            public void onFailed(int code, String msg) {
                view.onAlbumError();
                ChatRequestHelper.sendRequest("UploadPhotoActivity", "getAlbumPhotos", 4012,
                        "code: " + code + ", msg:" + msg);
            }
        }));
    }
}
