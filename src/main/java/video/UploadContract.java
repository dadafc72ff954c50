/*
 * Pairs an upload view and a presenter: uploadVideo takes named multipart parts and an optional
 * file, and the view gets only a success flag.
 */
package video;

import java.util.Map;

import okhttp3.RequestBody;

import app.base.mvp.PresenterHost;
import app.base.mvp.Presenter;

public class UploadContract {
    public interface UploadView extends PresenterHost<UploadPresenter> {

        void onUploadResult(boolean success);
    }

    public interface UploadPresenter extends Presenter {

        void uploadVideo(Map<String, RequestBody> map, RequestBody file);
    }
}
