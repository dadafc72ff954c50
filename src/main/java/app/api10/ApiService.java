/*
 * Declares the remote calls as an interface with no method bodies. ApiClient passes
 * ApiService.class to NetworkManager's create to obtain the implementation, then calls it through
 * its forwarding methods or hands it out through getService. Each method carries an o_2 annotation
 * with its own slash-separated string and returns an l_2 holding a ResponseWrapper, typed with a
 * payload where one is declared. Request data is either a single model parameter annotated pq.a_2,
 * nothing at all, or, for the two upload methods, a raw okhttp3 RequestBody.
 */
package app.api10;

import fm.l_2;

import java.util.List;

import okhttp3.RequestBody;

import pq.o_2;
import pq.q_2;

import app.model.dto.Triple;

import app.model.item.RecommendItem;

import app.model2.ActionRequest;
import app.model2.AddressModel;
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
import app.model2.ContactModel;
import app.model2.RankingRequest;
import app.model2.ReplyModel;
import app.model2.ScoreModel;
import app.model2.SizeModel;
import app.model2.TagModel;
import app.model2.TitleModel;
import app.model2.TypeModel;
import app.model2.UserCounts;

import app.model3.AddressInfo;
import app.model3.BannerBean;
import app.model3.ContactInfo;
import app.model3.ItemBrief;
import app.model3.NoteData;
import app.model3.TransactionRecord;
import app.model3.OrderDetail;
import app.model3.ProductSpec;
import app.model3.CategoryInfo;
import app.model3.FlagRecord;
import app.model3.ResponseWrapper;
import app.model3.DetailBean;
import app.model3.ItemListBean;
import app.model3.UserInfo2;
import app.model3.IdPair;
import app.model3.ArticleListBean;
import app.model3.ProductBean;
import app.model3.SizeBean;
import app.model3.ProfileBean;
import app.model3.CounterBean;
import app.model3.MetricsBean;
import app.model3.ProductDetail;
import app.model3.UserLevelInfo;

/**
 * Methods that return a bare ResponseWrapper use the raw type, so callers get no compile-time
 * payload type and must treat any content as unchecked.
 */
public interface ApiService {

    /**
     * fetchItemList and fetchInfo both take FlagModel but use different strings and return
     * different payloads, so the body type alone does not identify the endpoint.
     */
    @o_2("/qmTsiuPPBbKiT0GuxRKwIg==/xpwV4wuLKIMNzqryET-jsg==")
    l_2<ResponseWrapper<List<ProductSpec>>> fetchItemList(@pq.a_2 FlagModel body);

    /**
     * Sends no request object, like fetchProfile, fetchBanners, fetchBannerList,
     * fetchSessionConfig, fetchHistory, fetchAlerts, fetchVersion, fetchWalletBalance and
     * fetchRewardList.
     */
    @o_2("/Ka_oD7z2x6WKVd5intQx2w==/ab6Q-23A8_RunIyJKUGCQg==")
    l_2<ResponseWrapper<Integer>> fetchCount();

    @o_2("/a5Mlk2ZZCEjuYTJEmuOQSA==/PB32txJrefg3FhEUXGRCOfoMR6sQQj7wldnw3GwZSfc=")
    l_2<ResponseWrapper> sendUpdate(@pq.a_2 TagModel body);

    @o_2("/qmTsiuPPBbKiT0GuxRKwIg==/0F3ZQyA3eWCZ2IeqD-sQfPNLbGxJf-5qf5wndh771ig=")
    l_2<ResponseWrapper<ProductBean>> fetchRecord(@pq.a_2 PayUrlRequest body);

    @o_2("/Ka_oD7z2x6WKVd5intQx2w==/vyVCWTXykVC0UDfyMQiFlCErcI8scepWDFxB2TZk3ME=")
    l_2<ResponseWrapper<ItemListBean>> fetchStatus(@pq.a_2 PointModel body);

    @o_2("/gK8pHk5NfNabKC7_04G0uQ==/cmZr1KAgIZzjGvFRoYwiBw==")
    l_2<ResponseWrapper> submitForm(@pq.a_2 NicknameModel body);

    @o_2("/qmTsiuPPBbKiT0GuxRKwIg==/Qkwtcy5U_C-wP9vDiMS7WpLZHPj1t6QGCrCx2SsDX78=")
    l_2<ResponseWrapper<NoteData>> fetchDetail(@pq.a_2 LevelModel body);

    /**
     * Only this method and uploadIcon carry pq.l_2 and take a prebuilt okhttp3 RequestBody, so the
     * caller chooses the media type and content. The q_2 string contains escaped quotes, so when
     * it is placed between quotes it reads as the name image followed by a separate filename
     * image.
     */
    @pq.l_2
    @o_2("/WNWoleb94At1vtDVf9LL3w==/32-VgRY-r-H6ETsbDOOtO5RVbMrAdD2O90GHaEOyZDU=")
    l_2<ResponseWrapper<ItemBrief>> uploadImage(
        @q_2("image\"; filename=\"image") RequestBody body
    );

