/*
 * These are the server operations the chat layer calls; ChatManager holds the one implementation
 * set through setApi. Every reply comes back through a Callback2 or listener rather than a return
 * value. The manager classes in this package wrap a few of these calls with per-tag listener
 * bookkeeping.
 */
package app.chat;

import java.util.List;

import app.model.dto.CounterRecord;
import app.model.dto.IdBody;
import app.model.dto.ItemRecord;
import app.model.dto.NamedTimestamp;
import app.model.dto.NumberBody;
import app.model.dto.PairBody;
import app.model.dto.PairText;
import app.model.dto.SessionEntry;
import app.model.dto.SessionRecord;
import app.model.dto.TaggedRecord;
import app.model.dto.TextBody;
import app.model.dto.TimeBody;
import app.model.dto.TokenBody;
import app.model.dto.Triple;
import app.recommend.RecommendItem;
import result.BalanceResult;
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

public interface ChatApi {
    void fetchUsers(final String conversationId, final Callback2<List<UserSummary>> callback);
    void fetchFriends(final String conversationId, final Callback2<List<UserSummary>> callback);
    void clearConversation(final String prospectId);

    void fetchNotices(TimeBody since, Callback2<MessageResult> callback);
    void checkCanComment(String id, String id1, Callback2<Boolean> callback);
    void deleteConversation(String id, Callback2<Object> callback);

    void fetchUserInfo(String id, Callback2<UserInfo2> callback);
    void fetchConfig(TextBody textBody, Callback2<ConfigResult> callback);
    void fetchBalance(String id, Callback2<BalanceResult> callback);

    void unlockPhoto(String id, TaggedRecord photo, Callback2<QueryResult> callback);

    void submitReport(IdBody chatReport, Callback2<Void> callback);
    void updateProfile(String id, TokenBody tokenObj, Callback2<Object> callback);
    void getFreeMessageNumber(CounterRecord coins, final String conversationId, final Callback2<FreeNumberResult> callback);
    void reportEvent(String id, final PairText reportEvent);
    /**
     * ChatManager uses this both for plain batch lookups and to fill cache misses; each returned
     * item is then stored in its user cache by id.
     */
    void fetchUsersBatch(String id, List<String> list, Callback2<List<RecommendItem>> callback);
    void fetchGifts(String id, Triple page, Callback2<GiftResult> callback);
    /**
     * CallManager passes the call type (voiceChat or videoChat) as id and the caller/callee pair
     * as the body.
     */
    void requestPermission(String id, PairBody idObj, Callback2<CallPermission> callback);
    void consumeStone(SessionEntry sessionEntry, Callback2<Object> callback);
    void giveGift(String id, NamedTimestamp namedTimestamp, Callback2<SessionRecord> callback);

    void fetchQuickReplies(final NumberBody numberBody, final String tag, final Callback2<ResourceResult> callback);

    void fetchRoomInfo(String id, String id1, Callback2<RoomInfo> callback);
    /**
     * VipStatusChecker passes its listener tag as id; the vip flag of a successful result sets the
     * stored status.
     */
    void fetchVipStatus(String id, Callback2<VipStatus> callback);

    void download(String conversationId, DownloadListener callback);
    /**
     * This is the sink for the ItemRecord log entries built by ChatManager.logError, logWarning
     * and sendLog.
     */
    void report(ItemRecord itemRecord);
}
