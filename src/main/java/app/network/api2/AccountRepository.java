/*
 * Holds one Retrofit-generated AccountApi and exposes each of its endpoints as a same-named method
 * that passes the argument through and returns the Flowable unchanged. The shared INSTANCE is
 * built when the class is first loaded, so ApiClientHolder must be able to supply its client at
 * that moment. No threading, error mapping or unwrapping of ResponseWrapper happens here; callers
 * subscribe and choose schedulers themselves.
 */
package app.network.api2;

import app.model2.GridCell;
import app.model2.LanguageModel;
import app.model2.SizeInfo;
import app.model3.CountryInfo;
import app.model3.OrderItem;
import app.model3.OrderSummary;
import app.model3.ProductDetail;
import app.model3.RecordEntry;
import app.model3.ResponseWrapper;
import app.model3.SectionBean;

import app.net.ApiClientHolder;

import io.reactivex.Flowable;

import java.util.List;

import app.popup.CountryPopup;

import model.UserSettings;

public class AccountRepository {

    public static final AccountRepository INSTANCE = new AccountRepository();
    public final AccountApi api;

    /**
     * The constructor is public, so any extra instance creates its own AccountApi proxy instead of
     * sharing the one held by INSTANCE.
     */
    public AccountRepository() {
        api = ApiClientHolder.getClient().create(AccountApi.class);
    }

    public static AccountRepository getInstance() {
        return INSTANCE;
    }

    /**
     * Sends nothing itself; the request is made when the returned Flowable is subscribed.
     */
    public Flowable<ResponseWrapper<List<ProductDetail>>> submitFeedback(GridCell body) {
        return api.submitFeedback(body);
    }

    public Flowable<ResponseWrapper<List<CountryInfo>>> updateAccount(LanguageModel body) {
        return api.updateAccount(body);
    }

    public Flowable<ResponseWrapper<SectionBean>> fetchUserInfo() {
        return api.fetchUserInfo();
    }

    public Flowable<ResponseWrapper<List<OrderItem>>> queryRecords(SizeInfo body) {
        return api.queryRecords(body);
    }

    public Flowable<ResponseWrapper<List<RecordEntry>>> fetchAccountList() {
        return api.fetchAccountList();
    }

    public Flowable<ResponseWrapper<CountryPopup>> fetchSettings() {
        return api.fetchSettings();
    }

    public Flowable<ResponseWrapper<List<OrderSummary>>> queryHistory(SizeInfo body) {
        return api.queryHistory(body);
    }

    public Flowable<ResponseWrapper<Boolean>> fetchVerifyStatus() {
        return api.fetchVerifyStatus();
    }

    public Flowable<ResponseWrapper<UserSettings>> fetchBanner() {
        return api.fetchBanner();
    }

}
