/*
 * Feeds a team member screen from three independent requests. loadUserInfo reads a TimedFlag
 * through ApiRepository.requestData. loadTeamMembers pages ProductDetail lists through
 * AccountRepository.queryTransactions. searchUsers looks up CountryInfo entries through
 * updateAccount, with the name wrapped in a LanguageModel. Both list calls treat a null or empty
 * list as no data and hide the empty state before showing results, and every failure path calls
 * the parameterless showLoadError.
 */
package contact2;

import java.util.List;

import app.api3.AccountRepository;
import app.base.mvp.BasePresenter;
import app.model2.GridCell;
import app.model2.LanguageModel;
import app.model3.CountryInfo;
import app.model3.ListPageState;
import app.model3.ProductDetail;
import app.model3.ResponseWrapper;
import app.model3.TimedFlag;
import app.net.ApiRepository;
import app.net.LoadingSubscriber;

public class TeamMemberPresenter extends BasePresenter<TeamMemberContract.View2>
        implements TeamMemberContract.Presenter {
    public TeamMemberPresenter(TeamMemberContract.View2 view) {
        super(view);
    }

    @Override
    public void loadUserInfo() {
        // No request argument is passed. onFailed drops the code and message because showLoadError
        // takes none.
        addDisposable(ApiRepository.getInstance()
                .requestData()
                .p6(new LoadingSubscriber<ResponseWrapper<TimedFlag>>() {
                    @Override
                    public void onData(ResponseWrapper<TimedFlag> imUserBeanResponseWrapper) {
                        view.showUserInfo(imUserBeanResponseWrapper.data);
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        view.showLoadError();
                    }
                }));
    }

    @Override
    public void loadTeamMembers(final GridCell pagination, final String mode) {
        addDisposable(AccountRepository.getInstance()
                .queryTransactions(pagination)
                .p6(new LoadingSubscriber<ResponseWrapper<List<ProductDetail>>>() {
                    @Override
                    public void onData(ResponseWrapper<List<ProductDetail>> listResponseWrapper) {
                        // For example, three items make hideEmptyState run and then
                        // showTeamMembers. Null or zero items go to showNoData instead, with no
                        // further view calls.
                        if (listResponseWrapper.data != null && listResponseWrapper.data.size() > 0) {
                            view.hideEmptyState();
                            // Packs the mode string captured from the caller together with the
                            // fetched items. The state is passed to the view alongside the same
                            // GridCell that was sent in the request.
                            ListPageState listPageState = new ListPageState();
                            listPageState.mode = mode;
                            listPageState.items = listResponseWrapper.data;
                            view.showTeamMembers(listPageState, pagination);
                        } else {
                            view.showNoData();
                        }
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        // A failed page load also calls hideMembers and hideRefreshing. Neither
                        // the success branch nor the showNoData branch calls them.
                        view.showLoadError();
                        view.hideMembers();
                        view.hideRefreshing();
                    }
                }));
    }

    @Override
    public void searchUsers(String name, final boolean isClear) {
        addDisposable(AccountRepository.getInstance()
                .updateAccount(new LanguageModel(name))
                .p6(new LoadingSubscriber<ResponseWrapper<List<CountryInfo>>>() {
                    @Override
                    public void onData(ResponseWrapper<List<CountryInfo>> imUserBeanResponseWrapper) {
                        // Uses the same non-empty test as the member list, and passes isClear
                        // through unchanged to showContacts. This reuses the updateAccount call
                        // that FriendSearchPresenter sends with the current user's id, here with
                        // the given name instead.
                        if (imUserBeanResponseWrapper.data != null && imUserBeanResponseWrapper.data.size() > 0) {
                            view.hideEmptyState();
                            view.showContacts(imUserBeanResponseWrapper.data, isClear);
                        } else {
                            view.showNoData();
                        }
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        view.showLoadError();
                    }
                }));
    }
}
