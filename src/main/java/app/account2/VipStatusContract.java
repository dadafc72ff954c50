/*
 * Pairs a single no-argument VIP status load with a view that gets start and end calls plus either
 * a DetailListBean or an empty signal.
 */
package app.account2;

import app.base.mvp.Presenter;
import app.base.mvp.PresenterHost;
import app.model3.DetailListBean;

public class VipStatusContract {

  public interface VipStatusPresenter extends Presenter {
    void loadVipStatus();
  }

  public interface VipStatusView extends PresenterHost<VipStatusPresenter> {
    void onLoadStart();

    void onLoadEnd();

    void showVipStatus(DetailListBean dlb);

    void onVipEmpty();
  }
}
