/*
 * Uploads form parts and an optional file through ApiClient and reports one success flag to the
 * view.
 */
package app.upload.contract;

import java.util.Map;

import okhttp3.RequestBody;

import app.api6.ApiClient;
import app.base.mvp.BasePresenter;
import app.model3.ResponseWrapper;
import app.net.LoadingSubscriber;

public class UploadPresenterImpl extends BasePresenter<UploadContract.UploadView> implements UploadContract.UploadPresenter {

    public UploadPresenterImpl(UploadContract.UploadView view) {
        super(view);
    }

    @Override
    public void upload(Map<String, RequestBody> map, RequestBody file) {
        // The file is put into the caller's map, so that map must be mutable and is changed by
        // this call; a null file leaves the map as given.
        if (file != null) map.put("image\"; filename=\"image", file);
        addDisposable(ApiClient.getInstance().getService().uploadFiles(map).p6(new LoadingSubscriber<ResponseWrapper>() {
            @Override
            public void onFailed(int code, String msg) {
                // Code and message are dropped here, so the view learns only that the upload
                // failed.
                view.onUploadResult(false);
            }

            @Override
            public void onData(ResponseWrapper s) {
                view.onUploadResult(true);
            }
        }));
    }
}
