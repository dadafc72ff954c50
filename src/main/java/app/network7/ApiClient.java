/*
 * Exposes one shared ApiClient whose methods each forward a single call to an ApiService built
 * from the client held by ApiClientHolder. Every wrapper hands back the l_2 value from the service
 * untouched, so callers see the same ResponseWrapper types that ApiService declares.
 */
package app.network7;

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

import app.net.ApiClientHolder;

import fm.l_2;

import java.util.List;

public class ApiClient {

    public static final ApiClient INSTANCE = new ApiClient();
    /**
     * Built once, during static initialization, when INSTANCE is created, so
     * ApiClientHolder.getClient() must already be usable at that point.
     */
    public final ApiService api = ApiClientHolder.getClient().create(ApiService.class);

    public static ApiClient getInstance() {
        return INSTANCE;
    }

    public l_2<ResponseWrapper> reportUser(PairModel param) {
        return api.reportUser(param);
    }

    public l_2<ResponseWrapper<List<ItemBrief>>> fetchImageList(IntRange param) {
        return api.fetchImageList(param);
    }

    /**
     * Gives callers the underlying service for calls that have no wrapper here, such as
     * uploadImage or fetchFeed.
     */
    public ApiService getApiService() {
        return api;
    }

    public l_2<ResponseWrapper<MetricsBean>> getConfig() {
        return api.getConfig();
    }

    public l_2<ResponseWrapper<List<FlagRecord>>> getCategories() {
        return api.getCategories();
    }

    public l_2<ResponseWrapper<ProfileBean>> getProfile() {
        return api.getProfile();
    }

    public l_2<ResponseWrapper<DetailListBean>> getUserInfo() {
        return api.getUserInfo();
    }

    /**
     * Forwards to ApiService.getNotices rather than ApiService.getTags, which is why the payload
     * is List<OrderDetail> and not the List<ContactInfo> that ApiService.getTags declares.
     */
    public l_2<ResponseWrapper<List<OrderDetail>>> getTags() {
        return api.getNotices();
    }

    public l_2<ResponseWrapper> removeItem(AddressModel param) {
        return api.removeItem(param);
    }

    public l_2<ResponseWrapper> blockUser(EmailModel param) {
        return api.blockUser(param);
    }

    public l_2<ResponseWrapper> removeFavorite(PawModel paw) {
        return api.removeFavorite(paw);
    }

    public l_2<ResponseWrapper> updateSettings(TagModel param) {
        return api.updateSettings(param);
    }

    public l_2<ResponseWrapper> updateProfile(ProfileBean param) {
        return api.updateProfile(param);
    }
}
