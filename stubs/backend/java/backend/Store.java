// Stand-in for the app's backend (the server behind common.ApiConfig's base URL): the in-memory
// state the stand-in server keeps (accounts, sessions, relations, products, orders...), filled
// from the seed file backend/seed.json at start. Never persisted.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class Store {

    public static final int MALE = 1;
    public static final int FEMALE = 2;
    /** accounts one device may register */
    public static final int ACCOUNTS_PER_DEVICE = 3;
    /** diamonds one greeting costs */
    public static final int GREETING_PRICE = 10;

    public static final class User {
        public int id;
        public String account;
        public String password;
        public String nickname;
        public int gender;
        public int age;
        public String country = "";
        public String signature = "";
        public String avatar = "";
        public String cover = "";
        public int height;
        public int weight;
        public int exp;
        /** 1 a member, 3 a host who takes paid calls */
        public int role = 1;
        public int callPrice;
        public boolean online;
        public boolean busy;
        public long lastActive;
        public long createdAt;
        public long vipUntil;
        public int diamonds;
        public String imAccount;
        public String imToken;
        public String deviceId = "";
        public String googleId;
        public String facebookId;
        public boolean infoDone;
        public final List<Photo> photos = new ArrayList<>();
        public final List<Video> videos = new ArrayList<>();
        public boolean deleted;

        public boolean isVip(long now) {
            return vipUntil > now;
        }
    }

    public static final class Photo {
        public int index;
        public String url;
        public long time;
    }

    public static final class Video {
        public int id;
        public int ownerId;
        public String url;
        public String cover;
        public String title = "";
        public int likes;
    }

    public static final class Visit {
        public int visitorId;
        public long time;
        public boolean seen;
    }

    public static final class Country {
        public String code;
        public String name;
        public String dial;
        public String flag;
    }

    public static final class Product {
        public int id;
        public String sku;
        /** "vip" or "diamond" */
        public String kind;
        public String name;
        public String price;
        public String currency;
        public int days;
        public int diamonds;
        public int bonus;
        public String tip = "";
    }

    public static final class Order {
        public String id;
        public int userId;
        public int productId;
        public String payType;
        public long createdAt;
        public boolean paid;
        public boolean cancelled;
        public long paidAt;
    }

    public static final class Notice {
        public int id;
        public String title;
        public String content;
        public long time;
        public boolean read;
    }

    public static final class Report {
        public int reporterId;
        public String targetId;
        public int type;
        public String position;
        public String content;
        public final List<String> files = new ArrayList<>();
        public long time;
    }

    public static final class Comment {
        public int fromId;
        public int toId;
        public final List<Integer> tagIds = new ArrayList<>();
        public int stars;
        public String text = "";
        public long time;
    }

    public static final class Named {
        public int id;
        public String name;
        public String icon = "";
        public String link = "";
        public String text = "";
        public int type;
        public int price;
        public int daysAgo;
        public long time;
    }

    public static final class GiftSent {
        public int fromId;
        public int toId;
        public int giftId;
        public int count;
        /** diamonds paid */
        public int value;
        public long time;
    }

    public static final class Level {
        public int level;
        public int min;
        public int max;
        public String name;
    }

    public static final class Call {
        public String id;
        public int callerId;
        public int calleeId;
        public long start;
        public long end;
        public int paid;
    }

    public static final class StoredFile {
        public String type;
        public byte[] bytes;
    }

    final SecureRandom random = new SecureRandom();
    final Map<Integer, User> users = new LinkedHashMap<>();
    final Map<String, Integer> sessions = new HashMap<>();
    final Map<Integer, Set<Integer>> following = new HashMap<>();
    final Map<Integer, Set<Integer>> blocked = new HashMap<>();
    final Map<Integer, List<Visit>> visits = new HashMap<>();
    final Map<Integer, Set<Integer>> greeted = new HashMap<>();
    final Map<Integer, Set<Integer>> hiddenVideos = new HashMap<>();
    final Map<Integer, List<Notice>> notices = new HashMap<>();
    /** photos unlocked by a user: "ownerId/index" */
    final Map<Integer, Set<String>> unlockedPhotos = new HashMap<>();
    final Map<Integer, Integer> robotVideosWatched = new HashMap<>();
    /** free chat messages used: user -> day (epoch day) -> count */
    final Map<Integer, Map<Long, Integer>> freeMessagesUsed = new HashMap<>();
    final List<String> quickReplies = new ArrayList<>();
    final List<Report> reports = new ArrayList<>();
    final List<GiftSent> giftsSent = new ArrayList<>();
    final List<Comment> comments = new ArrayList<>();
    final List<String[]> logs = new ArrayList<>();
    final Map<String, Order> orders = new LinkedHashMap<>();
    final Map<String, Call> calls = new LinkedHashMap<>();
    final Map<String, StoredFile> files = new HashMap<>();
    final List<Country> countries = new ArrayList<>();
    final List<Product> products = new ArrayList<>();
    final List<Named> banners = new ArrayList<>();
    final List<Named> tags = new ArrayList<>();
    final List<Named> payTypes = new ArrayList<>();
    final List<Named> gifts = new ArrayList<>();
    final List<Named> welcomeNotices = new ArrayList<>();
    final List<Named> teamMessages = new ArrayList<>();
    final List<Level> levels = new ArrayList<>();
    final JsonObject config;
    int nextUserId = 100001;
    int nextNoticeId = 1;
    int nextOrderId = 1_000_001;
    int nextFileId = 1;
    int nextVideoId = 1;

    Store() {
        JsonObject seed = readSeed();
        config = seed.has("config") ? seed.getAsJsonObject("config") : new JsonObject();
        Gson gson = new Gson();
        for (JsonElement e : seed.getAsJsonArray("countries")) {
            countries.add(gson.fromJson(e, Country.class));
        }
        for (JsonElement e : seed.getAsJsonArray("products")) {
            products.add(gson.fromJson(e, Product.class));
        }
        readNamed(gson, seed, "banners", banners);
        readNamed(gson, seed, "tags", tags);
        readNamed(gson, seed, "payTypes", payTypes);
        readNamed(gson, seed, "gifts", gifts);
        readNamed(gson, seed, "welcomeNotices", welcomeNotices);
        readNamed(gson, seed, "teamMessages", teamMessages);
        for (JsonElement e : seed.getAsJsonArray("quickReplies")) {
            quickReplies.add(e.getAsString());
        }
        for (JsonElement e : seed.getAsJsonArray("levels")) {
            levels.add(gson.fromJson(e, Level.class));
        }
        long now = System.currentTimeMillis();
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject o = e.getAsJsonObject();
            User u = newUser(now - o.get("daysOld").getAsLong() * 86_400_000L);
            u.account = o.get("account").getAsString();
            u.password = o.get("password").getAsString();
            u.nickname = o.get("nickname").getAsString();
            u.gender = o.get("gender").getAsInt();
            u.age = o.get("age").getAsInt();
            u.country = o.get("country").getAsString();
            u.signature = o.get("signature").getAsString();
            u.avatar = o.get("avatar").getAsString();
            u.cover = o.get("cover").getAsString();
            u.height = o.get("height").getAsInt();
            u.weight = o.get("weight").getAsInt();
            u.exp = o.get("exp").getAsInt();
            u.role = o.get("role").getAsInt();
            u.callPrice = o.get("callPrice").getAsInt();
            u.online = o.get("online").getAsBoolean();
            u.busy = o.get("busy").getAsBoolean();
            u.lastActive = now - o.get("minutesAway").getAsLong() * 60_000L;
            u.infoDone = true;
            int i = 0;
            for (JsonElement p : o.getAsJsonArray("photos")) {
                Photo photo = new Photo();
                photo.index = i++;
                photo.url = p.getAsString();
                photo.time = u.createdAt;
                u.photos.add(photo);
            }
            for (JsonElement v : o.getAsJsonArray("videos")) {
                JsonObject vo = v.getAsJsonObject();
                Video video = new Video();
                video.id = nextVideoId++;
                video.ownerId = u.id;
                video.url = vo.get("url").getAsString();
                video.cover = vo.get("cover").getAsString();
                video.title = vo.get("title").getAsString();
                video.likes = vo.get("likes").getAsInt();
                u.videos.add(video);
            }
        }
        readHistory(seed, now);
    }

    private void readHistory(JsonObject seed, long now) {
        if (seed.has("giftsSent")) {
            for (JsonElement e : seed.getAsJsonArray("giftsSent")) {
                JsonObject o = e.getAsJsonObject();
                GiftSent g = new GiftSent();
                g.fromId = byAccount(o.get("fromAccount").getAsString()).id;
                g.toId = byAccount(o.get("toAccount").getAsString()).id;
                g.giftId = o.get("gift").getAsInt();
                g.count = o.get("count").getAsInt();
                for (Named n : gifts) {
                    if (n.id == g.giftId) {
                        g.value = n.price * g.count;
                    }
                }
                g.time = now - o.get("daysAgo").getAsLong() * 86_400_000L;
                giftsSent.add(g);
            }
        }
        if (seed.has("comments")) {
            for (JsonElement e : seed.getAsJsonArray("comments")) {
                JsonObject o = e.getAsJsonObject();
                Comment c = new Comment();
                c.fromId = byAccount(o.get("fromAccount").getAsString()).id;
                c.toId = byAccount(o.get("toAccount").getAsString()).id;
                c.stars = o.get("stars").getAsInt();
                for (JsonElement t : o.getAsJsonArray("tags")) {
                    c.tagIds.add(t.getAsInt());
                }
                c.time = now - o.get("daysAgo").getAsLong() * 86_400_000L;
                comments.add(c);
            }
        }
    }

    private static JsonObject readSeed() {
        try (InputStream in = Store.class.getResourceAsStream("/backend/seed.json")) {
            if (in == null) {
                throw new IllegalStateException("backend/seed.json is not on the class path");
            }
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void readNamed(Gson gson, JsonObject seed, String key, List<Named> into) {
        JsonArray array = seed.has(key) ? seed.getAsJsonArray(key) : new JsonArray();
        long now = System.currentTimeMillis();
        for (JsonElement e : array) {
            Named n = gson.fromJson(e, Named.class);
            n.time = now - n.daysAgo * 86_400_000L;
            into.add(n);
        }
    }

    // ---- accounts and sessions

    User newUser(long createdAt) {
        User u = new User();
        u.id = nextUserId++;
        u.createdAt = createdAt;
        u.lastActive = createdAt;
        u.imAccount = "im" + u.id;
        u.imToken = randomHex(16);
        users.put(u.id, u);
        for (Named n : welcomeNotices) {
            notify(u.id, n.name, n.text, createdAt);
        }
        return u;
    }

    String newAccountNumber() {
        String account;
        do {
            account = String.valueOf(10_000_000 + random.nextInt(90_000_000));
        } while (byAccount(account) != null);
        return account;
    }

    String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    String openSession(User u) {
        String token = randomHex(20);
        sessions.put(token, u.id);
        u.online = true;
        u.lastActive = System.currentTimeMillis();
        return token;
    }

    User bySession(String token) {
        Integer id = token == null ? null : sessions.get(token);
        User u = id == null ? null : users.get(id);
        return u == null || u.deleted ? null : u;
    }

    /** the user of an account (public: tests check what the app's calls stored) */
    public User byAccount(String account) {
        for (User u : users.values()) {
            if (!u.deleted && account != null && account.equals(u.account)) {
                return u;
            }
        }
        return null;
    }

    /** a user named by any of the ids the app sends: the number, the account or the IM account */
    User byAnyId(String id) {
        if (id == null || id.isEmpty()) {
            return null;
        }
        for (User u : users.values()) {
            if (u.deleted) {
                continue;
            }
            if (id.equals(String.valueOf(u.id)) || id.equals(u.account) || id.equals(u.imAccount)) {
                return u;
            }
        }
        return null;
    }

    /** a user named by an id the app sends, as the viewer may see her: else code 3 */
    User visibleTo(User viewer, String id) {
        User u = byAnyId(id);
        if (u == null || hidden(viewer.id, u.id)) {
            throw new Request.Fail(Request.Fail.NOT_FOUND, "This user does not exist");
        }
        return u;
    }

    int devicesAccounts(String deviceId) {
        int n = 0;
        for (User u : users.values()) {
            if (!u.deleted && deviceId != null && !deviceId.isEmpty() && deviceId.equals(u.deviceId)) {
                n++;
            }
        }
        return n;
    }

    // ---- relations

    static Set<Integer> set(Map<Integer, Set<Integer>> map, int id) {
        return map.computeIfAbsent(id, k -> new LinkedHashSet<>());
    }

    boolean follows(int who, int whom) {
        return set(following, who).contains(whom);
    }

    /** one of the two has blocked the other: they no longer see each other */
    boolean hidden(int a, int b) {
        return set(blocked, a).contains(b) || set(blocked, b).contains(a);
    }

    void visit(User visitor, User owner, long now) {
        if (visitor.id == owner.id) {
            return;
        }
        List<Visit> list = visits.computeIfAbsent(owner.id, k -> new ArrayList<>());
        list.removeIf(v -> v.visitorId == visitor.id);
        Visit v = new Visit();
        v.visitorId = visitor.id;
        v.time = now;
        list.add(0, v);
    }

    int unseenVisits(User owner) {
        int n = 0;
        for (Visit v : visits.getOrDefault(owner.id, new ArrayList<>())) {
            if (!v.seen && !hidden(owner.id, v.visitorId)) {
                n++;
            }
        }
        return n;
    }

    // ---- notices

    Notice notify(int userId, String title, String content, long time) {
        Notice n = new Notice();
        n.id = nextNoticeId++;
        n.title = title;
        n.content = content;
        n.time = time;
        notices.computeIfAbsent(userId, k -> new ArrayList<>()).add(0, n);
        return n;
    }

    // ---- levels

    Level levelOf(int exp) {
        Level best = levels.get(0);
        for (Level l : levels) {
            if (exp >= l.min) {
                best = l;
            }
        }
        return best;
    }

    // ---- products and orders

    Product product(int id) {
        for (Product p : products) {
            if (p.id == id) {
                return p;
            }
        }
        return null;
    }

    Product productBySku(String sku) {
        for (Product p : products) {
            if (p.sku.equals(sku)) {
                return p;
            }
        }
        return null;
    }

    Order newOrder(User u, Product p, String payType, long now) {
        Order o = new Order();
        o.id = String.valueOf(nextOrderId++);
        o.userId = u.id;
        o.productId = p.id;
        o.payType = payType;
        o.createdAt = now;
        orders.put(o.id, o);
        return o;
    }

    /** the purchase is granted once, when its order turns paid */
    boolean pay(String orderId, long now) {
        Order o = orders.get(orderId);
        if (o == null || o.paid || o.cancelled) {
            return false;
        }
        o.paid = true;
        o.paidAt = now;
        User u = users.get(o.userId);
        Product p = product(o.productId);
        if ("vip".equals(p.kind)) {
            u.vipUntil = Math.max(u.vipUntil, now) + p.days * 86_400_000L;
        }
        u.diamonds += p.diamonds + p.bonus;
        notify(u.id, p.name, "Order " + o.id + " is paid.", now);
        return true;
    }

    int configInt(String key, int fallback) {
        return config.has(key) ? config.get(key).getAsInt() : fallback;
    }

    boolean configBool(String key, boolean fallback) {
        return config.has(key) ? config.get(key).getAsBoolean() : fallback;
    }

    Country country(String code) {
        for (Country c : countries) {
            if (c.code.equalsIgnoreCase(code)) {
                return c;
            }
        }
        return null;
    }

    String storeFile(String type, byte[] bytes) {
        StoredFile f = new StoredFile();
        f.type = type == null ? "application/octet-stream" : type;
        f.bytes = bytes;
        String id = "f" + nextFileId++;
        files.put(id, f);
        return id;
    }
}
