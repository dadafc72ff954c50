/*
 * Declares backend endpoints as a Retrofit interface, where each method maps to one POST path and
 * Retrofit builds the implementation at runtime from the annotations, as ApiRepository does with
 * create(ApiService.class). A request carries either one model object that the client's converter
 * serializes as the body, or one multipart file part, or nothing. Every response is a
 * ResponseWrapper, typed with the payload the caller reads, or raw where no payload type is bound.
 */
package api2;

import fm.l_2;

import java.util.List;

import okhttp3.RequestBody;

import recommend.RecommendItem;

import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

import app.model2.ActionRequest;
import app.model2.AddressModel;
import app.model2.ArticleModel;
import request.CheckModel;
import app.model2.ContactModel;
import app.model2.CoordModel;
import app.model2.EmailModel;
import app.model2.FlagModel;
import app.model2.IntRange;
import app.model2.LevelModel;
import app.model2.MessageModel;
import app.model2.NicknameModel;
import app.model2.PairModel;
import app.model2.PawModel;
import app.model2.PayUrlRequest;
import request.QueryModel;
import app.model2.ReplyModel;
import app.model2.ScoreModel;
import app.model2.SizeModel;
import app.model2.TagModel;
import app.model2.TitleModel;
import app.model2.TypeModel;
import app.model2.UserCounts;

import app.model3.ContactInfo;
import app.model3.CounterBean;
import app.model3.DetailBean;
import app.model3.DetailListBean;
import app.model3.FlagRecord;
import app.model3.IdPair;
import app.model3.ItemBrief;
import app.model3.MetricsBean;
import app.model3.NoteData;
import response.OptionBean;
import app.model3.OrderDetail;
import app.model3.ProductBean;
import app.model3.ProductDetail;
import app.model3.ProductSpec;
import app.model3.ProfileBean;
import app.model3.RecordEntry;
import app.model3.ResponseWrapper;
import response.ResultBean;
import app.model3.SizeBean;
import app.model3.TransactionRecord;
import app.model3.UserInfo2;

/**
 * Path strings are sent exactly as written and must match the server byte for byte. Because each
 * one starts with '/', Retrofit resolves it against the host of the base URL and drops any path
 * that the base URL carries.
 */
public interface ApiService {

    /**
     * Takes no parameters, so Retrofit sends the POST with an empty body. The same holds for the
     * other parameterless methods here, such as fetchUserInfo, fetchVersion and fetchOptions.
     */
    @POST("/Ka_oD7z2x6WKVd5intQx2w==/ab6Q-23A8_RunIyJKUGCQg==")
    l_2<ResponseWrapper<Integer>> getUnreadCount();

    @POST("/Ka_oD7z2x6WKVd5intQx2w==/vyVCWTXykVC0UDfyMQiFlCErcI8scepWDFxB2TZk3ME=")
    l_2<ResponseWrapper<ResultBean>> fetchResult(@Body QueryModel model);

    @POST("/qmTsiuPPBbKiT0GuxRKwIg==/xpwV4wuLKIMNzqryET-jsg==")
    l_2<ResponseWrapper<List<ProductSpec>>> fetchItemList(@Body FlagModel model);

    @POST("/qmTsiuPPBbKiT0GuxRKwIg==/wG3Zhr5TvL7Ztb7XpumaJg==")
    l_2<ResponseWrapper<DetailListBean>> fetchUserInfo();

    @POST("/HVREsVQPXKWZsbymijucTg==/N_Ah-Aw7Q4vjsDzQN4lkNQ==")
    l_2<ResponseWrapper<MetricsBean>> fetchVersion();

    @POST("/a5Mlk2ZZCEjuYTJEmuOQSA==/78UXxNydKAx3HdacR2yFrqLi_ckhdUFA4PmdchEdHbA=")
    l_2<ResponseWrapper<List<FlagRecord>>> fetchCategories();

    @POST("/WNWoleb94At1vtDVf9LL3w==/6hMYgPsbZNO3sycE-lrL_g==")
    l_2<ResponseWrapper<List<DetailBean>>> fetchCourseList(@Body SizeModel model);

