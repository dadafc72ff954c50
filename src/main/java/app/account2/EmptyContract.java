/*
 * Declares a view and presenter pair with no methods beyond those of PresenterHost and Presenter.
 */
package app.account2;

import app.base.mvp.Presenter;
import app.base.mvp.PresenterHost;

public class EmptyContract {

    public interface EmptyView extends PresenterHost<EmptyPresenterContract> {
    }

    public interface EmptyPresenterContract extends Presenter {
    }
}
