// Stand-in for the app's backend: other users. The home list, a user's page (which records the
// visit), follow and the relation lists, greetings, block and unblock, reports, the video feed,
// ranks, match candidates and swipes, comment tags and comments. Blocked users (either way) are
// left out of every list.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static backend.Views.o;
import static backend.Views.put;

final class SocialRoutes {

    /** HomePageFragment / PersonalInfoActivity: not enough diamonds (opens the recharge dialog) */
    static final int NO_BALANCE = 14;
    /** HomePageFragment / PersonalInfoActivity: already greeted */
    static final int ALREADY_GREETED = 27;

    private final Store store;
    private final Views views;
    /** swipes: who liked whom */
    private final Map<Integer, Set<Integer>> likes = new HashMap<>();
    private final Map<Integer, Set<Integer>> passes = new HashMap<>();
    /** match candidates dealt to each viewer under its last filter: each once */
    private final Map<Integer, Set<Integer>> dealt = new HashMap<>();
    /** each viewer's last match filter: a changed one deals afresh */
    private final Map<Integer, String> filters = new HashMap<>();

    SocialRoutes(Store store, Views views) {
        this.store = store;
        this.views = views;
    }

    void install(Map<String, BackendServer.Route> r) {
        // AccountApi.submitFeedback(GridCell) -> List<ProductDetail>: the home list of hosts, a
        // page, by country (empty: all)
        r.put("/WNWoleb94At1vtDVf9LL3w==/8npCedJVRO-beqa3l_6XiHFoGczSHaCo7V04mOqaw28=", this::homeList);
        // OrderApi.fetchOrderList(LocaleModel) -> HomeData: a user's page; records the visit
        r.put("/WNWoleb94At1vtDVf9LL3w==/Ec_xdUOiimJUopaYcWVw5HyoPVw4UenbTUVZyatiG8M=", this::personalPage);
        // OrderApi.fetchOrderDetail(CodeModel) -> ToggleConfig: greets a user (costs diamonds
        // unless VIP)
        r.put("/WNWoleb94At1vtDVf9LL3w==/B65-BgnI4oSPd6T0Ag18YQ==", this::greet);
        // api9 fetchRelations(UserCounts) -> List<ProductDetail>: "friends" (mutual), "fans" (follow
        // me) or the users I follow, a page
        r.put("/HVREsVQPXKWZsbymijucTg==/6-cUIY2VAzn76I0aWd6VDA==", this::relations);
        // api9 followUser(TitleModel): follows a user
        r.put("/HVREsVQPXKWZsbymijucTg==/CtVl80I7HcY1B31qvQ9l5g==", q -> follow(q, true));
        // api9 unfollowUser(TitleModel): unfollows a user
        r.put("/HVREsVQPXKWZsbymijucTg==/utK9ivCJCuM0ZqQ3FlwQ8Q==", q -> follow(q, false));
        // api9 fetchRelationCounts() -> MetricsBean: how many I follow, fans, friends
        r.put("/HVREsVQPXKWZsbymijucTg==/N_Ah-Aw7Q4vjsDzQN4lkNQ==", this::relationCounts);
        // ApiService (api11) requestFollow(ProfileModel) / OrderApi.confirmOrder(CodeModel) /
        // ChatApi.markRead(TokenBody): blocks a user
        r.put("/gK8pHk5NfNabKC7_04G0uQ==/Y0XThvGZdMbuU9np4au3dg==", this::block);
        // api9 unblockUser(NicknameModel): unblocks a user
        r.put("/gK8pHk5NfNabKC7_04G0uQ==/cmZr1KAgIZzjGvFRoYwiBw==", this::unblock);
        // api9 fetchBlockedUsers() -> List<AddressInfo>: the blocked list
        r.put("/gK8pHk5NfNabKC7_04G0uQ==/PfILRshS5jwoh8cbmLprOA==", this::blockedList);
        // api11 uploadFiles(@PartMap): reports a user (userStringId, position, type, content, files)
        r.put("/gK8pHk5NfNabKC7_04G0uQ==/vHSynoiyxsVrWTLrURESlw==", this::report);
        // api11 modifyProfile(IdModel): hides a video from my feed ("not interested")
        r.put("/gK8pHk5NfNabKC7_04G0uQ==/zWc6BCTpSprf9isitmnnzQ==", this::notInterested);
        // api11 getRelationList(RangeModel) -> List<OrderBean>: the video feed, a page
        r.put("/WNWoleb94At1vtDVf9LL3w==/D1hrmx_aE2cAFx4gb-0tS8wgmHrMxOVO382vr4QpGQo=", this::videoFeed);
        // AccountApi.queryRecords(SizeInfo) -> List<OrderItem>: the hosts' rank (gifts received)
        r.put("/qmTsiuPPBbKiT0GuxRKwIg==/OXCvMzB4UP5OtJpNT2HzeiErcI8scepWDFxB2TZk3ME=", this::hostRank);
        // AccountApi.queryHistory(SizeInfo) -> List<OrderSummary>: the members' rank (diamonds spent)
        r.put("/qmTsiuPPBbKiT0GuxRKwIg==/9vq8vuCxE7B3_rdmwGsieQ==", this::memberRank);
        // ProfileApi.fetchProfileList(ProductModel) -> List<ContentBean>: match candidates
        r.put("/WNWoleb94At1vtDVf9LL3w==/Kf4MaM2xkWCnlpJOVSog-w==", this::matchCandidates);
        // ProfileApi.updateProfile(EventModel) -> WrapperBean: a swipe ("like"/"pass")
        r.put("/WNWoleb94At1vtDVf9LL3w==/jvhK76e_4jAv-YsPZa5xgw==", this::swipe);
        // api9 fetchCommentTags(TypeModel) -> List<UserInfo2>: the tags a comment may carry
        r.put("/vwdMAnpngDlSLJW0zeJ4YQ==/Md6mcFHuNgtKPRtHE1PGyA==", this::commentTags);
        // api9 commentUser(ActionRequest): comments on a user (stars, text, tag ids)
        r.put("/vwdMAnpngDlSLJW0zeJ4YQ==/vwdMAnpngDlSLJW0zeJ4YQ==", this::comment);
        // api9 checkCanComment(NoteModel) -> Boolean: whether the call with this serial may still be
        // commented on by me
        r.put("/vwdMAnpngDlSLJW0zeJ4YQ==/SHkdpXOU19hhxuY6YDk4dg==", this::canComment);
    }

