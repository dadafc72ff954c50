/*
 * Declares the HTTP endpoints as a Retrofit interface in which every method is a POST, so a
 * Retrofit create call can turn each method into a request whose path is fixed by its annotation.
 * Methods with a @Body parameter serialize that model as the request body, methods without one
 * send none, and the two @Multipart methods upload a single RequestBody part. Each result is a
 * ResponseWrapper inside l_2. Where the wrapper is raw, no payload type is declared and callers
 * can only inspect the wrapper itself.
 */
package app.network6;

import fm.l_2;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

import app.model2.ActionRequest;
import app.model2.AddressModel;
import app.model2.ArticleModel;
import app.model2.CoordModel;
import app.model2.ContactModel;
import app.model2.EmailModel;
import app.model2.FlagModel;
import app.model2.IntRange;
import app.model2.LevelModel;
import app.model2.MessageModel;
import app.model2.NicknameModel;
import app.model2.NoteModel;
import app.model2.PairModel;
import app.model2.PawModel;
import app.model2.PayUrlRequest;
import app.model2.PointModel;
import app.model2.ReplyModel;
import app.model2.ScoreModel;
import app.model2.SizeModel;
import app.model2.TagModel;
import app.model2.TitleModel;
import app.model2.TypeModel;
import app.model2.UserCounts;

import app.model.BannerBean;
import app.model3.ItemBrief;
import app.model.MediaBean;
import app.model3.NoteData;
import app.model3.ResponseWrapper;
import app.model3.ProductBean;
import app.model3.ProductSpec;
import app.model3.FlagRecord;
import app.model3.DetailBean;
import app.model3.TransactionRecord;
import app.model3.OrderDetail;
import app.model3.RecordEntry;
import app.model3.UserInfo2;
import app.model3.ProductDetail;
import app.model3.ItemListBean;
import app.model3.IdPair;
import app.model3.ProfileBean;
import app.model3.DetailListBean;
import app.model3.AddressInfo;
import app.model3.CounterBean;
import app.model3.MetricsBean;

import app.recommend.RecommendItem;

public interface ApiService {

    /**
     * Paths have two segments, and endpoints that share a first segment sit together. Both
     * segments must match the server's route character for character, so editing either one sends
     * the call to a different route.
     */
    @POST("/a5Mlk2ZZCEjuYTJEmuOQSA==/zThBM6Ciw1zdcGLlLcV0rQ==")
    l_2<ResponseWrapper<ProfileBean>> fetchUser();

    /**
     * The part name carries extra header text: Retrofit writes it into Content-Disposition as
     * form-data; name="icon"; filename="icon". This gives the part a filename, so the server can
     * treat it as a file upload.
     */
    @POST("/a5Mlk2ZZCEjuYTJEmuOQSA==/5DEuhTnF6QIbr1dpMe9E1yErcI8scepWDFxB2TZk3ME=")
    @Multipart
    l_2<ResponseWrapper> uploadIcon(@Part("icon\"; filename=\"icon") RequestBody icons);

    @POST("/a5Mlk2ZZCEjuYTJEmuOQSA==/DlRcMSd5R91LgOSwIgmZvRKfXVtJDARl8GXnu5riQW8=")
    l_2<ResponseWrapper> updateSettings(@Body PawModel settingBean);


    @POST("/a5Mlk2ZZCEjuYTJEmuOQSA==/78UXxNydKAx3HdacR2yFrqLi_ckhdUFA4PmdchEdHbA=")
    l_2<ResponseWrapper<List<FlagRecord>>> fetchTags();

    @POST("/a5Mlk2ZZCEjuYTJEmuOQSA==/HQDCktIjjRbZMUd8dPX2R2RC7pBZhIpUvd7CEJiq8kk=")
    l_2<ResponseWrapper> sendGift(@Body AddressModel addresse);

    @POST("/a5Mlk2ZZCEjuYTJEmuOQSA==/MqSAMrML-ztxDUHqQwWy7ycflhqSXuhb9jLAMDxgx6Q=")
    l_2<ResponseWrapper> updateUser(@Body ProfileBean profileBean);

    @POST("/HVREsVQPXKWZsbymijucTg==/N_Ah-Aw7Q4vjsDzQN4lkNQ==")
    l_2<ResponseWrapper<MetricsBean>> fetchWallet();

