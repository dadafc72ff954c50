/*
 * Implements ChatApi as a single shared repository that turns each request into a call on the chat
 * service or the general API service, then hands the ResponseWrapper's data to a Callback2. Two
 * tag-keyed registries link requests to a caller's tag. The callbacks map holds pending Callback2s
 * for the keyed methods, and the observers map holds ChatCallback subscribers added through
 * registerObserver. clearConversation(tag) disposes that tag's observers and drops its pending
 * callbacks, so a keyed request that is answered afterwards reaches no one. Unkeyed methods call
 * their Callback2 directly; download and report hand off to DownloadManager and ChatRequestHelper,
 * and reportEvent discards its outcome.
 */
package com.milero.olim.android.chat;

import android.text.TextUtils;

import app.api9.ApiRepository;
import app.chat.Callback2;
import app.chat.ChatApi;
import app.chat.DownloadListener;
import download.DownloadManager;
import app.model.dto.CounterRecord;
import app.model.dto.IdBody;
import app.model.dto.ItemRecord;
import app.model.dto.LabelBody;
import app.model.dto.ListBody;
import app.model.dto.NamedTimestamp;
import app.model.dto.NumberBody;
import app.model.dto.PairBody;
import app.model.dto.PairText;
import app.model.dto.TextBody;
import app.model.dto.SessionEntry;
import app.model.dto.SessionRecord;
import app.model.dto.TaggedRecord;
import app.model.dto.TimeBody;
import app.model.dto.TokenBody;
import app.model.dto.Triple;
import app.model2.NoteModel;
import app.net.LoadingSubscriber;
import app.recommend.RecommendItem;
import app.model3.ResponseWrapper;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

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

/**
 * Each request method follows one of two patterns. Keyed methods register the Callback2 under a
 * fresh Object key inside the tag's inner map and later deliver only through remove(key). Unkeyed
 * methods call the Callback2 straight from the subscriber, without consulting either map.
 */
public class ChatRepository implements ChatApi {
    /**
     * Holder idiom: the JVM initializes SingletonHolder once, on first access, so INSTANCE is
     * built once and every getInstance call returns the same repository with the same two maps.
     */
    public static class SingletonHolder {
        public static final ChatRepository INSTANCE = new ChatRepository();

        public static ChatRepository getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Delegates to the holder. A caller that registers under a tag and later clears it must use
     * this same instance, because the registries live on it.
     */
    public static ChatRepository getInstance() {
        return SingletonHolder.getInstance();
    }

    // Subscribers per tag; disposed when the tag is cleared
    public final HashMap<String, HashMap<Object, ChatCallback>> observers = new HashMap<>();
    // Callbacks per tag; a response is only delivered while its callback is still registered
    public HashMap<String, HashMap<Object, Callback2>> callbacks = new HashMap<>();

    /**
     * Unkeyed: the ids are wrapped in a ListBody and both outcomes go straight to callback. The
     * callbacks map is never consulted, so clearing the tag removes nothing here.
     */
    @Override
    public void fetchUsersBatch(String tag, List<String> ids, Callback2<List<RecommendItem>> callback) {
        ListBody listBody = new ListBody(ids);
        // onStart is called before the request is subscribed, so the caller sees it before any
        // onSuccess or onFailed produced by this call.
        callback.onStart();
        ChatApiHolder.getInstance().getChatApi().fetchUsersBatch(listBody)
                .subscribe(new ChatCallback<ResponseWrapper<List<RecommendItem>>>(tag) {
                    @Override
                    public void onData(ResponseWrapper<List<RecommendItem>> responseWrapper) {
                        // The wrapper's data is forwarded as-is; a reply whose data is null
                        // reaches the caller as onSuccess(null).
                        callback.onSuccess(responseWrapper.data);
                    }

                    @Override
                    public void onFailed(int statusCode, String message) {
                        callback.onFailed(statusCode, message);
                    }
                });
    }

