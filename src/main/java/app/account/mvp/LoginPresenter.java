/*
 * Presenter that sends four account requests through ApiRepository and reports each outcome to a
 * TagEditContract.TagEditView. Each public method calls view.hideLoading first, starts one
 * request, and passes the returned subscription to addDisposable from BasePresenter. Every
 * LoadingSubscriber callback, whether for data or for failure, ends with view.showLoading. As a
 * result, the view receives hideLoading before the call and showLoading after whichever callback
 * runs. The presenter keeps no state of its own beyond the view reference it inherits.
 */
package app.account.mvp;

import java.util.List;

import app.api9.ApiRepository;
import app.base.mvp.BasePresenter;
import app.model2.AddressModel;
import app.model2.EmailModel;
import app.model2.TagModel;
import app.model3.FlagRecord;
import app.model3.ResponseWrapper;
import app.net.LoadingSubscriber;

public class LoginPresenter extends BasePresenter<TagEditContract.TagEditView> implements TagEditContract.TagEditPresenter {

    public LoginPresenter(TagEditContract.TagEditView view) {
        super(view);
    }

    @Override
    public void submitText(String text) {
        view.hideLoading();
        // The raw text is wrapped in a TagModel and sent with unlinkAccount. On data, the same
        // text is handed back to view.showTextError. On failure, the view gets showLoadingHint
        // instead.
        TagModel tag = new TagModel(text);
        addDisposable(
                ApiRepository.getInstance().unlinkAccount(tag)
                        .subscribeWith(new LoadingSubscriber<ResponseWrapper>() {
                            @Override
                            public void onData(ResponseWrapper response) {
                                view.showTextError(text);
                                view.showLoading();
                            }

                            @Override
                            public void onFailed(int code, String msg) {
                                view.showLoadingHint();
                                view.showLoading();
                            }
                        })
        );
    }

    @Override
    public void loadTags() {
        view.hideLoading();
        addDisposable(
                ApiRepository.getInstance().fetchLinkedAccounts()
                        .subscribeWith(new LoadingSubscriber<ResponseWrapper<List<FlagRecord>>>() {
                            @Override
                            public void onData(ResponseWrapper<List<FlagRecord>> response) {
                                // response.data is passed to showTags without a check, so whatever
                                // list the response holds, including null, reaches the view
                                // unchanged.
                                view.showTags(response.data);
                                view.showLoading();
                            }

                            @Override
                            public void onFailed(int code, String msg) {
                                view.showTagsError();
                                view.showLoading();
                            }
                        })
        );
    }

    @Override
    public void saveTags(AddressModel location) {
        // The AddressModel is sent through linkFacebook. Success reports the literal "facebook" to
        // showTextSuccess, and failure calls hideTags.
        view.hideLoading();
        addDisposable(
                ApiRepository.getInstance().linkFacebook(location)
                        .subscribeWith(new LoadingSubscriber<ResponseWrapper>() {
                            @Override
                            public void onData(ResponseWrapper response) {
                                view.showTextSuccess("facebook");
                                view.showLoading();
                            }

                            @Override
                            public void onFailed(int code, String msg) {
                                view.hideTags();
                                view.showLoading();
                            }
                        })
        );
    }

    @Override
    public void saveInfo(EmailModel info) {
        // This mirrors saveTags, but sends the EmailModel through linkGoogle and reports "google"
        // on success. The failure path also calls hideTags.
        view.hideLoading();
        addDisposable(
                ApiRepository.getInstance().linkGoogle(info)
                        .subscribeWith(new LoadingSubscriber<ResponseWrapper>() {
                            @Override
                            public void onData(ResponseWrapper response) {
                                view.showTextSuccess("google");
                                view.showLoading();
                            }

                            @Override
                            public void onFailed(int code, String msg) {
                                view.hideTags();
                                view.showLoading();
                            }
                        })
        );
    }
}
