/*
 * Declares the HTTP endpoints as a Retrofit interface: each method is a POST to a fixed path, and
 * ApiClient builds the implementation and forwards some of these calls. A @Body argument is
 * serialized as the request body, and methods with no argument send none. The type argument of
 * ResponseWrapper names the expected payload, while a raw ResponseWrapper is read only as the
 * wrapper itself. The two @Multipart uploads put a quote inside the @Part name so that the
 * generated Content-Disposition header also carries a filename, a common Retrofit idiom for
 * sending a file as a RequestBody part.
 */
package api;

import fm.l_2;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

import app.model.RecommendItem;

import app.model2.ActionModel;
import app.model2.AddressModel;
import app.model2.CartModel;
import app.model2.ConfigModel;
import app.model2.DetailModel;
import app.model2.DeviceModel;
import app.model2.EmailModel;
import app.model2.HistoryModel;
import app.model2.InfoModel;
import app.model2.IntRange;
import app.model2.MessageModel;
import app.model2.NicknameModel;
import app.model2.NodeModel;
import app.model2.NoteModel;
import app.model2.OrderListModel;
import app.model2.OrderModel;
import app.model2.PairModel;
import app.model2.PawModel;
import app.model2.ProductModel;
import app.model2.RecordModel;
import app.model2.ReplyModel;
import app.model2.SummaryModel;
import app.model2.TagModel;

import app.model3.AddressInfo;
import app.model3.BannerBean;
import app.model3.ConfigBean;
import app.model3.ContactInfo;
import app.model3.DetailBean;
import app.model3.DetailListBean;
import app.model3.FlagRecord;
import app.model3.InfoBean;
import app.model3.ItemBrief;
import app.model3.MessageBean;
import app.model3.MetricsBean;
import app.model3.NodeBean;
import app.model3.NoticeBean;
import app.model3.OrderBean;
import app.model3.OrderDetail;
import app.model3.ProductBean;
import app.model3.ProductDetail;
import app.model3.ProfileBean;
import app.model3.RecordBean;
import app.model3.ResponseWrapper;
import app.model3.SummaryBean;

/**
 * 接口名称：API接口
 */
public interface ApiService {

    // 图片上传
    @Multipart
    @POST("/a5Mlk2ZZCEjuYTJEmuOQSA==/5DEuhTnF6QIbr1dpMe9E1yErcI8scepWDFxB2TZk3ME=")
    l_2<ResponseWrapper> uploadIcon(@Part("icon\"; filename=\"icon") RequestBody requestBody);

    // 反馈
    @POST("/a5Mlk2ZZCEjuYTJEmuOQSA==/HQDCktIjjRbZMUd8dPX2R2RC7pBZhIpUvd7CEJiq8kk=")
    l_2<ResponseWrapper> sendFeedback(@Body AddressModel body);

    /**
     * Takes a MessageModel and expects a list of MessageBean; it shares its first path segment
     * with postAction and checkStatus.
     */
    @POST("/vwdMAnpngDlSLJW0zeJ4YQ==/Md6mcFHuNgtKPRtHE1PGyA==")
    l_2<ResponseWrapper<List<MessageBean>>> listMessages(@Body MessageModel body);

    /**
     * Called by ApiClient.deleteItem with an EmailModel; no payload type is declared.
     */
    @POST("/a5Mlk2ZZCEjuYTJEmuOQSA==/HQDCktIjjRbZMUd8dPX2R26SIlHPpIybivyGAuJ6M-0=")
    l_2<ResponseWrapper> removeItem(@Body EmailModel body);

    // 获取用户信息
    @POST("/a5Mlk2ZZCEjuYTJEmuOQSA==/zThBM6Ciw1zdcGLlLcV0rQ==")
    l_2<ResponseWrapper<ProfileBean>> getUserInfoData();

    /**
     * Sends no body; the payload is a list of AddressInfo.
     */
    @POST("/gK8pHk5NfNabKC7_04G0uQ==/PfILRshS5jwoh8cbmLprOA==")
    l_2<ResponseWrapper<List<AddressInfo>>> listCoupons();

    /**
     * Takes a HistoryModel and expects RecommendItem, the only type here imported from app.model.
     */
    @POST("/WNWoleb94At1vtDVf9LL3w==/3pbuJ3NWOQtqbnbdwKKsaAwL1ahidOAj8c1t_PZdDFU=")
    l_2<ResponseWrapper<List<RecommendItem>>> listHistory(@Body HistoryModel body);

