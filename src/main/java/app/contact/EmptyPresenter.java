/*
 * A presenter that adds nothing to BasePresenter; it only binds the given EmptyView through the
 * superclass constructor.
 */
package app.contact;

import app.base.mvp.BasePresenter;

public class EmptyPresenter extends BasePresenter<EmptyContract.EmptyView>
    implements EmptyContract.EmptyPresenterApi {

    public EmptyPresenter(EmptyContract.EmptyView emptyAdapter) {
        super(emptyAdapter);
    }
}
