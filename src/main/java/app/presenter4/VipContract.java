/*
 * Declares the VIP screen contract. The view hosts a VipPresenter, and each presenter load method
 * answers through a show method on success or one of the three no-data callbacks on failure, as
 * VipPresenterImpl does.
 */
package app.presenter4;

import java.util.List;

import app.base.mvp.Presenter;
import app.base.mvp.PresenterHost;
import app.model2.FlagModel;
import app.model3.ContactInfo;
import app.model3.CounterBean;
import app.model3.SearchResult;

public class VipContract {

    public interface VipPresenter extends Presenter {

        void loadProducts();

        void loadVipImages();

        /**
         * flagModel is forwarded to the product-list request, and its name also appears in that
         * request's failure report.
         */
        void loadVipInfo(FlagModel flagModel);
    }

    public interface VipView extends PresenterHost<VipPresenter> {

        void showProducts(CounterBean Counter);

        void showVipInfo(SearchResult info);

        void showVipImages(List<ContactInfo> urls);

        void showProductLoading();

        void showPayTypeError();

        void showImageLoading();
    }
}
