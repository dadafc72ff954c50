/*
 * Gives the app one shared entry point to the AccountApi calls. A static instance, built when the
 * class loads, asks the ApiClientHolder client once for an AccountApi implementation. Each public
 * method then passes its argument straight to the matching api method and returns that result
 * unchanged. No caching, retry or conversion happens here, so what a failed or null request does
 * depends wholly on the implementation the client produced.
 */
package app.api3;

import fm.l_2;

import java.util.List;

import model.CountryPopup;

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

public class AccountRepository {

    /**
     * Built eagerly on class load, so ApiClientHolder.getClient() must already work by then. The
     * public constructor still allows further instances, each with its own api.
     */
    public static final AccountRepository instance = new AccountRepository();

    public static AccountRepository getInstance() {
        return instance;
    }

    public AccountRepository() {
        api = ApiClientHolder.getClient().create(AccountApi.class);
    }

    public final AccountApi api;

    public l_2<ResponseWrapper<List<RecordEntry>>> listAccounts() {
        return api.listAccounts();
    }

    public l_2<ResponseWrapper<SectionBean>> getSessionInfo() {
        return api.getSessionInfo();
    }

    public l_2<ResponseWrapper<Boolean>> checkLoginStatus() {
        return api.checkLoginStatus();
    }

    public l_2<ResponseWrapper<CountryPopup>> getServerStatus() {
        return api.getServerStatus();
    }

    public l_2<ResponseWrapper<List<CountryInfo>>>
    updateAccount(LanguageModel request) {
        return api.updateAccount(request);
    }

    public l_2<ResponseWrapper<List<OrderItem>>>
    queryAccountRecords(SizeInfo request) {
        return api.queryAccountRecords(request);
    }

    public l_2<ResponseWrapper<List<OrderSummary>>>
    queryHistory(SizeInfo request) {
        return api.queryHistory(request);
    }

    public l_2<ResponseWrapper<List<ProductDetail>>>
    queryTransactions(GridCell request) {
        return api.queryTransactions(request);
    }
}
