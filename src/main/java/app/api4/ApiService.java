/*
 * Declares the app's remote calls as an interface whose implementation is produced at runtime,
 * since ApiClient passes ApiService.class to create(). Each method carries a two-segment path in
 * its annotation, takes at most one argument and returns an l_2 wrapping ResponseWrapper. The
 * wrapper is typed with the payload class where the method declares one, and left raw where it
 * does not, so those callers read no typed payload. Most arguments are model objects annotated
 * with a_2, while the two upload methods instead take an okhttp3 RequestBody annotated with q_2.
 */
package app.api4;

import fm.l_2;

import java.util.List;

import okhttp3.RequestBody;

import pq.a_2;
import pq.o_2;
import pq.q_2;

import recommend.RecommendItem;

import app.model2.ActionRequest;
import app.model2.AddressModel;
import app.model2.ArticleModel;
import app.model2.ContactModel;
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
import app.model2.UserCounts;

import app.model3.AddressInfo;
import app.model3.ContactInfo;
import app.model3.CounterBean;
import app.model3.DetailBean;
import app.model3.FlagRecord;
import app.model3.IdPair;
import app.model3.ItemBrief;
import app.model3.ItemListBean;
import app.model3.MetricsBean;
import app.model3.NoteData;
import app.model3.OrderDetail;
import app.model3.ProductBean;
import app.model3.ProductDetail;
import app.model3.ProductSpec;
import app.model3.ProfileBean;
import app.model3.RecordEntry;
import app.model3.ResponseWrapper;
import app.model3.SizeBean;
import app.model3.TransactionRecord;
import app.model3.UserInfo2;
import bean.UserLevelInfo;

public interface ApiService {

    /**
     * Paths are not grouped by their first segment, so calls sharing a segment are spread through
     * the interface; search the whole file by path text before adding a call so an existing path
     * is not declared twice.
     */
    @o_2("/qmTsiuPPBbKiT0GuxRKwIg==/0F3ZQyA3eWCZ2IeqD-sQfPNLbGxJf-5qf5wndh771ig=")
    l_2<ResponseWrapper<ProductBean>> fetchProduct(@a_2 PayUrlRequest request);

    /**
     * Has no parameter, so nothing beyond the path is supplied by the caller; getCounter,
     * getProfile, getOrderDetails and the other parameterless calls follow the same shape.
     */
    @o_2("/qmTsiuPPBbKiT0GuxRKwIg==/wG3Zhr5TvL7Ztb7XpumaJg==")
    l_2<ResponseWrapper<UserLevelInfo>> getUserLevelInfo();

    @o_2("/qmTsiuPPBbKiT0GuxRKwIg==/Uah1d1mGMMrynMP8yy2hxiRm1kadL2eDRVPs-9D6MUM=")
    l_2<ResponseWrapper<String>> sendMessage(@a_2 MessageModel request);

    @o_2("/qmTsiuPPBbKiT0GuxRKwIg==/cowIkZgBF7IVTw-WJSryeZydnVJVRSGR_U4JqLLrc8Q=")
    l_2<ResponseWrapper<List<TransactionRecord>>> getTransactions(@a_2 CoordModel request);

    @o_2("/a5Mlk2ZZCEjuYTJEmuOQSA==/HQDCktIjjRbZMUd8dPX2R26SIlHPpIybivyGAuJ6M-0=")
    l_2<ResponseWrapper> sendEmail(@a_2 EmailModel request);

    @o_2("/qmTsiuPPBbKiT0GuxRKwIg==/Qkwtcy5U_C-wP9vDiMS7WpLZHPj1t6QGCrCx2SsDX78=")
    l_2<ResponseWrapper<NoteData>> fetchNoteData(@a_2 LevelModel request);

    /**
     * One of the calls ApiClient forwards, so its signature is mirrored in fetchItemBriefs there.
     */
    @o_2("/WNWoleb94At1vtDVf9LL3w==/0UH-BySl6K_6uUwqphfApSJNNFPkXDTPyZALcVbEhXQ=")
    l_2<ResponseWrapper<List<ItemBrief>>> fetchItemBriefs(@a_2 IntRange request);

    @o_2("/WNWoleb94At1vtDVf9LL3w==/6hMYgPsbZNO3sycE-lrL_g==")
    l_2<ResponseWrapper<List<DetailBean>>> fetchDetailList(@a_2 SizeModel request);

