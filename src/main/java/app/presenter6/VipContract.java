/*
 * Defines the VIP screen contract. The presenter has three load calls, and the view has a data
 * method and an error method for each. VipPresenter pairs buyProduct with showVipProducts or
 * showPayTypeError, loadVipImgs with showVipImgs or showVipImgError, and loadProducts with
 * showProductList or showProductError.
 */
package app.presenter6;

import java.util.List;

import app.base.mvp.Presenter;
import app.base.mvp.PresenterHost;
import app.model2.FlagModel;
import app.model3.ContactInfo;
import app.model3.CounterBean;
import app.model3.SearchResult;

public class VipContract {

    public interface VipView extends PresenterHost<VipPresenterContract> {
        void showPayTypeError();

        void showVipImgError();

        void showProductError();

        void showVipImgs(List<ContactInfo> imgList);

        void showProductList(CounterBean counter);

        void showVipProducts(SearchResult result);

    }

    public interface VipPresenterContract extends Presenter {
        void buyProduct(FlagModel type);

        void loadVipImgs();

        void loadProducts();

    }

}