    /**
     * Sends a CartModel and expects a list of ProductDetail.
     */
    @POST("/HVREsVQPXKWZsbymijucTg==/6-cUIY2VAzn76I0aWd6VDA==")
    l_2<ResponseWrapper<List<ProductDetail>>> listCart(@Body CartModel body);

    // 上传图片
    @Multipart
    @POST("/WNWoleb94At1vtDVf9LL3w==/32-VgRY-r-H6ETsbDOOtO5RVbMrAdD2O90GHaEOyZDU=")
    l_2<ResponseWrapper<ItemBrief>> uploadImage(@Part("image\"; filename=\"image") RequestBody requestBody);

    /**
     * Backs ApiClient.getProfile; it sends no body and the payload is a DetailListBean.
     */
    @POST("/qmTsiuPPBbKiT0GuxRKwIg==/wG3Zhr5TvL7Ztb7XpumaJg==")
    l_2<ResponseWrapper<DetailListBean>> getProfileData();

    @POST("/vwdMAnpngDlSLJW0zeJ4YQ==/vwdMAnpngDlSLJW0zeJ4YQ==")
    l_2<ResponseWrapper> postAction(@Body ActionModel body);

    /**
     * Backs ApiClient.searchItems, which passes its IntRange unchanged.
     */
    @POST("/WNWoleb94At1vtDVf9LL3w==/0UH-BySl6K_6uUwqphfApSJNNFPkXDTPyZALcVbEhXQ=")
    l_2<ResponseWrapper<List<ItemBrief>>> searchItemList(@Body IntRange body);

    /**
     * bindDevice takes the same DeviceModel and differs only in path, so the path alone decides
     * which of the two calls the server receives.
     */
    @POST("/HVREsVQPXKWZsbymijucTg==/utK9ivCJCuM0ZqQ3FlwQ8Q==")
    l_2<ResponseWrapper> unbindDevice(@Body DeviceModel body);

    /**
     * The payload is a boxed Integer because generic type arguments cannot be primitive; unboxing
     * it while it is null throws NullPointerException.
     */
    @POST("/Ka_oD7z2x6WKVd5intQx2w==/ab6Q-23A8_RunIyJKUGCQg==")
    l_2<ResponseWrapper<Integer>> getCount();

    @POST("/qmTsiuPPBbKiT0GuxRKwIg==/ZA_lqvxMPW4USdHmtJTvow==")
    l_2<ResponseWrapper<List<BannerBean>>> listBanners();

    /**
     * Backs ApiClient.submitReview with a PawModel body.
     */
    @POST("/a5Mlk2ZZCEjuYTJEmuOQSA==/DlRcMSd5R91LgOSwIgmZvRKfXVtJDARl8GXnu5riQW8=")
    l_2<ResponseWrapper> submitReviewData(@Body PawModel body);

    /**
     * Returns a String payload for the submitted OrderModel.
     */
    @POST("/qmTsiuPPBbKiT0GuxRKwIg==/Uah1d1mGMMrynMP8yy2hxiRm1kadL2eDRVPs-9D6MUM=")
    l_2<ResponseWrapper<String>> createOrder(@Body OrderModel body);

    @POST("/HVREsVQPXKWZsbymijucTg==/CtVl80I7HcY1B31qvQ9l5g==")
    l_2<ResponseWrapper> bindDevice(@Body DeviceModel body);

    // 设置更新
    @POST("/a5Mlk2ZZCEjuYTJEmuOQSA==/MqSAMrML-ztxDUHqQwWy7ycflhqSXuhb9jLAMDxgx6Q=")
    l_2<ResponseWrapper> pushSettings(@Body ProfileBean body);

    // 搜索节点信息
    @POST("/WNWoleb94At1vtDVf9LL3w==/6hMYgPsbZNO3sycE-lrL_g==")
    l_2<ResponseWrapper<List<NodeBean>>> searchNodes(@Body NodeModel body);

    @POST("/Ka_oD7z2x6WKVd5intQx2w==/vyVCWTXykVC0UDfyMQiFlCErcI8scepWDFxB2TZk3ME=")
    l_2<ResponseWrapper<InfoBean>> fetchInfo(@Body InfoModel body);

    // 获取钱包信息
    @POST("/HVREsVQPXKWZsbymijucTg==/N_Ah-Aw7Q4vjsDzQN4lkNQ==")
    l_2<ResponseWrapper<MetricsBean>> getWalletData();

