/*
 * Binds the settings view through BasePresenter and defines no requests or callbacks of its own.
 */
package app.profile;

import app.base.mvp.BasePresenter;
import app.profile.SettingsContract.SettingsPresenter;
import app.profile.SettingsContract.SettingsView;

public class SettingsPresenterImpl extends BasePresenter<SettingsView> implements SettingsPresenter {

    public SettingsPresenterImpl(SettingsView view) {
        super(view);
    }
}
