/*
 * Wraps one ApiService proxy, built from ApiClientHolder's client, and shares a single instance
 * through getInstance. Each method forwards its argument to one ApiService method and returns that
 * method's result unchanged, with no retry, caching or mapping done here.
 */
package app.network6;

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
     * Built when INSTANCE is constructed during class initialisation, so
     * ApiClientHolder.getClient() must already be usable the first time ApiClient is touched.
     */
    public final ApiService api = ApiClientHolder.getClient().create(ApiService.class);
    public static final ApiClient INSTANCE = new ApiClient();

    public static ApiClient getInstance() {
        return INSTANCE;
    }

    public ApiService getApi() {
        return api;
    }

    public l_2<ResponseWrapper<DetailListBean>> fetchConfig() {
        return api.fetchConfig();
    }

    public l_2<ResponseWrapper> updateInfo(TagModel bean) {
        return api.updateInfo(bean);
    }

    public l_2<ResponseWrapper> updateSettings(PawModel settingBean) {
        return api.updateSettings(settingBean);
    }

    public l_2<ResponseWrapper<List<FlagRecord>>> fetchTags() {
        return api.fetchTags();
    }

    public l_2<ResponseWrapper> reportCall(EmailModel emailModel) {
        return api.reportCall(emailModel);
    }

    public l_2<ResponseWrapper> updateUser(ProfileBean profileBean) {
        return api.updateUser(profileBean);
    }

    public l_2<ResponseWrapper> sendGift(AddressModel addresse) {
        return api.sendGift(addresse);
    }

    public l_2<ResponseWrapper<MetricsBean>> fetchWallet() {
        return api.fetchWallet();
    }

    /**
     * Forwards to fetchNotices, not to ApiService.fetchCategories, so the result is a list of
     * OrderDetail rather than AddressInfo.
     */
    public l_2<ResponseWrapper<List<OrderDetail>>> fetchCategories() {
        return api.fetchNotices();
    }

    /**
     * Forwards to reportDevice, which sends the PairModel as that endpoint's request body.
     */
    public l_2<ResponseWrapper> sendFeedback(PairModel pairModel) {
        return api.reportDevice(pairModel);
    }

    /**
     * Forwards to listAlbum, which sends the IntRange as the POST body.
     */
    public l_2<ResponseWrapper<List<ItemBrief>>> fetchAlbum(IntRange paginationBean) {
        return api.listAlbum(paginationBean);
    }

    public l_2<ResponseWrapper<ProfileBean>> fetchUser() {
        return api.fetchUser();
    }
}
