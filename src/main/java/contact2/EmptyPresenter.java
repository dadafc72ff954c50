/*
 * Binds a view to BasePresenter and adds no behaviour of its own.
 */
package contact2;

import app.base.mvp.BasePresenter;

public class EmptyPresenter extends BasePresenter<EmptyContract.View2>
        implements EmptyContract.Presenter {


    public EmptyPresenter(EmptyContract.View2 view) {
        super(view);
    }
}
