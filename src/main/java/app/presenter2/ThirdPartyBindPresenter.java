/*
 * Runs account-binding requests for a BindView. Each request method calls showLoading first,
 * starts one ApiRepository call and keeps the subscription through addDisposable. Its
 * LoadingSubscriber then reports success or failure to the view and calls hideLoading afterward on
 * both paths. The Facebook and Google binds share the same callbacks and differ only in the
 * platform string given to showPlatformBound.
 */
package app.presenter2;

import app.api9.ApiRepository;
import app.base.mvp.BasePresenter;
import app.net.LoadingSubscriber;
import java.util.List;
import app.model2.AddressModel;
import app.model2.EmailModel;
import app.model2.TagModel;
import app.model3.FlagRecord;
import app.model3.ResponseWrapper;

public class ThirdPartyBindPresenter extends BasePresenter<BindContract.BindView> implements BindContract.BindPresenter {

    public ThirdPartyBindPresenter(BindContract.BindView view) {
        super(view);
    }

    @Override
    public void bindPhone(String phone) {
        view.showLoading();
        // The phone string is wrapped in a TagModel and sent through unlinkAccount. On success,
        // this same phone string, not server data, goes back to showBindSuccess.
        TagModel request = new TagModel(phone);
        addDisposable(ApiRepository.getInstance()
                .unlinkAccount(request)
                .subscribeWith(new LoadingSubscriber<ResponseWrapper>() {
                    @Override
                    public void onData(ResponseWrapper response) {
                        view.showBindSuccess(phone);
                        view.hideLoading();
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        // A failed phone request reports showBindFailed, while the Facebook and
                        // Google paths report showBindError.
                        view.showBindFailed();
                        view.hideLoading();
                    }
                }));
    }

    @Override
    public void loadLevels() {
        view.showLoading();
        addDisposable(ApiRepository.getInstance().fetchLinkedAccounts()
                .subscribeWith(new LoadingSubscriber<ResponseWrapper<List<FlagRecord>>>() {

                    @Override
                    public void onFailed(int code, String msg) {
                        view.showLoadError();
                        view.hideLoading();
                    }

                    @Override
                    public void onData(ResponseWrapper<List<FlagRecord>> t) {
                        // t.data is passed to showLevels as is, with no null check.
                        view.showLevels(t.data);
                        view.hideLoading();
                    }
                }));
    }

    @Override
    public void bindFacebook(AddressModel request) {
        view.showLoading();
        addDisposable(ApiRepository.getInstance()
                .linkFacebook(request)
                .subscribeWith(new LoadingSubscriber<ResponseWrapper>() {
                    @Override
                    public void onData(ResponseWrapper response) {
                        // The literal "facebook" tells the view which platform was linked;
                        // bindGoogle passes "google".
                        view.showPlatformBound("facebook");
                        view.hideLoading();
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        view.showBindError();
                        view.hideLoading();
                    }
                }));
    }

    @Override
    public void bindGoogle(EmailModel request) {
        view.showLoading();
        addDisposable(ApiRepository.getInstance()
                .linkGoogle(request)
                .subscribeWith(new LoadingSubscriber<ResponseWrapper>() {
                    @Override
                    public void onData(ResponseWrapper response) {
                        view.showPlatformBound("google");
                        view.hideLoading();
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        view.showBindError();
                        view.hideLoading();
                    }
                }));
    }
}
