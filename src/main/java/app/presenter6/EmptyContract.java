/*
 * Declares a view and presenter pair with no methods beyond their base interfaces.
 */
package app.presenter6;

import app.base.mvp.PresenterHost;

public class EmptyContract {

    public interface View extends PresenterHost<Presenter> {
    }

    public interface Presenter extends app.base.mvp.Presenter {
    }
}
