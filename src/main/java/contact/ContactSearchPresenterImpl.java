/*
 * Fetches user info and group members through ConfigRepository, and the friend list through
 * MainRepository, passing each result or error to the view. loadGroupInfo falls back to
 * loadFriendList when the product has no name. In that fallback isNext is true, which makes a
 * friend-list failure also raise onGroupInfoError.
 */
package contact;

import java.util.List;

import app.api12.ConfigRepository;
import app.api12.MainRepository;

import app.base.mvp.BasePresenter;

import app.common.DensityUtil;

import app.model2.EventModel;
import app.model2.LanguageModel;
import app.model2.ProductModel;

import app.model3.ContentBean;
import app.model3.CountryInfo;
import app.model3.ResponseWrapper;
import app.model3.WrapperBean;

import app.net.LoadingSubscriber;

public class ContactSearchPresenterImpl extends BasePresenter<ContactSearchContract.ContactSearchView> implements ContactSearchContract.ContactSearchPresenter {
    public ContactSearchPresenterImpl(ContactSearchContract.ContactSearchView view) {
        super(view);
    }

    @Override
    public void loadUserInfo(EventModel userId, final ContentBean info) {
        addDisposable(ConfigRepository.getInstance().getApi().fetchUserInfo(userId)
                .p6(new LoadingSubscriber<ResponseWrapper<WrapperBean>>() {
                    @Override
                    public void onFailed(int errorCode, String msg) {
                        view.onUserInfoError(errorCode, msg);
                    }

                    @Override
                    public void onData(ResponseWrapper<WrapperBean> data) {
                        view.showUserInfo(data.data, info);
                    }
                }));
    }

    @Override
    public void loadGroupInfo(ProductModel productId, final boolean isNext) {
        // A null productName skips the group request and loads the friend list with isNext forced
        // to true, whatever the caller passed. For example, loadGroupInfo(p, false) with no name
        // still calls loadFriendList(true).
        if (productId.productName == null) {
            loadFriendList(true);
            return;
        }

        addDisposable(ConfigRepository.getInstance().getApi().fetchGroupInfo(productId)
                .p6(new LoadingSubscriber<ResponseWrapper<List<ContentBean>>>() {
                    @Override
                    public void onFailed(int errorCode, String msg) {
                        view.onGroupInfoError(errorCode, msg);
                    }

                    @Override
                    public void onData(ResponseWrapper<List<ContentBean>> data) {
                        view.showGroupMembers(data.data, isNext);
                    }
                }));
    }

    @Override
    public void loadFriendList(final boolean isNext) {
        // The language comes from DensityUtil.getLanguage() rather than from a parameter.
        addDisposable(MainRepository.getInstance().fetchItems(new LanguageModel(DensityUtil.getLanguage()))
                .p6(new LoadingSubscriber<ResponseWrapper<List<CountryInfo>>>() {
                    @Override
                    public void onFailed(int errorCode, String msg) {
                        view.onFriendListError(errorCode, msg);
                        // When isNext is true the group error is raised as well, so the fallback
                        // from loadGroupInfo still reports failure through onGroupInfoError. A
                        // direct call with true does the same.
                        if (isNext) {
                            view.onGroupInfoError(errorCode, msg);
                        }
                    }

                    @Override
                    public void onData(ResponseWrapper<List<CountryInfo>> data) {
                        view.showFriendList(data.data, isNext);
                    }
                }));
    }
}