    /**
     * Keyed request: it issues getConfig on the chat service and reads the reply as a UserInfo2.
     */
    @Override
    public void fetchUserInfo(String tag, Callback2<UserInfo2> callback) {
        // A fresh Object equals only itself, so concurrent requests under one tag never overwrite
        // each other's callback. Example: two calls with tag "chat" leave two separate entries in
        // callbacks.get("chat").
        Object key = new Object();
        HashMap<Object, Callback2> callbackHashMap = callbacks.get(tag);
        // The inner map is created the first time a tag is used, and again after clearConversation
        // has removed it.
        if (callbackHashMap == null) {
            callbackHashMap = new HashMap<>();
            callbacks.put(tag, callbackHashMap);
        }
        // The callback is registered before onStart and before subscribe, so even an immediate
        // response finds its key.
        callbackHashMap.put(key, callback);
        callback.onStart();
        ChatApiHolder.getInstance().getChatApi()
                .getConfig()
                .subscribe(new ChatCallback<ResponseWrapper<UserInfo2>>(tag) {
                    @Override
                    public void onFailed(int statusCode, String message) {
                        // Each level is checked because clearConversation may have removed the
                        // tag's map, or the key may already be gone. When any level is missing,
                        // the failure is dropped and the caller hears nothing after onStart.
                        if (callbacks != null && callbacks.get(tag) != null && callbacks.get(tag).get(key) != null) {
                            // remove(key) both unregisters the callback and returns it, so each
                            // callback is invoked at most once and its entry does not linger in
                            // the map.
                            callbacks.get(tag).remove(key).onFailed(statusCode, message);
                        }
                    }

                    @Override
                    public void onData(ResponseWrapper<UserInfo2> responseDatas) {
                        // Trace: key K is registered under "chat", then clearConversation("chat")
                        // removes that map. Here callbacks.get("chat") is null, so the data is
                        // discarded. A later request on "chat" builds a new inner map without K,
                        // so K still misses.
                        if (callbacks != null && callbacks.get(tag) != null && callbacks.get(tag).get(key) != null) {
                            callbacks.get(tag).remove(key).onSuccess(responseDatas.data);
                        }
                    }
                });
    }

    /**
     * Keyed request: the token is sent through markRead, and the reply's data reaches the caller
     * as a plain Object.
     */
    @Override
    public void updateProfile(String tag, TokenBody token, Callback2<Object> callback) {
        Object key = new Object();
        HashMap<Object, Callback2> callbackHashMap = callbacks.get(tag);
        if (callbackHashMap == null) {
            callbackHashMap = new HashMap<>();
            callbacks.put(tag, callbackHashMap);
        }
        callbackHashMap.put(key, callback);
        callback.onStart();
        ChatApiHolder.getInstance().getChatApi()
                .markRead(token)
                .subscribe(new ChatCallback<ResponseWrapper<Object>>(tag) {
                    @Override
                    public void onFailed(int statusCode, String message) {
                        if (callbacks != null && callbacks.get(tag) != null && callbacks.get(tag).get(key) != null) {
                            callbacks.get(tag).remove(key).onFailed(statusCode, message);
                        }
                    }

                    @Override
                    public void onData(ResponseWrapper<Object> responseDatas) {
                        if (callbacks != null && callbacks.get(tag) != null && callbacks.get(tag).get(key) != null) {
                            callbacks.get(tag).remove(key).onSuccess(responseDatas.data);
                        }
                    }
                });
    }

    /**
     * Keyed like fetchUserInfo, but it never calls onStart, so the caller gets only the final
     * onSuccess or onFailed. The room id is wrapped in a TokenBody.
     */
    @Override
    public void fetchRoomInfo(String tag, String roomSn, Callback2<RoomInfo> callback) {
        Object key = new Object();
        HashMap<Object, Callback2> callbackHashMap = callbacks.get(tag);
        if (callbackHashMap == null) {
            callbackHashMap = new HashMap<>();
            callbacks.put(tag, callbackHashMap);
        }
        callbackHashMap.put(key, callback);
        // Because nothing else is signalled, a clearConversation on this tag before the reply
        // leaves the caller with no event at all.
        ChatApiHolder.getInstance().getChatApi()
                .fetchRoomInfo(new TokenBody(roomSn))
                .subscribe(new ChatCallback<ResponseWrapper<RoomInfo>>(tag) {
                    @Override
                    public void onFailed(int statusCode, String message) {
                        if (callbacks != null && callbacks.get(tag) != null && callbacks.get(tag).get(key) != null) {
                            callbacks.get(tag).remove(key).onFailed(statusCode, message);
                        }
                    }

                    @Override
                    public void onData(ResponseWrapper<RoomInfo> responseDatas) {
                        if (callbacks != null && callbacks.get(tag) != null && callbacks.get(tag).get(key) != null) {
                            callbacks.get(tag).remove(key).onSuccess(responseDatas.data);
                        }
                    }
                });
    }

