/*
 * Declares an upload: the presenter takes named multipart parts plus an optional file body, and
 * the view learns only whether the upload succeeded.
 */
package app.video6;

import java.util.Map;

import app.base.mvp.Presenter;
import app.base.mvp.PresenterHost;

import okhttp3.RequestBody;

public class UploadContract {

    public interface UploadPresenter extends Presenter {
        void upload(Map<String, RequestBody> params, RequestBody body);
    }

    public interface UploadView extends PresenterHost<UploadPresenter> {
        void onUploadFinished(boolean succeed);
    }
}
