/*
 * Presenter for BaseContract that adds nothing; its constructor only hands the view to
 * BasePresenter.
 */
package app.presenter7;

public class BaseContractPresenter extends app.base.mvp.BasePresenter<BaseContract.View2> implements BaseContract.Presenter {

    public BaseContractPresenter(BaseContract.View2 view) {
        super(view);
    }
}
