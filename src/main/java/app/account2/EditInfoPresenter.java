/*
 * Implements the profile-editing presenter: each of four requests is subscribed via p6 with a
 * LoadingSubscriber, registered with addDisposable, and relays its result to the view.
 * updateDetail and getAlbumPhotos go through ApiClient methods, while the two uploads call the
 * service directly with a RequestBody built by the caller. Failures are reported to
 * ChatRequestHelper, except the avatar update, which goes to FragmentLogHelper.
 */
package app.account2;

import java.util.List;

import okhttp3.RequestBody;

import app.api4.ApiClient;
import app.base.mvp.BasePresenter;

import app.model2.IntRange;

import app.model3.ItemBrief;
import app.model3.ProfileBean;
import app.model3.ResponseWrapper;

import app.net.LoadingSubscriber;

import com.milero.olim.android.base.base1.home.fragment.FragmentLogHelper;
import com.milero.olim.android.chat.ChatRequestHelper;

public class EditInfoPresenter extends BasePresenter<EditInfoContract.EditInfoView> implements EditInfoContract.EditInfoPresenterContract {

    public EditInfoPresenter(EditInfoContract.EditInfoView view) {
        super(view);
    }

    @Override
    public void updateDetail(ProfileBean params) {
        // Only showLoading is called here; nothing in this presenter calls hideLoading, so ending
        // the loading state is left to the view's onDetailUpdated handling.
        view.showLoading();
        addDisposable(ApiClient.getInstance().updateDetail(params).p6(new LoadingSubscriber<ResponseWrapper>() {
            @Override
            public void onData(ResponseWrapper response) {
                // Success always carries error code 0; the response body is not read.
                view.onDetailUpdated(true, 0);
            }

            @Override
            public void onFailed(int code, String msg) {
                view.onDetailUpdated(false, code);
                // Tag 4008; the detail has no space after the first colon, e.g. "code:500,
                // msg:error".
                ChatRequestHelper.sendRequest("EditInformationActivity", "updateDetail", 4008, "code:" + code + ", msg:" + msg);
            }
        }));
    }

    @Override
    public void getAlbumPhotos(IntRange params) {
        // This call and uploadAlbumPhoto report failures under the screen name
        // "UploadPhotoActivity" with tags 4012 and 4013, while updateDetail uses
        // "EditInformationActivity".
        addDisposable(ApiClient.getInstance().getAlbumPhotos(params).p6(new LoadingSubscriber<ResponseWrapper<List<ItemBrief>>>() {
            @Override
            public void onData(ResponseWrapper<List<ItemBrief>> response) {
                view.onAlbumPhotosLoaded(response.data);
            }

            @Override
            public void onFailed(int code, String msg) {
                view.onAlbumPhotosError();
                ChatRequestHelper.sendRequest("UploadPhotoActivity", "getAlbumPhotos", 4012, "code: " + code + ", msg:" + msg);
            }
        }));
    }

    @Override
    public void uploadAlbumPhoto(RequestBody body) {
        // No loading indicator is shown for album uploads; on success the view receives the
        // ItemBrief taken from response.data.
        addDisposable(ApiClient.getInstance().getService().uploadAlbumPhoto(body)
                .p6(new LoadingSubscriber<ResponseWrapper<ItemBrief>>() {
                    @Override
                    public void onData(ResponseWrapper<ItemBrief> response) {
                        view.onUploadPhotoSuccess(response.data);
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        view.onUploadPhotoError();
                        ChatRequestHelper.sendRequest("UploadPhotoActivity", "uploadAlbumPhoto", 4013, "code: " + code + ", msg:" + msg);
                    }
                }));
    }

    @Override
    public void updateAvatar(RequestBody body) {
        // As in updateDetail, loading starts before the request and its end is left to the view's
        // onAvatarUpdated handling.
        view.showLoading();
        addDisposable(ApiClient.getInstance().getService().updateAvatar(body)
                .p6(new LoadingSubscriber<ResponseWrapper>() {
                    @Override
                    public void onData(ResponseWrapper response) {
                        view.onAvatarUpdated(true);
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        view.onAvatarUpdated(false);
                        // Tag 4009; the builder holds "code:<code>, msg:" and the message is
                        // passed as its own argument.
                        FragmentLogHelper.appendAndLog(new StringBuilder().append("code:").append(code).append(", msg:"), msg, "EditInformationActivity", "updateAvatar", 4009);
                    }
                }));
    }
}
