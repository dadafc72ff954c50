package app.profile4;

import java.util.List;

import app.model2.AddressModel;
import app.model2.EmailModel;
import app.model3.FlagRecord;

/**
 * The signed-in user's third-party accounts: which are linked, linking Facebook or Google, and
 * unlinking one. UserInfoActivity is a View2, LinkThirdActivity a View.
 */
public class UserInfoContract {

    public interface Presenter extends app.base.mvp.Presenter {

        void loadLinkedAccounts();

        /**
         * Links the Facebook account of the token in model.
         */
        void saveAddress(AddressModel model);

        /**
         * Links the Google account of the id token in model.
         */
        void loginThirdParty(EmailModel model);

        /**
         * type is "facebook" or "google".
         */
        void unlinkAccount(String type);
    }

    public interface View extends app.base.mvp.PresenterHost<Presenter> {

        void onLinkSuccess(String account);

        void onLinkFailed();

        void onDataLoaded(List<FlagRecord> models);

        void onMessage(String message);

        void onEmpty();

        void onErrorCode(int code);

        void showLoading();

        void dismissLoading();
    }

    public interface View2 extends app.base.mvp.PresenterHost<Presenter> {

        void showLinkedAccounts(List<FlagRecord> linkedAccounts);

        void showLoading();

        void hideLoading();

        void onLinkSuccess(String accountType);

        void onLinkError();

        void onUnlinkSuccess(String accountType);

        void onUnlinkError(int errorCode);

        void onNetworkError();
    }
}
