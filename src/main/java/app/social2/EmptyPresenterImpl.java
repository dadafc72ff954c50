/*
 * Presenter with no behaviour of its own. It only binds the empty view through BasePresenter.
 */
package app.social2;

import app.base.mvp.BasePresenter;

public class EmptyPresenterImpl extends BasePresenter<EmptyContract.EmptyView> implements EmptyContract.EmptyPresenter {

    public EmptyPresenterImpl(EmptyContract.EmptyView view) {
        super(view);
    }
}
