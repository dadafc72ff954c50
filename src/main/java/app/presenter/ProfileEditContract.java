/*
 * Declares the profile editing contract. The presenter updates nickname, address and email and
 * loads flags, while the view shows those values, a loading state and save results.
 */
package app.presenter;

import app.base.mvp.PresenterHost;
import app.model2.AddressModel;
import app.model2.EmailModel;
import app.model3.FlagRecord;

import java.util.List;

public class ProfileEditContract {

    public interface Presenter extends app.base.mvp.Presenter {
        void updateNickname(String nickname);
        void loadFlags();
        void updateAddress(AddressModel addressModel);
        void updateEmail(EmailModel emailModel);
    }

    public interface View2 extends PresenterHost<Presenter> {
        void showNickname(String nickname);
        void showFlags(List<FlagRecord> list);

        void showEmail(String email);
        void showLoading();
        void hideLoading();
        void showSaveSuccess();
        void showSaveError();
        /**
         * Address updates have their own success callback, separate from showSaveSuccess.
         */
        void showAddressSuccess();
    }
}
