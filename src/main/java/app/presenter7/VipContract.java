/*
 * Declares the VIP screen's view callbacks and presenter actions. Each load action has a matching
 * show method and error method on the view, and purchase answers with showVipInfo or showPayError.
 */
package app.presenter7;

import app.base.mvp.PresenterHost;
import app.model2.FlagModel;
import app.model3.ContactInfo;
import app.model3.CounterBean;
import app.model3.SearchResult;

import java.util.List;

public class VipContract {

    public interface View2 extends PresenterHost<Presenter> {

        void showProductError();
        void showProducts(CounterBean counter);
        void showVipInfo(SearchResult counter);
        void showPayError();
        void showVipImages(List<ContactInfo> contacts);
        void showVipImagesError();
    }

    public interface Presenter extends app.base.mvp.Presenter {
        void loadProducts();
        void purchase(FlagModel flag);
        void loadVipImages();
    }
}
