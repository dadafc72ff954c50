/*
 * Submits edited info through ApiManager.request. On success, the view receives the same
 * OrderModel that was sent, since the response body is not read.
 */
package userinfo;

import app.base.mvp.BasePresenter;
import app.network.ApiManager;
import app.model2.OrderModel;
import app.model3.ResponseWrapper;
import app.net.LoadingSubscriber;

public class ModifyInfoPresenter extends BasePresenter<ModifyInfoContract.View2> implements ModifyInfoContract.Presenter {
    public ModifyInfoPresenter(ModifyInfoContract.View2 view) {
        super(view);
    }

    @Override
    public void modifyInfo(final OrderModel orderModel) {
        // Loading starts before the request is built, and both callbacks hide it first, so the
        // indicator ends on either outcome.
        view.showLoading();
        addDisposable(ApiManager.getInstance().request(orderModel)
                .subscribeWith(new LoadingSubscriber<ResponseWrapper>() {
                    @Override
                    public void onData(ResponseWrapper response) {
                        view.hideLoading();
                        view.showModifyResult(orderModel);
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        view.hideLoading();
                        view.showError();
                    }
                }));
    }
}
