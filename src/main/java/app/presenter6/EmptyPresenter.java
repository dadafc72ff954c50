/*
 * A presenter with no requests of its own; it only hands the view to BasePresenter.
 */
package app.presenter6;

import app.base.mvp.BasePresenter;

public class EmptyPresenter extends BasePresenter<EmptyContract.View> implements EmptyContract.Presenter {
    public EmptyPresenter(EmptyContract.View view) {
        super(view);
    }
}
