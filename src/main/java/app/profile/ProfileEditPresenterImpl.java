/*
 * Runs the three edit-screen requests. uploadProfile sends the model and returns the server data
 * together with the caller's ContentBean. saveTags either falls back to loadTags(true) or posts
 * the tags, and loadTags fetches the tag list for the current app language. Each call registers
 * its subscription through addDisposable, and the caller's flags reach the view callbacks
 * unchanged.
 */
package app.profile;

import java.util.List;

import app.network.api2.AccountRepository;
import app.network.api2.ProfileApiProvider;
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
import app.profile.ProfileEditContract.ProfileEditPresenter;
import app.profile.ProfileEditContract.ProfileEditView;

public class ProfileEditPresenterImpl extends BasePresenter<ProfileEditView> implements ProfileEditPresenter {

    public ProfileEditPresenterImpl(ProfileEditView view) {
        super(view);
    }

    @Override
    public void uploadProfile(EventModel model, ContentBean contentBean) {
        // The ContentBean is not sent; it is captured so showUploadResult can pair the server
        // reply with the caller's item.
        LoadingSubscriber<ResponseWrapper<WrapperBean>> disposable = ProfileApiProvider.getInstance().getApi().updateProfile(model)
                .subscribeWith(new LoadingSubscriber<ResponseWrapper<WrapperBean>>() {

                    @Override
                    public void onFailed(int code, String msg) {
                        view.showUploadError(code, msg);
                    }

                    @Override
                    public void onData(ResponseWrapper<WrapperBean> ret) {
                        view.showUploadResult(ret.data,contentBean);
                    }
                });
        addDisposable(disposable);
    }

    @Override
    public void saveTags(ProductModel model, boolean done) {
        // Without a product name the tags are reloaded instead.
        if (model.productName == null) {
            // Passing true makes a failed load report to showTagError as well as showLoadError,
            // and hands true to showTags on success.
            loadTags(true);
        } else {
            LoadingSubscriber<ResponseWrapper<List<ContentBean>>> disposable = ProfileApiProvider.getInstance().getApi().fetchProfileList(model)
                    .subscribeWith(new LoadingSubscriber<ResponseWrapper<List<ContentBean>>>() {
                        @Override
                        public void onFailed(int code, String msg) {
                            view.showTagError(code, msg);
                        }

                        @Override
                        public void onData(ResponseWrapper<List<ContentBean>> ret) {
                            // The done argument is passed through unchanged as the view's save
                            // flag.
                            view.showTagResult(ret.data, done);
                        }
                    });
            addDisposable(disposable);
        }

    }

    @Override
    public void loadTags(boolean save) {
        LoadingSubscriber<ResponseWrapper<List<CountryInfo>>> disposable = AccountRepository.getInstance().updateAccount(
                new LanguageModel(DensityUtil.getCurrentLanguage())
        ).subscribeWith(new LoadingSubscriber<ResponseWrapper<List<CountryInfo>>>() {
            @Override
            public void onFailed(int code, String msg) {
                view.showLoadError(code, msg);
                // Only a load started with save set, as saveTags does, also raises the tag error.
                // For example, a loadTags(false) that fails with 404 calls only showLoadError(404,
                // msg).
                if (save) {
                    view.showTagError(code, msg);
                }
            }

            @Override
            public void onData(ResponseWrapper<List<CountryInfo>> ret) {
                view.showTags(ret.data, save);
            }
        });
        addDisposable(disposable);
    }
}
