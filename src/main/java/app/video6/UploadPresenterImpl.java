package app.video6;

import java.util.Map;

import app.base.mvp.BasePresenter;
import app.model3.ResponseWrapper;
import app.net.LoadingSubscriber;

import network.api.ApiClient;

import okhttp3.RequestBody;

public class UploadPresenterImpl extends BasePresenter<UploadContract.UploadView> implements UploadContract.UploadPresenter {
    public UploadPresenterImpl(UploadContract.UploadView view) {
        super(view);
    }

    /**
     * A non-null body is sent with params as the image file part. Any onData call counts as
     * success, and its payload is ignored.
     */
    @Override
    public void upload(Map<String, RequestBody> params, RequestBody body) {
        if (body != null) params.put("image\"; filename=\"image", body);
        addDisposable(ApiClient.getInstance().getApi().uploadFiles(params)
                .subscribeWith(new LoadingSubscriber<ResponseWrapper>() {
                    @Override
                    public void onFailed(int code, String message) {
                        // Every failure code collapses to false. The code and the message are not
                        // passed on.
                        view.onUploadFinished(false);
                    }

                    @Override
                    public void onData(ResponseWrapper responseWrapper) {
                        view.onUploadFinished(true);
                    }
                }));
    }
}
