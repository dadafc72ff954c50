/*
 * Pairs an upload presenter, which takes a map of named RequestBody parts plus an optional image
 * body, with a view that is told only success or failure.
 */
package video4;

import java.util.Map;

import okhttp3.RequestBody;

import app.base.mvp.Presenter;
import app.base.mvp.PresenterHost;

public class UploadContract {
    public interface UploadView extends PresenterHost<UploadPresenter> {
        void showUploadResult(boolean success);
    }

    public interface UploadPresenter extends Presenter {
        void upload(Map<String, RequestBody> params, RequestBody imgBody);
    }
}
