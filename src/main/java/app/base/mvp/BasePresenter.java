/*
 * Base presenter that keeps its view and collects Rx disposables, registering itself with the view
 * on construction and disposing everything it collected when destroy is called.
 */
package app.base.mvp;

import app.disposable.DisposableGroup;
import io.reactivex.disposables.Disposable;

/**
 * MVP模式Presenter基类
 */
public class BasePresenter<V extends PresenterHost> implements Presenter{


    public V view;

    public DisposableGroup disposables;

    public BasePresenter(V view) {
        this.view = view;
        view.setPresenter(this);
    }
    @Override
    public void destroy() {
        releaseResources();
    }

    /**
     * Add disposable for auto dispose when presenter destroy.
     */
    public void addDisposable(Disposable disposable) {
        // The group is created on first use. A presenter that never adds a disposable keeps null
        // here, and releaseResources then skips disposal.
        if (disposables == null) {
            disposables = new DisposableGroup();
        }
        if (disposables.contains(disposable)) {
            disposable.dispose();
        }
        disposables.add(disposable);
    }

    public void releaseResources() {
        if (disposables != null) {
            disposables.disposeAll();
        }
        disposables = null;
        view = null;
    }
}
