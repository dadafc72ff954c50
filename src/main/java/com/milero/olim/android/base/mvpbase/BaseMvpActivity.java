/*
 * Activity base that keeps the presenter passed to setPresenter and destroys it when the activity
 * itself is destroyed.
 */
package com.milero.olim.android.base.mvpbase;

import com.milero.olim.android.base.BaseViewActivity;

import androidx.annotation.Nullable;

import app.base.mvp.Presenter;
import app.base.mvp.PresenterHost;
import androidx.viewbinding.ViewBinding;

/**
 * 基本mvp模式的基本Activity
 *
 */
public abstract class BaseMvpActivity<VB extends ViewBinding,P extends Presenter>
        extends BaseViewActivity<VB>
        implements PresenterHost<P> {

    @Nullable
    public P presenter;

    @Override
    public void setPresenter(P presenter) {
        this.presenter = presenter;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A presenter may never have been set, so destroy is called only when one is present.
        if (presenter != null) {
            presenter.destroy();
        }
    }
}
