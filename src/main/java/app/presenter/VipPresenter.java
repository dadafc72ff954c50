/*
 * Drives the VIP screen with three ApiClient service requests, each mapped to a view success or
 * error method. Failures are also reported through ChatRequestHelper.sendRequest. createOrder runs
 * the product-list and pay-type requests together and merges both wrappers into a single
 * ResponseWrapper<SearchResult> before its subscriber sees it. No loading indicator is shown by
 * any method.
 */
package app.presenter;

import app.base.mvp.BasePresenter;
import app.model2.FlagModel;
import app.model3.ContactInfo;
import app.model3.CounterBean;
import app.model3.ProductSpec;
import app.model3.RecordEntry;
import app.model3.ResponseWrapper;
import app.model3.SearchResult;
import app.net.LoadingSubscriber;
import app.network7.ApiClient;

import com.milero.olim.android.chat.ChatRequestHelper;

import fm.l_2;

import nm.c_2;

import java.util.List;

public class VipPresenter extends BasePresenter<VipContract.VipView> implements VipContract.VipPresenterContract {

	public VipPresenter(VipContract.VipView view) {
		super(view);
	}

	@Override
	public void loadProducts() {
		addDisposable(ApiClient.getInstance()
				.getApiService().getDiamondProductList()
				.p6(new LoadingSubscriber<ResponseWrapper<CounterBean>>() {
					@Override
					public void onFailed(int code, String message) {
						view.showProductLoadError();
						ChatRequestHelper.sendRequest("DiamondsActivity",
								"getProductList or getPayTypeList",4006,"code:"+code+", msg"+message);
					}

					@Override
					public void onData(ResponseWrapper<CounterBean> responseWrapper) {
						view.showProducts(responseWrapper.data);
					}
				}));
	}

	@Override
	public void createOrder(FlagModel model) {
		// Combines the product list and the pay type list into one result
		addDisposable(l_2.D8(ApiClient.getInstance().getApiService()
						.getProductList(model),
				ApiClient.INSTANCE.getApiService()
						.getPayTypeList(),
				new c_2<ResponseWrapper<List<ProductSpec>>,ResponseWrapper<List<RecordEntry>>,
						ResponseWrapper<SearchResult>>() {
					@Override
					public ResponseWrapper<SearchResult> apply(ResponseWrapper<List<ProductSpec>> wrapper1,
															   ResponseWrapper<List<RecordEntry>> wrapper2) throws Exception {
						// When either wrapper is null, the combiner returns null rather than a
						// wrapper.
						if(wrapper1 != null && wrapper2 != null){
							ResponseWrapper<SearchResult> wrapper = new ResponseWrapper<>();
							// The product-list code is checked first, so when both calls fail the
							// result carries wrapper1's code and only the 4004 report is sent. For
							// example, codes 3 and 5 give a result with code 3.
							if(wrapper1.code != 0){
								wrapper.code = wrapper1.code;
								ChatRequestHelper.sendRequest("VipPresenter",
										"getProductList",4004,"type:"+model.name+", code:"+wrapper1.code);
							}else if(wrapper2.code != 0){
								wrapper.code = wrapper2.code;
								ChatRequestHelper.sendRequest("VipPresenter",
										"getPayTypeList",4005,"type:"+model.name+", code:"+wrapper2.code);
							}else {
								// A SearchResult is built only when both codes are 0; it holds the
								// product specs and the pay-type records from the two responses.
								wrapper.code = 0;
								SearchResult result = new SearchResult();
								wrapper.data = result;
								result.specs = wrapper1.data;
								result.records = wrapper2.data;
							}
							return wrapper;
						}
						return null;
					}
				})
				.p6(new LoadingSubscriber<ResponseWrapper<SearchResult>>() {
					@Override
					public void onFailed(int code, String message) {
						// Order failures are reported under code 4006, the same code loadProducts
						// sends.
						view.showOrderError();
						ChatRequestHelper.sendRequest("VipPresenter",
								"getProductList or getPayTypeList",4006,"code:"+code+", msg"+message);
					}

					@Override
					public void onData(ResponseWrapper<SearchResult> responseWrapper) {
						view.showOrderResult(responseWrapper.data);
					}
				}));
	}

	@Override
	public void loadVipImages() {
		addDisposable(ApiClient.getInstance().getApiService().getVipImgUrls()
				.p6(new LoadingSubscriber<ResponseWrapper<List<ContactInfo>>>() {
					@Override
					public void onFailed(int code, String message) {
						view.showImageLoadError();
						ChatRequestHelper.sendRequest("VipActivity",
								"getVipImgUrls",4007, "code:"+code+", msg:"+message);
					}

					@Override
					public void onData(ResponseWrapper<List<ContactInfo>> responseWrapper) {
						view.showVipImages(responseWrapper.data);
					}
				}));
	}
}
