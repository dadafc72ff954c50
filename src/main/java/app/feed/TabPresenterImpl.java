/*
 * Implements the tab presenter with two separate requests through the shared API repository.
 * Favorites feed showTags or showTagError. Recommendations, requested with a score body, feed
 * showGroups or showGroupError. Each subscription is registered with the base presenter via
 * addDisposable.
 */
package app.feed;

import java.util.List;

import app.api9.ApiRepository;

import app.base.mvp.BasePresenter;

import app.model2.ScoreModel;

import app.model3.ContactInfo;
import app.model3.ResponseWrapper;

import app.net.LoadingSubscriber;

import app.recommend.RecommendItem;

public class TabPresenterImpl extends BasePresenter<TabContract.TabView> implements TabContract.TabPresenter {

    public TabPresenterImpl(TabContract.TabView view) {
        super(view);
    }

    @Override
    public void loadTags() {
        // Sends no request body; the response's data list reaches the view without checks.
        addDisposable(ApiRepository.getInstance().getService().fetchFavorites().subscribeWith(new LoadingSubscriber<ResponseWrapper<List<ContactInfo>>>(){

            @Override
            public void onData(ResponseWrapper<List<ContactInfo>> data) {
                view.showTags(data.data);
            }

            @Override
            public void onFailed(int code, String msg) {
                view.showTagError(code, msg);
            }

        }));
    }

    @Override
    public void loadGroups(int pageLimit, int itemLimit) {
        // pageLimit and itemLimit go into the score body in that order; neither load waits for the
        // other, so both may be in flight at once.
        ScoreModel body = new ScoreModel(pageLimit, itemLimit);
        addDisposable(ApiRepository.getInstance().getService().fetchRecommendations(body)
                .subscribeWith(new LoadingSubscriber<ResponseWrapper<List<RecommendItem>>>(){

                    @Override
                    public void onData(ResponseWrapper<List<RecommendItem>> data) {
                        view.showGroups(data.data);
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        view.showGroupError(code, msg);
                    }

                }));
    }

}
