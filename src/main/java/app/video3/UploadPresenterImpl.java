/*
 * Sends a multipart upload made from the caller's field map plus an optional file. The view learns
 * only which callback fired: true from onData, false from onFailed.
 */
package app.video3;

import java.util.Map;

import okhttp3.RequestBody;

import app.api11.ApiClient;
import app.base.mvp.BasePresenter;
import app.model3.ResponseWrapper;
import app.net.LoadingSubscriber;

public class UploadPresenterImpl extends BasePresenter<UploadContract.UploadView>
        implements UploadContract.UploadPresenter {

    public UploadPresenterImpl(UploadContract.UploadView view) {
        super(view);
    }

    @Override
    public void upload(Map<String, RequestBody> map, RequestBody file) {
        // A null file leaves the map as given. Otherwise the file is put into the caller's own
        // map, so that map is changed in place, under a key that has quote characters in it.
        if (file != null) map.put("image\"; filename=\"image", file);
        addDisposable(ApiClient.getInstance().getApi().uploadFiles(map).subscribeWith(
                new LoadingSubscriber<ResponseWrapper>() {
                    @Override
                    public void onFailed(int code, String msg) {
                        view.showUploadResult(false);
                    }

                    @Override
                    public void onData(ResponseWrapper t) {
                        view.showUploadResult(true);
                    }
                }));

    }
}
