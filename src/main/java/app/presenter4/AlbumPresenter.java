/*
 * Runs the album screen's two network calls through the ApiClient singleton and routes each
 * outcome back to the view passed to the constructor. Each call is subscribed with a
 * LoadingSubscriber and handed to addDisposable from BasePresenter. onData forwards the response's
 * data. onFailed first notifies the view, then gives ChatRequestHelper.sendRequest the screen
 * name, the method name, a fixed numeric code and a "code: ..., msg:..." text. The two calls are
 * independent, so their results may arrive in any order.
 */
package app.presenter4;

import java.util.List;

import app.model2.IntRange;
import app.model3.ItemBrief;
import app.model3.ResponseWrapper;
import mvp.BasePresenter;
import app.net.LoadingSubscriber;
import app.network4.ApiClient;

import com.milero.olim.android.chat.ChatRequestHelper;

import okhttp3.RequestBody;

public class AlbumPresenter extends BasePresenter<AlbumContract.View2> implements AlbumContract.Presenter {

    public AlbumPresenter(AlbumContract.View2 view) {
        super(view);
    }

    @Override
    public void uploadAlbumPhoto(RequestBody request) {
        addDisposable(
                ApiClient.getInstance().getService().uploadPhoto(request)
                        .subscribeWith(new LoadingSubscriber<ResponseWrapper<ItemBrief>>() {
                            @Override
                            public void onData(ResponseWrapper<ItemBrief> response) {
                                // The cast narrows response.data to ItemBrief. On success only
                                // showUploadedPhoto runs; onUploadFinished is reached only from
                                // the failure path.
                                view.showUploadedPhoto((ItemBrief) response.data);
                            }

                            @Override
                            public void onFailed(int code, String message) {
                                view.onUploadFinished();
                                // The text is built by concatenation, e.g. code 500 with message
                                // timeout gives "code: 500, msg:timeout".
                                ChatRequestHelper.sendRequest("UploadPhotoActivity", "uploadAlbumPhoto", 4013, "code: " + code + ", msg:" + message);
                            }
                        })
        );
    }

    @Override
    public void getAlbumPhotos(IntRange request) {
        addDisposable(
                ApiClient.getInstance().getAlbumPhotos(request)
                        .subscribeWith(new LoadingSubscriber<ResponseWrapper<List<ItemBrief>>>() {
                            @Override
                            public void onData(ResponseWrapper<List<ItemBrief>> response) {
                                view.showAlbumPhotos(response.data);
                            }

                            @Override
                            public void onFailed(int code, String message) {
                                view.onAlbumLoadFailed();
                                ChatRequestHelper.sendRequest("UploadPhotoActivity", "getAlbumPhotos", 4012, "code: " + code + ", msg:" + message);
                            }
                        })
        );
    }
}
