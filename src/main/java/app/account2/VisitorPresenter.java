/*
 * Fetches the visitor list through ApiClient and returns it to the view together with the caller's
 * loadMore flag, subscribing via p6 and registering with addDisposable.
 */
package app.account2;

import java.util.List;

import app.api4.ApiClient;
import app.base.mvp.BasePresenter;

import app.model3.OrderDetail;
import app.model3.ResponseWrapper;

import app.net.LoadingSubscriber;

import com.milero.olim.android.chat.ChatRequestHelper;

public class VisitorPresenter extends BasePresenter<VisitorContract.VisitorView> implements VisitorContract.VisitorPresenterContract {
	public VisitorPresenter(VisitorContract.VisitorView view) {
		super(view);
	}

	@Override
	public void fetchVisitors(final boolean loadMore) {
		// The request takes no paging argument, so loadMore does not change what is fetched; it is
		// only carried back to the view.
		addDisposable(ApiClient.getInstance().getVisitorList().p6(new LoadingSubscriber<ResponseWrapper<List<OrderDetail>>>() {
			@Override
			public void onFailed(int code, String msg) {
				view.onVisitorListError();
				// The view is notified first, then the failure is reported under tag 4016, e.g.
				// "code: 500, msg:down".
				ChatRequestHelper.sendRequest("VisitorActivity", "getVisitorList", 4016, "code: " + code + ", msg:" + msg);
			}

			@Override
			public void onData(ResponseWrapper<List<OrderDetail>> response) {
				view.onVisitorListLoaded(response.data, loadMore);
			}
		}));
	}
}