    /**
     * Keyed: the PairBody goes out through fetchMembers, and the reply is read as a
     * CallPermission.
     */
    @Override
    public void requestPermission(String tag, PairBody permission, Callback2<CallPermission> callback) {
        Object key = new Object();
        HashMap<Object, Callback2> callbackHashMap = callbacks.get(tag);
        if (callbackHashMap == null) {
            callbackHashMap = new HashMap<>();
            callbacks.put(tag, callbackHashMap);
        }
        callbackHashMap.put(key, callback);
        callback.onStart();
        ChatApiHolder.getInstance().getChatApi()
                .fetchMembers(permission)
                .subscribe(new ChatCallback<ResponseWrapper<CallPermission>>(tag) {
                    @Override
                    public void onFailed(int statusCode, String message) {
                        if (callbacks != null && callbacks.get(tag) != null && callbacks.get(tag).get(key) != null) {
                            callbacks.get(tag).remove(key).onFailed(statusCode, message);
                        }
                    }

                    @Override
                    public void onData(ResponseWrapper<CallPermission> responseDatas) {
                        if (callbacks != null && callbacks.get(tag) != null && callbacks.get(tag).get(key) != null) {
                            callbacks.get(tag).remove(key).onSuccess(responseDatas.data);
                        }
                    }
                });
    }

    /**
     * Unkeyed: the tag is passed only to the ChatCallback constructor, and the Callback2 is called
     * directly, so this callback is never entered in the callbacks map.
     */
    @Override
    public void fetchQuickReplies(NumberBody numberBody, String tag, Callback2<ResourceResult> callback) {
        callback.onStart();
        ChatApiHolder.getInstance().getChatApi().fetchQuickReplies(numberBody)
                .subscribe(new ChatCallback<ResponseWrapper<ResourceResult>>(tag) {
                    @Override
                    public void onData(ResponseWrapper<ResourceResult> responseWrapper) {
                        callback.onSuccess(responseWrapper.data);
                    }

                    @Override
                    public void onFailed(int statusCode, String message) {
                        callback.onFailed(statusCode, message);
                    }
                });
    }

    /**
     * Unkeyed like fetchQuickReplies; the tag reaches only the ChatCallback.
     */
    @Override
    public void getFreeMessageNumber(CounterRecord numberRecord, String tag, Callback2<FreeNumberResult> callback) {
        callback.onStart();
        // The CounterRecord goes out through fetchGroup, and the reply is typed as
        // FreeNumberResult.
        ChatApiHolder.getInstance().getChatApi().fetchGroup(numberRecord)
                .subscribe(new ChatCallback<ResponseWrapper<FreeNumberResult>>(tag) {
                    @Override
                    public void onData(ResponseWrapper<FreeNumberResult> numberResultResponseWrapper) {
                        callback.onSuccess(numberResultResponseWrapper.data);
                    }

                    @Override
                    public void onFailed(int statusCode, String message) {
                        callback.onFailed(statusCode, message);
                    }
                });
    }

    /**
     * Keyed request that calls fetchServerTime with a raw ResponseWrapper, so whatever the wrapper
     * holds reaches the Callback2<Object> without a type check.
     */
    @Override
    public void deleteConversation(String tag, Callback2<Object> callback) {
        Object key = new Object();
        HashMap<Object, Callback2> callbackHashMap = callbacks.get(tag);
        if (callbackHashMap == null) {
            callbackHashMap = new HashMap<>();
            callbacks.put(tag, callbackHashMap);
        }
        callbackHashMap.put(key, callback);
        callback.onStart();
        ChatApiHolder.getInstance().getChatApi()
                .fetchServerTime()
                .subscribe(new ChatCallback<ResponseWrapper>(tag) {
                    @Override
                    public void onFailed(int statusCode, String message) {
                        if (callbacks != null && callbacks.get(tag) != null && callbacks.get(tag).get(key) != null) {
                            callbacks.get(tag).remove(key).onFailed(statusCode, message);
                        }
                    }

                    @Override
                    public void onData(ResponseWrapper responseDatas) {
                        if (callbacks != null && callbacks.get(tag) != null && callbacks.get(tag).get(key) != null) {
                            callbacks.get(tag).remove(key).onSuccess(responseDatas.data);
                        }
                    }
                });
    }

