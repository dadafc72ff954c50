/*
 * Declares the POST endpoints the app calls, for Retrofit to turn into HTTP requests when a client
 * builds a proxy of it, as ApiRepository does. Every method returns a cold RxJava Flowable, so
 * nothing goes over the network until it is subscribed, and each subscription sends its own
 * request. Body encoding and the base URL come from the client that creates the proxy. Most calls
 * send one @Body object, some send nothing, and two upload a single multipart part.
 */
package app.api9;

import io.reactivex.Flowable;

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
import app.model2.ContactModel;
import app.model2.UserCounts;

import app.model3.CategoryInfo;
import app.model.dto.Triple;

import app.model3.ArticleListBean;
import app.model3.ContactInfo;
import app.model3.NoteData;
import app.model3.TransactionRecord;
import app.model3.OrderDetail;
import app.model3.RecordEntry;
import app.model3.ProductSpec;
import app.model3.ResponseWrapper;
import app.model3.AddressInfo;
import app.model3.ItemBrief;
import app.model3.DetailBean;
import app.model3.ItemListBean;
import app.model3.UserInfo2;
import app.model3.IdPair;
import app.model3.ProductBean;
import app.model3.SizeBean;
import app.model3.ProfileBean;
import app.model3.CounterBean;
import app.model3.MetricsBean;
import app.model3.DetailListBean;
import app.model3.FlagRecord;
import app.model3.ProductDetail;
import app.recommend.RecommendItem;

/**
 * Path strings are passed through as written; because each begins with a slash, Retrofit resolves
 * it against the host of the base URL and drops any path part the base URL carries.
 */
public interface ApiService {
    /**
     * fetchOrders and fetchInfo both take a FlagModel body but hit different paths and return
     * different payloads, so one request object can feed either call.
     */
    @POST("/qmTsiuPPBbKiT0GuxRKwIg==/xpwV4wuLKIMNzqryET-jsg==")
    Flowable<ResponseWrapper<List<ProductSpec>>> fetchOrders(@Body FlagModel request);

    @POST("/Ka_oD7z2x6WKVd5intQx2w==/ab6Q-23A8_RunIyJKUGCQg==")
    Flowable<ResponseWrapper<Integer>> fetchCount();

    /**
     * Raw ResponseWrapper return: the payload is left untyped, so callers can only read the
     * wrapper's own fields.
     */
    @POST("/a5Mlk2ZZCEjuYTJEmuOQSA==/PB32txJrefg3FhEUXGRCOfoMR6sQQj7wldnw3GwZSfc=")
    Flowable<ResponseWrapper> unlinkAccount(@Body TagModel request);

    @POST("/qmTsiuPPBbKiT0GuxRKwIg==/0F3ZQyA3eWCZ2IeqD-sQfPNLbGxJf-5qf5wndh771ig=")
    Flowable<ResponseWrapper<ProductBean>> fetchDetails(@Body PayUrlRequest request);

    @POST("/Ka_oD7z2x6WKVd5intQx2w==/vyVCWTXykVC0UDfyMQiFlCErcI8scepWDFxB2TZk3ME=")
    Flowable<ResponseWrapper<ItemListBean>> fetchSystemNotifications(@Body PointModel request);

    /**
     * Triple comes from app.model.dto rather than the model2 package that supplies the other
     * request bodies.
     */
    @POST("/Ka_oD7z2x6WKVd5intQx2w==/vyVCWTXykVC0UDfyMQiFlLfdCBXWsbjRT7ZevgOWIYQ=")
    Flowable<ResponseWrapper<ArticleListBean>> fetchTeamMessages(@Body Triple request);

    @POST("/gK8pHk5NfNabKC7_04G0uQ==/cmZr1KAgIZzjGvFRoYwiBw==")
    Flowable<ResponseWrapper> unblockUser(@Body NicknameModel request);

    @POST("/qmTsiuPPBbKiT0GuxRKwIg==/Qkwtcy5U_C-wP9vDiMS7WpLZHPj1t6QGCrCx2SsDX78=")
    Flowable<ResponseWrapper<NoteData>> fetchProfile(@Body LevelModel request);

    /**
     * The part name carries escaped quotes so the Content-Disposition header becomes form-data;
     * name="image"; filename="image", which makes the server see the part as a file; the
     * RequestBody must carry its own media type because none is set here.
     */
    @Multipart
    @POST("/WNWoleb94At1vtDVf9LL3w==/32-VgRY-r-H6ETsbDOOtO5RVbMrAdD2O90GHaEOyZDU=")
    Flowable<ResponseWrapper<ItemBrief>> uploadImage(@Part("image\"; filename=\"image") RequestBody image);

