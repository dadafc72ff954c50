/*
 * Loads one page of relations for a user and sends the result to the detail view. Both success and
 * failure carry the caller's type string so the view can tell which list answered.
 */
package app.media;

import java.util.List;

import app.base.mvp.BasePresenter;
import app.media.MediaDetailContract.MediaDetailPresenter;
import app.media.MediaDetailContract.MediaDetailView;
import app.model2.UserCounts;
import app.model3.PagedListState;
import app.model3.ProductDetail;
import app.model3.ResponseWrapper;
import app.net.LoadingSubscriber;
import app.api9.ApiRepository;

public class MediaDetailPresenterImpl extends BasePresenter<MediaDetailView> implements MediaDetailPresenter {

    public MediaDetailPresenterImpl(MediaDetailView view) {
        super(view);
    }

    @Override
    public void loadDetail(int typeId, int pageIndex, String userId, String type) {
        // The type id, page index and user id form the request body; the type string is not sent
        // and is only captured by the callbacks.
        UserCounts model = new UserCounts(typeId, pageIndex, userId);
         // The subscription returned by subscribeWith is handed to BasePresenter.addDisposable, as
         // in every other request in these presenters.
         addDisposable(
                 ApiRepository.getInstance().getService().fetchRelations(model)
        .subscribeWith(new LoadingSubscriber<ResponseWrapper<List<ProductDetail>>>() {
            @Override
            public void onFailed(int code, String msg) {
                view.showDetailError(type, code, msg);
            }

            @Override
            public void onData(ResponseWrapper<List<ProductDetail>> response) {
                // The page data is wrapped with the type so the view can match it to the request
                // that asked for it.
                view.showDetail(new PagedListState(response.data, type));
            }
        }));
    }
}