    /**
     * Backs ApiClient.listCategories; it sends no body.
     */
    @POST("/a5Mlk2ZZCEjuYTJEmuOQSA==/78UXxNydKAx3HdacR2yFrqLi_ckhdUFA4PmdchEdHbA=")
    l_2<ResponseWrapper<List<FlagRecord>>> listCategoryItems();

    @POST("/qmTsiuPPBbKiT0GuxRKwIg==/0F3ZQyA3eWCZ2IeqD-sQfPNLbGxJf-5qf5wndh771ig=")
    l_2<ResponseWrapper<DetailBean>> fetchDetail(@Body DetailModel body);

    @POST("/qmTsiuPPBbKiT0GuxRKwIg==/8jOOzO1vWSO2Ew2sHr-5vuB8r_nRJEt1mUsApTj0Tg0=")
    l_2<ResponseWrapper<String>> requestToken(@Body ReplyModel body);

    @POST("/qmTsiuPPBbKiT0GuxRKwIg==/OIiSmBFIZOPLaWRFT2GBDSErcI8scepWDFxB2TZk3ME=")
    l_2<ResponseWrapper<ProductBean>> fetchProduct(@Body ProductModel body);

    @POST("/qmTsiuPPBbKiT0GuxRKwIg==/CJ_fX81XtZvszgau1eslErQGo9s5SAZZ2FBISWtZEA4=")
    l_2<ResponseWrapper<List<ContactInfo>>> listFavorites();

    /**
     * The payload is a boxed Boolean; as with getCount, unboxing a null value throws.
     */
    @POST("/vwdMAnpngDlSLJW0zeJ4YQ==/SHkdpXOU19hhxuY6YDk4dg==")
    l_2<ResponseWrapper<Boolean>> checkStatus(@Body NoteModel body);

    /**
     * Sends a NicknameModel; no payload type is declared.
     */
    @POST("/gK8pHk5NfNabKC7_04G0uQ==/cmZr1KAgIZzjGvFRoYwiBw==")
    l_2<ResponseWrapper> postUpdate(@Body NicknameModel body);

    // 获取通知
    @POST("/qmTsiuPPBbKiT0GuxRKwIg==/aGGuIjDa5hDWZu3oigtB6SErcI8scepWDFxB2TZk3ME=")
    l_2<ResponseWrapper<NoticeBean>> getNotice();

    // 订单列表
    @POST("/qmTsiuPPBbKiT0GuxRKwIg==/cowIkZgBF7IVTw-WJSryeZydnVJVRSGR_U4JqLLrc8Q=")
    l_2<ResponseWrapper<List<OrderBean>>> listOrders(@Body OrderListModel body);

    @POST("/qmTsiuPPBbKiT0GuxRKwIg==/Qkwtcy5U_C-wP9vDiMS7WpLZHPj1t6QGCrCx2SsDX78=")
    l_2<ResponseWrapper<SummaryBean>> fetchSummary(@Body SummaryModel body);

    /**
     * Backs ApiClient.listAddresses; the payload is a list of OrderDetail.
     */
    @POST("/WNWoleb94At1vtDVf9LL3w==/h55cx4Z2NDMz96ccnmX6zuvnFCGNlQM5--iNGlnelQw=")
    l_2<ResponseWrapper<List<OrderDetail>>> listAddressItems();

    @POST("/qmTsiuPPBbKiT0GuxRKwIg==/VT9jJH7sVoqDoyvPlx-C249C3nL8v-EQyzdw-YNsiMU=")
    l_2<ResponseWrapper<ConfigBean>> fetchConfig(@Body ConfigModel body);

    @POST("/qmTsiuPPBbKiT0GuxRKwIg==/xpwV4wuLKIMNzqryET-jsg==")
    l_2<ResponseWrapper<List<RecordBean>>> listRecords(@Body RecordModel body);

    /**
     * Backs ApiClient.reportEvent with a PairModel body.
     */
    @POST("/a5Mlk2ZZCEjuYTJEmuOQSA==/h-ztisCF7_xn79Vcm4yWKDcpZH5tgio1kkZGY_yCuQ8=")
    l_2<ResponseWrapper> reportEventData(@Body PairModel body);

    /**
     * Backs ApiClient.modifyOrder with a TagModel body.
     */
    @POST("/a5Mlk2ZZCEjuYTJEmuOQSA==/PB32txJrefg3FhEUXGRCOfoMR6sQQj7wldnw3GwZSfc=")
    l_2<ResponseWrapper> sendModify(@Body TagModel body);
}
