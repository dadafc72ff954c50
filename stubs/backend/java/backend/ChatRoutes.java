// Stand-in for the app's backend: what the chat, call and recommendation screens ask of it
// (com.milero.olim.android.chat.ChatApi and the lists beside it). Call permission and price
// checks and per-minute call billing, the call channel token, free and paid messages, private
// photos, gifts, robot videos, users by id, quick replies and the client's own logs.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static backend.Views.o;
import static backend.Views.put;

final class ChatRoutes {

    /** TalkActivity / MessageAdapter: not enough diamonds (opens the recharge screen) */
    static final int NO_DIAMONDS = 9;
    static final int BUSY = 29;

    private final Store store;
    private final Views views;

    ChatRoutes(Store store, Views views) {
        this.store = store;
        this.views = views;
    }

    void install(Map<String, BackendServer.Route> r) {
        // OrderApi.createOrder(ChatSession) -> BooleanFlags, ChatApi.fetchMembers(PairBody) ->
        // CallPermission: may I call this user (VIP, balance for a minute of the user's price)
        r.put("/qmTsiuPPBbKiT0GuxRKwIg==/0ocHBJYr9ctjgmYmN1zjLCErcI8scepWDFxB2TZk3ME=", this::callPermission);
        // ChatApi.reportLog(SessionEntry): bills one minute of a call to the caller (code 9: too few
        // diamonds, the call screens hang up)
        r.put("/qmTsiuPPBbKiT0GuxRKwIg==/63LfKZC_i2PZVD2V1C5o_Q==", this::billMinute);
        // ChatApi.fetchCallToken(NameBody) -> CallInfo: the token for a call channel
        r.put("/a5Mlk2ZZCEjuYTJEmuOQSA==/ECxwuiWGJLu-r_l2T83_rviKDPzSnUAV44ZBUQzIgBc=", this::channelToken);
        // ChatApi.fetchRoomInfo(TokenBody) -> RoomInfo: my standing in a chat with this user
        r.put("/WNWoleb94At1vtDVf9LL3w==/uVYBpxchGFCqv6s_2DqrfmgvNdDqPce2LTcKL6M3Mg1Fr43e7rx2ncj8NOue3KGd", this::roomInfo);
        // ChatApi.unlockPhoto(TaggedRecord) -> QueryResult: unlocks a private photo sent in chat
        r.put("/qmTsiuPPBbKiT0GuxRKwIg==/2l-UUPGQlP8Jhazn_xKW9Bovpt45wI6PY8HB7_-Qknw=", this::unlockPhoto);
        // ChatApi.fetchGroup(CounterRecord) -> FreeNumberResult: may I send this message ("1")
        r.put("/qmTsiuPPBbKiT0GuxRKwIg==/4nFghqjo4hYKI9jHXrVRPy94Yr9fq8OogE52X_CyON4=", this::mayMessage);
        // ChatApi.fetchGifts(Triple) -> GiftResult: the gifts, a page
        r.put("/Ka_oD7z2x6WKVd5intQx2w==/yy9p7LVXSyfzI2W5Nnzqwg9wXuXY7KeGxWngd6XfsMg=", this::giftList);
        // ChatApi.giveGift(NamedTimestamp) -> SessionRecord: sends a gift (name: receiver,
        // time: gift id)
        r.put("/qmTsiuPPBbKiT0GuxRKwIg==/ovJo0tp8hsOSr7rG2zs-6w==", this::sendGift);
        // ChatApi.fetchUsersBatch(ListBody) -> List<RecommendItem>: users by id
        r.put("/WNWoleb94At1vtDVf9LL3w==/p7aipN_BPswuz3v9xc7iOAjlD724OIuRQ6OnjQ1vTzw=", this::usersById);
        // api9 fetchRecommendations(ScoreModel) -> List<RecommendItem>: recommended users, a page
        r.put("/WNWoleb94At1vtDVf9LL3w==/3pbuJ3NWOQtqbnbdwKKsaAwL1ahidOAj8c1t_PZdDFU=", this::recommended);
        // api9 fetchRecommendedHosts(SizeModel) -> List<DetailBean>: the recommended hosts, a page
        r.put("/WNWoleb94At1vtDVf9LL3w==/6hMYgPsbZNO3sycE-lrL_g==", this::recommendedHosts);
        // ChatApi.fetchMemberList(LabelBody) -> List<UserSummary>: 2 my friends, else whom I follow
        r.put("/qmTsiuPPBbKiT0GuxRKwIg==/kgLX_W2YLxqJ0AWH8supgQ==", this::contacts);
        // ChatApi.getConfig() -> UserInfo2: may I watch a robot video now (VIP or a free one left)
        r.put("/WNWoleb94At1vtDVf9LL3w==/x382b1tmb4e2k8J51Tm01Q==", this::mayWatchRobot);
        // ChatApi.fetchServerTime(): counts a robot video watched
        r.put("/WNWoleb94At1vtDVf9LL3w==/ms_N_cSmHGzSd46Ytsb9iSErcI8scepWDFxB2TZk3ME=", this::robotWatched);
        // ChatApi.fetchQuickReplies(NumberBody) -> ResourceResult: the quick replies
        r.put("/ubA-t2VnFKORlghDqk6Yqw==/jaWD5gUQEss1eQ2SjRkzXi0y4guu4-xt4IICJG3w9aY=", q -> o(
                "items", Views.list(store.quickReplies, Views::json)));
        // ChatApi.fetchSticker(TextBody) -> ConfigResult: checks a chat text (banned words masked)
        r.put("/ttC-Gs6jrgq5KSM9MMZgWQ==/IuMiI7RWCh-7VAFu0T_G9A==", this::checkText);
        // ChatApi.queryMessages(TimeBody) -> MessageResult: my system notifications since a time
        r.put("/a5Mlk2ZZCEjuYTJEmuOQSA==/3GfzqdLmvXc_5L5mH5vpzxrQ4JTJc2FcjQLD2-mwniM=", this::noticesSince);
        // ChatApi.fetchTemplates() shares the path of the balance (ShopRoutes)
        // ChatApi.fetchBanners() shares the path of the VIP state (ShopRoutes)
        // ChatApi.deleteMessage(IdBody): reports the user of a conversation
        r.put("/WNWoleb94At1vtDVf9LL3w==/UfHRIcTWxO_Kbsp0uXYaPw==", this::reportChat);
        // ChatApi.reportEvent(PairText): an event the chat screens report
        r.put("/WNWoleb94At1vtDVf9LL3w==/X7tQEbmZVXm3ZhJOcPgtdXtrfVjuENg4ADl3RDMJJOo=", q -> log(q, "event"));
        // ChatApi.submitRecord(ItemRecord): a client error or warning
        r.put("/C1Tdczg3lwrzSm4F871oIw==/sJ6gQQxFIDfyC-Yc9utt4w==", q -> log(q, "record"));
        // ChatApi.submitRecords(RecordList): client records in a batch
        r.put("/C1Tdczg3lwrzSm4F871oIw==/T-Ea52z3mj3DCowA6VMfyw==", q -> log(q, "records"));
        // ChatApi.sendActivation(PairBody2): the device's activation (id, channel)
        r.put("/C1Tdczg3lwrzSm4F871oIw==/DPjQYhp7Mp-THlTmmXm0Dg==", q -> log(q, "activation"));
    }

