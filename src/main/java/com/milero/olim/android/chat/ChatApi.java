/*
 * Declares the chat-related HTTP endpoints as a Retrofit service interface; ChatApiHolder turns it
 * into a live implementation once, and helpers such as ChatRequestHelper call its methods and
 * subscribe to the results. Every method is a POST to a fixed path and returns a Flowable of
 * ResponseWrapper, whose type argument names the class the response payload is parsed into.
 * Methods with a @Body parameter serialize that object as the request body, and those without one
 * send no body. With Retrofit's RxJava adapter the request is made only when the Flowable is
 * subscribed, so calling a method without subscribing sends nothing.
 */
package com.milero.olim.android.chat;

import java.util.List;

import io.reactivex.Flowable;
import app.recommend.RecommendItem;
import app.model3.ResponseWrapper;
import app.model.dto.CounterRecord;
import app.model.dto.IdBody;
import app.model.dto.ItemRecord;
import app.model.dto.LabelBody;
import app.model.dto.ListBody;
import app.model.dto.NameBody;
import app.model.dto.NamedTimestamp;
import app.model.dto.NumberBody;
import app.model.dto.PairBody;
import app.model.dto.PairBody2;
import app.model.dto.PairText;
import app.model.dto.RecordList;
import app.model.dto.SessionEntry;
import app.model.dto.SessionRecord;
import app.model.dto.TaggedRecord;
import app.model.dto.TextBody;
import app.model.dto.TimeBody;
import app.model.dto.TokenBody;
import app.model.dto.Triple;
import result.BalanceResult;
import app.token.CallInfo;
import app.model.response.CallPermission;
import result.ConfigResult;
import app.model.response.FreeNumberResult;
import result.GiftResult;
import result.MessageResult;
import response.QueryResult;
import result.ResourceResult;
import response.RoomInfo;
import app.model.response.UserInfo2;
import result.UserSummary;
import app.model.response.VipStatus;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * The path strings must match the server character for character, including case, underscores,
 * hyphens and trailing = signs; changing any character sends the call to a different route.
 */
public interface ChatApi {

    /**
     * The Void type argument means no payload object is expected back, so only the wrapper itself
     * is of use to the caller.
     */
    @POST("/WNWoleb94At1vtDVf9LL3w==/UfHRIcTWxO_Kbsp0uXYaPw==")
    Flowable<ResponseWrapper<Void>> deleteMessage(@Body IdBody tag);

    @POST("/WNWoleb94At1vtDVf9LL3w==/uVYBpxchGFCqv6s_2DqrfmgvNdDqPce2LTcKL6M3Mg1Fr43e7rx2ncj8NOue3KGd")
    Flowable<ResponseWrapper<RoomInfo>> fetchRoomInfo(@Body TokenBody body);

    @POST("/a5Mlk2ZZCEjuYTJEmuOQSA==/ECxwuiWGJLu-r_l2T83_rviKDPzSnUAV44ZBUQzIgBc=")
    Flowable<ResponseWrapper<CallInfo>> fetchCallToken(@Body NameBody body);

    @POST("/WNWoleb94At1vtDVf9LL3w==/X7tQEbmZVXm3ZhJOcPgtdXtrfVjuENg4ADl3RDMJJOo=")
    Flowable<ResponseWrapper<Object>> reportEvent(@Body PairText event);

    @POST("/qmTsiuPPBbKiT0GuxRKwIg==/aGGuIjDa5hDWZu3oigtB6SErcI8scepWDFxB2TZk3ME=")
    Flowable<ResponseWrapper<BalanceResult>> fetchTemplates();

    @POST("/qmTsiuPPBbKiT0GuxRKwIg==/kgLX_W2YLxqJ0AWH8supgQ==")
    Flowable<ResponseWrapper<List<UserSummary>>> fetchMemberList(@Body LabelBody labelBody);

    @POST("/qmTsiuPPBbKiT0GuxRKwIg==/4nFghqjo4hYKI9jHXrVRPy94Yr9fq8OogE52X_CyON4=")
    Flowable<ResponseWrapper<FreeNumberResult>> fetchGroup(@Body CounterRecord pageRecord);

    @POST("/qmTsiuPPBbKiT0GuxRKwIg==/2l-UUPGQlP8Jhazn_xKW9Bovpt45wI6PY8HB7_-Qknw=")
    Flowable<ResponseWrapper<QueryResult>> unlockPhoto(@Body TaggedRecord body);

