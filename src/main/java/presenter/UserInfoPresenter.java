package presenter;

import java.util.List;

import app.api9.ApiRepository;
import app.base.mvp.BasePresenter;
import app.model2.AddressModel;
import app.model2.EmailModel;
import app.model2.TagModel;
import app.model3.FlagRecord;
import app.model3.ResponseWrapper;
import app.net.LoadingSubscriber;
import app.profile4.UserInfoContract;

/**
 * LinkThirdActivity's presenter: links a Facebook or Google account to the signed-in one. Links
 * show loading first and dismiss it after the result.
 */
public class UserInfoPresenter extends BasePresenter<UserInfoContract.View> implements UserInfoContract.Presenter {

    public UserInfoPresenter(UserInfoContract.View view) {
        super(view);
    }

    @Override
    public void loadLinkedAccounts() {
        addDisposable(ApiRepository.getInstance().fetchLinkedAccounts()
                .subscribeWith(new LoadingSubscriber<ResponseWrapper<List<FlagRecord>>>() {
                    @Override
                    public void onData(ResponseWrapper<List<FlagRecord>> response) {
                        if (response.data == null || response.data.isEmpty()) {
                            view.onEmpty();
                        } else {
                            view.onDataLoaded(response.data);
                        }
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        view.onErrorCode(code);
                    }
                }));
    }

    @Override
    public void saveAddress(AddressModel model) {
        view.showLoading();
        addDisposable(ApiRepository.getInstance().linkFacebook(model)
                .subscribeWith(new LinkSubscriber("facebook")));
    }

    @Override
    public void loginThirdParty(EmailModel model) {
        view.showLoading();
        addDisposable(ApiRepository.getInstance().linkGoogle(model)
                .subscribeWith(new LinkSubscriber("google")));
    }

    @Override
    public void unlinkAccount(String type) {
        addDisposable(ApiRepository.getInstance().unlinkAccount(new TagModel(type))
                .subscribeWith(new LoadingSubscriber<ResponseWrapper>() {
                    @Override
                    public void onData(ResponseWrapper response) {
                        view.onMessage(response.message);
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        view.onErrorCode(code);
                    }
                }));
    }

    /**
     * The outcome of linking the account of the given type.
     */
    public class LinkSubscriber extends LoadingSubscriber<ResponseWrapper> {
        public final String type;

        public LinkSubscriber(String type) {
            this.type = type;
        }

        @Override
        public void onData(ResponseWrapper response) {
            view.dismissLoading();
            view.onLinkSuccess(type);
        }

        @Override
        public void onFailed(int code, String msg) {
            view.dismissLoading();
            view.onLinkFailed();
        }
    }
}