    /**
     * Declared with a raw ResponseWrapper, as are the other write calls such as logEvent,
     * cancelOrder and deleteItem. No payload type is bound, so reading a payload needs an
     * unchecked cast, and adding a type argument changes the declared type that every caller
     * holds.
     */
    @POST("/a5Mlk2ZZCEjuYTJEmuOQSA==/HQDCktIjjRbZMUd8dPX2R2RC7pBZhIpUvd7CEJiq8kk=")
    l_2<ResponseWrapper> updatePassword(@Body AddressModel model);

    @POST("/qmTsiuPPBbKiT0GuxRKwIg==/ZA_lqvxMPW4USdHmtJTvow==")
    l_2<ResponseWrapper<List<RecordEntry>>> fetchBanners();

    @POST("/a5Mlk2ZZCEjuYTJEmuOQSA==/zThBM6Ciw1zdcGLlLcV0rQ==")
    l_2<ResponseWrapper<ProfileBean>> fetchAccount();

    @POST("/WNWoleb94At1vtDVf9LL3w==/h55cx4Z2NDMz96ccnmX6zuvnFCGNlQM5--iNGlnelQw=")
    l_2<ResponseWrapper<List<OrderDetail>>> fetchFavorites();

    @POST("/vwdMAnpngDlSLJW0zeJ4YQ==/Md6mcFHuNgtKPRtHE1PGyA==")
    l_2<ResponseWrapper<List<UserInfo2>>> fetchComments(@Body TypeModel model);

    @POST("/vwdMAnpngDlSLJW0zeJ4YQ==/vwdMAnpngDlSLJW0zeJ4YQ==")
    l_2<ResponseWrapper> updateStatus(@Body ActionRequest request);

    @POST("/vwdMAnpngDlSLJW0zeJ4YQ==/SHkdpXOU19hhxuY6YDk4dg==")
    l_2<ResponseWrapper<Boolean>> checkState(@Body CheckModel model);

    @POST("/qmTsiuPPBbKiT0GuxRKwIg==/cowIkZgBF7IVTw-WJSryeZydnVJVRSGR_U4JqLLrc8Q=")
    l_2<ResponseWrapper<List<TransactionRecord>>> fetchHistory(@Body CoordModel model);

    @POST("/qmTsiuPPBbKiT0GuxRKwIg==/8jOOzO1vWSO2Ew2sHr-5vuB8r_nRJEt1mUsApTj0Tg0=")
    l_2<ResponseWrapper<String>> fetchToken(@Body ReplyModel model);

    @POST("/qmTsiuPPBbKiT0GuxRKwIg==/VT9jJH7sVoqDoyvPlx-C249C3nL8v-EQyzdw-YNsiMU=")
    l_2<ResponseWrapper<SizeBean>> fetchSession(@Body ContactModel model);

    @POST("/qmTsiuPPBbKiT0GuxRKwIg==/0F3ZQyA3eWCZ2IeqD-sQfPNLbGxJf-5qf5wndh771ig=")
    l_2<ResponseWrapper<ProductBean>> fetchDetail(@Body PayUrlRequest request);

    @POST("/qmTsiuPPBbKiT0GuxRKwIg==/Uah1d1mGMMrynMP8yy2hxiRm1kadL2eDRVPs-9D6MUM=")
    l_2<ResponseWrapper<String>> fetchCode(@Body MessageModel model);

    @POST("/qmTsiuPPBbKiT0GuxRKwIg==/CJ_fX81XtZvszgau1eslErQGo9s5SAZZ2FBISWtZEA4=")
    l_2<ResponseWrapper<List<ContactInfo>>> fetchNotices();

    @POST("/qmTsiuPPBbKiT0GuxRKwIg==/aGGuIjDa5hDWZu3oigtB6SErcI8scepWDFxB2TZk3ME=")
    l_2<ResponseWrapper<CounterBean>> fetchWallet();

    @POST("/a5Mlk2ZZCEjuYTJEmuOQSA==/h-ztisCF7_xn79Vcm4yWKDcpZH5tgio1kkZGY_yCuQ8=")
    l_2<ResponseWrapper> logEvent(@Body PairModel model);

    @POST("/qmTsiuPPBbKiT0GuxRKwIg==/Qkwtcy5U_C-wP9vDiMS7WpLZHPj1t6QGCrCx2SsDX78=")
    l_2<ResponseWrapper<NoteData>> fetchSetting(@Body LevelModel model);


