/*
 * Declares the contract between the account-binding screen and its presenter. The presenter takes
 * phone, level-loading, Facebook and Google requests, and the view gets loading toggles plus
 * success, bound-platform and error callbacks.
 */
package app.presenter2;

import app.base.mvp.Presenter;
import app.base.mvp.PresenterHost;
import java.util.List;
import app.model2.AddressModel;
import app.model2.EmailModel;
import app.model3.FlagRecord;

public class BindContract {

    public interface BindPresenter extends Presenter {
        void bindPhone(String phone);

        void loadLevels();

        void bindFacebook(AddressModel request);

        void bindGoogle(EmailModel request);
    }

    public interface BindView extends PresenterHost<BindPresenter> {
        void showPlatformBound(String platform);

        void showLevels(List<FlagRecord> levels);

        void showBindSuccess(String bind);

        void showLoadError();

        void showBindError();

        void showBindFailed();
        
        void showLoading();

        void hideLoading();
    }
}
