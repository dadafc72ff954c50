/*
 * Declares an empty view and presenter pair for screens whose contract adds no methods of its own.
 */
package app.presenter4;

import app.base.mvp.PresenterHost;

public class BaseContract {

    public interface View2 extends PresenterHost<Presenter> {

    }

    public interface Presenter extends app.base.mvp.Presenter {

    }
}