    // ---- calls

    private JsonElement callPermission(Request q) {
        Store.User me = q.me();
        Store.User u = store.visibleTo(me, q.first("tkadrqgxentwIsmuIed", "from", "to"));
        if (u.id == me.id) {
            throw new Request.Fail(Request.Fail.BAD_REQUEST, "You can't call yourself");
        }
        if (u.busy) {
            throw new Request.Fail(BUSY, "This user is in another call");
        }
        // ChatSession carries the call type next to the user, PairBody(user, type) as "to"
        String type = q.first("tsygpfe", "to");
        int price = "voiceChat".equals(type) ? u.callPrice / 2 : u.callPrice;
        boolean vip = me.isVip(q.now);
        boolean vipOk = vip || !store.configBool("callNeedsVip", true);
        boolean balanceOk = me.diamonds >= price;
        boolean allowed = vipOk && balanceOk;
        return o(
                // BooleanFlags: allowed, VIP condition met, balance enough for a minute
                "ailrlhokwpCmagljl", allowed,
                "mseimibhecr", vipOk,
                "eanyomucgth", balanceOk,
                // CallPermission
                "canCall", allowed,
                "allowed", allowed,
                "vip", vip,
                "vipActive", vip,
                "vipRequired", !vipOk,
                "hasDiamonds", balanceOk,
                "hasStone", balanceOk,
                "freeCall", price == 0,
                "shared", false,
                "price", price);
    }

