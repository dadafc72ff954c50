/*
 * Provides a presenter for EmptyContract that adds nothing to BasePresenter beyond passing the
 * view to its constructor.
 */
package app.presenter2;

import app.base.mvp.BasePresenter;

public class PresenterBase extends BasePresenter<EmptyContract.EmptyView> implements EmptyContract.EmptyPresenter {

    public PresenterBase(EmptyContract.EmptyView view) {
        super(view);
    }
}
