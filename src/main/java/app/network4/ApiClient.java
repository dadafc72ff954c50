/*
 * Wraps the ApiService implementation built by ApiClientHolder in one shared instance; each call
 * method passes its argument unchanged to the service method of the same name and returns that l_2
 * as it is, adding no logic, so request behavior is set only by the service interface and its
 * annotations.
 */
package app.network4;

import fm.l_2;

import java.util.List;

import app.net.ApiClientHolder;

import app.model2.AddressModel;
import app.model2.EmailModel;
import app.model2.IntRange;
import app.model2.PairModel;
import app.model2.PawModel;
import app.model2.TagModel;

import app.model3.DetailListBean;
import app.model3.FlagRecord;
import app.model3.ItemBrief;
import app.model3.MetricsBean;
import app.model3.OrderDetail;
import app.model3.ProfileBean;
import app.model3.ResponseWrapper;

public class ApiClient {

  /**
   * Created during class initialization, which also runs the service field initializer, so an
   * exception thrown from ApiClientHolder there surfaces as a class-initialization error on first
   * use of ApiClient.
   */
  public static final ApiClient INSTANCE = new ApiClient();
  public final ApiService service = ApiClientHolder.getInstance().create(ApiService.class);

  public static ApiClient getInstance() {
    return INSTANCE;
  }

  /**
   * Gives callers the whole interface, including the service methods that have no forwarding
   * method in this class.
   */
  public ApiService getService() {
    return service;
  }

  public l_2<ResponseWrapper<List<OrderDetail>>> getOrderDetails() { return this.service.getOrderDetails(); }

  public l_2<ResponseWrapper> sendEmail(EmailModel model) { return this.service.sendEmail(model); }

  public l_2<ResponseWrapper> updatePaw(PawModel model) { return this.service.updatePaw(model); }

  public l_2<ResponseWrapper> updateAddress(AddressModel model) { return this.service.updateAddress(model); }

  public l_2<ResponseWrapper> updateProfile(ProfileBean model) { return this.service.updateProfile(model); }

  public l_2<ResponseWrapper<List<ItemBrief>>> getItemBriefs(IntRange model) { return this.service.getItemBriefs(model); }

  public l_2<ResponseWrapper<ProfileBean>> getProfile() { return this.service.getProfile(); }

  public l_2<ResponseWrapper<MetricsBean>> getMetrics() { return this.service.getMetrics(); }

  public l_2<ResponseWrapper<DetailListBean>> getDetailList() { return this.service.getDetailList(); }

  public l_2<ResponseWrapper> submitPair(PairModel model) { return this.service.submitPair(model); }

  public l_2<ResponseWrapper> saveTag(TagModel model) { return this.service.saveTag(model); }

  public l_2<ResponseWrapper<List<FlagRecord>>> getFlags() { return this.service.getFlags(); }
}
