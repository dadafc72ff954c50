/*
 * Backs the personal card screen with three requests. loadCardInfo fetches card data through
 * ProfileRepository and returns it with the caller's ContentBean. loadFriendList fetches friends
 * for a ProductModel but switches to loadFollowList when the model has no productName.
 * loadFollowList queries records through ApiRepository with the language from
 * DensityUtil.getLanguage.
 */
package app.profile3;

import java.util.List;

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
import app.network.api.ApiRepository;
import app.network.api.ProfileRepository;

public class PersonalCardPresenter extends BasePresenter<PersonalCardContract.View2> implements PersonalCardContract.Presenter {

    public PersonalCardPresenter(PersonalCardContract.View2 view) {
        super(view);
    }

    @Override
    public void loadCardInfo(EventModel kind, ContentBean item) {
        addDisposable(ProfileRepository.getInstance().getService()
                .getCardInfo(kind)
                .p6(new LoadingSubscriber<ResponseWrapper<WrapperBean>>() {
                    @Override
                    public void onFailed(int code, String message) {
                        view.showCardError(code, message);
                    }

                    @Override
                    public void onData(ResponseWrapper<WrapperBean> objectResponseWrapper) {
                        // The ContentBean is never sent to the server; it is only carried through
                        // so the view can pair the response with the item that triggered it.
                        view.showCardInfo(objectResponseWrapper.data, item);
                    }
                }));
    }

    @Override
    public void loadFriendList(ProductModel category, boolean clean) {
        // A null productName switches to the follow list with clear forced to true, so the
        // caller's clean flag has no effect on that path.
        if (category.productName == null) {
            loadFollowList(true);
            return;
        }
        addDisposable(ProfileRepository.getInstance().getService()
                .getFriendList(category)
                .p6(new LoadingSubscriber<ResponseWrapper<List<ContentBean>>>() {
                    @Override
                    public void onFailed(int code, String message) {
                        view.showFollowError(code, message);
                    }

                    @Override
                    public void onData(ResponseWrapper<List<ContentBean>> objectResponseWrapper) {
                        view.showFriendList(objectResponseWrapper.data, clean);
                    }
                }));
    }

    @Override
    public void loadFollowList(boolean clear) {
        // A new LanguageModel is built on every call, so the query follows whatever language
        // DensityUtil reports at that moment.
        addDisposable(ApiRepository.getInstance()
                .queryRecords(new LanguageModel(DensityUtil.getLanguage()))
                .p6(new LoadingSubscriber<ResponseWrapper<List<CountryInfo>>>() {
                    @Override
                    public void onFailed(int code, String message) {
                        view.showFriendError(code, message);
                        if (clear) {
                            view.showFollowError(code, message);
                        }
                    }

                    @Override
                    public void onData(ResponseWrapper<List<CountryInfo>> objectResponseWrapper) {
                        view.showFollowList(objectResponseWrapper.data, clear);
                    }
                }));
    }
}
