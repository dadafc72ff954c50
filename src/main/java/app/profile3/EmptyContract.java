/*
 * Declares a view and presenter pair that add no methods to the base MVP interfaces.
 */
package app.profile3;

import app.base.mvp.PresenterHost;

public class EmptyContract {

    public interface View2 extends PresenterHost<Presenter> {

    }

    public interface Presenter extends app.base.mvp.Presenter {
    }
}
