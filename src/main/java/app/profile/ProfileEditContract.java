/*
 * Contract for editing a profile: the presenter uploads profile changes, saves tags and loads
 * tags, and the view has a result or error method for each. The boolean flags and the ContentBean
 * given to the presenter come back unchanged in the view callbacks, so the view can tell which
 * request a result belongs to.
 */
package app.profile;

import java.util.List;

import app.base.mvp.Presenter;
import app.base.mvp.PresenterHost;
import app.model2.EventModel;
import app.model2.ProductModel;
import app.model3.ContentBean;
import app.model3.CountryInfo;
import app.model3.WrapperBean;

public class ProfileEditContract {
    public interface ProfileEditPresenter extends Presenter {
        void uploadProfile(EventModel model,ContentBean contentBean);

        void saveTags(ProductModel productModel, boolean reload);

        void loadTags(boolean save);
    }

    public interface ProfileEditView extends PresenterHost<ProfileEditPresenter> {
        void showLoading();

        void hideLoading();

        void showLoadError(int code, String msg);

        void showTags(List<CountryInfo> data, boolean reload);

        void showTagError(int code, String msg);

        void showTagResult(List<ContentBean> contents, boolean save);

        void showUploadError(int code, String msg);

        void showUploadResult(WrapperBean wrapperBean,ContentBean contentBean);
    }
}
