/*
 * Exposes MainApi through one shared, eagerly created instance, so callers get typed endpoint
 * methods without building the API object themselves. Creating the static instance at class load
 * also runs the api field initializer. ApiClientHolder.getClient() must therefore already work the
 * first time this class is touched. Each public method passes its argument unchanged to the
 * matching MainApi method and returns the Call2 it gets back.
 */
package app.api7;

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

import call.Call2;

import java.util.List;

import popup.CountryPopup;

import settings.UserSettings;

public class MainApiClient {

    public static final MainApiClient instance = new MainApiClient();

    public static MainApiClient getInstance() {
        return instance;
    }

    /**
     * Built during object construction, so the eager static instance above makes the create call
     * as soon as the class loads.
     */
    public final MainApi api = ApiClientHolder.getClient().create(MainApi.class);

    public Call2<ResponseWrapper<SectionBean>> fetchConfig() {
        return api.fetchConfig();
    }

    public Call2<ResponseWrapper<List<CountryInfo>>> queryRecords(LanguageModel dataObj) {
        return api.queryRecords(dataObj);
    }

    public Call2<ResponseWrapper<List<OrderItem>>> queryItems(SizeInfo dataObj) {
        return api.queryItems(dataObj);
    }

    public Call2<ResponseWrapper<List<ProductDetail>>> queryCharges(GridCell dataObj) {
        return api.queryCharges(dataObj);
    }

    public Call2<ResponseWrapper<List<RecordEntry>>> fetchCategories() {
        return api.fetchCategories();
    }

    public Call2<ResponseWrapper<List<OrderSummary>>> queryItemsDetail(SizeInfo dataObj) {
        return api.queryItemsDetail(dataObj);
    }

    public Call2<ResponseWrapper<UserSettings>> fetchBanner() {
        return api.fetchBanner();
    }

    public Call2<ResponseWrapper<CountryPopup>> fetchUserInfo() {
        return api.fetchUserInfo();
    }

    public Call2<ResponseWrapper<Boolean>> checkStatus() {
        return api.checkStatus();
    }
}
