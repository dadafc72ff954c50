/*
 * Runs the album requests through ApiClient and routes each outcome to the view: a load goes
 * through fetchAlbum with the given IntRange, and an upload goes through getApi().uploadAlbumPhoto
 * with the request body. Each call's subscriber is handed to addDisposable. A failure both tells
 * the view and calls ChatRequestHelper.sendRequest with a screen name, the request name, a fixed
 * number and a text built from code and message; code 500 with msg "timeout" gives "code: 500,
 * msg:timeout".
 */
package app.presenter7;

import java.util.List;

import okhttp3.RequestBody;

import app.base.mvp.BasePresenter;

import app.model2.IntRange;

import app.model3.ItemBrief;
import app.model3.ResponseWrapper;

import app.net.LoadingSubscriber;

import app.network6.ApiClient;

import com.milero.olim.android.chat.ChatRequestHelper;

public class AlbumPresenter extends BasePresenter<AlbumContract.View2> implements AlbumContract.Presenter {

    public AlbumPresenter(AlbumContract.View2 view) {
        super(view);
    }

    @Override
    public void loadAlbumPhotos(IntRange intRange) {
        addDisposable(ApiClient.getInstance().fetchAlbum(intRange).p6(new LoadingSubscriber<ResponseWrapper<List<ItemBrief>>>() {
            @Override
            public void onFailed(int code, String msg) {
                view.showAlbumError();
                ChatRequestHelper.sendRequest("UploadPhotoActivity", "getAlbumPhotos", 4012, "code: " + code + ", msg:" + msg);
            }

            @Override
            public void onData(ResponseWrapper<List<ItemBrief>> data) {
                // data.data is forwarded unchecked, so a null list in the response reaches
                // showAlbumPhotos as null.
                view.showAlbumPhotos(data.data);
            }
        }));
    }

    @Override
    public void uploadAlbumPhoto(RequestBody requestBody) {
        addDisposable(ApiClient.getInstance().getApi().uploadAlbumPhoto(requestBody).p6(new LoadingSubscriber<ResponseWrapper<ItemBrief>>() {
            @Override
            public void onFailed(int code, String msg) {
                view.showUploadError();
                ChatRequestHelper.sendRequest("UploadPhotoActivity", "uploadAlbumPhoto", 4013, "code: " + code + ", msg:" + msg);
            }

            @Override
            public void onData(ResponseWrapper<ItemBrief> data) {
                view.onPhotoUploaded(data.data);
            }
        }));
    }
}