    // ---- lists of users

    /** users the viewer may see: not the viewer, not deleted, not blocked either way */
    static List<Store.User> visible(Store store, Store.User viewer) {
        List<Store.User> out = new ArrayList<>();
        for (Store.User u : store.users.values()) {
            if (u.deleted || (viewer != null && (u.id == viewer.id || store.hidden(viewer.id, u.id)))) {
                continue;
            }
            out.add(u);
        }
        return out;
    }

    static final Comparator<Store.User> ONLINE_FIRST = Comparator
            .comparing((Store.User u) -> !u.online)
            .thenComparing(u -> u.busy)
            .thenComparing(u -> -u.lastActive);

    private JsonElement homeList(Request q) {
        Store.User me = q.me();
        String country = q.str("ciowuunnthrey");
        List<Store.User> hosts = new ArrayList<>();
        for (Store.User u : visible(store, me)) {
            if (u.role == 3 && (country == null || country.isEmpty() || country.equalsIgnoreCase(u.country))) {
                hosts.add(u);
            }
        }
        hosts.sort(ONLINE_FIRST);
        return Views.list(Views.page(hosts, ProfileRoutes.pageNum(q), ProfileRoutes.pageSize(q)),
                u -> views.userRecord(u, me, q.now));
    }

    private JsonElement personalPage(Request q) {
        Store.User me = q.me();
        Store.User u = store.visibleTo(me, q.first("umsuekrySqturxidnigiIfd"));
        store.visit(me, u, q.now);
        JsonObject info = views.userRecord(u, me, q.now);
        put(info, "owfyfuLmilnbeiTjihmpe", u.lastActive);
        JsonArray gifts = new JsonArray();
        int total = 0;
        for (Store.Named g : store.gifts) {
            int n = 0;
            for (Store.GiftSent s : store.giftsSent) {
                if (s.toId == u.id && s.giftId == g.id) {
                    n += s.count;
                }
            }
            if (n > 0) {
                total += n;
                gifts.add(o("guiffctjNsagmce", g.name, "gwiffotfIzcooin", views.url(g.icon),
                        "gqiefptoNmuumsbreqr", String.valueOf(n), "gtibfotcPkriikcze", String.valueOf(g.id)));
            }
        }
        return o("saogcaieaylnDmevtvapial", info,
                "voiwdvevots", Views.list(u.videos, views::videoFile),
                "pwrnimcsecIetwenmys", views.tagCounts(u),
                "ijmkavggels", Views.list(u.photos, views::photo),
                "gqihfdttRgedcnocrcdvs", o("gmipfdtcTeyopeeyNhupmabjesr", total, "dpeatiajiwl", gifts, "items", gifts),
                "reaytjitnhgaDjabtpa", ratings(u),
                // the viewer is VIP: the page shows every photo and video (else only the first)
                "mseimibhecr", me.isVip(q.now),
                "utsfevreLzeevxevl", views.levelLink(u));
    }