    /**
     * Sent as multipart/form-data instead of a serialized body. The part name embeds escaped
     * quotes, so the Content-Disposition header Retrofit writes becomes name="image";
     * filename="image", which gives the server a file name. The caller's RequestBody supplies the
     * part's content type.
     */
    @Multipart
    @POST("/WNWoleb94At1vtDVf9LL3w==/32-VgRY-r-H6ETsbDOOtO5RVbMrAdD2O90GHaEOyZDU=")
    l_2<ResponseWrapper<ItemBrief>> uploadImage(@Part("image\"; filename=\"image") RequestBody file);

    @POST("/WNWoleb94At1vtDVf9LL3w==/3pbuJ3NWOQtqbnbdwKKsaAwL1ahidOAj8c1t_PZdDFU=")
    l_2<ResponseWrapper<List<RecommendItem>>> searchRecords(@Body ScoreModel model);

    /**
     * Backs ApiRepository.getAddressList. The IntRange body is serialized as it is, and nothing
     * here checks its bounds.
     */
    @POST("/WNWoleb94At1vtDVf9LL3w==/0UH-BySl6K_6uUwqphfApSJNNFPkXDTPyZALcVbEhXQ=")
    l_2<ResponseWrapper<List<ItemBrief>>> fetchAddressList(@Body IntRange model);

    @POST("/HVREsVQPXKWZsbymijucTg==/6-cUIY2VAzn76I0aWd6VDA==")
    l_2<ResponseWrapper<List<ProductDetail>>> fetchTags(@Body UserCounts model);

    @POST("/gK8pHk5NfNabKC7_04G0uQ==/cmZr1KAgIZzjGvFRoYwiBw==")
    l_2<ResponseWrapper> submitFeedback(@Body NicknameModel model);

    @POST("/gK8pHk5NfNabKC7_04G0uQ==/PfILRshS5jwoh8cbmLprOA==")
    l_2<ResponseWrapper<List<OptionBean>>> fetchOptions();

    @POST("/a5Mlk2ZZCEjuYTJEmuOQSA==/DlRcMSd5R91LgOSwIgmZvRKfXVtJDARl8GXnu5riQW8=")
    l_2<ResponseWrapper> cancelOrder(@Body PawModel model);

    @POST("/a5Mlk2ZZCEjuYTJEmuOQSA==/PB32txJrefg3FhEUXGRCOfoMR6sQQj7wldnw3GwZSfc=")
    l_2<ResponseWrapper> submitReport(@Body TagModel model);

    /**
     * addFavorite and removeFavorite take the same TitleModel type and differ only in path. Which
     * endpoint is hit therefore depends only on the method called, not on anything in the body.
     */
    @POST("/HVREsVQPXKWZsbymijucTg==/CtVl80I7HcY1B31qvQ9l5g==")
    l_2<ResponseWrapper> addFavorite(@Body TitleModel model);

    @POST("/HVREsVQPXKWZsbymijucTg==/utK9ivCJCuM0ZqQ3FlwQ8Q==")
    l_2<ResponseWrapper> removeFavorite(@Body TitleModel model);

    @POST("/qmTsiuPPBbKiT0GuxRKwIg==/OIiSmBFIZOPLaWRFT2GBDSErcI8scepWDFxB2TZk3ME=")
    l_2<ResponseWrapper<IdPair>> fetchRecommend(@Body ArticleModel model);

    /**
     * Sends a ProfileBean, the same type fetchAccount returns, so a fetched profile can be edited
     * and posted back through this call.
     */
    @POST("/a5Mlk2ZZCEjuYTJEmuOQSA==/MqSAMrML-ztxDUHqQwWy7ycflhqSXuhb9jLAMDxgx6Q=")
    l_2<ResponseWrapper> updateProfile(@Body ProfileBean model);

    /**
     * Uses the same multipart form as uploadImage but with the part name icon. The wrapper is raw,
     * so the response carries no typed payload.
     */
    @Multipart
    @POST("/a5Mlk2ZZCEjuYTJEmuOQSA==/5DEuhTnF6QIbr1dpMe9E1yErcI8scepWDFxB2TZk3ME=")
    l_2<ResponseWrapper> uploadIcon(@Part("icon\"; filename=\"icon") RequestBody file);

    @POST("/a5Mlk2ZZCEjuYTJEmuOQSA==/HQDCktIjjRbZMUd8dPX2R26SIlHPpIybivyGAuJ6M-0=")
    l_2<ResponseWrapper> deleteItem(@Body EmailModel emailModel);
}