    @POST("/WNWoleb94At1vtDVf9LL3w==/0UH-BySl6K_6uUwqphfApSJNNFPkXDTPyZALcVbEhXQ=")
    Flowable<ResponseWrapper<List<ItemBrief>>> fetchAlbumPhotos(@Body IntRange request);

    @POST("/WNWoleb94At1vtDVf9LL3w==/6hMYgPsbZNO3sycE-lrL_g==")
    Flowable<ResponseWrapper<List<DetailBean>>> fetchRecommendedHosts(@Body SizeModel request);

    @POST("/vwdMAnpngDlSLJW0zeJ4YQ==/vwdMAnpngDlSLJW0zeJ4YQ==")
    Flowable<ResponseWrapper> commentUser(@Body ActionRequest request);

    /**
     * This is the call that ApiRepository.fetchSubscriptions delegates to.
     */
    @POST("/qmTsiuPPBbKiT0GuxRKwIg==/wG3Zhr5TvL7Ztb7XpumaJg==")
    Flowable<ResponseWrapper<DetailListBean>> fetchBanner();

    @POST("/qmTsiuPPBbKiT0GuxRKwIg==/ZA_lqvxMPW4USdHmtJTvow==")
    Flowable<ResponseWrapper<List<RecordEntry>>> fetchCategories();

    @POST("/qmTsiuPPBbKiT0GuxRKwIg==/N8vOLfCCNQyNORRWhH8ong9wXuXY7KeGxWngd6XfsMg=")
    Flowable<ResponseWrapper<CategoryInfo>> fetchInfo(@Body FlagModel request);

    @POST("/a5Mlk2ZZCEjuYTJEmuOQSA==/78UXxNydKAx3HdacR2yFrqLi_ckhdUFA4PmdchEdHbA=")
    Flowable<ResponseWrapper<List<FlagRecord>>> fetchLinkedAccounts();

    @POST("/a5Mlk2ZZCEjuYTJEmuOQSA==/MqSAMrML-ztxDUHqQwWy7ycflhqSXuhb9jLAMDxgx6Q=")
    Flowable<ResponseWrapper> updateProfile(@Body ProfileBean request);

    @POST("/vwdMAnpngDlSLJW0zeJ4YQ==/Md6mcFHuNgtKPRtHE1PGyA==")
    Flowable<ResponseWrapper<List<UserInfo2>>> fetchCommentTags(@Body TypeModel request);

    @POST("/vwdMAnpngDlSLJW0zeJ4YQ==/SHkdpXOU19hhxuY6YDk4dg==")
    Flowable<ResponseWrapper<Boolean>> checkCanComment(@Body NoteModel request);

    /**
     * fetchUser and updateProfile both use ProfileBean, one as the response payload and one as the
     * request body, so a fetched profile can be edited and posted back.
     */
    @POST("/a5Mlk2ZZCEjuYTJEmuOQSA==/zThBM6Ciw1zdcGLlLcV0rQ==")
    Flowable<ResponseWrapper<ProfileBean>> fetchUser();

    @POST("/a5Mlk2ZZCEjuYTJEmuOQSA==/HQDCktIjjRbZMUd8dPX2R2RC7pBZhIpUvd7CEJiq8kk=")
    Flowable<ResponseWrapper> linkFacebook(@Body AddressModel request);

    @POST("/WNWoleb94At1vtDVf9LL3w==/3pbuJ3NWOQtqbnbdwKKsaAwL1ahidOAj8c1t_PZdDFU=")
    Flowable<ResponseWrapper<List<RecommendItem>>> fetchRecommendations(@Body ScoreModel request);

    /**
     * fetchToken and fetchAddress return a bare String payload, so any structure in it must be
     * parsed by the caller.
     */
    @POST("/qmTsiuPPBbKiT0GuxRKwIg==/8jOOzO1vWSO2Ew2sHr-5vuB8r_nRJEt1mUsApTj0Tg0=")
    Flowable<ResponseWrapper<String>> fetchToken(@Body ReplyModel request);

    @POST("/qmTsiuPPBbKiT0GuxRKwIg==/VT9jJH7sVoqDoyvPlx-C249C3nL8v-EQyzdw-YNsiMU=")
    Flowable<ResponseWrapper<SizeBean>> fetchSession(@Body ContactModel request);