    private Store.Call call(String id, Store.User caller, Store.User callee, long now) {
        Store.Call c = store.calls.get(id);
        if (c == null) {
            c = new Store.Call();
            c.id = id;
            c.callerId = caller.id;
            c.calleeId = callee == null ? 0 : callee.id;
            c.start = now;
            store.calls.put(id, c);
        }
        return c;
    }

    private JsonElement billMinute(Request q) {
        Store.User me = q.me();
        // SessionEntry as the call screens' heartbeat fills it: the peer's uid under
        // "expiredTime", the call's channel under "matchingId", the call type under "peerId"
        Store.User peer = store.visibleTo(me, q.first("expiredTime"));
        String id = q.first("matchingId");
        Store.Call c = call(id == null || id.isEmpty() ? me.id + "-" + peer.id + "-" + q.now : id, me, peer, q.now);
        int price = "voiceChat".equals(q.first("peerId")) ? peer.callPrice / 2 : peer.callPrice;
        if (me.diamonds < price) {
            throw new Request.Fail(NO_DIAMONDS, "Not enough diamonds");
        }
        me.diamonds -= price;
        me.exp += price;
        peer.exp += price;
        c.paid += price;
        c.end = q.now;
        return o("balance", me.diamonds, "paid", c.paid);
    }

    private JsonElement channelToken(Request q) {
        Store.User me = q.me();
        String channel = q.need("name");
        Store.Call c = call(channel, me, null, q.now);
        if (c.calleeId == 0 && c.callerId != me.id) {
            c.calleeId = me.id;
        }
        return o("audioVideoToken", "rtc-" + channel + "-" + me.id + "-" + store.randomHex(8), "channelName", channel);
    }

    // ---- chat

    private JsonElement roomInfo(Request q) {
        Store.User me = q.me();
        Store.User u = store.visibleTo(me, q.first("token", "userId"));
        int price = store.configInt("privatePhotoPrice", 20);
        return o("isVip", me.isVip(q.now),
                "buyContent", "Unlock " + u.nickname + "'s private photo for " + price + " diamonds",
                "photoBaseUrl", views.baseUrl + "/files/");
    }

    private JsonElement unlockPhoto(Request q) {
        Store.User me = q.me();
        Store.User owner = store.visibleTo(me, q.first("account", "userId"));
        int index = q.num("photoId", -1);
        Store.Photo photo = null;
        for (Store.Photo p : owner.photos) {
            if (p.index == index) {
                photo = p;
            }
        }
        if (photo == null) {
            throw new Request.Fail(Request.Fail.NOT_FOUND, "This photo does not exist");
        }
        java.util.Set<String> unlocked = store.unlockedPhotos.computeIfAbsent(me.id, k -> new java.util.LinkedHashSet<>());
        String key = owner.id + "/" + index;
        int charged = 0;
        if (!unlocked.contains(key) && !me.isVip(q.now)) {
            charged = store.configInt("privatePhotoPrice", 20);
            if (me.diamonds < charged) {
                throw new Request.Fail(NO_DIAMONDS, "Not enough diamonds");
            }
            me.diamonds -= charged;
            me.exp += charged;
        }
        unlocked.add(key);
        return o("photoUrl", views.url(photo.url), "diamonds", charged,
                "unlockTip", me.nickname + " unlocked your photo");
    }

