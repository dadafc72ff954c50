/*
 * Runs four independent profile requests through ApiRepository, each handed to addDisposable with
 * a LoadingSubscriber that reports back to ProfileContract.ProfileView. updateDetail and
 * updateAvatar call showProgress before sending and report a success flag. The album upload and
 * fetch pass data or an error callback instead. Failures are also reported: through
 * ChatRequestHelper.sendRequest for three calls, and through FragmentLogHelper.appendAndLog for
 * updateAvatar.
 */
package app.presenter2;

import java.util.List;

import okhttp3.RequestBody;

import api2.ApiRepository;

import app.base.mvp.BasePresenter;

import app.model2.IntRange;

import app.model3.ItemBrief;
import app.model3.ProfileBean;
import app.model3.ResponseWrapper;

import app.net.LoadingSubscriber;

import com.milero.olim.android.base.base1.home.fragment.FragmentLogHelper;
import com.milero.olim.android.chat.ChatRequestHelper;

public class ProfilePresenterImpl extends BasePresenter<ProfileContract.ProfileView> implements ProfileContract.ProfilePresenter {

    public ProfilePresenterImpl(ProfileContract.ProfileView view) {
        super(view);
    }

    @Override
    public void updateDetail(ProfileBean profile) {
        view.showProgress();
        addDisposable(
                ApiRepository.getInstance().updateProfile(profile)
                        .p6(new LoadingSubscriber<ResponseWrapper>() {
                            @Override
                            public void onData(ResponseWrapper responseWrapper) {
                                // Success is signalled as (true, 0); the 0 is a fixed value, not a
                                // server code.
                                view.onDetailUpdated(true, 0);
                            }

                            @Override
                            public void onFailed(int code, String msg) {
                                // On failure the server code comes second, so a failed call with
                                // code 7 gives onDetailUpdated(false, 7).
                                view.onDetailUpdated(false, code);
                                // The report string uses "code:" with no space, e.g. "code:7,
                                // msg:x".
                                ChatRequestHelper.sendRequest("EditInformationActivity", "updateDetail", 4008, "code:" + code + ", msg:" + msg);
                            }
                        })
        );
    }

    @Override
    public void updateAvatar(RequestBody body) {
        view.showProgress();
        addDisposable(
                ApiRepository.getInstance().service().uploadIcon(body)
                        .p6(new LoadingSubscriber<ResponseWrapper>() {
                            @Override
                            public void onData(ResponseWrapper responseWrapper) {
                                // Only a boolean reaches the view; unlike updateDetail, the
                                // failure code is not passed on.
                                view.onAvatarUpdated(true);
                            }

                            @Override
                            public void onFailed(int code, String msg) {
                                view.onAvatarUpdated(false);
                                // Logged through FragmentLogHelper, with the builder holding
                                // "code:<code>, msg:" and msg passed separately.
                                FragmentLogHelper.appendAndLog(new StringBuilder().append("code:").append(code).append(", msg:"), msg, "EditInformationActivity", "updateAvatar", 4009);
                            }
                        })
        );
    }

    @Override
    public void uploadAlbumPhoto(RequestBody body) {
        // No progress call is made for album uploads, unlike updateAvatar and updateDetail.
        addDisposable(
                ApiRepository.getInstance().service().uploadImage(body)
                        .p6(new LoadingSubscriber<ResponseWrapper<ItemBrief>>() {
                            @Override
                            public void onData(ResponseWrapper<ItemBrief> responseWrapper) {
                                // The ItemBrief from the response is handed over as received.
                                view.onPhotoUploaded(responseWrapper.data);
                            }

                            @Override
                            public void onFailed(int code, String msg) {
                                view.onUploadError();
                                // The report uses "code: " with a space after the colon, unlike
                                // the updateDetail report.
                                ChatRequestHelper.sendRequest("UploadPhotoActivity", "uploadAlbumPhoto", 4013, "code: " + code + ", msg:" + msg);
                            }
                        })
        );
    }

    @Override
    public void getAlbumPhotos(IntRange params) {
        // Goes through ApiRepository.getAlbumPhotos directly rather than service(), taking the
        // caller's IntRange.
        addDisposable(
                ApiRepository.getInstance().getAlbumPhotos(params)
                        .p6(new LoadingSubscriber<ResponseWrapper<List<ItemBrief>>>() {
                            @Override
                            public void onData(ResponseWrapper<List<ItemBrief>> responseWrapper) {
                                // The list goes to showAlbumPhotos unchecked, so a null data value
                                // is passed through.
                                view.showAlbumPhotos(responseWrapper.data);
                            }

                            @Override
                            public void onFailed(int code, String msg) {
                                view.onAlbumError();
                                ChatRequestHelper.sendRequest("UploadPhotoActivity", "getAlbumPhotos", 4012, "code: " + code + ", msg:" + msg);
                            }
                        })
        );
    }

}