    @POST("/a5Mlk2ZZCEjuYTJEmuOQSA==/HQDCktIjjRbZMUd8dPX2R26SIlHPpIybivyGAuJ6M-0=")
    Flowable<ResponseWrapper> linkGoogle(@Body EmailModel request);

    @POST("/a5Mlk2ZZCEjuYTJEmuOQSA==/h-ztisCF7_xn79Vcm4yWKDcpZH5tgio1kkZGY_yCuQ8=")
    Flowable<ResponseWrapper> changePassword(@Body PairModel request);

    @POST("/qmTsiuPPBbKiT0GuxRKwIg==/CJ_fX81XtZvszgau1eslErQGo9s5SAZZ2FBISWtZEA4=")
    Flowable<ResponseWrapper<List<ContactInfo>>> fetchFavorites();

    @POST("/WNWoleb94At1vtDVf9LL3w==/h55cx4Z2NDMz96ccnmX6zuvnFCGNlQM5--iNGlnelQw=")
    Flowable<ResponseWrapper<List<OrderDetail>>> fetchVisitors();

    @POST("/qmTsiuPPBbKiT0GuxRKwIg==/Uah1d1mGMMrynMP8yy2hxiRm1kadL2eDRVPs-9D6MUM=")
    Flowable<ResponseWrapper<String>> fetchAddress(@Body MessageModel request);

    @POST("/qmTsiuPPBbKiT0GuxRKwIg==/cowIkZgBF7IVTw-WJSryeZydnVJVRSGR_U4JqLLrc8Q=")
    Flowable<ResponseWrapper<List<TransactionRecord>>> fetchMessages(@Body CoordModel request);

    /**
     * Reached through ApiRepository.fetchRelationCounts and sent with no body.
     */
    @POST("/HVREsVQPXKWZsbymijucTg==/N_Ah-Aw7Q4vjsDzQN4lkNQ==")
    Flowable<ResponseWrapper<MetricsBean>> fetchRelationCounts();

    @POST("/a5Mlk2ZZCEjuYTJEmuOQSA==/DlRcMSd5R91LgOSwIgmZvRKfXVtJDARl8GXnu5riQW8=")
    Flowable<ResponseWrapper> setPassword(@Body PawModel request);

    /**
     * followUser and unfollowUser take the same TitleModel type, so only the endpoint path tells
     * the two requests apart.
     */
    @POST("/HVREsVQPXKWZsbymijucTg==/CtVl80I7HcY1B31qvQ9l5g==")
    Flowable<ResponseWrapper> followUser(@Body TitleModel request);

    @POST("/qmTsiuPPBbKiT0GuxRKwIg==/aGGuIjDa5hDWZu3oigtB6SErcI8scepWDFxB2TZk3ME=")
    Flowable<ResponseWrapper<CounterBean>> fetchWallet();

    @POST("/gK8pHk5NfNabKC7_04G0uQ==/PfILRshS5jwoh8cbmLprOA==")
    Flowable<ResponseWrapper<List<AddressInfo>>> fetchBlockedUsers();

    @POST("/qmTsiuPPBbKiT0GuxRKwIg==/OIiSmBFIZOPLaWRFT2GBDSErcI8scepWDFxB2TZk3ME=")
    Flowable<ResponseWrapper<IdPair>> fetchOrder(@Body ArticleModel request);

    /**
     * Same request type as followUser, so passing an object to the wrong one of the pair compiles
     * without complaint.
     */
    @POST("/HVREsVQPXKWZsbymijucTg==/utK9ivCJCuM0ZqQ3FlwQ8Q==")
    Flowable<ResponseWrapper> unfollowUser(@Body TitleModel request);

    @POST("/HVREsVQPXKWZsbymijucTg==/6-cUIY2VAzn76I0aWd6VDA==")
    Flowable<ResponseWrapper<List<ProductDetail>>> fetchRelations(@Body UserCounts request);

    /**
     * Same filename trick as uploadImage with part name icon, giving name="icon"; filename="icon";
     * the response is a raw ResponseWrapper, unlike uploadImage, which returns an ItemBrief.
     */
    @Multipart
    @POST("/a5Mlk2ZZCEjuYTJEmuOQSA==/5DEuhTnF6QIbr1dpMe9E1yErcI8scepWDFxB2TZk3ME=")
    Flowable<ResponseWrapper> uploadIcon(@Part("icon\"; filename=\"icon") RequestBody icon);
}
