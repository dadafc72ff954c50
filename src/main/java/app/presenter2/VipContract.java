/*
 * Declares the VIP screen contract. The presenter loads products, loads images and runs
 * purchaseVip with a FlagModel, and the view receives a CounterBean, a ContactInfo list or a
 * SearchResult, with one error callback per request.
 */
package app.presenter2;

import app.base.mvp.Presenter;
import app.base.mvp.PresenterHost;
import java.util.List;
import app.model3.ContactInfo;
import app.model3.CounterBean;
import app.model3.SearchResult;
import app.model2.FlagModel;

public class VipContract {

    public interface VipPresenter extends Presenter {

        void loadProducts();

        void purchaseVip(FlagModel flagModel);

        void loadVipImages();
    }

    public interface VipView extends PresenterHost<VipPresenter> {

        void showProductInfo(CounterBean counterInfo);

        void showVipImages(List<ContactInfo> vipImages);

        void showProductError();

        void showImageError();

        void showPurchaseResult(SearchResult result);

        void showPurchaseError();
    }
}
