/*
 * Fetches subscriptions from the ApiRepository singleton and shows them as the wallet. showLoading
 * is called first, and each result path ends with hideLoading.
 */
package app.presenter4;

import app.base.mvp.BasePresenter;
import app.model3.DetailListBean;
import app.model3.ResponseWrapper;
import app.net.LoadingSubscriber;
import app.api9.ApiRepository;

public class WalletPresenterImpl extends BasePresenter<WalletContract.WalletView> implements WalletContract.WalletPresenter {

    public WalletPresenterImpl(WalletContract.WalletView view) {
        super(view);
    }

    @Override
    public void loadWallet() {
        view.showLoading();
        addDisposable(ApiRepository.getInstance().fetchSubscriptions().subscribeWith(new LoadingSubscriber<ResponseWrapper<DetailListBean>>() {
            @Override
            public void onFailed(int code, String msg) {
                view.showEmpty();
                view.hideLoading();
            }

            @Override
            public void onData(ResponseWrapper<DetailListBean> response) {
                // A successful response with no data is handled like a failure. The view gets
                // showEmpty, and the return keeps showWallet from receiving null.
                if (response.data == null) {
                    view.showEmpty();
                    view.hideLoading();
                    return;
                }
                view.showWallet(response.data);
                view.hideLoading();
            }
        }));
    }
}