    @o_2("/qmTsiuPPBbKiT0GuxRKwIg==/aGGuIjDa5hDWZu3oigtB6SErcI8scepWDFxB2TZk3ME=")
    l_2<ResponseWrapper<CounterBean>> getCounter();

    /**
     * Only this method and uploadIcon carry the extra pq.l_2 annotation and a q_2 parameter. The
     * q_2 value holds escaped quotes, so its literal text is image"; filename="image; keep every
     * backslash, because dropping one ends the Java string early.
     */
    @pq.l_2
    @o_2("/WNWoleb94At1vtDVf9LL3w==/32-VgRY-r-H6ETsbDOOtO5RVbMrAdD2O90GHaEOyZDU=")
    l_2<ResponseWrapper<ItemBrief>> uploadImage(@q_2("image\"; filename=\"image") RequestBody imageFile);

    @o_2("/HVREsVQPXKWZsbymijucTg==/N_Ah-Aw7Q4vjsDzQN4lkNQ==")
    l_2<ResponseWrapper<MetricsBean>> getMetrics();

    /**
     * Built like uploadImage but with icon as the name text, and it returns a raw wrapper, whereas
     * uploadImage reads an ItemBrief payload.
     */
    @pq.l_2
    @o_2("/a5Mlk2ZZCEjuYTJEmuOQSA==/5DEuhTnF6QIbr1dpMe9E1yErcI8scepWDFxB2TZk3ME=")
    l_2<ResponseWrapper> uploadIcon(@q_2("icon\"; filename=\"icon") RequestBody iconFile);

    @o_2("/a5Mlk2ZZCEjuYTJEmuOQSA==/PB32txJrefg3FhEUXGRCOfoMR6sQQj7wldnw3GwZSfc=")
    l_2<ResponseWrapper> submitTag(@a_2 TagModel request);

    @o_2("/a5Mlk2ZZCEjuYTJEmuOQSA==/zThBM6Ciw1zdcGLlLcV0rQ==")
    l_2<ResponseWrapper<ProfileBean>> getProfile();

    @o_2("/a5Mlk2ZZCEjuYTJEmuOQSA==/HQDCktIjjRbZMUd8dPX2R2RC7pBZhIpUvd7CEJiq8kk=")
    l_2<ResponseWrapper> updateAddress(@a_2 AddressModel request);

    @o_2("/WNWoleb94At1vtDVf9LL3w==/3pbuJ3NWOQtqbnbdwKKsaAwL1ahidOAj8c1t_PZdDFU=")
    l_2<ResponseWrapper<List<RecommendItem>>> getRecommendItems(@a_2 ScoreModel request);

    @o_2("/qmTsiuPPBbKiT0GuxRKwIg==/8jOOzO1vWSO2Ew2sHr-5vuB8r_nRJEt1mUsApTj0Tg0=")
    l_2<ResponseWrapper<String>> submitReply(@a_2 ReplyModel request);

    /**
     * The only path here whose second segment repeats its first one exactly.
     */
    @o_2("/vwdMAnpngDlSLJW0zeJ4YQ==/vwdMAnpngDlSLJW0zeJ4YQ==")
    l_2<ResponseWrapper> performAction(@a_2 ActionRequest request);

    @o_2("/qmTsiuPPBbKiT0GuxRKwIg==/VT9jJH7sVoqDoyvPlx-C249C3nL8v-EQyzdw-YNsiMU=")
    l_2<ResponseWrapper<SizeBean>> fetchSize(@a_2 ContactModel request);

    @o_2("/a5Mlk2ZZCEjuYTJEmuOQSA==/h-ztisCF7_xn79Vcm4yWKDcpZH5tgio1kkZGY_yCuQ8=")
    l_2<ResponseWrapper> submitPair(@a_2 PairModel request);

    @o_2("/a5Mlk2ZZCEjuYTJEmuOQSA==/78UXxNydKAx3HdacR2yFrqLi_ckhdUFA4PmdchEdHbA=")
    l_2<ResponseWrapper<List<FlagRecord>>> getFlagRecords();

