/*
 * Contract for uploading files as a map of RequestBody parts plus a separate description body; the
 * view learns only whether the upload succeeded.
 */
package app.video;

import java.util.Map;

import okhttp3.RequestBody;

import app.base.mvp.Presenter;
import app.base.mvp.PresenterHost;

public class VideoUploadContract {
    public interface VideoUploadPresenter extends Presenter {
        void uploadFile(Map<String, RequestBody> map,RequestBody description);
    }

    public interface VideoUploadView extends PresenterHost<VideoUploadPresenter> {

        void onBlockResult(boolean success);
    }
}
