/*
 * Presenter that sends four network calls through ApiClient and routes each result to the view.
 * Every public method follows the same order: show the loading state, subscribe through p6 with a
 * LoadingSubscriber, register the subscription with addDisposable, then call hideLoading in both
 * onFailed and onData. That way the indicator is cleared on either outcome. No state is kept
 * between calls; the callbacks only act on the view.
 */
package app.presenter7;

import app.base.mvp.BasePresenter;
import app.model2.AddressModel;
import app.model2.EmailModel;
import app.model2.TagModel;
import app.model3.FlagRecord;
import app.model3.ResponseWrapper;
import app.net.LoadingSubscriber;
import app.network6.ApiClient;

import java.util.List;

/**
 * Implements ProfileEditContract.Presenter against View2; the view is passed once through the
 * constructor and reached through the inherited view field.
 */
public class AccountBindPresenter extends BasePresenter<ProfileEditContract.View2> implements ProfileEditContract.Presenter {


    public AccountBindPresenter(ProfileEditContract.View2 view) {
        super(view);
    }

    @Override
    public void submitText(String text) {
        view.showLoading();
        TagModel model = new TagModel(text);
        // The text is wrapped in a TagModel before sending, and addDisposable lets BasePresenter
        // track the subscription.
        addDisposable(ApiClient.getInstance().updateInfo(model)
                .p6(new LoadingSubscriber<ResponseWrapper>() {
                    @Override
                    public void onFailed(int code, String msg) {
                        view.showSubmitError();
                        view.hideLoading();
                    }

                    @Override
                    public void onData(ResponseWrapper data) {
                        // On success the view gets back the same text the caller passed in,
                        // captured from the method parameter.
                        view.showUpdateError(text);
                        view.hideLoading();
                    }
                }));
    }

    @Override
    public void loadOptions() {
        view.showLoading();
        addDisposable(ApiClient.getInstance().fetchTags()
                .p6(new LoadingSubscriber<ResponseWrapper<List<FlagRecord>>>() {
                    @Override
                    public void onFailed(int code, String msg) {
                        view.showOptionsError();
                        view.hideLoading();
                    }

                    @Override
                    public void onData(ResponseWrapper<List<FlagRecord>> data) {
                        // data.data is passed on as is, so the view receives whatever list the
                        // response holds.
                        view.showOptions(data.data);
                        view.hideLoading();
                    }
                }));
    }

    @Override
    public void updateField(AddressModel model) {
        view.showLoading();
        addDisposable(ApiClient.getInstance().sendGift(model)
                .p6(new LoadingSubscriber<ResponseWrapper>() {
                    @Override
                    public void onFailed(int code, String msg) {
                        // Failure here calls onDismiss instead of a specific error method, and
                        // updateOptions does the same.
                        view.onDismiss();
                        view.hideLoading();
                    }

                    @Override
                    public void onData(ResponseWrapper data) {
                        // A fixed label tells the view which account type was bound; updateOptions
                        // calls the same view method with a different label.
                        view.showUpdateSuccess("facebook");
                        view.hideLoading();
                    }
                }));
    }

    @Override
    public void updateOptions(EmailModel model) {
        view.showLoading();
        addDisposable(ApiClient.getInstance().reportCall(model)
                .p6(new LoadingSubscriber<ResponseWrapper>() {
                    @Override
                    public void onFailed(int code, String msg) {
                        view.onDismiss();
                        view.hideLoading();
                    }

                    @Override
                    public void onData(ResponseWrapper data) {
                        view.showUpdateSuccess("google");
                        view.hideLoading();
                    }
                }));
    }
}
