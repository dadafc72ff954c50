/*
 * Presenter for BaseContract that adds nothing beyond handing its view to BasePresenter.
 */
package app.presenter4;

import app.base.mvp.BasePresenter;

public class BaseContractPresenter extends BasePresenter<BaseContract.View2> implements BaseContract.Presenter {

    public BaseContractPresenter(BaseContract.View2 view) {
        super(view);
    }
}