    /**
     * Unkeyed: the Triple is sent through fetchGifts unchanged, and both outcomes go straight to
     * callback.
     */
    @Override
    public void fetchGifts(String tag, Triple param, Callback2<GiftResult> callback) {
        callback.onStart();
        ChatApiHolder.getInstance().getChatApi()
                .fetchGifts(param)
                .subscribe(new ChatCallback<ResponseWrapper<GiftResult>>(tag) {
                    @Override
                    public void onFailed(int statusCode, String message) {
                        callback.onFailed(statusCode, message);
                    }

                    @Override
                    public void onData(ResponseWrapper<GiftResult> responseDatas) {
                        callback.onSuccess(responseDatas.data);
                    }
                });
    }

    /**
     * Takes no tag. The ChatCallback is built with its no-argument constructor, and nothing is
     * added to callbacks, so clearConversation has no entry to match this request. The TextBody
     * goes out through fetchSticker.
     */
    @Override
    public void fetchConfig(TextBody req, Callback2<ConfigResult> callback) {
        callback.onStart();
        ChatApiHolder.getInstance().getChatApi()
                .fetchSticker(req)
                .subscribe(new ChatCallback<ResponseWrapper<ConfigResult>>() {
                    @Override
                    public void onFailed(int statusCode, String message) {
                        callback.onFailed(statusCode, message);
                    }

                    @Override
                    public void onData(ResponseWrapper<ConfigResult> responseDatas) {
                        callback.onSuccess(responseDatas.data);
                    }
                });
    }

    /**
     * Keyed, but the request goes to ApiRepository's service rather than the chat service, with sn
     * wrapped in a NoteModel. Like fetchRoomInfo, it never calls onStart.
     */
    @Override
    public void checkCanComment(String tag, String sn, Callback2<Boolean> callback) {
        Object key = new Object();
        HashMap<Object, Callback2> callbackHashMap = callbacks.get(tag);
        if (callbackHashMap == null) {
            callbackHashMap = new HashMap<>();
            callbacks.put(tag, callbackHashMap);
        }
        callbackHashMap.put(key, callback);
        // The registry guard below still applies, so clearing the tag discards this Boolean even
        // though it comes from the other service.
        ApiRepository.getInstance().getService().checkCanComment(new NoteModel(sn))
                .subscribe(new ChatCallback<ResponseWrapper<Boolean>>(tag) {
                    @Override
                    public void onFailed(int statusCode, String message) {
                        if (callbacks != null && callbacks.get(tag) != null && callbacks.get(tag).get(key) != null) {
                            callbacks.get(tag).remove(key).onFailed(statusCode, message);
                        }
                    }

                    @Override
                    public void onData(ResponseWrapper<Boolean> responseDatas) {
                        if (callbacks != null && callbacks.get(tag) != null && callbacks.get(tag).get(key) != null) {
                            callbacks.get(tag).remove(key).onSuccess(responseDatas.data);
                        }
                    }
                });
    }

    /**
     * Keyed: the NamedTimestamp goes out through giveGift, and the reply is read as a
     * SessionRecord.
     */
    @Override
    public void giveGift(String tag, NamedTimestamp gift, Callback2<SessionRecord> callback) {
        Object key = new Object();
        HashMap<Object, Callback2> callbackHashMap = callbacks.get(tag);
        if (callbackHashMap == null) {
            callbackHashMap = new HashMap<>();
            callbacks.put(tag, callbackHashMap);
        }
        callbackHashMap.put(key, callback);
        callback.onStart();
        ChatApiHolder.getInstance().getChatApi()
                .giveGift(gift)
                .subscribe(new ChatCallback<ResponseWrapper<SessionRecord>>(tag) {
                    @Override
                    public void onFailed(int statusCode, String message) {
                        if (callbacks != null && callbacks.get(tag) != null && callbacks.get(tag).get(key) != null) {
                            callbacks.get(tag).remove(key).onFailed(statusCode, message);
                        }
                    }

                    @Override
                    public void onData(ResponseWrapper<SessionRecord> responseDatas) {
                        if (callbacks != null && callbacks.get(tag) != null && callbacks.get(tag).get(key) != null) {
                            callbacks.get(tag).remove(key).onSuccess(responseDatas.data);
                        }
                    }
                });
    }

