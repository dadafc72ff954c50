/*
 * Gives callers one shared ApiClient whose methods forward to a single ApiService built in the
 * constructor, returning the service call's l_2 result unchanged. Each wrapper passes its request
 * body on as is, and its return type matches the service method it calls, so ResponseWrapper
 * carries either a payload type or none. Callers use INSTANCE or getInstance(), but the
 * constructor is public, so further clients can be made, each building its own service.
 */
package api;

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
import app.model3.MetricsBean;
import app.model3.OrderDetail;
import app.model3.ProfileBean;
import app.model3.ResponseWrapper;

/**
 * 接口名称：HTTP客户端管理
 */
public class ApiClient {
    /**
     * Created when the class is first loaded, so ApiClientHolder.getClient() runs at that moment;
     * an exception thrown there surfaces as an ExceptionInInitializerError instead of at the first
     * request.
     */
    public static final ApiClient INSTANCE = new ApiClient();
    public static ApiClient getInstance() { return INSTANCE; }

    public final ApiService service;
    public ApiClient() {
        // Every wrapper below calls through this one field; it is assigned once here and, being
        // final, cannot be replaced later.
        service = ApiClientHolder.getClient().create(ApiService.class);
    }

    public ApiService getService() { return service; }

    // 获取用户数据
    public l_2<ResponseWrapper<DetailListBean>> getProfile() {
        return service.getProfileData();
    }

    // 更新设置
    public l_2<ResponseWrapper> updateSettings(ProfileBean body) {
        return service.pushSettings(body);
    }

    // 获取钱包信息
    public l_2<ResponseWrapper<MetricsBean>> getWallet() {
        return service.getWalletData();
    }

    // 获取分类列表
    public l_2<ResponseWrapper<List<FlagRecord>>> listCategories() {
        return service.listCategoryItems();
    }

    // 搜索项目
    public l_2<ResponseWrapper<List<app.model3.ItemBrief>>> searchItems(IntRange body) {
        // The IntRange body goes to searchItemList unchanged; ItemBrief is written with its full
        // package because it is not imported in this file.
        return service.searchItemList(body);
    }

    // 提交评论
    public l_2<ResponseWrapper> submitReview(PawModel body) {
        return service.submitReviewData(body);
    }

    // 提交反馈
    public l_2<ResponseWrapper> postFeedback(AddressModel body) {
        return service.sendFeedback(body);
    }

    // 移除项目
    public l_2<ResponseWrapper> deleteItem(EmailModel body) {
        return service.removeItem(body);
    }

    // 获取地址列表
    public l_2<ResponseWrapper<List<OrderDetail>>> listAddresses() {
        return service.listAddressItems();
    }

    // 获取用户信息
    public l_2<ResponseWrapper<ProfileBean>> getUserInfo() {
        return service.getUserInfoData();
    }

    // 修改订单
    public l_2<ResponseWrapper> modifyOrder(TagModel body) {
        return service.sendModify(body);
    }

    // 报告事件数据
    public l_2<ResponseWrapper> reportEvent(PairModel body) {
        return service.reportEventData(body);
    }
}
