/*
 * Declares empty settings presenter and view interfaces that add nothing to the base MVP types.
 */
package app.presenter5;

public class SettingsContract {

    public interface Presenter extends app.base.mvp.Presenter {
    }

    public interface View2 extends app.base.mvp.PresenterHost<Presenter> {

    }
}
