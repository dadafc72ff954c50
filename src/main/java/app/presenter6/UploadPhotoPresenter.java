/*
 * Loads album photos for a range through ApiRepository.fetchItems and uploads a photo body through
 * the service's uploadAlbumPhoto, each as a LoadingSubscriber registered with addDisposable. Each
 * success forwards response.data to the view. Each failure calls the matching error method and
 * ChatRequestHelper.sendRequest under the UploadPhotoActivity name, with 4013 for the upload and
 * 4012 for loading. EditInfoPresenter has the same two requests with the same reporting, so a
 * change to one may need the other.
 */
package app.presenter6;

import java.util.List;

import okhttp3.RequestBody;

import app.api9.ApiRepository;

import app.base.mvp.BasePresenter;

import app.model2.IntRange;

import app.model3.ItemBrief;
import app.model3.ResponseWrapper;

import app.net.LoadingSubscriber;

import com.milero.olim.android.chat.ChatRequestHelper;

public class UploadPhotoPresenter extends BasePresenter<UploadPhotoContract.View> implements UploadPhotoContract.Presenter {
    public UploadPhotoPresenter(UploadPhotoContract.View view) {
        super(view);
    }

    @Override
    public void uploadAlbumPhoto(RequestBody body) {
        addDisposable(ApiRepository.getInstance().getService().uploadAlbumPhoto(body)
                .subscribeWith(new LoadingSubscriber<ResponseWrapper<ItemBrief>>() {

                    @Override
                    public void onFailed(int code, String msg) {
                        view.showUploadError();
                        ChatRequestHelper.sendRequest("UploadPhotoActivity", "uploadAlbumPhoto", 4013, "code: " + code + ", msg:" + msg);
                    }

                    @Override
                    public void onData(ResponseWrapper<ItemBrief> response) {
                        // The view receives the ItemBrief returned by the server, not anything
                        // built from body.
                        view.showUploadSuccess(response.data);
                    }
                }));
    }


    @Override
    public void loadAlbumPhotos(IntRange range) {
        addDisposable(ApiRepository.getInstance().fetchItems(range)
                .subscribeWith(new LoadingSubscriber<ResponseWrapper<List<ItemBrief>>>() {

                    @Override
                    public void onFailed(int code, String msg) {
                        view.showAlbumError();
                        ChatRequestHelper.sendRequest("UploadPhotoActivity", "getAlbumPhotos", 4012, "code: " + code + ", msg:" + msg);
                    }

                    @Override
                    public void onData(ResponseWrapper<List<ItemBrief>> response) {
                        view.showAlbumPhotos(response.data);
                    }
                }));
    }
}
