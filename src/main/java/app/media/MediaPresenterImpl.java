/*
 * Drives the media screen. One call fetches a list of users for a category id, and the other posts
 * a request built from a country code, a numeric code, body text and a list of ids. Each call
 * subscribes with LoadingSubscriber and forwards onFailed or onData to that call's view method,
 * and no state is kept between calls.
 */
package app.media;

import java.util.List;

import app.base.mvp.BasePresenter;
import app.media.MediaContract.MediaPresenter;
import app.media.MediaContract.MediaView;
import app.model2.ActionRequest;
import app.model2.TypeModel;
import app.model3.ResponseWrapper;
import app.model3.UserInfo2;
import app.net.LoadingSubscriber;
import app.api9.ApiRepository;

public class MediaPresenterImpl extends BasePresenter<MediaView> implements MediaPresenter {

    public MediaPresenterImpl(MediaView view) {
        super(view);
    }

    @Override
    public void loadMediaList(int categoryId) {
        addDisposable(ApiRepository.getInstance().getService().fetchCommentTags(
                new TypeModel(categoryId)
        ).subscribeWith(new LoadingSubscriber<ResponseWrapper<List<UserInfo2>>>() {
            @Override
            public void onFailed(int code, String msg) {
                view.showError(code, msg);
            }

            @Override
            public void onData(ResponseWrapper<List<UserInfo2>> ret) {
                view.showMediaList(ret.data);
            }
        }));
    }

    @Override
    public void submitMedia(String countryNum, int code, String body, List<Integer> list) {
        // The reply body is not read; a successful reply only triggers showSubmitSuccess.
        addDisposable(ApiRepository.getInstance().getService().commentUser(
                new ActionRequest(countryNum, code, body, list)
        ).subscribeWith(new LoadingSubscriber<ResponseWrapper>() {
            @Override
            public void onFailed(int code, String msg) {
                // Here code is the subscriber's failure code, which shadows the submitMedia
                // argument of the same name.
                view.showSubmitError(code, msg);
            }

            @Override
            public void onData(ResponseWrapper ret) {
                view.showSubmitSuccess();
            }
        }));
    }
}