    /** StatsInfo: how the user was rated (count, average, one bucket per star) */
    private JsonObject ratings(Store.User u) {
        int[] stars = new int[6];
        int count = 0;
        int sum = 0;
        for (Store.Comment c : store.comments) {
            if (c.toId == u.id && c.stars >= 1 && c.stars <= 5) {
                stars[c.stars]++;
                count++;
                sum += c.stars;
            }
        }
        JsonArray buckets = new JsonArray();
        for (int s = 1; s <= 5; s++) {
            buckets.add(o("ind", s, "nqakmye", s + "", "ndugm", stars[s]));
        }
        return o("slcqoqrwe", count, "fhlhojaatrSxclobrse", count == 0 ? 0.0 : (double) sum / count, "tpatgjs", buckets);
    }

    private JsonElement greet(Request q) {
        Store.User me = q.me();
        Store.User u = store.visibleTo(me, q.first("umsuekrySqturxidnigiIfd"));
        Set<Integer> greeted = Store.set(store.greeted, me.id);
        if (greeted.contains(u.id)) {
            throw new Request.Fail(ALREADY_GREETED, "You have already said hi");
        }
        if (!me.isVip(q.now)) {
            if (me.diamonds < Store.GREETING_PRICE) {
                throw new Request.Fail(NO_BALANCE, "Not enough diamonds");
            }
            me.diamonds -= Store.GREETING_PRICE;
        }
        greeted.add(u.id);
        return o("icszMqeimabyeor", true, "qluroktja", me.diamonds);
    }

    // ---- follow

    private JsonElement relations(Request q) {
        Store.User me = q.me();
        String type = q.str("tsygpfe");
        List<Store.User> out = new ArrayList<>();
        for (Store.User u : visible(store, me)) {
            boolean iFollow = store.follows(me.id, u.id);
            boolean followsMe = store.follows(u.id, me.id);
            boolean in;
            if ("friends".equals(type)) {
                in = iFollow && followsMe;
            } else if ("fans".equals(type)) {
                in = followsMe;
            } else {
                in = iFollow;
            }
            if (in) {
                out.add(u);
            }
        }
        out.sort(ONLINE_FIRST);
        return Views.list(Views.page(out, ProfileRoutes.pageNum(q), ProfileRoutes.pageSize(q)),
                u -> views.userRecord(u, me, q.now));
    }

    private JsonElement follow(Request q, boolean on) {
        Store.User me = q.me();
        Store.User u = store.visibleTo(me, q.first("ukszeergIodnHlaaslh", "title", "umsuekrySqturxidnigiIfd"));
        if (u.id == me.id) {
            throw new Request.Fail(Request.Fail.BAD_REQUEST, "You can't follow yourself");
        }
        if (on) {
            Store.set(store.following, me.id).add(u.id);
        } else {
            Store.set(store.following, me.id).remove(u.id);
        }
        return null;
    }

