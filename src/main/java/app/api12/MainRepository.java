/*
 * Eager singleton that builds the MainApi proxy once from the shared ApiClientHolder client and
 * forwards each of MainApi's eight calls unchanged. Callers therefore share one proxy through
 * getInstance(). Each method returns MainApi's Call2 without running it, so executing the call and
 * choosing its thread are left to the caller.
 */
package app.api12;

import reactive.Call2;

import java.util.List;

import info.StatusInfo;

import app.net.ApiClientHolder;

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

public class MainRepository {
    /**
     * Created when the class loads. The api field initialiser runs during this construction, so
     * ApiClientHolder must already be able to supply a client the first time MainRepository is
     * touched.
     */
    public static final MainRepository instance = new MainRepository();

    public static MainRepository getInstance() {
        return instance;
    }

    /**
     * Every method below uses this shared proxy. Request bodies pass straight through with no
     * checks, so a null body reaches MainApi unchanged.
     */
    public final MainApi api = ApiClientHolder.getClient().create(MainApi.class);

    public Call2<ResponseWrapper<SectionBean>> fetchProfile() {
        return api.fetchProfile();
    }

    public Call2<ResponseWrapper<List<OrderItem>>> fetchRecords(SizeInfo body) {
        return api.fetchRecords(body);
    }

    public Call2<ResponseWrapper<List<RecordEntry>>> fetchList() {
        return api.fetchList();
    }

    public Call2<ResponseWrapper<StatusInfo>> fetchStatus() {
        return api.fetchStatus();
    }

    public Call2<ResponseWrapper<List<ProductDetail>>> fetchHistory(GridCell body) {
        return api.fetchHistory(body);
    }

    public Call2<ResponseWrapper<List<CountryInfo>>> fetchItems(LanguageModel body) {
        return api.fetchItems(body);
    }

    public Call2<ResponseWrapper<List<OrderSummary>>> fetchOptions(SizeInfo body) {
        return api.fetchOptions(body);
    }

    public Call2<ResponseWrapper<Boolean>> checkFlag() {
        return api.checkFlag();
    }
}
