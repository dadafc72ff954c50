/*
 * Sends the given parts through ApiClient's uploadFiles and reduces the outcome to a boolean for
 * the view. It passes true when onData runs and false on onFailed, dropping the code and message.
 */
package video4;

import java.util.Map;

import okhttp3.RequestBody;

import app.api11.ApiClient;
import app.base.mvp.BasePresenter;
import app.model3.ResponseWrapper;
import app.net.LoadingSubscriber;

public class UploadPresenterImpl extends BasePresenter<UploadContract.UploadView> implements UploadContract.UploadPresenter {

    public UploadPresenterImpl(UploadContract.UploadView view) {
        super(view);
    }

    @Override
    public void upload(Map<String, RequestBody> params, RequestBody imgBody) {
        // A present imgBody is put into the caller's own map, so params must be mutable, and any
        // earlier entry under this key is replaced. The embedded quotes add a filename of image
        // when the key is written into a quoted multipart part name.
        if (imgBody != null) params.put("image\"; filename=\"image", imgBody);
        addDisposable(ApiClient.getInstance().getApi().uploadFiles(params)
                .p6(new LoadingSubscriber<ResponseWrapper>() {
                    @Override
                    public void onData(ResponseWrapper response) {
                        view.showUploadResult(true);
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        view.showUploadResult(false);
                    }
                }));
    }
}
