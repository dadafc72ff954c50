/*
 * Runs four independent network calls for the profile-edit screen and forwards each outcome to the
 * view. The detail and avatar updates call showLoading first and then report a boolean result.
 * Album listing and album upload report data or an error callback and make no loading call. Every
 * subscription goes to addDisposable, and each failure is also reported with a step name and a
 * number between 4008 and 4013.
 */
package app.profile4;

import java.util.List;

import okhttp3.RequestBody;

import app.model2.IntRange;
import app.model3.ItemBrief;
import app.model3.ProfileBean;
import app.model3.ResponseWrapper;

import app.api9.ApiRepository;
import app.net.LoadingSubscriber;

import com.milero.olim.android.base.base1.home.fragment.FragmentLogHelper;
import com.milero.olim.android.chat.ChatRequestHelper;

public class EditInformationPresenter extends app.base.mvp.BasePresenter<EditInformationContract.View2> implements EditInformationContract.Presenter {

    public EditInformationPresenter(EditInformationContract.View2 view) {
        super(view);
    }

    @Override
    public void updateDetail(ProfileBean profile) {

        // showLoading runs before subscribing, so the indicator is up before any callback can
        // fire.
        view.showLoading();

        addDisposable(ApiRepository.getInstance().updateProfile(profile)
                .subscribeWith(new LoadingSubscriber<ResponseWrapper>() {
                    @Override
                    public void onData(ResponseWrapper result) {
                        // Success passes code 0, because only the failure path has a server code
                        // to report.
                        view.showInfoResult(true, 0);

                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        // Failure passes the server code through, e.g. code 401 gives
                        // showInfoResult(false, 401).
                        view.showInfoResult(false, code);
                        ChatRequestHelper.sendRequest("EditInformationActivity",
                                "updateDetail",
                                4008,
                                "code:" + code + ", msg:" + msg);
                    }
                }));
    }

    @Override
    public void updateAvatar(RequestBody body){
        view.showLoading();
        // The avatar body goes straight to the service's uploadIcon; the response body is ignored
        // and only a boolean reaches the view.
        addDisposable(ApiRepository.getInstance().getService().uploadIcon(body)
                .subscribeWith(new LoadingSubscriber<ResponseWrapper>() {
                    @Override
                    public void onData(ResponseWrapper data) {
                        view.showAvatarResult(true);
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        view.showAvatarResult(false);
                        // Avatar failures are logged through FragmentLogHelper rather than
                        // ChatRequestHelper, with number 4009.
                        FragmentLogHelper.appendAndLog(new StringBuilder("code:").append(code).
                                append(", msg:"), msg,"EditInformationActivity",
                                "updateAvatar", 4009);
                    }
                }));
    }

    @Override
    public void loadAlbumPhotos(IntRange range) {
        // The album list is fetched through fetchAlbumPhotos, with range as the query.
        addDisposable(ApiRepository.getInstance().fetchAlbumPhotos(range)
                .subscribeWith(new LoadingSubscriber<ResponseWrapper<List<ItemBrief>>>(){
                    @Override
                    public void onData(ResponseWrapper<List<ItemBrief>> response){
                        // The album list is forwarded as it comes from the wrapper, without any
                        // null check.
                        view.showAlbumPhotos(response.data);
                    }

                    @Override
                    public void onFailed(int code, String msg){
                        view.showAlbumError();
                        // Both album calls report under the UploadPhotoActivity tag and are told
                        // apart by step name and by number 4012 or 4013.
                        ChatRequestHelper.sendRequest("UploadPhotoActivity",
                                "getAlbumPhotos",
                                4012,
                                "code: " + code + ", msg:" + msg);
                    }
                }));
    }

    @Override
    public void uploadAlbumPhoto(RequestBody request) {

        // Unlike the profile and avatar updates, the upload does not call showLoading first.
        addDisposable(ApiRepository.getInstance().getService().uploadImage(request)
                .subscribeWith(new LoadingSubscriber<ResponseWrapper<ItemBrief>>(){
                    @Override
                    public void onData(ResponseWrapper<ItemBrief> response){
                        // The single ItemBrief in the upload response is forwarded to the view as
                        // the uploaded item.
                        view.showUploadedPhoto(response.data);
                    }

                    @Override
                    public void onFailed(int code, String msg){
                        view.showUploadError();
                        ChatRequestHelper.sendRequest("UploadPhotoActivity",
                                "uploadAlbumPhoto",
                                4013,
                                "code: " + code + ", msg:" + msg);
                    }
                }));
    }
}
