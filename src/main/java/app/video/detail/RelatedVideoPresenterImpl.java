/*
 * Fetches related items through fetchRelations and hands the outcome to the view. The first three
 * arguments form the request. The fourth, videoId, is never sent: it is only passed back to the
 * view with either the result or the error. The subscription is registered with addDisposable.
 */
package app.video.detail;

import java.util.List;

import app.api9.ApiRepository;
import app.base.mvp.BasePresenter;
import app.model2.UserCounts;
import app.model3.PagedListState;
import app.model3.ProductDetail;
import app.model3.ResponseWrapper;
import app.net.LoadingSubscriber;

public class RelatedVideoPresenterImpl extends BasePresenter<RelatedVideoContract.RelatedVideoView> implements RelatedVideoContract.RelatedVideoPresenter {


    public RelatedVideoPresenterImpl(RelatedVideoContract.RelatedVideoView view) {
        super(view);
    }

    @Override
    public void loadRelatedVideos(int page, int pageSize, String keyword, String videoId) {
        // UserCounts holds page, pageSize and keyword only; videoId stays local to the callbacks.
        UserCounts listRequest = new UserCounts(page, pageSize, keyword);
        addDisposable(ApiRepository.getInstance().getService().fetchRelations(listRequest)
                .subscribeWith(new LoadingSubscriber<ResponseWrapper<List<ProductDetail>>>() {
                    @Override
                    public void onFailed(int code, String message) {
                        view.onRelatedError(videoId, code, message);
                    }

                    @Override
                    public void onData(ResponseWrapper<List<ProductDetail>> listResponseWrapper) {
                        // The data list is passed on without a null or empty check and is paired
                        // with the same videoId given to this call.
                        view.showRelated(new PagedListState(listResponseWrapper.data, videoId));
                    }
                }));
    }
}