    @o_2("/WNWoleb94At1vtDVf9LL3w==/0UH-BySl6K_6uUwqphfApSJNNFPkXDTPyZALcVbEhXQ=")
    l_2<ResponseWrapper<List<ItemBrief>>> fetchImageList(@pq.a_2 IntRange body);

    @o_2("/WNWoleb94At1vtDVf9LL3w==/6hMYgPsbZNO3sycE-lrL_g==")
    l_2<ResponseWrapper<List<DetailBean>>> fetchSummaryList(@pq.a_2 SizeModel body);

    @o_2("/vwdMAnpngDlSLJW0zeJ4YQ==/vwdMAnpngDlSLJW0zeJ4YQ==")
    l_2<ResponseWrapper> ping(@pq.a_2 ActionRequest body);

    @o_2("/qmTsiuPPBbKiT0GuxRKwIg==/N8vOLfCCNQyNORRWhH8ong9wXuXY7KeGxWngd6XfsMg=")
    l_2<ResponseWrapper<CategoryInfo>> fetchInfo(@pq.a_2 FlagModel body);

    @o_2("/Ka_oD7z2x6WKVd5intQx2w==/vyVCWTXykVC0UDfyMQiFlLfdCBXWsbjRT7ZevgOWIYQ=")
    l_2<ResponseWrapper<ArticleListBean>> fetchSettings(@pq.a_2 Triple body);

    @o_2("/qmTsiuPPBbKiT0GuxRKwIg==/wG3Zhr5TvL7Ztb7XpumaJg==")
    l_2<ResponseWrapper<UserLevelInfo>> fetchProfile();

    @o_2("/qmTsiuPPBbKiT0GuxRKwIg==/ZA_lqvxMPW4USdHmtJTvow==")
    l_2<ResponseWrapper<List<BannerBean>>> fetchBanners();

    /**
     * Differs from fetchBanners in string and element type (FlagRecord rather than BannerBean);
     * ApiClient wraps only this one.
     */
    @o_2("/a5Mlk2ZZCEjuYTJEmuOQSA==/78UXxNydKAx3HdacR2yFrqLi_ckhdUFA4PmdchEdHbA=")
    l_2<ResponseWrapper<List<FlagRecord>>> fetchBannerList();

    /**
     * Sends the same ProfileBean type that fetchSessionConfig returns, so an object fetched there
     * can be changed and sent back.
     */
    @o_2("/a5Mlk2ZZCEjuYTJEmuOQSA==/MqSAMrML-ztxDUHqQwWy7ycflhqSXuhb9jLAMDxgx6Q=")
    l_2<ResponseWrapper> saveProfileData(@pq.a_2 ProfileBean body);

    @o_2("/vwdMAnpngDlSLJW0zeJ4YQ==/Md6mcFHuNgtKPRtHE1PGyA==")
    l_2<ResponseWrapper<List<UserInfo2>>> fetchTags(@pq.a_2 TypeModel body);

    @o_2("/vwdMAnpngDlSLJW0zeJ4YQ==/SHkdpXOU19hhxuY6YDk4dg==")
    l_2<ResponseWrapper<Boolean>> checkAvailability(@pq.a_2 NoteModel body);

    @o_2("/a5Mlk2ZZCEjuYTJEmuOQSA==/zThBM6Ciw1zdcGLlLcV0rQ==")
    l_2<ResponseWrapper<ProfileBean>> fetchSessionConfig();

    /**
     * deleteRecord and removeEntry differ only in body type (AddressModel or EmailModel) and in
     * their strings; both return a bare wrapper.
     */
    @o_2("/a5Mlk2ZZCEjuYTJEmuOQSA==/HQDCktIjjRbZMUd8dPX2R2RC7pBZhIpUvd7CEJiq8kk=")
    l_2<ResponseWrapper> deleteRecord(@pq.a_2 AddressModel body);

    @o_2("/WNWoleb94At1vtDVf9LL3w==/3pbuJ3NWOQtqbnbdwKKsaAwL1ahidOAj8c1t_PZdDFU=")
    l_2<ResponseWrapper<List<RecommendItem>>> fetchMessages(@pq.a_2 ScoreModel body);

    /**
     * The payload is a plain String, as it is for fetchSignature, so any structure inside it is
     * left to the caller to parse.
     */
    @o_2("/qmTsiuPPBbKiT0GuxRKwIg==/8jOOzO1vWSO2Ew2sHr-5vuB8r_nRJEt1mUsApTj0Tg0=")
    l_2<ResponseWrapper<String>> fetchToken(@pq.a_2 ReplyModel body);

