/*
 * Sends a multipart upload through ApiHolder's API. Any response that reaches onData reports true,
 * and a failure reports false.
 */
package video;

import java.util.Map;

import okhttp3.RequestBody;

import app.base.mvp.BasePresenter;
import app.model3.ResponseWrapper;
import app.net.LoadingSubscriber;
import net.ellazo.ApiHolder;

public class UploadPresenterImpl extends BasePresenter<UploadContract.UploadView> implements UploadContract.UploadPresenter {

    public UploadPresenterImpl(UploadContract.UploadView view) {
        super(view);
    }

    @Override
    public void uploadVideo(Map<String, RequestBody> map, RequestBody file) {
        // The key embeds a quote-split filename, so under Retrofit's part-map naming the part
        // header carries name image and filename image. The caller's map is changed in place, and
        // a null file leaves the map as given.
        if (file != null) map.put("image\"; filename=\"image", file);
        addDisposable(ApiHolder.getInstance().getApi()
                .uploadVideo(map)
                .subscribeWith(new LoadingSubscriber<ResponseWrapper>() {
                    @Override
                    public void onData(ResponseWrapper body) {
                        view.onUploadResult(true);
                    }

                    @Override
                    public void onFailed(int code, String message) {
                        view.onUploadResult(false);
                    }
                }));
    }
}