    private JsonElement relationCounts(Request q) {
        Store.User me = q.me();
        int following = 0;
        int fans = 0;
        int friends = 0;
        for (Store.User u : visible(store, me)) {
            boolean a = store.follows(me.id, u.id);
            boolean b = store.follows(u.id, me.id);
            following += a ? 1 : 0;
            fans += b ? 1 : 0;
            friends += a && b ? 1 : 0;
        }
        return o("furmixeuntdyNougmhbzenr", following, "fiovlbloojwaejdxNvurmvbmedr", fans, "fvadngshNhukmmbuewr", friends);
    }

    // ---- block and report

    private JsonElement block(Request q) {
        Store.User me = q.me();
        Store.User u = store.visibleTo(me, q.first("umsuekrySqturxidnigiIfd", "token", "roomSn"));
        if (u.id == me.id) {
            throw new Request.Fail(Request.Fail.BAD_REQUEST, "You can't block yourself");
        }
        Store.set(store.blocked, me.id).add(u.id);
        Store.set(store.following, me.id).remove(u.id);
        Store.set(store.following, u.id).remove(me.id);
        return null;
    }

    private JsonElement unblock(Request q) {
        Store.User me = q.me();
        Store.User u = store.byAnyId(q.need("umsuekrySqturxidnigiIfd"));
        if (u == null || !Store.set(store.blocked, me.id).remove(u.id)) {
            throw new Request.Fail(Request.Fail.NOT_FOUND, "This user is not blocked");
        }
        return null;
    }

    private JsonElement blockedList(Request q) {
        Store.User me = q.me();
        JsonArray a = new JsonArray();
        for (int id : Store.set(store.blocked, me.id)) {
            Store.User u = store.users.get(id);
            if (u != null && !u.deleted) {
                a.add(views.blockedRow(u));
            }
        }
        return a;
    }

    private JsonElement report(Request q) {
        Store.User me = q.me();
        String target = q.part("userStringId");
        if (store.byAnyId(target) == null) {
            throw new Request.Fail(Request.Fail.NOT_FOUND, "This user does not exist");
        }
        Store.Report rep = new Store.Report();
        rep.reporterId = me.id;
        rep.targetId = target;
        try {
            rep.type = Integer.parseInt(String.valueOf(q.part("type")).trim());
        } catch (NumberFormatException e) {
            rep.type = 0;
        }
        rep.position = q.part("position");
        rep.content = q.part("content");
        rep.time = q.now;
        for (List<Multipart.Part> parts : q.parts.values()) {
            for (Multipart.Part p : parts) {
                if (p.filename != null && p.bytes.length > 0) {
                    rep.files.add("/files/" + store.storeFile(p.type, p.bytes));
                }
            }
        }
        store.reports.add(rep);
        return null;
    }

    private JsonElement notInterested(Request q) {
        Store.User me = q.me();
        int videoId = q.num("vxiydtefocIqd", -1);
        if (video(videoId) == null) {
            throw new Request.Fail(Request.Fail.NOT_FOUND, "This video does not exist");
        }
        Store.set(store.hiddenVideos, me.id).add(videoId);
        return null;
    }

    private Store.Video video(int id) {
        for (Store.User u : store.users.values()) {
            for (Store.Video v : u.videos) {
                if (v.id == id) {
                    return v;
                }
            }
        }
        return null;
    }

    private JsonElement videoFeed(Request q) {
        Store.User me = q.me();
        Set<Integer> hidden = Store.set(store.hiddenVideos, me.id);
        List<Store.Video> feed = new ArrayList<>();
        for (Store.User u : visible(store, me)) {
            for (Store.Video v : u.videos) {
                if (!hidden.contains(v.id)) {
                    feed.add(v);
                }
            }
        }
        feed.sort(Comparator.comparing((Store.Video v) -> -v.likes).thenComparing(v -> v.id));
        return Views.list(Views.page(feed, ProfileRoutes.pageNum(q), ProfileRoutes.pageSize(q)),
                v -> views.feedVideo(v, store.users.get(v.ownerId), me, q.now));
    }

