/*
 * Pairs a settings presenter with its view; neither interface adds methods beyond Presenter and
 * PresenterHost.
 */
package app.profile;

import app.base.mvp.Presenter;
import app.base.mvp.PresenterHost;

public class SettingsContract {
    public interface SettingsPresenter extends Presenter {
    }

    public interface SettingsView extends PresenterHost<SettingsPresenter> {

    }
}
