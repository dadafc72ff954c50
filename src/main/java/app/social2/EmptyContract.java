/*
 * Declares an empty view and presenter pair that add no methods to their base interfaces.
 */
package app.social2;

import app.base.mvp.Presenter;
import app.base.mvp.PresenterHost;

public class EmptyContract {

    public interface EmptyView extends PresenterHost<EmptyPresenter> {}

    public interface EmptyPresenter extends Presenter {}
}
