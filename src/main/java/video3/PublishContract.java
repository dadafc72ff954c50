/*
 * Declares the upload presenter call, which takes named multipart bodies plus an optional file,
 * and the single boolean callback that reports whether the upload succeeded.
 */
package video3;

import app.base.mvp.Presenter;
import app.base.mvp.PresenterHost;

import java.util.Map;

import okhttp3.RequestBody;

public class PublishContract {
    public interface PublishPresenter extends Presenter {
        void uploadVideo(Map<String, RequestBody> requestBodyMap, RequestBody file);

    }

    public interface PublishView extends PresenterHost<PublishPresenter> {
        void showUploadResult(boolean success);
    }
}
