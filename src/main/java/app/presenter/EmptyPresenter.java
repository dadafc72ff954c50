/*
 * Implements the empty contract with only the BasePresenter constructor.
 */
package app.presenter;

import app.base.mvp.BasePresenter;

public class EmptyPresenter extends BasePresenter<EmptyContract.View2>
        implements EmptyContract.Presenter {

    public EmptyPresenter(EmptyContract.View2 view) {
        super(view);
    }
}
