/*
 * Declares the VIP presenter, with loads for the product list, an order for a FlagModel and an
 * image list, and its view. Each load has its own error callback, and the order result arrives as
 * a SearchResult that combines two responses.
 */
package app.profile4;

import java.util.List;

import app.model2.FlagModel;
import app.model3.ContactInfo;
import app.model3.CounterBean;
import app.model3.SearchResult;

public class VipContract {

    public interface Presenter extends app.base.mvp.Presenter {

        void loadProductList();

        void loadVipOrder(FlagModel expire);

        void loadVipImgUrls();
    }


    public interface View2 extends app.base.mvp.PresenterHost<Presenter> {

        void showVipOrder(SearchResult result);

        void showVipImgs(List<ContactInfo> result);

        void showProductList(CounterBean data);

        void showProductError();

        void showOrderError();

        void showVipImgError();
    }
}
