/*
 * Posts a multipart map to the upload endpoint and reports only a success flag to the view. Server
 * codes and messages are dropped.
 */
package video3;

import app.base.mvp.BasePresenter;
import app.model3.ResponseWrapper;
import app.net.LoadingSubscriber;
import app.api11.ApiClient;

import java.util.Map;

import okhttp3.RequestBody;

public class PublishPresenterImpl extends BasePresenter<PublishContract.PublishView>
        implements PublishContract.PublishPresenter {

    public PublishPresenterImpl(PublishContract.PublishView presenterHost) {
        super(presenterHost);
    }

    @Override
    public void uploadVideo(Map<String, RequestBody> parts, RequestBody file) {
        // Mutates the caller's map. If the key is written into a part header as name="<key>", it
        // reads name="image"; filename="image", so the file part carries a filename. With a null
        // file the map is sent unchanged.
        if (file != null) parts.put("image\"; filename=\"image", file);
        addDisposable(ApiClient.getInstance().getApi().uploadFiles(parts).subscribeWith(new LoadingSubscriber<ResponseWrapper>() {

                    @Override
                    public void onFailed(int code, String message) {
                        view.showUploadResult(false);
                    }

                    @Override
                    public void onData(ResponseWrapper data) {
                        view.showUploadResult(true);
                    }
                }));
    }
}