    /**
     * The method is named searchVideos, but its body type is UserCounts and its result is a list
     * of ProductDetail, so build requests from these types and not from the name.
     */
    @POST("/HVREsVQPXKWZsbymijucTg==/6-cUIY2VAzn76I0aWd6VDA==")
    l_2<ResponseWrapper<List<ProductDetail>>> searchVideos(@Body UserCounts userCounts);

    @POST("/HVREsVQPXKWZsbymijucTg==/CtVl80I7HcY1B31qvQ9l5g==")
    l_2<ResponseWrapper> requestVerify(@Body TitleModel titleModel);

    @POST("/HVREsVQPXKWZsbymijucTg==/utK9ivCJCuM0ZqQ3FlwQ8Q==")
    l_2<ResponseWrapper> cancelVerify(@Body TitleModel titleModel);

    @POST("/WNWoleb94At1vtDVf9LL3w==/3pbuJ3NWOQtqbnbdwKKsaAwL1ahidOAj8c1t_PZdDFU=")
    l_2<ResponseWrapper<List<RecommendItem>>> fetchRecords(@Body ScoreModel scoreModel);

    @POST("/WNWoleb94At1vtDVf9LL3w==/6hMYgPsbZNO3sycE-lrL_g==")
    l_2<ResponseWrapper<List<DetailBean>>> listFriends(@Body SizeModel hapticModel);

    @POST("/WNWoleb94At1vtDVf9LL3w==/0UH-BySl6K_6uUwqphfApSJNNFPkXDTPyZALcVbEhXQ=")
    l_2<ResponseWrapper<List<ItemBrief>>> listAlbum(@Body IntRange paginationBean);

    @POST("/WNWoleb94At1vtDVf9LL3w==/h55cx4Z2NDMz96ccnmX6zuvnFCGNlQM5--iNGlnelQw=")
    l_2<ResponseWrapper<List<OrderDetail>>> fetchNotices();

    /**
     * Uses the same part-name technique as uploadIcon, with image as both name and filename.
     * Unlike uploadIcon, it declares an ItemBrief payload in the response.
     */
    @POST("/WNWoleb94At1vtDVf9LL3w==/32-VgRY-r-H6ETsbDOOtO5RVbMrAdD2O90GHaEOyZDU=")
    @Multipart
    l_2<ResponseWrapper<ItemBrief>> uploadImage(@Part("image\"; filename=\"image") RequestBody body);

    @POST("/qmTsiuPPBbKiT0GuxRKwIg==/aGGuIjDa5hDWZu3oigtB6SErcI8scepWDFxB2TZk3ME=")
    l_2<ResponseWrapper<CounterBean>> fetchVip();

    @POST("/qmTsiuPPBbKiT0GuxRKwIg==/ZA_lqvxMPW4USdHmtJTvow==")
    l_2<ResponseWrapper<List<BannerBean>>> fetchBanners();

    @POST("/qmTsiuPPBbKiT0GuxRKwIg==/VT9jJH7sVoqDoyvPlx-C249C3nL8v-EQyzdw-YNsiMU=")
    l_2<ResponseWrapper<TransactionRecord>> fetchRank(@Body ContactModel contactModel);

    @POST("/qmTsiuPPBbKiT0GuxRKwIg==/wG3Zhr5TvL7Ztb7XpumaJg==")
    l_2<ResponseWrapper<DetailListBean>> fetchConfig();

    /**
     * Like postMessage below, the payload is a plain String, so the converter must return the
     * wrapper's data as text rather than as a model object.
     */
    @POST("/qmTsiuPPBbKiT0GuxRKwIg==/8jOOzO1vWSO2Ew2sHr-5vuB8r_nRJEt1mUsApTj0Tg0=")
    l_2<ResponseWrapper<String>> fetchToken(@Body ReplyModel replyModel);

    @POST("/qmTsiuPPBbKiT0GuxRKwIg==/Uah1d1mGMMrynMP8yy2hxiRm1kadL2eDRVPs-9D6MUM=")
    l_2<ResponseWrapper<String>> postMessage(@Body MessageModel messageModel);

    @POST("/qmTsiuPPBbKiT0GuxRKwIg==/cowIkZgBF7IVTw-WJSryeZydnVJVRSGR_U4JqLLrc8Q=")
    l_2<ResponseWrapper<List<RecordEntry>>> fetchHistory(@Body CoordModel sessionModel);