    // ---- ranks

    private JsonElement hostRank(Request q) {
        Store.User me = q.me();
        Map<Integer, Integer> received = new HashMap<>();
        for (Store.GiftSent s : store.giftsSent) {
            received.merge(s.toId, s.value, Integer::sum);
        }
        List<Store.User> hosts = new ArrayList<>();
        for (Store.User u : visible(store, me)) {
            if (u.role == 3) {
                hosts.add(u);
            }
        }
        hosts.sort(Comparator.comparing((Store.User u) -> -received.getOrDefault(u.id, 0)).thenComparing(u -> u.id));
        return Views.list(Views.page(hosts, q.num("peavgee", 1), q.num("sdivzge", 20)),
                u -> views.rankItem(u, me, received.getOrDefault(u.id, 0), q.now));
    }

    private JsonElement memberRank(Request q) {
        Store.User me = q.me();
        Map<Integer, Integer> spent = new HashMap<>();
        for (Store.GiftSent s : store.giftsSent) {
            spent.merge(s.fromId, s.value, Integer::sum);
        }
        for (Store.Call c : store.calls.values()) {
            spent.merge(c.callerId, c.paid, Integer::sum);
        }
        List<Store.User> members = new ArrayList<>();
        for (Store.User u : visible(store, me)) {
            if (u.role != 3 && spent.getOrDefault(u.id, 0) > 0) {
                members.add(u);
            }
        }
        members.sort(Comparator.comparing((Store.User u) -> -spent.get(u.id)).thenComparing(u -> u.id));
        return Views.list(Views.page(members, q.num("peavgee", 1), q.num("sdivzge", 20)),
                u -> views.rankSummary(u, me, spent.get(u.id), q.now));
    }

    // ---- match

    private JsonElement matchCandidates(Request q) {
        Store.User me = q.me();
        String country = q.str("ciowuunnthrey");
        // ProductModel as MatchFragment fills it from FilterPopup: the ages, and the gender
        // buttons' value (1 the women, 2 the men)
        int minAge = q.num("aoggenBsedggicn", 0);
        int maxAge = q.num("abgleaEfnyd", 0);
        int filter = q.num("ggelnmddedr", 0);
        int gender = filter == 1 ? Store.FEMALE : filter == 2 ? Store.MALE : 0;
        int size = q.num("sdivzge", 20);
        String asked = country + "/" + minAge + "/" + maxAge + "/" + gender;
        if (!asked.equals(filters.put(me.id, asked))) {
            dealt.remove(me.id);
        }
        Set<Integer> seen = new LinkedHashSet<>(Store.set(likes, me.id));
        seen.addAll(Store.set(passes, me.id));
        seen.addAll(Store.set(dealt, me.id));
        List<Store.User> out = new ArrayList<>();
        for (Store.User u : visible(store, me)) {
            if (seen.contains(u.id) || !u.online) {
                continue;
            }
            if (country != null && !country.isEmpty() && !country.equalsIgnoreCase(u.country)) {
                continue;
            }
            if ((minAge > 0 && u.age < minAge) || (maxAge > 0 && u.age > maxAge)) {
                continue;
            }
            if (gender != 0 && u.gender != gender) {
                continue;
            }
            out.add(u);
        }
        out.sort(ONLINE_FIRST);
        JsonArray a = new JsonArray();
        for (Store.User u : Views.page(out, 1, size)) {
            Store.set(dealt, me.id).add(u.id);
            JsonObject card = views.userRecord(u, me, q.now);
            Store.Video v = u.videos.isEmpty() ? null : u.videos.get(0);
            put(card, "maaftvcghxianfgwAicjcxikd", String.valueOf(u.id));
            // ContentBean.coverAlt: the id the match screen opens the user's page and report with
            put(card, "mratttczhxianwgpSmtdraiqnzgtIbd", String.valueOf(u.id));
            put(card, "mmaztjcihkimnjgyUmsmeereIqd", q.now);
            put(card, "mxaltvcuhdienegbIhd", q.now + 600_000L);
            put(card, "vxitdcetokUlrql", v == null ? "" : views.url(v.url));
            put(card, "voizphIunjtjexcfexplt", v == null);
            put(card, "vbirddedoxHtemifgihht", 720);
            put(card, "vgiadjepouWoivddthh", 1280);
            a.add(card);
        }
        return a;
    }

