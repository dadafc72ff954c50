/*
 * Gives the rest of the app one shared entry point to the remote calls declared in ApiService. A
 * single instance is built when the class loads, and it gets its ApiService implementation from
 * NetworkManager at that moment. Each forwarding method passes its argument straight to the
 * ApiService method of the same name and returns that call's l_2 result untouched. Only twelve
 * endpoints have a forwarding method here; getService exposes the others.
 */
package app.api10;

import fm.l_2;

import java.util.List;

import app.net.NetworkManager;

import app.model2.AddressModel;
import app.model2.EmailModel;
import app.model2.IntRange;
import app.model2.PairModel;
import app.model2.PawModel;
import app.model2.TagModel;

import app.model3.FlagRecord;
import app.model3.ItemBrief;
import app.model3.MetricsBean;
import app.model3.OrderDetail;
import app.model3.ProfileBean;
import app.model3.ResponseWrapper;
import app.model3.UserLevelInfo;

public class ApiClient {
    /**
     * Built eagerly, so the field initializer below runs the first time the class is used, and
     * getInstance never returns null.
     */
    public static final ApiClient INSTANCE = new ApiClient();
    /**
     * Created once and shared by every forwarding method. NetworkManager.getInstance() must
     * already be usable when ApiClient is first touched, because an exception here aborts class
     * initialization and leaves ApiClient unusable.
     */
    public final ApiService service = NetworkManager.getInstance().create(ApiService.class);

    public static ApiClient getInstance() {
        return INSTANCE;
    }

    /**
     * Nothing is checked or retried: the body, even null, is handed on unchanged, and every method
     * below follows the same pattern.
     */
    public l_2<ResponseWrapper> reportFailure(PairModel body) {
        return service.reportFailure(body);
    }

    public l_2<ResponseWrapper<List<ItemBrief>>> fetchImageList(IntRange body) {
        return service.fetchImageList(body);
    }

    /**
     * Use this for endpoints without a wrapper here, such as uploadImage or fetchToken; it returns
     * the same implementation the wrappers call.
     */
    public ApiService getService() {
        return service;
    }

    public l_2<ResponseWrapper<MetricsBean>> fetchVersion() {
        return service.fetchVersion();
    }

    public l_2<ResponseWrapper<List<FlagRecord>>> fetchBannerList() {
        return service.fetchBannerList();
    }

    public l_2<ResponseWrapper<ProfileBean>> fetchSessionConfig() {
        return service.fetchSessionConfig();
    }

    public l_2<ResponseWrapper<UserLevelInfo>> fetchProfile() {
        return service.fetchProfile();
    }

    public l_2<ResponseWrapper<List<OrderDetail>>> fetchAlerts() {
        return service.fetchAlerts();
    }

    public l_2<ResponseWrapper> deleteRecord(AddressModel body) {
        return service.deleteRecord(body);
    }

    public l_2<ResponseWrapper> removeEntry(EmailModel body) {
        return service.removeEntry(body);
    }

    public l_2<ResponseWrapper> updateOrderStatus(PawModel body) {
        return service.updateOrderStatus(body);
    }

    public l_2<ResponseWrapper> sendUpdate(TagModel body) {
        return service.sendUpdate(body);
    }

    public l_2<ResponseWrapper> saveProfileData(ProfileBean body) {
        return service.saveProfileData(body);
    }
}
