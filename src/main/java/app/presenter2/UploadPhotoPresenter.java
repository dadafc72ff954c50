/*
 * Handles album requests for an AlbumView. uploadAlbumPhoto sends a prepared RequestBody through
 * the service's uploadImage and hands the returned ItemBrief to the view, and getAlbumPhotos
 * fetches the list for an IntRange type. Neither method shows or hides loading. Each failure calls
 * the view's error callback and then ChatRequestHelper.sendRequest with a screen tag, a method
 * name, a number, and the code and message.
 */
package app.presenter2;

import api2.ApiRepository;
import app.base.mvp.BasePresenter;
import app.net.LoadingSubscriber;
import com.milero.olim.android.chat.ChatRequestHelper;
import java.util.List;
import app.model2.IntRange;
import app.model3.ItemBrief;
import app.model3.ResponseWrapper;
import okhttp3.RequestBody;

public class UploadPhotoPresenter extends BasePresenter<AlbumContract.AlbumView> implements AlbumContract.AlbumPresenter {

    public UploadPhotoPresenter(AlbumContract.AlbumView view) {
        super(view);
    }

    @Override
    public void uploadAlbumPhoto(RequestBody body) {
        addDisposable(ApiRepository.getInstance().getService().uploadImage(body)
                .subscribeWith(new LoadingSubscriber<ResponseWrapper<ItemBrief>>() {
                    @Override
                    public void onData(ResponseWrapper<ItemBrief> m) {
                        view.onPhotoUploaded(m.data);
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        view.onUploadError();
                        // Worked example: code 500 with msg "timeout" produces the text "code:
                        // 500, msg:timeout".
                        ChatRequestHelper.sendRequest("UploadPhotoActivity", "uploadAlbumPhoto", 4013, "code: " + code + ", msg:" + msg);
                    }
                }));
    }

    @Override
    public void getAlbumPhotos(IntRange photoType) {
        addDisposable(ApiRepository.getInstance().fetchAlbumPhotos(photoType)
                .subscribeWith(new LoadingSubscriber<ResponseWrapper<List<ItemBrief>>>() {
                    @Override
                    public void onData(ResponseWrapper<List<ItemBrief>> t) {
                        view.showAlbumPhotos(t.data);
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        view.onAlbumError();
                        ChatRequestHelper.sendRequest("UploadPhotoActivity", "getAlbumPhotos", 4012,"code: " + code + ", msg:" + msg);
                    }
                }));
    }
}
