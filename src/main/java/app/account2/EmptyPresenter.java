/*
 * Binds an EmptyView to BasePresenter and adds no requests of its own.
 */
package app.account2;

import app.base.mvp.BasePresenter;

public class EmptyPresenter extends BasePresenter<EmptyContract.EmptyView> implements EmptyContract.EmptyPresenterContract {
    public EmptyPresenter(EmptyContract.EmptyView view) {
        super(view);
    }
}
