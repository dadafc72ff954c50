/*
 * Declares an empty presenter interface and a view interface that hosts that presenter.
 */
package app.profile4;

public class BaseContract {

    public interface Presenter extends app.base.mvp.Presenter {

    }


    public interface View2 extends app.base.mvp.PresenterHost<Presenter> {

    }


}
