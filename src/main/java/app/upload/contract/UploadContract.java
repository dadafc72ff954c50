/*
 * Declares an upload view told only whether the upload succeeded, and a presenter that uploads
 * form parts plus an optional file.
 */
package app.upload.contract;

import java.util.Map;

import okhttp3.RequestBody;

import app.base.mvp.Presenter;
import app.base.mvp.PresenterHost;

public class UploadContract {

    public interface UploadView extends PresenterHost<UploadPresenter> {
        void onUploadResult(boolean success);
    }

    public interface UploadPresenter extends Presenter {
        void upload(Map<String, RequestBody> map, RequestBody file);
    }
}
