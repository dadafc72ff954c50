/*
 * Defines view and presenter interfaces that add no methods to PresenterHost and Presenter.
 */
package app.presenter2;

import app.base.mvp.Presenter;
import app.base.mvp.PresenterHost;

public class EmptyContract {

    public interface EmptyView extends PresenterHost<EmptyPresenter> {
    }

    public interface EmptyPresenter extends Presenter {

    }

}