    @POST("/WNWoleb94At1vtDVf9LL3w==/p7aipN_BPswuz3v9xc7iOAjlD724OIuRQ6OnjQ1vTzw=")
    Flowable<ResponseWrapper<List<RecommendItem>>> fetchUsersBatch(@Body ListBody body);

    @POST("/a5Mlk2ZZCEjuYTJEmuOQSA==/3GfzqdLmvXc_5L5mH5vpzxrQ4JTJc2FcjQLD2-mwniM=")
    Flowable<ResponseWrapper<MessageResult>> queryMessages(@Body TimeBody body);

    /**
     * Uses the raw ResponseWrapper with no type argument, so the payload is not bound to any
     * declared class and callers receive it untyped.
     */
    @POST("/WNWoleb94At1vtDVf9LL3w==/ms_N_cSmHGzSd46Ytsb9iSErcI8scepWDFxB2TZk3ME=")
    Flowable<ResponseWrapper> fetchServerTime();

    @POST("/gK8pHk5NfNabKC7_04G0uQ==/Y0XThvGZdMbuU9np4au3dg==")
    Flowable<ResponseWrapper<Object>> markRead(@Body TokenBody settings);

    @POST("/Ka_oD7z2x6WKVd5intQx2w==/yy9p7LVXSyfzI2W5Nnzqwg9wXuXY7KeGxWngd6XfsMg=")
    Flowable<ResponseWrapper<GiftResult>> fetchGifts(@Body Triple page);

    @POST("/qmTsiuPPBbKiT0GuxRKwIg==/63LfKZC_i2PZVD2V1C5o_Q==")
    @Headers(value = {"CONNECT_TIMEOUT:5000", "READ_TIMEOUT:70000", "WRITE_TIMEOUT:5000"})
    Flowable<ResponseWrapper<Object>> reportLog(@Body SessionEntry body);

    @POST("/C1Tdczg3lwrzSm4F871oIw==/sJ6gQQxFIDfyC-Yc9utt4w==")
    Flowable<ResponseWrapper<Object>> submitRecord(@Body ItemRecord req);

    /**
     * Takes no body, and its payload is parsed as UserInfo2.
     */
    @POST("/WNWoleb94At1vtDVf9LL3w==/x382b1tmb4e2k8J51Tm01Q==")
    Flowable<ResponseWrapper<UserInfo2>> getConfig();

    @POST("/C1Tdczg3lwrzSm4F871oIw==/T-Ea52z3mj3DCowA6VMfyw==")
    Flowable<ResponseWrapper<Object>> submitRecords(@Body RecordList body);

    @POST("/C1Tdczg3lwrzSm4F871oIw==/DPjQYhp7Mp-THlTmmXm0Dg==")
    Flowable<ResponseWrapper<Object>> sendActivation(@Body PairBody2 body);


    @POST("/qmTsiuPPBbKiT0GuxRKwIg==/ovJo0tp8hsOSr7rG2zs-6w==")
    Flowable<ResponseWrapper<SessionRecord>> giveGift(@Body NamedTimestamp body);

    @POST("/ubA-t2VnFKORlghDqk6Yqw==/jaWD5gUQEss1eQ2SjRkzXi0y4guu4-xt4IICJG3w9aY=")
    Flowable<ResponseWrapper<ResourceResult>> fetchQuickReplies(@Body NumberBody body);

    @POST("/qmTsiuPPBbKiT0GuxRKwIg==/0ocHBJYr9ctjgmYmN1zjLCErcI8scepWDFxB2TZk3ME=")
    Flowable<ResponseWrapper<CallPermission>> fetchMembers(@Body PairBody object);

    @POST("/qmTsiuPPBbKiT0GuxRKwIg==/pj8GDx7HuYOFYd9t_QGSdwf6JUe5CHeVQldsC1Y4CD4=")
    Flowable<ResponseWrapper<VipStatus>> fetchBanners();

    @POST("/ttC-Gs6jrgq5KSM9MMZgWQ==/IuMiI7RWCh-7VAFu0T_G9A==")
    Flowable<ResponseWrapper<ConfigResult>> fetchSticker(@Body TextBody body);

}
