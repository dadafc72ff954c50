/*
 * Drives the profile edit screen's four network calls through ApiClient and routes their results
 * to EditInformationView. updateDetail and updateAvatar call showLoading before their request and
 * report the outcome through a boolean callback. The album upload and fetch skip showLoading and
 * use separate success and error hooks. Each subscription goes to addDisposable, and each failure
 * is reported through ChatRequestHelper or FragmentLogHelper with a screen label, call name and
 * tag.
 */
package app.account.mvp;

import java.util.List;

import okhttp3.RequestBody;

import api.ApiClient;
import app.base.mvp.BasePresenter;
import app.model2.IntRange;
import app.model3.ItemBrief;
import app.model3.ProfileBean;
import app.model3.ResponseWrapper;
import app.net.LoadingSubscriber;
import com.milero.olim.android.base.base1.home.fragment.FragmentLogHelper;
import com.milero.olim.android.chat.ChatRequestHelper;

public class EditInformationPresenterImpl extends BasePresenter<EditInformationContract.EditInformationView>
    implements EditInformationContract.EditInformationPresenter {

    public EditInformationPresenterImpl(EditInformationContract.EditInformationView view) {
        super(view);
    }

    @Override
    public void updateDetail(ProfileBean profile) {
        view.showLoading();
        // updateSettings receives the whole ProfileBean; the response body is not read, only
        // whether the call succeeds.
        addDisposable(ApiClient.getInstance().updateSettings(profile).subscribeWith(new LoadingSubscriber<ResponseWrapper>() {
            @Override
            public void onData(ResponseWrapper data) {
                // Success always reports code 0; only failures carry the server code.
                view.onDetailUpdated(true, 0);
            }

            @Override
            public void onFailed(int code, String msg) {
                // A failure with code 401 becomes onDetailUpdated(false, 401).
                view.onDetailUpdated(false, code);
                ChatRequestHelper.sendRequest("EditInformationActivity",
                        "updateDetail", 4008,
                        android.support.v4.media.b_2.a(new StringBuilder().append("code:").append(code), ", msg:", msg));
            }
        }));
    }

    @Override
    public void uploadAlbumPhoto(RequestBody body) {
        // Same endpoint, labels and tags as AlbumUploadPresenterImpl.uploadAlbumPhoto, so
        // diagnostics from both screens arrive as UploadPhotoActivity.
        addDisposable(ApiClient.getInstance().getService().uploadAlbumPhoto(body)
                .subscribeWith(new LoadingSubscriber<ResponseWrapper<ItemBrief>>() {
                    @Override
                    public void onData(ResponseWrapper<ItemBrief> data) {
                        view.onPhotoUploaded(data.data);
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        view.onPhotoUploadError();
                        ChatRequestHelper.sendRequest("UploadPhotoActivity",
                                "uploadAlbumPhoto", 4013,
                                "code: " + code + ", msg:" + msg);
                    }
                }));
    }

    @Override
    public void getAlbumPhotos(IntRange range) {
        // searchItems takes the IntRange the view passes in, and the returned list is handed on
        // unchanged.
        addDisposable(ApiClient.getInstance().searchItems(range).subscribeWith(new LoadingSubscriber<ResponseWrapper<List<ItemBrief>>>() {
            @Override
            public void onData(ResponseWrapper<List<ItemBrief>> data) {
                view.showAlbumPhotos(data.data);
            }

            @Override
            public void onFailed(int code, String msg) {
                view.onAlbumError();
                ChatRequestHelper.sendRequest("UploadPhotoActivity",
                        "getAlbumPhotos", 4012,
                        "code: " + code + ", msg:" + msg);
            }
        }));
    }

    @Override
    public void updateAvatar(RequestBody body) {
        // Loading is shown before the avatar upload starts, as in updateDetail.
        view.showLoading();
        addDisposable(ApiClient.getInstance().getService().updateAvatar(body).subscribeWith(new LoadingSubscriber<ResponseWrapper>() {
            @Override
            public void onData(ResponseWrapper data) {
                view.onAvatarUpdated(true);
            }

            @Override
            public void onFailed(int code, String msg) {
                // Unlike updateDetail, no code reaches the view; the code appears only in the
                // FragmentLogHelper entry with tag 4009.
                view.onAvatarUpdated(false);
                FragmentLogHelper.appendAndLog(
                        new StringBuilder().append("code:").append(code).append(", msg:"), msg,
                        "EditInformationActivity", "updateAvatar",
                        4009);
            }
        }));
    }
}
