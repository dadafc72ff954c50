/*
 * Binds an EmptyContract view to the base presenter without adding any behaviour of its own.
 */
package app.profile3;

import app.base.mvp.BasePresenter;

public class EmptyPresenter extends BasePresenter<EmptyContract.View2> implements EmptyContract.Presenter {

    public EmptyPresenter(EmptyContract.View2 view) {
        super(view);
    }
}
