/*
 * Pairs the VIP screen view with its presenter contract. loadProducts, createOrder and
 * loadVipImages each have one view method for data and one for errors. The view declares no
 * loading methods.
 */
package app.presenter;

import app.base.mvp.Presenter;
import app.base.mvp.PresenterHost;
import app.model2.FlagModel;
import app.model3.ContactInfo;
import app.model3.CounterBean;
import app.model3.SearchResult;

import java.util.List;

public class VipContract {


	public interface VipView extends PresenterHost<VipPresenterContract>{

		void showProducts(CounterBean wrapper);

		void showOrderResult(SearchResult result);

		void showOrderError();

		void showProductLoadError();

		void showVipImages(List<ContactInfo> list);

		void showImageLoadError();
	}

	public interface VipPresenterContract extends Presenter{
		void loadProducts();

		void createOrder(FlagModel model);

		void loadVipImages();
	}

}
