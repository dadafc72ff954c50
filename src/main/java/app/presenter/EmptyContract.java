/*
 * Declares a contract with no presenter or view methods beyond the base interfaces.
 */
package app.presenter;

import app.base.mvp.PresenterHost;

public class EmptyContract {

    public interface Presenter extends mvp.Presenter {

    }

    public interface View2 extends PresenterHost<Presenter> {

    }
}
