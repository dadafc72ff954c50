/*
 * Declares the VIP screen's view and presenter. The presenter offers three loads: products, the
 * combined price and payment-type lists for a FlagModel, and VIP images. The view has one success
 * and one error callback for each load, and showPayInfo receives the merged SearchResult.
 */
package app.account.mvp;

import java.util.List;

import app.base.mvp.Presenter;
import app.base.mvp.PresenterHost;
import app.model2.FlagModel;
import app.model3.ContactInfo;
import app.model3.CounterBean;
import app.model3.SearchResult;

public class VipContract {

    public interface VipView extends PresenterHost<VipPresenter> {

        void showProducts(CounterBean bean);

        void showProductError();

        void showImages(List<ContactInfo> contactInfoList);

        void showImagesError();

        void showPayInfo(SearchResult result);

        void showPayInfoError();
    }

    public interface VipPresenter extends Presenter {

        /**
         * 获取钻石、VIP列表
         */
        void loadProducts();

        /**
         * 获取商品列表和支付方式列表
         */
        void loadPriceList(FlagModel flagModel);

        /**
         * 获取 VIP 图片地址
         */
        void loadImages();

    }
}