    /**
     * Friends and users both call fetchMemberList; they differ only in the second LabelBody value, 2
     * here against 1 in fetchUsers.
     */
    @Override
    public void fetchFriends(String tag, Callback2<List<UserSummary>> callback) {
        Object key = new Object();
        HashMap<Object, Callback2> callbackHashMap = callbacks.get(tag);
        if (callbackHashMap == null) {
            callbackHashMap = new HashMap<>();
            callbacks.put(tag, callbackHashMap);
        }
        callbackHashMap.put(key, callback);
        callback.onStart();
        // The first value is the default locale's language code, read at call time. For example,
        // on an English device it is "en", so a locale change takes effect on the next request.
        LabelBody sortBody = new LabelBody(Locale.getDefault().getLanguage(), 2);
        ChatApiHolder.getInstance().getChatApi()
                .fetchMemberList(sortBody)
                .subscribe(new ChatCallback<ResponseWrapper<List<UserSummary>>>(tag) {
                    @Override
                    public void onFailed(int statusCode, String message) {
                        if (callbacks != null && callbacks.get(tag) != null && callbacks.get(tag).get(key) != null) {
                            callbacks.get(tag).remove(key).onFailed(statusCode, message);
                        }
                    }

                    @Override
                    public void onData(ResponseWrapper<List<UserSummary>> responseDatas) {
                        if (callbacks != null && callbacks.get(tag) != null && callbacks.get(tag).get(key) != null) {
                            callbacks.get(tag).remove(key).onSuccess(responseDatas.data);
                        }
                    }
                });
    }

    /**
     * Keyed with no onStart, like fetchRoomInfo. The TaggedRecord goes out through unlockPhoto,
     * and the reply is read as a QueryResult.
     */
    @Override
    public void unlockPhoto(String tag, TaggedRecord photo, Callback2<QueryResult> callback) {
        Object key = new Object();
        HashMap<Object, Callback2> callbackHashMap = callbacks.get(tag);
        if (callbackHashMap == null) {
            callbackHashMap = new HashMap<>();
            callbacks.put(tag, callbackHashMap);
        }
        callbackHashMap.put(key, callback);
        ChatApiHolder.getInstance().getChatApi()
                .unlockPhoto(photo)
                .subscribe(new ChatCallback<ResponseWrapper<QueryResult>>(tag) {
                    @Override
                    public void onFailed(int statusCode, String message) {
                        if (callbacks != null && callbacks.get(tag) != null && callbacks.get(tag).get(key) != null) {
                            callbacks.get(tag).remove(key).onFailed(statusCode, message);
                        }
                    }

                    @Override
                    public void onData(ResponseWrapper<QueryResult> responseDatas) {
                        if (callbacks != null && callbacks.get(tag) != null && callbacks.get(tag).get(key) != null) {
                            callbacks.get(tag).remove(key).onSuccess(responseDatas.data);
                        }
                    }
                });
    }

    /**
     * Keyed: it calls fetchTemplates and reads the reply as a BalanceResult.
     */
    @Override
    public void fetchBalance(String tag, Callback2<BalanceResult> callback) {
        Object key = new Object();
        HashMap<Object, Callback2> callbackHashMap = callbacks.get(tag);
        if (callbackHashMap == null) {
            callbackHashMap = new HashMap<>();
            callbacks.put(tag, callbackHashMap);
        }
        callbackHashMap.put(key, callback);
        callback.onStart();
        ChatApiHolder.getInstance().getChatApi()
                .fetchTemplates()
                .subscribe(new ChatCallback<ResponseWrapper<BalanceResult>>(tag) {
                    @Override
                    public void onFailed(int statusCode, String message) {
                        if (callbacks != null && callbacks.get(tag) != null && callbacks.get(tag).get(key) != null) {
                            callbacks.get(tag).remove(key).onFailed(statusCode, message);
                        }
                    }

                    @Override
                    public void onData(ResponseWrapper<BalanceResult> responseDatas) {
                        if (callbacks != null && callbacks.get(tag) != null && callbacks.get(tag).get(key) != null) {
                            callbacks.get(tag).remove(key).onSuccess(responseDatas.data);
                        }
                    }
                });
    }

