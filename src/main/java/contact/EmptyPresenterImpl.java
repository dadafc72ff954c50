/*
 * A presenter with no behaviour of its own; its constructor only passes the view to BasePresenter.
 */
package contact;

import app.account2.EmptyContract;
import app.base.mvp.BasePresenter;

public class EmptyPresenterImpl extends BasePresenter<EmptyContract.EmptyView> implements EmptyContract.EmptyPresenterContract {
    public EmptyPresenterImpl(EmptyContract.EmptyView view) {
        super(view);
    }
}
