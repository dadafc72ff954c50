/*
 * Loads recommended hosts for a list view. loadList wraps start and count in a size body,
 * subscribes through a loading subscriber and forwards either the data list or the failure code
 * and message to the view.
 */
package app.feed;

import java.util.List;

import app.api9.ApiRepository;

import app.base.mvp.BasePresenter;

import app.model2.SizeModel;

import app.model3.DetailBean;
import app.model3.ResponseWrapper;

import app.net.LoadingSubscriber;

public class ListPresenterImpl extends BasePresenter<ListContract.ListView> implements ListContract.ListPresenter{

    public ListPresenterImpl(ListContract.ListView view) {
        super(view);
    }

    @Override
    public void loadList(int start, int count, boolean load) {
        SizeModel body = new SizeModel(start, count);
        // The subscription is registered with the base presenter via addDisposable; load is
        // captured and handed back unchanged, and data.data goes to the view without checks.
        addDisposable(ApiRepository.getInstance().getService().fetchRecommendedHosts(body)
                .subscribeWith(new LoadingSubscriber<ResponseWrapper<List<DetailBean>>>(){

                    @Override
                    public void onData(ResponseWrapper<List<DetailBean>> data) {
                        view.showList(data.data, load);
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        view.showError(code, msg);
                    }

                }));
    }

}
