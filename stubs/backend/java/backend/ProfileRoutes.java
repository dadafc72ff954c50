// Stand-in for the app's backend: the signed-in user's own data. Profile read and edit, avatar
// and album uploads (the bytes are kept and served back by this server), level, visitors, system
// notifications, team messages and the country list.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static backend.Views.o;
import static backend.Views.put;

/**
 * Serves the signed-in user's own data: install maps each request path to a handler, and handlers
 * that call q.me() read or change that user's record in the shared Store directly, so the next
 * request sees an edit. Uploads come from the multipart part named icon or image, are saved
 * through store.storeFile and are returned as /files/ links. Fetching visitors or a page of
 * notifications marks those entries seen or read, so the unread count drops afterwards.
 * editProfile checks both nickname and signature before writing either, so a refused signature
 * leaves the nickname unchanged.
 */
final class ProfileRoutes {

    /** EditInformationActivity: nickname refused */
    static final int BAD_NICKNAME = 45;
    /** EditInformationActivity: signature refused */
    static final int BAD_SIGNATURE = 46;

    private final Store store;
    private final Views views;

    ProfileRoutes(Store store, Views views) {
        this.store = store;
        this.views = views;
    }

    void install(Map<String, BackendServer.Route> r) {
        // api9 fetchUser() -> ProfileBean: the signed-in user's profile
        r.put("/a5Mlk2ZZCEjuYTJEmuOQSA==/zThBM6Ciw1zdcGLlLcV0rQ==", q -> views.profile(q.me(), q.now, false));
        // api9 updateProfile(ProfileBean): edits nickname, signature, height, weight
        r.put("/a5Mlk2ZZCEjuYTJEmuOQSA==/MqSAMrML-ztxDUHqQwWy7ycflhqSXuhb9jLAMDxgx6Q=", this::editProfile);
        // api9 uploadIcon(multipart "icon"): a new avatar
        r.put("/a5Mlk2ZZCEjuYTJEmuOQSA==/5DEuhTnF6QIbr1dpMe9E1yErcI8scepWDFxB2TZk3ME=", this::uploadAvatar);
        // api9 uploadImage(multipart "image") -> ItemBrief: a new album photo
        r.put("/WNWoleb94At1vtDVf9LL3w==/32-VgRY-r-H6ETsbDOOtO5RVbMrAdD2O90GHaEOyZDU=", this::uploadPhoto);
        // api9 fetchAlbumPhotos(IntRange) -> List<ItemBrief>: the album, a page
        r.put("/WNWoleb94At1vtDVf9LL3w==/0UH-BySl6K_6uUwqphfApSJNNFPkXDTPyZALcVbEhXQ=", this::album);
        // api9 fetchBanner() -> DetailListBean: level, progress and the level table
        r.put("/qmTsiuPPBbKiT0GuxRKwIg==/wG3Zhr5TvL7Ztb7XpumaJg==", this::level);
        // api9 fetchVisitors() -> List<OrderDetail>: who viewed my profile (marks them seen)
        r.put("/WNWoleb94At1vtDVf9LL3w==/h55cx4Z2NDMz96ccnmX6zuvnFCGNlQM5--iNGlnelQw=", this::visitors);
        // api9 fetchCount() -> Integer: unread system notifications
        r.put("/Ka_oD7z2x6WKVd5intQx2w==/ab6Q-23A8_RunIyJKUGCQg==", this::unreadNotices);
        // api9 fetchSystemNotifications(PointModel) -> ItemListBean: system notifications, a page (marks read)
        r.put("/Ka_oD7z2x6WKVd5intQx2w==/vyVCWTXykVC0UDfyMQiFlCErcI8scepWDFxB2TZk3ME=", this::notices);
        // api10 fetchSettings(Triple) -> ArticleListBean: the team's messages, a page
        r.put("/Ka_oD7z2x6WKVd5intQx2w==/vyVCWTXykVC0UDfyMQiFlLfdCBXWsbjRT7ZevgOWIYQ=", this::teamMessages);
        // api7 MainApi.fetchBanner() -> UserSettings: the chat tip and the call encoder settings
        r.put("/qmTsiuPPBbKiT0GuxRKwIg==/kW9Kk9w__SzfBaPJccNxQGyQJ776p2LfRGFPQa_d3Y0=", this::userSettings);
        // AccountApi.fetchSettings() -> CountryPopup: the app's settings (no caller reads a field)
        r.put("/a5Mlk2ZZCEjuYTJEmuOQSA==/ATGZR7BGZU0EjcVKCv7qZ0e1OJVQaG2WS0SUE9Kj2tc=", q -> store.config.deepCopy());
        // AccountApi.fetchVerifyStatus() -> Boolean: whether the token is still a valid sign-in
        r.put("/a5Mlk2ZZCEjuYTJEmuOQSA==/z2yllTD-55URLvkuHPwEJEmRy3gaSZ6UwiwKl6xPMlI=", q -> Views.json(q.user != null));
        // AccountApi.fetchUserInfo() -> SectionBean: the accounts made on my device
        r.put("/a5Mlk2ZZCEjuYTJEmuOQSA==/M8Wnfqh1khl8OXTjXK5rgoZrHZBXIla90uaNUo9ivzg=", this::deviceAccounts);
        // AccountApi.updateAccount(LanguageModel) -> List<CountryInfo>: the countries
        r.put("/a5Mlk2ZZCEjuYTJEmuOQSA==/lohmpSMoZXRl_QNuLdHqK3FoGczSHaCo7V04mOqaw28=", this::countries);
    }

