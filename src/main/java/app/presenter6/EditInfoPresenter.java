/*
 * Runs four independent requests, each wrapped in a LoadingSubscriber and registered with
 * addDisposable: saving the profile, uploading an album photo, loading album photos for a range
 * and replacing the avatar. Each success forwards its data or a true flag to the view. Each
 * failure tells the view and reports the code and message. Three of them report through
 * ChatRequestHelper.sendRequest and the avatar update reports through
 * FragmentLogHelper.appendAndLog. The album requests report under the UploadPhotoActivity name and
 * the other two under EditInformationActivity.
 */
package app.presenter6;

import java.util.List;

import okhttp3.RequestBody;

import app.api9.ApiRepository;

import app.base.mvp.BasePresenter;

import app.model2.IntRange;

import app.model3.ItemBrief;
import app.model3.ProfileBean;
import app.model3.ResponseWrapper;

import app.net.LoadingSubscriber;

import com.milero.olim.android.base.base1.home.fragment.FragmentLogHelper;
import com.milero.olim.android.chat.ChatRequestHelper;

public class EditInfoPresenter extends BasePresenter<EditInfoContract.View> implements EditInfoContract.Presenter {

    public EditInfoPresenter(EditInfoContract.View view) {
        super(view);
    }


    @Override
    public void updateDetail(ProfileBean bean) {
        view.hideUploadLoading();
        addDisposable(ApiRepository.getInstance().saveDraft(bean)
                .subscribeWith(new LoadingSubscriber<ResponseWrapper>() {
                    @Override
                    public void onFailed(int code, String msg) {
                        // Failure passes false with the server code, and success passes true with
                        // 0, so the view must read the boolean before the code.
                        view.showDetailUpdated(false, code);
                        ChatRequestHelper.sendRequest("EditInformationActivity", "updateDetail", 4008, "code:" + code + ", msg:" + msg);
                    }

                    @Override
                    public void onData(ResponseWrapper response) {
                        view.showDetailUpdated(true, 0);
                    }
                }));
    }


    @Override
    public void uploadAlbumPhoto(RequestBody body) {
        addDisposable(ApiRepository.getInstance().getService().uploadAlbumPhoto(body)
                .subscribeWith(new LoadingSubscriber<ResponseWrapper<ItemBrief>>() {
                    @Override
                    public void onFailed(int code, String msg) {
                        view.showUploadError();
                        ChatRequestHelper.sendRequest("UploadPhotoActivity", "uploadAlbumPhoto", 4013, "code: " + code + ", msg:" + msg);
                    }

                    @Override
                    public void onData(ResponseWrapper<ItemBrief> response) {
                        // The uploaded ItemBrief from response.data goes to the view as it is,
                        // null if the wrapper has none.
                        view.showUploadSuccess(response.data);
                    }
                }));
    }


    @Override
    public void loadAlbumPhotos(IntRange range) {
        addDisposable(ApiRepository.getInstance().fetchItems(range)
                .subscribeWith(new LoadingSubscriber<ResponseWrapper<List<ItemBrief>>>() {
                    @Override
                    public void onFailed(int code, String msg) {
                        view.showAlbumError();
                        ChatRequestHelper.sendRequest("UploadPhotoActivity", "getAlbumPhotos", 4012, "code: " + code + ", msg:" + msg);
                    }

                    @Override
                    public void onData(ResponseWrapper<List<ItemBrief>> response) {
                        // The list from response.data is forwarded unchecked, like the upload
                        // result.
                        view.showAlbumPhotos(response.data);
                    }
                }));
    }


    @Override
    public void updateAvatar(RequestBody body) {
        view.hideUploadLoading();
        addDisposable(ApiRepository.getInstance().getService().updateAvatar(body)
                .subscribeWith(new LoadingSubscriber<ResponseWrapper>() {
                    @Override
                    public void onFailed(int code, String msg) {
                        view.showAvatarUpdated(false);
                        // appendAndLog gets the "code:<code>, msg:" prefix in a StringBuilder and
                        // msg as its own argument, then the screen name, the call name and 4009.
                        FragmentLogHelper.appendAndLog(new StringBuilder().append("code:").append(code).append(", msg:"), msg, "EditInformationActivity", "updateAvatar", 4009);
                    }

                    @Override
                    public void onData(ResponseWrapper response) {
                        // Only the success flag reaches the view, and the response body is
                        // ignored.
                        view.showAvatarUpdated(true);
                    }
                }));
    }
}
