/*
 * Binds a settings view to the base presenter; it adds no loading or behaviour of its own.
 */
package app.presenter5;

import app.base.mvp.BasePresenter;

public class SettingsPresenter extends BasePresenter<SettingsContract.View2> implements SettingsContract.Presenter {

    public SettingsPresenter(SettingsContract.View2 view) {
        super(view);
    }
}
