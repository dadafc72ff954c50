/*
 * Presenter with no behaviour of its own; it only hands the view to BasePresenter.
 */
package app.account.mvp;

import app.base.mvp.BasePresenter;

public class EmptyPresenterImpl extends BasePresenter<EmptyContract.EmptyView> implements EmptyContract.EmptyPresenter {
	public EmptyPresenterImpl(EmptyContract.EmptyView view) {
		super(view);
	}
}
