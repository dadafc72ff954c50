/*
 * Declares a view and presenter pair with no methods beyond their base interfaces.
 */
package contact;

import app.base.mvp.Presenter;
import app.base.mvp.PresenterHost;

public class EmptyContract {
    public interface EmptyView extends PresenterHost<EmptyPresenter> {}

    public interface EmptyPresenter extends Presenter {}
}
