/*
 * Binds an EmptyView to the base presenter and adds no operations of its own.
 */
package app.userinfo;

import app.base.mvp.BasePresenter;

public class EmptyPresenter extends BasePresenter<EmptyContract.EmptyView>
        implements EmptyContract.EmptyCallbacks {

    public EmptyPresenter(EmptyContract.EmptyView view) {
        super(view);
    }
}