    private JsonElement editProfile(Request q) {
        Store.User me = q.me();
        String nickname = q.first("nickName", "njilcxkpnvasmxe");
        String signature = q.first("signature", "skihgwn");
        if (nickname != null) {
            nickname = nickname.trim();
            if (nickname.isEmpty() || nickname.length() > 20 || banned(nickname)) {
                throw new Request.Fail(BAD_NICKNAME, "This nickname is not allowed");
            }
        }
        if (signature != null) {
            signature = signature.trim();
            if (signature.length() > 60 || banned(signature)) {
                throw new Request.Fail(BAD_SIGNATURE, "This signature is not allowed");
            }
        }
        if (nickname != null) {
            me.nickname = nickname;
        }
        if (signature != null) {
            me.signature = signature;
        }
        int height = q.num("height", q.num("hoeqizgfhqt", 0));
        if (height > 0) {
            me.height = height;
        }
        int weight = q.num("weight", q.num("wweqirgshft", 0));
        if (weight > 0) {
            me.weight = weight;
        }
        return null;
    }

    private boolean banned(String text) {
        if (!store.config.has("bannedWords")) {
            return false;
        }
        String lower = text.toLowerCase();
        for (JsonElement w : store.config.getAsJsonArray("bannedWords")) {
            if (lower.contains(w.getAsString().toLowerCase())) {
                return true;
            }
        }
        return false;
    }

    private Multipart.Part image(Request q, String name) {
        Multipart.Part p = q.file(name);
        if (p == null || p.bytes.length == 0) {
            throw new Request.Fail(Request.Fail.BAD_REQUEST, "No picture was sent");
        }
        return p;
    }

    private JsonElement uploadAvatar(Request q) {
        Store.User me = q.me();
        Multipart.Part p = image(q, "icon");
        me.avatar = "/files/" + store.storeFile(p.type, p.bytes);
        return Views.json(views.url(me.avatar));
    }

    private JsonElement uploadPhoto(Request q) {
        Store.User me = q.me();
        Multipart.Part p = image(q, "image");
        Store.Photo photo = new Store.Photo();
        photo.index = me.photos.isEmpty() ? 0 : me.photos.get(me.photos.size() - 1).index + 1;
        photo.url = "/files/" + store.storeFile(p.type, p.bytes);
        photo.time = q.now;
        me.photos.add(photo);
        return views.photo(photo);
    }

    /** page number and size, under the keys the app's paging models use */
    static int pageNum(Request q) {
        return q.num("pialgheaNkuqm", q.num("page", q.num("peavgee", 1)));
    }

    static int pageSize(Request q) {
        return q.num("pcaygfegSviwzme", q.num("pageSize", q.num("sdivzge", 20)));
    }

    private JsonElement album(Request q) {
        Store.User me = q.me();
        return Views.list(Views.page(me.photos, pageNum(q), pageSize(q)), views::photo);
    }