    private JsonElement mayMessage(Request q) {
        Store.User me = q.me();
        if (me.isVip(q.now)) {
            return o("status", "1");
        }
        long day = q.now / 86_400_000L;
        Map<Long, Integer> used = store.freeMessagesUsed.computeIfAbsent(me.id, k -> new java.util.HashMap<>());
        int n = used.getOrDefault(day, 0);
        if (n < store.configInt("freeMessagesPerDay", 10)) {
            used.put(day, n + 1);
            return o("status", "1", "left", store.configInt("freeMessagesPerDay", 10) - n - 1);
        }
        int price = store.configInt("messagePrice", 5);
        if (me.diamonds >= price) {
            me.diamonds -= price;
            me.exp += price;
            return o("status", "1", "left", 0);
        }
        return o("status", "0", "left", 0);
    }

    private JsonElement giftList(Request q) {
        q.me();
        int page = q.num("page", 1);
        int size = q.num("pageSize", 50);
        return o("gifts", Views.list(Views.page(store.gifts, page, size), g -> o(
                "time", g.id, "id", g.id, "name", g.name, "imageUrl", views.url(g.icon), "price", g.price)));
    }

    private JsonElement sendGift(Request q) {
        Store.User me = q.me();
        Store.User to = store.visibleTo(me, q.first("name", "receiverId"));
        long giftId = q.lng("time", -1);
        Store.Named gift = null;
        for (Store.Named g : store.gifts) {
            if (g.id == giftId) {
                gift = g;
            }
        }
        if (gift == null) {
            throw new Request.Fail(Request.Fail.NOT_FOUND, "This gift does not exist");
        }
        if (me.diamonds < gift.price) {
            throw new Request.Fail(NO_DIAMONDS, "Not enough diamonds");
        }
        me.diamonds -= gift.price;
        me.exp += gift.price;
        to.exp += gift.price;
        Store.GiftSent s = new Store.GiftSent();
        s.fromId = me.id;
        s.toId = to.id;
        s.giftId = gift.id;
        s.count = 1;
        s.value = gift.price;
        s.time = q.now;
        store.giftsSent.add(s);
        return o("giftId", String.valueOf(gift.id), "giftName", gift.name, "giftIcon", views.url(gift.icon),
                "giftDesc", gift.text, "giftPrice", gift.price, "giftCount", 1,
                "senderId", me.imAccount, "receiverId", to.imAccount, "sendTime", q.now);
    }

    // ---- users

    private JsonElement usersById(Request q) {
        Store.User me = q.me();
        JsonArray a = new JsonArray();
        if (q.body.has("ids") && q.body.get("ids").isJsonArray()) {
            for (JsonElement e : q.body.getAsJsonArray("ids")) {
                Store.User u = store.byAnyId(e.getAsString());
                if (u != null && (u.id == me.id || !store.hidden(me.id, u.id))) {
                    a.add(views.plainUser(u, me, q.now));
                }
            }
        }
        return a;
    }

    private List<Store.User> hosts(Store.User me) {
        List<Store.User> out = new ArrayList<>();
        for (Store.User u : SocialRoutes.visible(store, me)) {
            if (u.role == 3) {
                out.add(u);
            }
        }
        out.sort(SocialRoutes.ONLINE_FIRST);
        return out;
    }

