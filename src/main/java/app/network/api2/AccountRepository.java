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

import app.call.Call2;

import java.util.List;

import app.popup.CountryPopup;

/**
 * Pass-through over AccountApi. Each method forwards its argument unchanged and returns the call
 * without running it, so the caller decides when and how to execute it.
 */
public class AccountRepository {

    /**
     * Built eagerly when the class initializes, which creates the service from ApiClientHolder's
     * client at that moment.
     */
    public static final AccountRepository INSTANCE = new AccountRepository();
    public final AccountApi api;

    /**
     * The constructor is public, so every extra instance creates its own service proxy.
     */
    public AccountRepository() {
        api = ApiClientHolder.getClient().create(AccountApi.class);
    }

    public static AccountRepository getInstance() {
        return INSTANCE;
    }

    public Call2<ResponseWrapper<List<ProductDetail>>> submitFeedback(GridCell body) {
        return api.submitFeedback(body);
    }

    public Call2<ResponseWrapper<List<CountryInfo>>> updateAccount(LanguageModel body) {
        return api.updateAccount(body);
    }

    public Call2<ResponseWrapper<SectionBean>> fetchUserInfo() {
        return api.fetchUserInfo();
    }

    public Call2<ResponseWrapper<List<OrderItem>>> queryRecords(SizeInfo body) {
        return api.queryRecords(body);
    }

    public Call2<ResponseWrapper<List<RecordEntry>>> fetchAccountList() {
        return api.fetchAccountList();
    }

    public Call2<ResponseWrapper<CountryPopup>> fetchSettings() {
        return api.fetchSettings();
    }

    public Call2<ResponseWrapper<List<OrderSummary>>> queryHistory(SizeInfo body) {
        return api.queryHistory(body);
    }

    public Call2<ResponseWrapper<Boolean>> fetchVerifyStatus() {
        return api.fetchVerifyStatus();
    }

}
