/*
 * Fragment base that receives its presenter through setPresenter and calls the presenter's destroy
 * when its view is torn down, so presenter lifetime follows the view lifecycle rather than the
 * fragment's.
 */
package app.base.mvp;

import androidx.annotation.Nullable;

import app.base.BaseBindingFragment;

import androidx.viewbinding.ViewBinding;

/**
 * MVP模式+ViewBinding Fragment基类
 *
 */
public abstract class BasePresenterFragment<VB extends ViewBinding,P extends Presenter>
        extends BaseBindingFragment<VB> implements PresenterHost<P> {

    @Nullable
    public  P presenter;

    @Override
    public void  setPresenter(P presenter){
        this.presenter = presenter;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(presenter != null){
            presenter.destroy();
        }
    }
}
