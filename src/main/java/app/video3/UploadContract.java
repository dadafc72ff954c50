/*
 * Pairs the upload screen with its presenter: the view hosts an UploadPresenter and gets one
 * success flag after upload is called.
 */
package app.video3;

import java.util.Map;

import okhttp3.RequestBody;

import app.base.mvp.Presenter;
import app.base.mvp.PresenterHost;

public class UploadContract {

    public interface UploadView extends PresenterHost<UploadPresenter> {
        void showUploadResult(boolean success);
    }

    public interface UploadPresenter extends Presenter {
        void upload(Map<String, RequestBody> map, RequestBody file);
    }
}
