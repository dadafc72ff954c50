/*
 * Empty view and presenter interfaces for a screen with no contract-specific calls.
 */
package app.presenter7;

import app.base.mvp.PresenterHost;

public class BaseContract {
    public interface View2 extends PresenterHost<Presenter> {
    }

    public interface Presenter extends app.base.mvp.Presenter {
    }
}