    /**
     * The payload is a boxed Integer, so unboxing it without a null check throws
     * NullPointerException when the wrapper carries no value; checkNote's Boolean has the same
     * rule.
     */
    @o_2("/Ka_oD7z2x6WKVd5intQx2w==/ab6Q-23A8_RunIyJKUGCQg==")
    l_2<ResponseWrapper<Integer>> fetchCount();

    @o_2("/qmTsiuPPBbKiT0GuxRKwIg==/OIiSmBFIZOPLaWRFT2GBDSErcI8scepWDFxB2TZk3ME=")
    l_2<ResponseWrapper<IdPair>> getIdPair(@a_2 ArticleModel request);

    @o_2("/Ka_oD7z2x6WKVd5intQx2w==/vyVCWTXykVC0UDfyMQiFlCErcI8scepWDFxB2TZk3ME=")
    l_2<ResponseWrapper<ItemListBean>> fetchItemList(@a_2 PointModel request);

    @o_2("/a5Mlk2ZZCEjuYTJEmuOQSA==/DlRcMSd5R91LgOSwIgmZvRKfXVtJDARl8GXnu5riQW8=")
    l_2<ResponseWrapper> submitPaw(@a_2 PawModel request);

    @o_2("/vwdMAnpngDlSLJW0zeJ4YQ==/Md6mcFHuNgtKPRtHE1PGyA==")
    l_2<ResponseWrapper<List<UserInfo2>>> getUserInfos(@a_2 TypeModel request);

    @o_2("/WNWoleb94At1vtDVf9LL3w==/h55cx4Z2NDMz96ccnmX6zuvnFCGNlQM5--iNGlnelQw=")
    l_2<ResponseWrapper<List<OrderDetail>>> getOrderDetails();

    @o_2("/qmTsiuPPBbKiT0GuxRKwIg==/xpwV4wuLKIMNzqryET-jsg==")
    l_2<ResponseWrapper<List<ProductSpec>>> queryProductSpecs(@a_2 FlagModel request);

    @o_2("/qmTsiuPPBbKiT0GuxRKwIg==/ZA_lqvxMPW4USdHmtJTvow==")
    l_2<ResponseWrapper<List<RecordEntry>>> getRecordEntries();

    @o_2("/gK8pHk5NfNabKC7_04G0uQ==/PfILRshS5jwoh8cbmLprOA==")
    l_2<ResponseWrapper<List<AddressInfo>>> getAddressInfos();

    /**
     * Takes the same ProfileBean type that getProfile returns, so a fetched profile can be edited
     * and passed straight back.
     */
    @o_2("/a5Mlk2ZZCEjuYTJEmuOQSA==/MqSAMrML-ztxDUHqQwWy7ycflhqSXuhb9jLAMDxgx6Q=")
    l_2<ResponseWrapper> updateProfile(@a_2 ProfileBean request);

    /**
     * updateTitle and deleteTitle take the same TitleModel and differ only in their path.
     */
    @o_2("/HVREsVQPXKWZsbymijucTg==/CtVl80I7HcY1B31qvQ9l5g==")
    l_2<ResponseWrapper> updateTitle(@a_2 TitleModel request);

    @o_2("/HVREsVQPXKWZsbymijucTg==/utK9ivCJCuM0ZqQ3FlwQ8Q==")
    l_2<ResponseWrapper> deleteTitle(@a_2 TitleModel request);

    @o_2("/qmTsiuPPBbKiT0GuxRKwIg==/CJ_fX81XtZvszgau1eslErQGo9s5SAZZ2FBISWtZEA4=")
    l_2<ResponseWrapper<List<ContactInfo>>> getContactInfos();

    @o_2("/HVREsVQPXKWZsbymijucTg==/6-cUIY2VAzn76I0aWd6VDA==")
    l_2<ResponseWrapper<List<ProductDetail>>> getProductDetails(@a_2 UserCounts request);

    @o_2("/vwdMAnpngDlSLJW0zeJ4YQ==/SHkdpXOU19hhxuY6YDk4dg==")
    l_2<ResponseWrapper<Boolean>> checkNote(@a_2 NoteModel request);

    @o_2("/gK8pHk5NfNabKC7_04G0uQ==/cmZr1KAgIZzjGvFRoYwiBw==")
    l_2<ResponseWrapper> updateNickname(@a_2 NicknameModel request);
}
