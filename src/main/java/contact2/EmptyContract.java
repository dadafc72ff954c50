/*
 * Empty view and presenter interfaces that add nothing to the base MVP contracts.
 */
package contact2;

import app.base.mvp.PresenterHost;

public class EmptyContract {
    public interface View2 extends PresenterHost<Presenter> {

    }
    public interface Presenter extends app.base.mvp.Presenter {

    }
}
