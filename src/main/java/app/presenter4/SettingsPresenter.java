/*
 * Submits a PawModel through ApiRepository.setPassword. It shows loading before the request and
 * hides it in whichever result callback runs.
 */
package app.presenter4;

import app.model2.PawModel;
import app.model3.ResponseWrapper;
import app.base.mvp.BasePresenter;
import app.net.LoadingSubscriber;
import app.api9.ApiRepository;

public class SettingsPresenter extends BasePresenter<SettingsContract.View2> implements SettingsContract.Presenter {

    public SettingsPresenter(SettingsContract.View2 view) {
        super(view);
    }

    @Override
    public void submitSettings(PawModel request) {
        view.showLoading();
        addDisposable(
                ApiRepository.getInstance().setPassword(request)
                        .subscribeWith(new LoadingSubscriber<ResponseWrapper>() {
                            @Override
                            public void onData(ResponseWrapper response) {
                                // Both callbacks call hideLoading after the result callback, so
                                // the loading state opened in submitSettings is closed on success
                                // and on failure. Nothing is sent to a request helper on failure.
                                view.onSettingsSaved();
                                view.hideLoading();
                            }

                            @Override
                            public void onFailed(int code, String message) {
                                view.onSettingsFailed();
                                view.hideLoading();
                            }
                        })
        );
    }
}
