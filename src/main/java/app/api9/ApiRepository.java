/*
 * Hands out one eagerly built repository whose calls each go straight to a Retrofit-style proxy of
 * ApiService, so callers get the network Flowable with no caching, retry or thread switching added
 * here. The proxy is made once per instance in the constructor and kept in a final field, and
 * nothing else is shared between calls.
 */
package app.api9;

import io.reactivex.Flowable;

import java.util.List;

import app.net.ApiClientHolder;

import app.model2.AddressModel;
import app.model2.EmailModel;
import app.model2.IntRange;
import app.model2.PairModel;
import app.model2.PawModel;
import app.model2.TagModel;

import app.model3.DetailListBean;
import app.model3.ItemBrief;
import app.model3.FlagRecord;
import app.model3.MetricsBean;
import app.model3.OrderDetail;
import app.model3.ProfileBean;
import app.model3.ResponseWrapper;

/**
 * Thin wrapper over a subset of ApiService. Each method returns the service's Flowable unchanged.
 */
public class ApiRepository {
    /**
     * Built during class initialization, so ApiClientHolder.getClient() has to be ready the first
     * time this class is touched.
     */
    public static final ApiRepository INSTANCE = new ApiRepository();
    public final ApiService service;

    /**
     * Public, so code can make further instances; each one calls create again and gets its own
     * proxy rather than the one held by INSTANCE.
     */
    public ApiRepository() {
        service = ApiClientHolder.getClient().create(ApiService.class);
    }

    public static ApiRepository getInstance() {
        return INSTANCE;
    }

    /**
     * Exposes the whole interface, including the endpoints this class does not wrap.
     */
    public ApiService getService() {
        return service;
    }

    public Flowable<ResponseWrapper<MetricsBean>> fetchRelationCounts() {
        return service.fetchRelationCounts();
    }

    public Flowable<ResponseWrapper<List<FlagRecord>>> fetchLinkedAccounts() {
        return service.fetchLinkedAccounts();
    }

    public Flowable<ResponseWrapper<ProfileBean>> fetchUser() {
        return service.fetchUser();
    }

    public Flowable<ResponseWrapper<DetailListBean>> fetchSubscriptions() {
        return service.fetchBanner();
    }

    /**
     * Delegates to ApiService.fetchAlbumPhotos, passing the IntRange request through unchanged.
     */
    public Flowable<ResponseWrapper<List<ItemBrief>>> fetchAlbumPhotos(IntRange request) {
        return service.fetchAlbumPhotos(request);
    }

    public Flowable<ResponseWrapper<List<OrderDetail>>> fetchVisitors() {
        return service.fetchVisitors();
    }

    /**
     * Raw ResponseWrapper return: callers get no typed payload, only what the wrapper itself
     * holds.
     */
    public Flowable<ResponseWrapper> linkFacebook(AddressModel request) {
        return service.linkFacebook(request);
    }

    public Flowable<ResponseWrapper> linkGoogle(EmailModel request) {
        return service.linkGoogle(request);
    }

    public Flowable<ResponseWrapper> changePassword(PairModel request) {
        return service.changePassword(request);
    }

    public Flowable<ResponseWrapper> setPassword(PawModel request) {
        return service.setPassword(request);
    }

    public Flowable<ResponseWrapper> unlinkAccount(TagModel request) {
        return service.unlinkAccount(request);
    }

    public Flowable<ResponseWrapper> updateProfile(ProfileBean request) {
        return service.updateProfile(request);
    }
}