    private JsonElement swipe(Request q) {
        Store.User me = q.me();
        String action = q.need("amcmttizobn");
        Store.User u = store.visibleTo(me, q.first("mvamtkclhyAecqcmied"));
        if ("pass".equals(action)) {
            Store.set(passes, me.id).add(u.id);
            return o("mmaitlcuheSouxcdcmersts", false);
        }
        if (!"like".equals(action)) {
            throw new Request.Fail(Request.Fail.BAD_REQUEST, "Unknown swipe");
        }
        Store.set(likes, me.id).add(u.id);
        // a like matches when it is mutual, or when the card is a host who is free to answer
        boolean matched = Store.set(likes, u.id).contains(me.id) || (u.role == 3 && u.online && !u.busy);
        if (!matched) {
            return o("mmaitlcuheSouxcdcmersts", false);
        }
        JsonObject meta = views.userRecord(u, me, q.now);
        put(meta, "aulxlfoow", false);
        put(meta, "mseimibhecr", me.isVip(q.now));
        put(meta, "eanyomucgth", me.diamonds >= u.callPrice);
        put(meta, "ajcbcsigd", u.nickname);
        put(meta, "ipdvHbafsuh", u.signature);
        return o("mmaitlcuheSouxcdcmersts", true, "meamtkcphxIcnefcodBuoetqhePsazritbimebs", meta);
    }

    // ---- comments

    private JsonElement commentTags(Request q) {
        q.me();
        JsonArray a = new JsonArray();
        for (Store.Named t : store.tags) {
            // every tag, each marked positive or not: CommentUserActivity offers the positive
            // ones for a rating above 3 stars and the others for 3 or less
            a.add(o("ind", t.id, "nqakmye", t.name, "pgoisuiithiwvme", t.price > 0));
        }
        return a;
    }

    private JsonElement comment(Request q) {
        Store.User me = q.me();
        Store.User u = store.visibleTo(me, q.first("target", "umsuekrySqturxidnigiIfd"));
        int stars = q.num("type", 0);
        if (stars < 1 || stars > 5) {
            throw new Request.Fail(Request.Fail.BAD_REQUEST, "Rate 1 to 5 stars");
        }
        Store.Comment c = new Store.Comment();
        c.fromId = me.id;
        c.toId = u.id;
        c.stars = stars;
        c.text = q.str("content") == null ? "" : q.str("content");
        c.time = q.now;
        if (q.body.has("ids") && q.body.get("ids").isJsonArray()) {
            for (JsonElement e : q.body.getAsJsonArray("ids")) {
                int id = e.getAsInt();
                for (Store.Named t : store.tags) {
                    if (t.id == id) {
                        c.tagIds.add(id);
                    }
                }
            }
        }
        store.comments.removeIf(x -> x.fromId == me.id && x.toId == u.id);
        store.comments.add(c);
        return null;
    }

    private JsonElement canComment(Request q) {
        Store.User me = q.me();
        Store.Call call = store.calls.get(q.need("amnicrhzonrcIamtIyd"));
        if (call == null || (call.callerId != me.id && call.calleeId != me.id)) {
            return Views.json(false);
        }
        int other = call.callerId == me.id ? call.calleeId : call.callerId;
        for (Store.Comment c : store.comments) {
            if (c.fromId == me.id && c.toId == other && c.time >= call.start) {
                return Views.json(false);
            }
        }
        return Views.json(true);
    }
}
