/*
 * Uploads a map of multipart parts, with the video body added when one is given, through VideoApi.
 * The view is told true on data or false on failure.
 */
package video2;

import java.util.Map;

import okhttp3.RequestBody;

import app.base.mvp.BasePresenter;
import app.model3.ResponseWrapper;
import app.net.LoadingSubscriber;

import videoapi.VideoApi;

public class UploadPresenterImpl extends BasePresenter<UploadContract.UploadView> implements UploadContract.UploadPresenter {
    public UploadPresenterImpl(UploadContract.UploadView view) {
        super(view);
    }

    @Override
    public void upload(Map<String, RequestBody> params, RequestBody video) {
        // The key embeds a filename, so the part is sent as a file part named image. This changes
        // the caller's map, which must therefore be mutable; with a null video the map is sent as
        // given.
        if (video != null) params.put("image\"; filename=\"image", video);
        this.addDisposable(VideoApi.getInstance().getApi().uploadVideo(params).p6(new LoadingSubscriber<ResponseWrapper>() {
            @Override
            public void onFailed(int errorCode, String message) {
                view.onUploadResult(false);
            }

            @Override
            public void onData(ResponseWrapper data) {
                view.onUploadResult(true);
            }

        }));
    }
}
