/*
 * Pairs a VIP product presenter with its view: loadProductList feeds showProductList,
 * loadProductsAndPayTypes feeds showProductsAndPayTypes a combined SearchResult, and loadVipImages
 * feeds showVipImages, each load having its own failure callback.
 */
package app.account2;

import java.util.List;

import app.base.mvp.Presenter;
import app.base.mvp.PresenterHost;
import app.model2.FlagModel;
import app.model3.ContactInfo;
import app.model3.CounterBean;
import app.model3.SearchResult;

public class VipProductContract {

  public interface VipProductPresenter extends Presenter {
    void loadProductsAndPayTypes(FlagModel model);

    void loadProductList();

    void loadVipImages();
  }

  public interface VipProductView extends PresenterHost<VipProductPresenter> {
    void onProductsFailed();

    void showProductList(CounterBean c);

    void onPayTypesFailed();

    void showProductsAndPayTypes(SearchResult sr);

    void onVipImagesFailed();

    void showVipImages(List<ContactInfo> items);
  }
}
