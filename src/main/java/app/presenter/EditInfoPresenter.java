/*
 * Implements the profile editing contract with four independent ApiClient requests, each
 * registered through addDisposable. Results go to the view, and failures are reported through
 * ChatRequestHelper or FragmentLogHelper with a source name, a method name and a numeric tag. The
 * album fetch and album upload match AlbumPresenter's, including the UploadPhotoActivity report
 * names and tags.
 */
package app.presenter;

import com.milero.olim.android.base.base1.home.fragment.FragmentLogHelper;
import com.milero.olim.android.chat.ChatRequestHelper;

import app.base.mvp.BasePresenter;
import app.model2.IntRange;
import app.model3.ItemBrief;
import app.model3.ProfileBean;
import app.model3.ResponseWrapper;
import app.net.LoadingSubscriber;
import app.network7.ApiClient;

import okhttp3.RequestBody;

import java.util.List;

public class EditInfoPresenter extends BasePresenter<EditInfoContract.View2>
        implements EditInfoContract.Presenter {

    public EditInfoPresenter(EditInfoContract.View2 view) {
        super(view);
    }

    @Override
    public void getAlbumPhotos(IntRange intRange) {
        addDisposable(ApiClient.getInstance()
                .fetchImageList(intRange)
                .p6(new LoadingSubscriber<ResponseWrapper<List<ItemBrief>>>() {

                    @Override
                    public void onFailed(int code, String msg) {
                        view.showAlbumError();
                        ChatRequestHelper.sendRequest("UploadPhotoActivity", "getAlbumPhotos", 4012, "code: " + code + ", msg:" + msg);
                    }

                    @Override
                    public void onData(ResponseWrapper<List<ItemBrief>> wrapper) {
                        view.showAlbumPhotos(wrapper.data);
                    }
                }));
    }

    @Override
    public void uploadAlbumPhoto(RequestBody imgUrl) {
        // The RequestBody goes unchanged to the API service's uploadAlbumPhoto, and on success the
        // ItemBrief in the response data is shown.
        addDisposable(ApiClient.getInstance()
                .getApiService()
                .uploadAlbumPhoto(imgUrl)
                .p6(new LoadingSubscriber<ResponseWrapper<ItemBrief>>() {
                    @Override
                    public void onFailed(int code, String msg) {
                        view.showUploadError();
                        ChatRequestHelper.sendRequest("UploadPhotoActivity", "uploadAlbumPhoto", 4013, "code: " + code + ", msg:" + msg);
                    }

                    @Override
                    public void onData(ResponseWrapper<ItemBrief> wrapper) {
                        view.showUploadSuccess(wrapper.data);
                    }
                }));
    }

    @Override
    public void updateAvatar(RequestBody avatarUrl) {
        // The avatar upload starts the loading state. The outcome is then reported through
        // setAvatarUploading, with true on success and false on failure.
        view.showLoading();
        addDisposable(ApiClient.getInstance()
                .getApiService()
                .updateAvatar(avatarUrl)
                .p6(new LoadingSubscriber<ResponseWrapper>() {
                    @Override
                    public void onFailed(int code, String msg) {
                        // On failure the code and message go to FragmentLogHelper with tag 4009,
                        // not to the view, which only gets the false flag.
                        view.setAvatarUploading(false);
                        FragmentLogHelper.appendAndLog(new StringBuilder().append("code:").append(code).append(", msg:"), msg, "EditInformationActivity", "updateAvatar", 4009);
                    }

                    @Override
                    public void onData(ResponseWrapper wrapper) {
                        view.setAvatarUploading(true);
                    }
                }));
    }

    @Override
    public void updateDetail(ProfileBean profileBean) {
        // Saving the profile also starts the loading state, and the request always ends in
        // showDetailResult.
        view.showLoading();
        addDisposable(ApiClient.getInstance()
                .updateProfile(profileBean)
                .p6(new LoadingSubscriber<ResponseWrapper>() {

                    @Override
                    public void onFailed(int code, String msg) {
                        // On failure the server code is passed as errorCode, and on success
                        // errorCode is 0. For example, a failed save with code 500 calls
                        // showDetailResult(false, 500).
                        view.showDetailResult(false, code);
                        ChatRequestHelper.sendRequest("EditInformationActivity", "updateDetail", 4008, "code:" + code + ", msg:" + msg);
                    }

                    @Override
                    public void onData(ResponseWrapper wrapper) {
                        view.showDetailResult(true, 0);
                    }
                }));
    }
}