    @o_2("/qmTsiuPPBbKiT0GuxRKwIg==/VT9jJH7sVoqDoyvPlx-C249C3nL8v-EQyzdw-YNsiMU=")
    l_2<ResponseWrapper<SizeBean>> fetchAccount(@pq.a_2 ContactModel body);

    @o_2("/a5Mlk2ZZCEjuYTJEmuOQSA==/HQDCktIjjRbZMUd8dPX2R26SIlHPpIybivyGAuJ6M-0=")
    l_2<ResponseWrapper> removeEntry(@pq.a_2 EmailModel body);

    @o_2("/a5Mlk2ZZCEjuYTJEmuOQSA==/h-ztisCF7_xn79Vcm4yWKDcpZH5tgio1kkZGY_yCuQ8=")
    l_2<ResponseWrapper> reportFailure(@pq.a_2 PairModel body);

    @o_2("/qmTsiuPPBbKiT0GuxRKwIg==/CJ_fX81XtZvszgau1eslErQGo9s5SAZZ2FBISWtZEA4=")
    l_2<ResponseWrapper<List<ContactInfo>>> fetchHistory();

    @o_2("/WNWoleb94At1vtDVf9LL3w==/h55cx4Z2NDMz96ccnmX6zuvnFCGNlQM5--iNGlnelQw=")
    l_2<ResponseWrapper<List<OrderDetail>>> fetchAlerts();

    @o_2("/qmTsiuPPBbKiT0GuxRKwIg==/Uah1d1mGMMrynMP8yy2hxiRm1kadL2eDRVPs-9D6MUM=")
    l_2<ResponseWrapper<String>> fetchSignature(@pq.a_2 MessageModel body);

    @o_2("/qmTsiuPPBbKiT0GuxRKwIg==/cowIkZgBF7IVTw-WJSryeZydnVJVRSGR_U4JqLLrc8Q=")
    l_2<ResponseWrapper<List<TransactionRecord>>> searchItems(@pq.a_2 CoordModel body);

    @o_2("/HVREsVQPXKWZsbymijucTg==/N_Ah-Aw7Q4vjsDzQN4lkNQ==")
    l_2<ResponseWrapper<MetricsBean>> fetchVersion();

    @o_2("/a5Mlk2ZZCEjuYTJEmuOQSA==/DlRcMSd5R91LgOSwIgmZvRKfXVtJDARl8GXnu5riQW8=")
    l_2<ResponseWrapper> updateOrderStatus(@pq.a_2 PawModel body);

    /**
     * cancelOrderRequest and clearCart accept the same TitleModel type, so a body built for one
     * compiles for the other; only the method chosen selects the endpoint.
     */
    @o_2("/HVREsVQPXKWZsbymijucTg==/CtVl80I7HcY1B31qvQ9l5g==")
    l_2<ResponseWrapper> cancelOrderRequest(@pq.a_2 TitleModel body);

    @o_2("/qmTsiuPPBbKiT0GuxRKwIg==/aGGuIjDa5hDWZu3oigtB6SErcI8scepWDFxB2TZk3ME=")
    l_2<ResponseWrapper<CounterBean>> fetchWalletBalance();

    @o_2("/gK8pHk5NfNabKC7_04G0uQ==/PfILRshS5jwoh8cbmLprOA==")
    l_2<ResponseWrapper<List<AddressInfo>>> fetchRewardList();

    @o_2("/qmTsiuPPBbKiT0GuxRKwIg==/OIiSmBFIZOPLaWRFT2GBDSErcI8scepWDFxB2TZk3ME=")
    l_2<ResponseWrapper<IdPair>> fetchRanking(@pq.a_2 RankingRequest body);

    @o_2("/HVREsVQPXKWZsbymijucTg==/utK9ivCJCuM0ZqQ3FlwQ8Q==")
    l_2<ResponseWrapper> clearCart(@pq.a_2 TitleModel body);

    @o_2("/HVREsVQPXKWZsbymijucTg==/6-cUIY2VAzn76I0aWd6VDA==")
    l_2<ResponseWrapper<List<ProductDetail>>> fetchLocations(@pq.a_2 UserCounts body);

    /**
     * Built like uploadImage, but the q_2 string yields icon as both name and filename, and the
     * result is a bare ResponseWrapper rather than an ItemBrief.
     */
    @pq.l_2
    @o_2("/a5Mlk2ZZCEjuYTJEmuOQSA==/5DEuhTnF6QIbr1dpMe9E1yErcI8scepWDFxB2TZk3ME=")
    l_2<ResponseWrapper> uploadIcon(
        @q_2("icon\"; filename=\"icon") RequestBody body
    );
}
