/*
 * Declares the wallet contract: the presenter's loadWallet is answered by the view's loading
 * toggles and then either showWallet with a DetailListBean or showEmpty.
 */
package app.presenter4;

import app.base.mvp.Presenter;
import app.base.mvp.PresenterHost;
import app.model3.DetailListBean;

public class WalletContract {

    public interface WalletPresenter extends Presenter {

       void loadWallet();
    }

    public interface WalletView extends PresenterHost<WalletPresenter> {

        void showLoading();

        void hideLoading();

        void showWallet(DetailListBean data);

        void showEmpty();
    }
}
