/*
 * Declares the settings contract: one PawModel submit, answered by saved or failed, with
 * showLoading and hideLoading around it.
 */
package app.presenter4;

import app.model2.PawModel;
import app.base.mvp.PresenterHost;

public class SettingsContract {
    public interface View2 extends PresenterHost<Presenter> {
        void onSettingsSaved();
        void onSettingsFailed();
        void showLoading();
        void hideLoading();
    }

    public interface Presenter extends app.base.mvp.Presenter {
        void submitSettings(PawModel request);
    }
}
