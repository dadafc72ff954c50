/*
 * Loads VIP data through the ApiClient singleton's service: a product list, product specs joined
 * with pay types, and image records, each subscription kept via addDisposable. Success passes
 * rw.data to the matching view method. Each onFailed handler notifies the view and then reports a
 * code-and-message string through ChatRequestHelper. The combined load sends two requests and
 * merges their responses in one apply function before the subscriber sees them.
 */
package app.account2;

import java.util.List;

import app.account2.VipProductContract.VipProductPresenter;
import app.account2.VipProductContract.VipProductView;
import app.api4.ApiClient;
import app.base.mvp.BasePresenter;
import app.model2.FlagModel;
import app.model3.ContactInfo;
import app.model3.CounterBean;
import app.model3.ProductSpec;
import app.model3.RecordEntry;
import app.model3.ResponseWrapper;
import app.model3.SearchResult;
import app.net.LoadingSubscriber;
import com.milero.olim.android.chat.ChatRequestHelper;
import fm.l_2;
import nm.c_2;

public class VipProductPresenterImpl extends BasePresenter<VipProductView>
    implements VipProductPresenter {

  public VipProductPresenterImpl(VipProductView view) {
    super(view);
  }

  @Override
  public void loadProductList() {
    addDisposable(ApiClient.getInstance()
        .getService()
        .getDiamondProducts()
        .p6(new LoadingSubscriber<ResponseWrapper<CounterBean>>() {
          @Override
          public void onFailed(int code, String msg) {
            view.onProductsFailed();
            // For code 500 and message "timeout" the text is "code:500, msgtimeout", with no colon
            // after msg, unlike the string in loadVipImages.
            String text = "code:" + code + ", msg" + msg;
            ChatRequestHelper.sendRequest("DiamondsActivity",
                "getProductList or getPayTypeList", 4006, text);
          }

          @Override
          public void onData(ResponseWrapper<CounterBean> rw) {
            view.showProductList(rw.data);
          }
        }));
  }

  @Override
  public void loadProductsAndPayTypes(FlagModel model) {
    // Both service calls and the combining function below are handed to l_2.D8. The first call
    // goes through getInstance() and the second through ApiClient's INSTANCE field.
    addDisposable(l_2.D8(
        ApiClient.getInstance().getService().getProductList(model),
        ApiClient.INSTANCE.getService().getPayTypeList(),
        new c_2<ResponseWrapper<List<ProductSpec>>
            , ResponseWrapper<List<RecordEntry>>, ResponseWrapper<SearchResult>>() {
          @Override
          public ResponseWrapper<SearchResult> apply(
              ResponseWrapper<List<ProductSpec>> r0
              , ResponseWrapper<List<RecordEntry>> r1) throws Exception {

            // A null from either response gives a null result instead of a wrapper.
            if ((r0 == null) || (r1 == null)) {
              return null;
            }

            String text;
            ResponseWrapper<SearchResult> rw = new ResponseWrapper<>();
            // The product response is checked first, so when both codes are nonzero only r0's code
            // is copied and reported. For example, r0.code 2 and r1.code 5 give rw.code 2 and one
            // report labelled getProductList with id 4004, and the wrapper carries no data.
            if (r0.code != 0) {
              rw.code = r0.code;
              text = "type:" + model.name + ", code:" + r0.code;
              ChatRequestHelper.sendRequest("VipPresenter",
                  "getProductList", 4004, text);
              return rw;
            }
            if (r1.code != 0) {
              rw.code = r1.code;
              text = "type:" + model.name + ", code:" + r1.code;
              ChatRequestHelper.sendRequest("VipPresenter",
                  "getPayTypeList", 4005, text);
              return rw;
            }

            // A SearchResult is built only when both codes are 0, and it holds the product specs
            // and the pay-type records side by side.
            rw.code = 0;
            SearchResult sr = new SearchResult();
            rw.data = sr;
            sr.specs = r0.data;
            sr.records = r1.data;
            return rw;
          }
        }
    ).p6(new LoadingSubscriber<ResponseWrapper<SearchResult>>() {
      @Override
      public void onFailed(int code, String msg) {
        // One failure callback serves both requests. The report reuses loadProductList's label and
        // id 4006, but under the VipPresenter tag.
        view.onPayTypesFailed();
        String text = "code:" + code + ", msg" + msg;
        ChatRequestHelper.sendRequest("VipPresenter",
            "getProductList or getPayTypeList", 4006, text);
      }

      @Override
      public void onData(ResponseWrapper<SearchResult> rw) {
        view.showProductsAndPayTypes(rw.data);
      }
    }));
  }

  @Override
  public void loadVipImages() {
    addDisposable(ApiClient.getInstance()
        .getService()
        .getVipImgUrls()
        .p6(new LoadingSubscriber<ResponseWrapper<List<ContactInfo>>>() {
          @Override
          public void onFailed(int code, String msg) {
            view.onVipImagesFailed();
            String text = "code:" + code + ", msg:" + msg;
            ChatRequestHelper.sendRequest("VipActivity",
                "getVipImgUrls", 4007, text);
          }

          @Override
          public void onData(ResponseWrapper<List<ContactInfo>> rw) {
            view.showVipImages(rw.data);
          }
        }));
  }
}