    /**
     * Keyed and otherwise identical to fetchFriends. Both can be pending under one tag at once,
     * because each holds its own Object key in the shared inner map.
     */
    @Override
    public void fetchUsers(String tag, Callback2<List<UserSummary>> callback) {
        Object key = new Object();
        HashMap<Object, Callback2> callbackHashMap = callbacks.get(tag);
        if (callbackHashMap == null) {
            callbackHashMap = new HashMap<>();
            callbacks.put(tag, callbackHashMap);
        }
        callbackHashMap.put(key, callback);
        callback.onStart();
        LabelBody sortBody = new LabelBody(Locale.getDefault().getLanguage(), 1);
        ChatApiHolder.getInstance().getChatApi()
                .fetchMemberList(sortBody)
                .subscribe(new ChatCallback<ResponseWrapper<List<UserSummary>>>(tag) {
                    @Override
                    public void onFailed(int statusCode, String message) {
                        if (callbacks != null && callbacks.get(tag) != null && callbacks.get(tag).get(key) != null) {
                            callbacks.get(tag).remove(key).onFailed(statusCode, message);
                        }
                    }

                    @Override
                    public void onData(ResponseWrapper<List<UserSummary>> responseDatas) {
                        if (callbacks != null && callbacks.get(tag) != null && callbacks.get(tag).get(key) != null) {
                            callbacks.get(tag).remove(key).onSuccess(responseDatas.data);
                        }
                    }
                });
    }

    /**
     * Adds a subscriber for clearConversation to dispose later. Each call uses a new Object key,
     * so registering the same ChatCallback twice stores it twice. Nothing in this class removes
     * entries except clearConversation for that tag.
     */
    public void registerObserver(String tag, ChatCallback callback) {
        HashMap<Object, ChatCallback> callbackHashMap = observers.get(tag);
        if (callbackHashMap == null) {
            callbackHashMap = new HashMap<>();
            observers.put(tag, callbackHashMap);
        }
        callbackHashMap.put(new Object(), callback);
    }

    /**
     * A LoadingSubscriber is used instead of a tagged ChatCallback, so fetching notices is tied
     * to no tag and clearConversation leaves it alone.
     */
    @Override
    public void fetchNotices(TimeBody since, Callback2<MessageResult> callback) {
        // onStart comes first. The TimeBody then goes out through queryMessages, and both outcomes
        // go straight to callback.
        callback.onStart();
        ChatApiHolder.getInstance().getChatApi()
                .queryMessages(since)
                .subscribe(new LoadingSubscriber<ResponseWrapper<MessageResult>>() {
                    @Override
                    public void onFailed(int code, String err) {
                        callback.onFailed(code, err);
                    }

                    @Override
                    public void onData(ResponseWrapper<MessageResult> res) {
                        callback.onSuccess(res.data);
                    }
                });
    }

    /**
     * Tears down one tag. It disposes and drops the tag's observers, then drops its pending keyed
     * callbacks so the guards discard their later responses. A null or empty tag returns at once,
     * leaving both maps untouched.
     */
    @Override
    public void clearConversation(String tag) {
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        // The size check only skips work when the map is empty. For an absent tag, get returns
        // null and remove does nothing.
        if (observers.size() > 0) {
            HashMap<Object, ChatCallback> callbackHashMap = observers.get(tag);
            if (callbackHashMap != null) {
                for (Map.Entry<Object, ChatCallback> entry : callbackHashMap.entrySet()) {
                    ChatCallback callback = entry.getValue();
                    // Null entries and entries that are already disposed are skipped, so dispose
                    // is called only on live subscribers.
                    if (callback != null && !callback.isDisposed()) {
                        callback.dispose();
                    }
                }
                callbackHashMap.clear();
            }
            // The tag's entry is removed entirely, so a later registerObserver with the same tag
            // starts a fresh inner map.
            observers.remove(tag);
        }
        if (callbacks.size() > 0) {
            HashMap<Object, Callback2> callbackHashMap = callbacks.get(tag);
            if (callbackHashMap != null) {
                // The dropped callbacks receive no onFailed. A caller whose keyed request was in
                // flight gets onStart, if that method calls it, and then nothing.
                callbackHashMap.clear();
            }
            callbacks.remove(tag);
        }
    }

