/*
 * Implements the profile contract with two independent requests through ApiRepository's service.
 * loadSummary fetches favorites and hands the contact list to showSummary. loadItems fetches a
 * page of recommendations and hands it to showItems. Each subscription goes through addDisposable,
 * and each failure goes to the error method on the view that matches its request.
 */
package app.relation5;

import java.util.List;

import app.base.mvp.BasePresenter;
import app.model2.ScoreModel;
import app.model3.ContactInfo;
import app.model3.ResponseWrapper;
import app.net.LoadingSubscriber;
import app.api9.ApiRepository;
import app.recommend.RecommendItem;

public class ProfilePresenterImpl extends BasePresenter<ProfileContracts.ProfileView> implements ProfileContracts.ProfilePresenter {

    public ProfilePresenterImpl(ProfileContracts.ProfileView view) { super(view); }

    @Override
    public void loadSummary() {
        // No paging here: fetchFavorites takes no arguments, and the whole data list of the
        // response goes to showSummary.
        addDisposable(ApiRepository.getInstance().getService().fetchFavorites()
                .subscribeWith(new LoadingSubscriber<ResponseWrapper<List<ContactInfo>>>() {
                    @Override
                    public void onFailed(int error, String info) {
                        view.showSummaryError(error, info);
                    }

                    @Override
                    public void onData(ResponseWrapper<List<ContactInfo>> response) {
                        view.showSummary(response.data);
                    }
                }));
    }

    @Override
    public void loadItems(int page, int pageSize) {
        // page and pageSize are wrapped in a ScoreModel for fetchRecommendations; for example
        // loadItems(2, 20) sends ScoreModel(2, 20).
        ScoreModel model = new ScoreModel(page, pageSize);
        addDisposable(ApiRepository.getInstance().getService().fetchRecommendations(model)
                .subscribeWith(new LoadingSubscriber<ResponseWrapper<List<RecommendItem>>>() {
                    @Override
                    public void onFailed(int error, String info) {
                        view.showItemsError(error, info);
                    }

                    @Override
                    public void onData(ResponseWrapper<List<RecommendItem>> response) {
                        // response.data is passed on as it is, with no null or empty check, so the
                        // view receives whatever the wrapper holds.
                        view.showItems(response.data);
                    }
                }));
    }
}
