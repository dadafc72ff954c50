/*
 * Drives the profile-edit screen's four independent network calls: detail update, avatar upload,
 * album photo list and single photo upload. Each call goes through the ApiClient singleton, is
 * subscribed with a LoadingSubscriber, registered with addDisposable, and reports to the view kept
 * by BasePresenter. Failures notify the view first. Then the screen name, the method name, a fixed
 * numeric code and a code-and-message string go to ChatRequestHelper.sendRequest or
 * FragmentLogHelper.appendAndLog. The two update methods call view.hideProgress before starting
 * their request; the album methods leave progress alone.
 */
package app.presenter4;

import java.util.List;

import app.model2.IntRange;
import app.model3.ItemBrief;
import app.model3.ProfileBean;
import app.model3.ResponseWrapper;
import mvp.BasePresenter;
import app.net.LoadingSubscriber;
import app.network4.ApiClient;

import com.milero.olim.android.chat.ChatRequestHelper;
import com.milero.olim.android.base.base1.home.fragment.FragmentLogHelper;

import okhttp3.RequestBody;

public class EditInfoPresenter extends BasePresenter<EditInfoContract.View2> implements EditInfoContract.Presenter {

    public EditInfoPresenter(EditInfoContract.View2 view) {
        super(view);
    }

    @Override
    public void updateDetail(ProfileBean request) {
        // hideProgress runs synchronously while the request is being set up, so it happens before
        // any result arrives, not after it.
        view.hideProgress();
        addDisposable(
                ApiClient.getInstance().updateDetail(request)
                        .subscribeWith(new LoadingSubscriber<ResponseWrapper>() {
                            @Override
                            public void onData(ResponseWrapper wrapper) {
                                // Success passes code 0, so the view handles both outcomes through
                                // one callback; on failure the server code replaces the 0.
                                view.onDetailUpdated(true, 0);
                            }

                            @Override
                            public void onFailed(int code, String message) {
                                view.onDetailUpdated(false, code);
                                // This string has no space after "code:", unlike the album
                                // methods, e.g. "code:500, msg:timeout".
                                ChatRequestHelper.sendRequest("EditInformationActivity", "updateDetail", 4008, "code:" + code + ", msg:" + message);
                            }
                        })
        );
    }

    @Override
    public void uploadAlbumPhoto(RequestBody request) {
        addDisposable(
                ApiClient.getInstance().getService().uploadPhoto(request)
                        .subscribeWith(new LoadingSubscriber<ResponseWrapper<ItemBrief>>() {
                            @Override
                            public void onData(ResponseWrapper<ItemBrief> response) {
                                // Handles the response like the album screen's upload, but a
                                // failure calls onUploadFailed instead of an upload-finished
                                // callback.
                                view.showUploadedPhoto((ItemBrief) response.data);
                            }

                            @Override
                            public void onFailed(int code, String message) {
                                view.onUploadFailed();
                                // The first argument names the upload screen, not this one, so
                                // these calls carry the same screen name and code as the album
                                // presenter's uploads.
                                ChatRequestHelper.sendRequest("UploadPhotoActivity", "uploadAlbumPhoto", 4013, "code: " + code + ", msg:" + message);
                            }
                        })
        );
    }

    @Override
    public void getAlbumPhotos(IntRange request) {
        addDisposable(
                ApiClient.getInstance().getAlbumPhotos(request)
                        .subscribeWith(new LoadingSubscriber<ResponseWrapper<List<ItemBrief>>>() {
                            @Override
                            public void onData(ResponseWrapper<List<ItemBrief>> response) {
                                // The list is forwarded as received, with no null or empty check
                                // here.
                                view.showAlbumPhotos(response.data);
                            }

                            @Override
                            public void onFailed(int code, String message) {
                                view.onAlbumLoadFailed();
                                ChatRequestHelper.sendRequest("UploadPhotoActivity", "getAlbumPhotos", 4012, "code: " + code + ", msg:" + message);
                            }
                        })
        );
    }

    @Override
    public void updateAvatar(RequestBody request) {
        view.hideProgress();
        addDisposable(
                ApiClient.getInstance().getService().uploadAvatar(request)
                        .subscribeWith(new LoadingSubscriber<ResponseWrapper>() {
                            @Override
                            public void onData(ResponseWrapper wrapper) {
                                // The view learns only a boolean for avatar results; the failure
                                // code and message go only to FragmentLogHelper.appendAndLog.
                                view.onAvatarUpdated(true);
                            }

                            @Override
                            public void onFailed(int code, String message) {
                                view.onAvatarUpdated(false);
                                FragmentLogHelper.appendAndLog(new StringBuilder().append("code:").append(code)
                                        .append(", msg:"), message, "EditInformationActivity", "updateAvatar", 4009);
                            }
                        })
        );
    }
}