    private JsonElement level(Request q) {
        Store.User me = q.me();
        Store.Level l = store.levelOf(me.exp);
        int progress = l.max <= l.min ? 100 : Math.min(100, (me.exp - l.min) * 100 / (l.max - l.min + 1));
        JsonArray table = new JsonArray();
        for (Store.Level x : store.levels) {
            table.add(o("lzejvteul", x.level, "lmevvseoltBnontztkoem", x.min));
        }
        return o("lzejvteul", l.level,
                "lmewvbellyPsrmotpfoerttviioxn", progress,
                "cnoinwsmugmteed", me.exp,
                "nueixitfLoejvqeqlnGvaqp", l.max + 1,
                "lcevvqeklkSgmdaslolkIscsopn", views.url("/img/" + levelColour(l.level) + ".png"),
                "lqefveeslwBmilgwIccmohn", l.name,
                "bhaqcskqgfrwozucnyd", "Lv" + l.level,
                "lnehvqexlpCpoynkfiiwg", table);
    }

    static String levelColour(int level) {
        String[] colours = {"9e9e9e", "8bc34a", "03a9f4", "3f51b5", "9c27b0", "ff9800", "f44336"};
        return colours[Math.min(Math.max(level, 0), colours.length - 1)];
    }

    private JsonElement visitors(Request q) {
        Store.User me = q.me();
        JsonArray a = new JsonArray();
        for (Store.Visit v : store.visits.getOrDefault(me.id, new ArrayList<>())) {
            Store.User u = store.users.get(v.visitorId);
            if (u == null || u.deleted || store.hidden(me.id, u.id)) {
                continue;
            }
            JsonObject row = views.userRecord(u, me, q.now);
            // OrderDetail.title: when the visit was
            put(row, "tsygpfe", String.valueOf(v.time));
            a.add(row);
            v.seen = true;
        }
        return a;
    }

    private JsonElement unreadNotices(Request q) {
        Store.User me = q.me();
        int n = 0;
        for (Store.Notice notice : store.notices.getOrDefault(me.id, new ArrayList<>())) {
            if (!notice.read) {
                n++;
            }
        }
        return Views.json(n);
    }

    private JsonElement notices(Request q) {
        Store.User me = q.me();
        List<Store.Notice> all = store.notices.getOrDefault(me.id, new ArrayList<>());
        JsonArray items = new JsonArray();
        for (Store.Notice n : Views.page(all, pageNum(q), pageSize(q))) {
            items.add(o("ind", n.id,
                    "chounmtkeengt", n.title == null || n.title.isEmpty() ? n.content : n.title + "\n" + n.content,
                    "rfecasd", n.read ? 1 : 0,
                    "ufpgddartiebTbimmte", n.time,
                    "csrxeiaetxekTpihmye", n.time));
            n.read = true;
        }
        return o("dkaitna", items);
    }

    private JsonElement teamMessages(Request q) {
        q.me();
        int page = q.num("page", q.num("first", pageNum(q)));
        int size = q.num("pageSize", q.num("second", pageSize(q)));
        JsonArray items = new JsonArray();
        for (Store.Named m : Views.page(store.teamMessages, page, size)) {
            items.add(o("tpiotwlae", m.name,
                    "chounmtkeengt", m.text,
                    "jlukmspfTpyspue", m.link.startsWith("http") ? "external" : "internal",
                    "ipmzgmUlrrl", views.url(m.icon),
                    "bqudtstjofncJluhmppqUxrxl", m.link,
                    "csrxeiaetxekTpihmye", m.time,
                    "bduetqtvofnnTaezxst", m.link.isEmpty() ? "" : m.link));
        }
        return o("lcizsjt", items);
    }

    private JsonElement userSettings(Request q) {
        Store.User me = q.me();
        boolean vip = me.isVip(q.now);
        return o("enabled", !vip,
                "text", vip ? "" : "Become VIP to chat and call without limits",
                "durationMs", 5000,
                "name", "default",
                "bitrate", vip ? 1200 : 800);
    }

    private JsonElement deviceAccounts(Request q) {
        Store.User me = q.me();
        JsonArray entries = new JsonArray();
        for (Store.User u : store.users.values()) {
            if (!u.deleted && !me.deviceId.isEmpty() && me.deviceId.equals(u.deviceId)) {
                entries.add(views.profile(u, q.now, false));
            }
        }
        return o("chounmtkeengt", me.deviceId, "tpiotwlae", "device", "uxswehrgs", entries);
    }

    private JsonElement countries(Request q) {
        return Views.list(store.countries, views::country);
    }
}
