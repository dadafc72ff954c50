/*
 * Uploads the caller's map of RequestBody parts through the ApiClient in app.api11 and reduces the
 * outcome to a boolean for the view: true when onData fires and false when onFailed fires. The
 * code, message and reply body are all discarded.
 */
package app.video;

import java.util.Map;

import okhttp3.RequestBody;

import app.api11.ApiClient;
import app.base.mvp.BasePresenter;
import app.model3.ResponseWrapper;
import app.net.LoadingSubscriber;
import app.video.VideoUploadContract.VideoUploadPresenter;
import app.video.VideoUploadContract.VideoUploadView;

public class VideoUploadPresenterImpl extends BasePresenter<VideoUploadView> implements VideoUploadPresenter {

    public VideoUploadPresenterImpl(VideoUploadView view) {
        super(view);
    }

    @Override
    public void uploadFile(Map<String, RequestBody> map, RequestBody description) {
        LoadingSubscriber<ResponseWrapper> disposable=ApiClient.getInstance()
                .getApi()
                .uploadFiles(map)
                .subscribeWith(new LoadingSubscriber<ResponseWrapper>() {
                    @Override
                    public void onFailed(int code, String msg) {
                        view.onBlockResult(false);
                    }

                    @Override
                    public void onData(ResponseWrapper ret) {
                         view.onBlockResult(true);
                    }
                });
        addDisposable(disposable);
    }
}