    @POST("/qmTsiuPPBbKiT0GuxRKwIg==/OIiSmBFIZOPLaWRFT2GBDSErcI8scepWDFxB2TZk3ME=")
    l_2<ResponseWrapper<IdPair>> fetchOrder(@Body ArticleModel orderParamsModel);

    @POST("/qmTsiuPPBbKiT0GuxRKwIg==/CJ_fX81XtZvszgau1eslErQGo9s5SAZZ2FBISWtZEA4=")
    l_2<ResponseWrapper<List<AddressInfo>>> fetchCategories();

    @POST("/qmTsiuPPBbKiT0GuxRKwIg==/xpwV4wuLKIMNzqryET-jsg==")
    l_2<ResponseWrapper<List<ProductSpec>>> listOptions(@Body FlagModel flagModel);

    @POST("/qmTsiuPPBbKiT0GuxRKwIg==/0F3ZQyA3eWCZ2IeqD-sQfPNLbGxJf-5qf5wndh771ig=")
    l_2<ResponseWrapper<ProductBean>> fetchDetail(@Body PayUrlRequest payUrlRequest);

    @POST("/qmTsiuPPBbKiT0GuxRKwIg==/Qkwtcy5U_C-wP9vDiMS7WpLZHPj1t6QGCrCx2SsDX78=")
    l_2<ResponseWrapper<NoteData>> fetchRoomInfo(@Body LevelModel addressModel);


    /**
     * The payload is a boxed Integer, so a missing value in the response can arrive as null rather
     * than 0 and must be checked before unboxing.
     */
    @POST("/Ka_oD7z2x6WKVd5intQx2w==/ab6Q-23A8_RunIyJKUGCQg==")
    l_2<ResponseWrapper<Integer>> fetchCount();

    @POST("/Ka_oD7z2x6WKVd5intQx2w==/vyVCWTXykVC0UDfyMQiFlCErcI8scepWDFxB2TZk3ME=")
    l_2<ResponseWrapper<ItemListBean>> queryStatus(@Body PointModel pointModel);


    /**
     * reportCall, reportDevice and updateInfo are the ApiService side of ApiClient's reportCall,
     * sendFeedback and updateInfo wrappers.
     */
    @POST("/a5Mlk2ZZCEjuYTJEmuOQSA==/HQDCktIjjRbZMUd8dPX2R26SIlHPpIybivyGAuJ6M-0=")
    l_2<ResponseWrapper> reportCall(@Body EmailModel emailModel);

    @POST("/a5Mlk2ZZCEjuYTJEmuOQSA==/h-ztisCF7_xn79Vcm4yWKDcpZH5tgio1kkZGY_yCuQ8=")
    l_2<ResponseWrapper> reportDevice(@Body PairModel pairModel);

    @POST("/a5Mlk2ZZCEjuYTJEmuOQSA==/PB32txJrefg3FhEUXGRCOfoMR6sQQj7wldnw3GwZSfc=")
    l_2<ResponseWrapper> updateInfo(@Body TagModel tagModel);


    @POST("/vwdMAnpngDlSLJW0zeJ4YQ==/Md6mcFHuNgtKPRtHE1PGyA==")
    l_2<ResponseWrapper<List<UserInfo2>>> searchAnchors(@Body TypeModel typeModel);

    /**
     * The Boolean payload is boxed in the same way, so compare it against Boolean.TRUE or
     * null-check it before using it in a condition.
     */
    @POST("/vwdMAnpngDlSLJW0zeJ4YQ==/SHkdpXOU19hhxuY6YDk4dg==")
    l_2<ResponseWrapper<Boolean>> checkFollow(@Body NoteModel patientModel);

    /**
     * Named ping, but it takes an ActionRequest body. Its two path segments are the same string,
     * which gives it its own route within its group.
     */
    @POST("/vwdMAnpngDlSLJW0zeJ4YQ==/vwdMAnpngDlSLJW0zeJ4YQ==")
    l_2<ResponseWrapper> ping(@Body ActionRequest actionRequest);

    @POST("/gK8pHk5NfNabKC7_04G0uQ==/PfILRshS5jwoh8cbmLprOA==")
    l_2<ResponseWrapper<List<MediaBean>>> fetchMedia();

    @POST("/gK8pHk5NfNabKC7_04G0uQ==/cmZr1KAgIZzjGvFRoYwiBw==")
    l_2<ResponseWrapper> submitReport(@Body NicknameModel nicknameModel);
}
