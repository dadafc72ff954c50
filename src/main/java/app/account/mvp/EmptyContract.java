/*
 * Pairs a view and a presenter that declare no methods beyond their base interfaces.
 */
package app.account.mvp;

import app.base.mvp.Presenter;
import app.base.mvp.PresenterHost;

public class EmptyContract {
	public interface EmptyView extends PresenterHost<EmptyPresenter> {
	}

	public interface EmptyPresenter extends Presenter {
	}
}