    private JsonElement recommended(Request q) {
        Store.User me = q.me();
        return Views.list(Views.page(hosts(me), q.num("pialgheaNkuqm", 1), q.num("pcaygfegSviwzme", 20)),
                u -> views.plainUser(u, me, q.now));
    }

    private JsonElement recommendedHosts(Request q) {
        Store.User me = q.me();
        return Views.list(Views.page(hosts(me), q.num("peavgee", 1), q.num("sdivzge", 20)), u -> {
            JsonObject row = views.userRecord(u, me, q.now);
            // DetailBean: the user fields, with these under its own names
            put(row, "ind", u.lastActive);
            put(row, "llahtheesqtcTviambe", u.lastActive);
            put(row, "appbp", views.countryName(u.country));
            put(row, "oxnzlpinnte", u.online);
            return row;
        });
    }

    private JsonElement contacts(Request q) {
        Store.User me = q.me();
        int type = q.num("type", 1);
        List<Store.User> out = new ArrayList<>();
        for (Store.User u : SocialRoutes.visible(store, me)) {
            boolean iFollow = store.follows(me.id, u.id);
            boolean mutual = iFollow && store.follows(u.id, me.id);
            if (type == 2 ? mutual : iFollow) {
                out.add(u);
            }
        }
        out.sort(SocialRoutes.ONLINE_FIRST);
        return Views.list(out, u -> views.plainUser(u, me, q.now));
    }

    // ---- robot videos

    private JsonElement mayWatchRobot(Request q) {
        Store.User me = q.me();
        int watched = store.robotVideosWatched.getOrDefault(me.id, 0);
        boolean may = me.isVip(q.now) || watched < store.configInt("freeRobotVideos", 1);
        return o("flag", may, "watched", watched);
    }

    private JsonElement robotWatched(Request q) {
        Store.User me = q.me();
        int watched = store.robotVideosWatched.merge(me.id, 1, Integer::sum);
        return o("watched", watched, "time", q.now);
    }

    // ---- texts, notices, reports, logs

    private JsonElement checkText(Request q) {
        q.me();
        String text = q.str("text") == null ? "" : q.str("text");
        String masked = text;
        boolean clean = true;
        if (store.config.has("bannedWords")) {
            for (JsonElement w : store.config.getAsJsonArray("bannedWords")) {
                String word = w.getAsString();
                String lowered = masked.toLowerCase();
                int at;
                while ((at = lowered.indexOf(word.toLowerCase())) >= 0) {
                    clean = false;
                    masked = masked.substring(0, at) + "*".repeat(word.length()) + masked.substring(at + word.length());
                    lowered = masked.toLowerCase();
                }
            }
        }
        return o("text", masked, "allowed", clean);
    }

    private JsonElement noticesSince(Request q) {
        Store.User me = q.me();
        long since = q.lng("time", 0);
        JsonArray a = new JsonArray();
        for (Store.Notice n : store.notices.getOrDefault(me.id, new ArrayList<>())) {
            if (n.time > since) {
                a.add(o("id", n.id, "title", n.title, "content", n.content, "time", n.time, "read", n.read));
            }
        }
        return o("messages", a, "count", a.size(), "time", q.now);
    }

    private JsonElement reportChat(Request q) {
        Store.User me = q.me();
        String id = q.need("id");
        if (store.byAnyId(id) == null) {
            throw new Request.Fail(Request.Fail.NOT_FOUND, "This user does not exist");
        }
        Store.Report rep = new Store.Report();
        rep.reporterId = me.id;
        rep.targetId = id;
        rep.position = "chat";
        rep.content = "";
        rep.time = q.now;
        store.reports.add(rep);
        return null;
    }

    private JsonElement log(Request q, String kind) {
        String who = q.user == null ? "" : String.valueOf(q.user.id);
        store.logs.add(new String[] {kind, who, q.body.toString(), String.valueOf(q.now)});
        return null;
    }
}
