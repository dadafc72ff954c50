/*
 * Binds the generic base presenter to the imported BaseContract's View2 type and adds no behavior
 * of its own.
 */
package app.profile4;

import app.presenter4.BaseContract;

public class BasePresenter extends app.base.mvp.BasePresenter<BaseContract.View2> implements BaseContract.Presenter {
    public BasePresenter(BaseContract.View2 view) {
        super(view);
    }
}
