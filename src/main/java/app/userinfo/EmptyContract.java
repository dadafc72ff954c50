/*
 * Pairs a view and a presenter interface that add nothing to PresenterHost and Presenter.
 */
package app.userinfo;

import app.base.mvp.Presenter;
import app.base.mvp.PresenterHost;

public class EmptyContract {
    public interface EmptyView extends PresenterHost<EmptyCallbacks> {
    }

    public interface EmptyCallbacks extends Presenter {
    }
}
