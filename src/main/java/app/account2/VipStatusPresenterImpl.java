/*
 * Loads subscription details through ApiRepository, calling view.onLoadStart before the request
 * and view.onLoadEnd after each handled outcome.
 */
package app.account2;

import app.account2.VipStatusContract.VipStatusPresenter;
import app.account2.VipStatusContract.VipStatusView;
import app.api9.ApiRepository;
import app.base.mvp.BasePresenter;
import app.model3.DetailListBean;
import app.model3.ResponseWrapper;
import app.net.LoadingSubscriber;

public class VipStatusPresenterImpl extends BasePresenter<VipStatusView>
    implements VipStatusPresenter {

  public VipStatusPresenterImpl(VipStatusView view) {
    super(view);
  }

  @Override
  public void loadVipStatus() {
    view.onLoadStart();
    addDisposable(ApiRepository.getInstance()
        .fetchSubscriptions()
        .subscribeWith(new LoadingSubscriber<ResponseWrapper<DetailListBean>>() {
          @Override
          public void onFailed(int code, String msg) {
            // A failed request is shown the same way as an empty result, with onVipEmpty, and the
            // code and message are dropped.
            view.onVipEmpty();
            view.onLoadEnd();
          }

          @Override
          public void onData(ResponseWrapper<DetailListBean> rw) {
            DetailListBean dlb = rw.data;
            // Success with null data is also treated as empty, so showVipStatus only gets a
            // non-null bean, and the early return keeps onLoadEnd to a single call.
            if (null == dlb) {
              view.onVipEmpty();
              view.onLoadEnd();
              return;
            }
            view.showVipStatus(dlb);
            view.onLoadEnd();
          }
        }));
  }
}
