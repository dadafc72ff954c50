/*
 * Declares the upload pair. The presenter takes named multipart parts plus an optional video body,
 * and the view receives a single success flag.
 */
package video2;

import java.util.Map;

import okhttp3.RequestBody;

import app.base.mvp.Presenter;
import app.base.mvp.PresenterHost;

public class UploadContract {
    public interface UploadPresenter extends Presenter {
        void upload(Map<String, RequestBody> map, RequestBody video);
    }

    public interface UploadView extends PresenterHost<UploadPresenter> {
        void onUploadResult(boolean success);
    }
}
