/*
 * Profile-editing contract: the presenter loads FlagRecord options and sends three kinds of update
 * (text, AddressModel, EmailModel). The view shows the options or an error, toggles loading, gets
 * success and error messages as strings, and hears saved and dismiss events.
 */
package app.presenter7;

import java.util.List;

import app.base.mvp.PresenterHost;

import app.model2.AddressModel;
import app.model2.EmailModel;

import app.model3.FlagRecord;

public class ProfileEditContract {

    public interface View2 extends PresenterHost<Presenter> {
        void showOptions(List<FlagRecord> entries);

        void showOptionsError();

        void showLoading();

        void showUpdateSuccess(String message);

        void showUpdateError(String message);

        void onSaved();

        void onDismiss();

        void hideLoading();
    }

    public interface Presenter extends app.base.mvp.Presenter {
        void loadOptions();

        void submitText(String text);

        void updateField(AddressModel addressModel);

        void updateOptions(EmailModel emailModel);
    }
}
