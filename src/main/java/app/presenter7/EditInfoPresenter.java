/*
 * Drives the profile-editing screen through ApiClient. Album loading and photo upload behave as on
 * the album screen, including the names passed to ChatRequestHelper.sendRequest. Detail and avatar
 * updates first call onUploadStart and then report through a single callback that carries a
 * success flag. Every subscriber is handed to addDisposable. Failures of the album, upload and
 * detail calls go to ChatRequestHelper.sendRequest, while an avatar failure goes to
 * FragmentLogHelper.appendAndLog.
 */
package app.presenter7;

import java.util.List;

import okhttp3.RequestBody;

import app.base.mvp.BasePresenter;

import app.model2.IntRange;

import app.model3.ItemBrief;
import app.model3.ProfileBean;
import app.model3.ResponseWrapper;

import app.net.LoadingSubscriber;

import app.network6.ApiClient;

import com.milero.olim.android.chat.ChatRequestHelper;
import com.milero.olim.android.base.base1.home.fragment.FragmentLogHelper;

public class EditInfoPresenter extends BasePresenter<EditInfoContract.View2> implements EditInfoContract.Presenter {

    public EditInfoPresenter(EditInfoContract.View2 view) {
        super(view);
    }

    @Override
    public void loadAlbumPhotos(IntRange intRange) {
        addDisposable(ApiClient.getInstance().fetchAlbum(intRange).p6(new LoadingSubscriber<ResponseWrapper<List<ItemBrief>>>() {
            @Override
            public void onFailed(int code, String msg) {
                view.showAlbumError();
                ChatRequestHelper.sendRequest("UploadPhotoActivity", "getAlbumPhotos", 4012, "code: " + code + ", msg:" + msg);
            }

            @Override
            public void onData(ResponseWrapper<List<ItemBrief>> data) {
                // A null data field is forwarded to showAlbumPhotos unchanged.
                view.showAlbumPhotos(data.data);
            }
        }));
    }

    @Override
    public void uploadAlbumPhoto(RequestBody requestBody) {
        addDisposable(ApiClient.getInstance().getApi().uploadAlbumPhoto(requestBody).p6(new LoadingSubscriber<ResponseWrapper<ItemBrief>>() {
            @Override
            public void onFailed(int code, String msg) {
                view.showUploadError();
                ChatRequestHelper.sendRequest("UploadPhotoActivity", "uploadAlbumPhoto", 4013, "code: " + code + ", msg:" + msg);
            }

            @Override
            public void onData(ResponseWrapper<ItemBrief> data) {
                view.onPhotoUploaded(data.data);
            }
        }));
    }

    @Override
    public void updateDetail(ProfileBean profileBean) {
        // onUploadStart is called before the request is subscribed, so it always precedes
        // onDetailUpdated.
        view.onUploadStart();
        addDisposable(ApiClient.getInstance().updateUser(profileBean).p6(new LoadingSubscriber<ResponseWrapper>() {
            @Override
            public void onFailed(int code, String msg) {
                // The flag, not the code, tells the outcomes apart: success sends (true, 0), while
                // a failure whose code is 0 would send (false, 0).
                view.onDetailUpdated(false, code);
                ChatRequestHelper.sendRequest("EditInformationActivity", "updateDetail", 4008, "code:" + code + ", msg:" + msg);
            }

            @Override
            public void onData(ResponseWrapper data) {
                view.onDetailUpdated(true, 0);
            }
        }));
    }

    @Override
    public void updateAvatar(RequestBody requestBody) {
        // As with the detail update, onUploadStart comes before the request and so before any
        // onAvatarUpdated call.
        view.onUploadStart();
        addDisposable(ApiClient.getInstance().getApi().updateAvatar(requestBody).p6(new LoadingSubscriber<ResponseWrapper>() {
            @Override
            public void onFailed(int code, String msg) {
                // An avatar failure gives the view only false; the code and message go only to
                // FragmentLogHelper.appendAndLog.
                view.onAvatarUpdated(false);
                FragmentLogHelper.appendAndLog(new StringBuilder().append("code:").append(code).append(", msg:"), msg, "EditInformationActivity", "updateAvatar", 4009);
            }

            @Override
            public void onData(ResponseWrapper data) {
                view.onAvatarUpdated(true);
            }
        }));
    }
}
