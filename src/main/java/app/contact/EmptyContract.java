/*
 * Declares a view and presenter pair with no methods beyond the PresenterHost and Presenter bases.
 */
package app.contact;

import app.base.mvp.Presenter;
import app.base.mvp.PresenterHost;

public class EmptyContract {

    public interface EmptyView extends PresenterHost<EmptyPresenterApi> {
    }

    public interface EmptyPresenterApi extends Presenter {
    }
}