    /**
     * Unkeyed: it calls fetchBanners and reads the reply as a VipStatus.
     */
    @Override
    public void fetchVipStatus(String tag, Callback2<VipStatus> callback) {
        callback.onStart();
        ChatApiHolder.getInstance().getChatApi()
                .fetchBanners()
                .subscribe(new ChatCallback<ResponseWrapper<VipStatus>>(tag) {
                    @Override
                    public void onData(ResponseWrapper<VipStatus> responseWrapper) {
                        callback.onSuccess(responseWrapper.data);
                    }

                    @Override
                    public void onFailed(int statusCode, String message) {
                        callback.onFailed(statusCode, message);
                    }
                });
    }

    /**
     * No tag and no registry: the IdBody goes out through deleteMessage. A Void field can only
     * hold null, so onSuccess always receives null.
     */
    @Override
    public void submitReport(IdBody report, Callback2<Void> callback) {
        callback.onStart();
        ChatApiHolder.getInstance().getChatApi()
                .deleteMessage(report)
                .subscribe(new ChatCallback<ResponseWrapper<Void>>() {
                    @Override
                    public void onData(ResponseWrapper<Void> responseWrapper) {
                        callback.onSuccess(responseWrapper.data);
                    }

                    @Override
                    public void onFailed(int statusCode, String message) {
                        callback.onFailed(statusCode, message);
                    }
                });
    }

    /**
     * Like fetchNotices, this uses a LoadingSubscriber with no tag, so clearing a conversation does
     * not affect it.
     */
    @Override
    public void consumeStone(SessionEntry nameRecord, Callback2<Object> callback) {
        callback.onStart();
        // The SessionEntry goes out through reportLog, and the Object payload goes back unchanged.
        ChatApiHolder.getInstance().getChatApi()
                .reportLog(nameRecord)
                .subscribe(new LoadingSubscriber<ResponseWrapper<Object>>() {
                    @Override
                    public void onFailed(int code, String err) {
                        callback.onFailed(code, err);
                    }

                    @Override
                    public void onData(ResponseWrapper<Object> responseDatas) {
                        callback.onSuccess(responseDatas.data);
                    }
                });
    }

    /**
     * Adapts DownloadManager's listener to ChatApi's DownloadListener. It forwards the file path,
     * the progress value and the failure signal one-to-one, with no onStart and no tag, so
     * clearConversation does not reach it.
     */
    @Override
    public void download(String url, DownloadListener listener) {
        DownloadManager.getInstance().download(url, new DownloadManager.OnDownloadListener() {
            @Override
            public void onDownloadSuccess(String filePath) {
                listener.onDownloadSuccess(filePath);
            }

            @Override
            public void onDownloadProgress(int progress) {
                listener.onDownloadProgress(progress);
            }

            @Override
            public void onDownloadFailed() {
                listener.onDownloadFailed();
            }
        });
    }

    /**
     * Fire-and-forget: eventName serves only as the ChatCallback tag, and both handlers are empty,
     * so the caller gets no signal of success or failure.
     */
    @Override
    public void reportEvent(String eventName, PairText reportEvent) {
        ChatApiHolder.getInstance().getChatApi()
                .reportEvent(reportEvent)
                .subscribe(new ChatCallback<ResponseWrapper<Object>>(eventName) {
                    @Override
                    public void onData(ResponseWrapper<Object> responseDatas) {
                    }

                    @Override
                    public void onFailed(int statusCode, String message) {
                    }
                });
    }

    /**
     * Hands the record to ChatRequestHelper.postRequest, with no callback and no tag.
     */
    @Override
    public void report(ItemRecord eventReport) {
        ChatRequestHelper.postRequest(eventReport);
    }
}
