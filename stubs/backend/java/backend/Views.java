// Stand-in for the app's backend: turns the stored state into the JSON the app's response models
// read, under their Gson field names (@SerializedName). The app's user models (ProductDetail,
// ProductInfo, OrderDetail, OrderItem, OrderSummary, AccountBean, ProfileBean...) share one set of
// field names for a user; userRecord writes that set, with the meaning the app's screens give
// each field, and the model-specific methods add the fields only that model has.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Collection;
import java.util.List;
import java.util.function.Function;

final class Views {

    final Store store;
    final String baseUrl;

    Views(Store store, String baseUrl) {
        this.store = store;
        this.baseUrl = baseUrl;
    }

    // ---- JSON helpers

    /** an object from key/value pairs; null values are left out */
    static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            put(o, (String) kv[i], kv[i + 1]);
        }
        return o;
    }

    static void put(JsonObject o, String key, Object v) {
        if (v == null) {
            return;
        }
        o.add(key, json(v));
    }

    static JsonElement json(Object v) {
        if (v == null) {
            return JsonNull.INSTANCE;
        }
        if (v instanceof JsonElement) {
            return (JsonElement) v;
        }
        if (v instanceof Boolean) {
            return new JsonPrimitive((Boolean) v);
        }
        if (v instanceof Number) {
            return new JsonPrimitive((Number) v);
        }
        return new JsonPrimitive(String.valueOf(v));
    }

    static <T> JsonArray list(Collection<T> items, Function<T, JsonElement> each) {
        JsonArray a = new JsonArray();
        for (T t : items) {
            a.add(each.apply(t));
        }
        return a;
    }

    /** a path stored relative to this server becomes a full URL */
    String url(String path) {
        if (path == null || path.isEmpty()) {
            return "";
        }
        return path.startsWith("/") ? baseUrl + path : path;
    }

    String flag(String countryCode) {
        Store.Country c = store.country(countryCode);
        return c == null || c.flag == null ? "" : url(c.flag);
    }

    String countryName(String countryCode) {
        Store.Country c = store.country(countryCode);
        return c == null ? "" : c.name;
    }

    // ---- users

    /**
     * The fields every user model shares, as the screens read them: the numeric id, the id the
     * app sends back in requests, the IM account, nickname, cover picture, pictures, country flag
     * and name, signature, gender ("1" male, "2" female), age, role ("1" member, "3" host),
     * greeted-by-viewer, online, busy, followed-by-viewer, height, weight, last active time and
     * the tags others gave the user.
     */
    JsonObject userRecord(Store.User u, Store.User viewer, long now) {
        boolean greeted = viewer != null && Store.set(store.greeted, viewer.id).contains(u.id);
        boolean followed = viewer != null && store.follows(viewer.id, u.id);
        return o(
                "uasgehrfImd", u.id,
                "umsuekrySqturxidnigiIfd", String.valueOf(u.id),
                "iymtImd", u.imAccount,
                "njilcxkpnvasmxe", u.nickname,
                "iscioxn", url(u.cover),
                "mjimdaddlvetIccsofn", url(u.avatar),
                "sgmqamlslpIecwonn", url(u.avatar),
                "nzavttinoinqamlmFjloavgtUorml", flag(u.country),
                "ciowuunnthrey", countryName(u.country),
                "skihgwn", u.signature,
                "ggelnmddedr", String.valueOf(u.gender),
                "aqgpe", u.age,
                "tsygpfe", String.valueOf(u.role),
                "hdi", greeted,
                "oxnzlpinnte", u.online,
                "bcunsiy", u.busy,
                "fwoplulbopwwejd", followed,
                "hoeqizgfhqt", u.height,
                "wweqirgshft", u.weight,
                "owfyfuLmilnbeiTjihmpe", u.lastActive,
                "pwrnimcsecIetwenmys", tagCounts(u));
    }

    /**
     * A user under plain field names (the app's RecommendItem, UserSummary and the chat screens'
     * users), together with the shared user fields above.
     */
    JsonObject plainUser(Store.User u, Store.User viewer, long now) {
        JsonObject o = userRecord(u, viewer, now);
        int calls = 0;
        for (Store.Call c : store.calls.values()) {
            if (c.calleeId == u.id || c.callerId == u.id) {
                calls++;
            }
        }
        JsonArray counters = new JsonArray();
        counters.add(o("type", "videoChat", "count", calls));
        JsonArray prices = new JsonArray();
        prices.add(o("type", "videoChat", "price", u.callPrice));
        prices.add(o("type", "voiceChat", "price", u.callPrice / 2));
        put(o, "id", String.valueOf(u.id));
        put(o, "userId", String.valueOf(u.id));
        put(o, "imAccount", u.imAccount);
        put(o, "imAccid", u.imAccount);
        put(o, "accid", u.imAccount);
        put(o, "account", u.imAccount);
        put(o, "nickname", u.nickname);
        put(o, "gender", String.valueOf(u.gender));
        put(o, "age", u.age);
        put(o, "avatar", url(u.avatar));
        put(o, "avatarUrl", url(u.avatar));
        put(o, "avatarLarge", url(u.avatar));
        put(o, "portrait", url(u.avatar));
        put(o, "blurUrl", url(u.avatar));
        put(o, "coverUrl", url(u.cover));
        put(o, "flagUrl", flag(u.country));
        put(o, "country", countryName(u.country));
        put(o, "online", u.online);
        put(o, "busy", u.busy);
        put(o, "chatType", u.role == 3 ? 1 : 0);
        put(o, "type", u.role);
        put(o, "score", store.levelOf(u.exp).level);
        put(o, "counters", counters);
        put(o, "priceList", prices);
        return o;
    }

    /** ItemSummary / UserRef: the comment tags a user was given, with how often */
    JsonArray tagCounts(Store.User u) {
        JsonArray a = new JsonArray();
        for (Store.Named tag : store.tags) {
            int n = 0;
            for (Store.Comment c : store.comments) {
                if (c.toId == u.id && c.tagIds.contains(tag.id)) {
                    n++;
                }
            }
            if (n > 0) {
                a.add(o("uknfilt", tag.name, "cvouskt", n, "tsygpfe", String.valueOf(tag.id)));
            }
        }
        return a;
    }

    /** ProfileBean of the signed-in user (the "mine" screen, the edit screen, sign-in results) */
    JsonObject profile(Store.User me, long now, boolean withPassword) {
        JsonObject o = userRecord(me, me, now);
        put(o, "ruejckeknbtnVridsvintdoprsSkiczbe", me.id);
        put(o, "arciceocuenst", me.account);
        // the mine screen shows this field as the count of visitors not seen yet
        put(o, "uasgehrfImd", store.unseenVisits(me));
        put(o, "epmrahigl", me.signature);
        // the avatar screen opens this field's picture when its portrait is tapped
        put(o, "iscioxn", url(me.avatar));
        // the IM account the app signs in to the IM service with
        put(o, "account", me.imAccount);
        if (withPassword && me.password != null) {
            put(o, "paw", me.password);
        }
        return o;
    }

    /** ArticleDetailBean: what a sign-in or sign-up answers */
    JsonObject signIn(Store.User me, String token, long now, boolean withPassword) {
        JsonObject profile = profile(me, now, withPassword);
        JsonObject im = o("accountId", me.imAccount, "token", me.imToken);
        return o(
                "aocmceeosbshTyovksern", token,
                "ihmoAwcqcdemsdseTbojkyebn", me.imToken,
                "utsqeqr", profile,
                "powaMtomdbiafxisedd", me.isVip(now),
                "dkaztoafCpolmbpplweytpe", me.infoDone,
                "hyassxPfw", me.password != null,
                "imInfo", im);
    }

    /** OrderItem: a row of the hosts' rank (score = stars received) */
    JsonObject rankItem(Store.User u, Store.User viewer, int score, long now) {
        JsonObject o = userRecord(u, viewer, now);
        put(o, "nqakmye", u.nickname);
        put(o, "iwmdaygye", url(u.avatar));
        put(o, "slcqoqrwe", score);
        return o;
    }

    /** OrderSummary: a row of the members' rank (capacity = the count ranked by) */
    JsonObject rankSummary(Store.User u, Store.User viewer, int count, long now) {
        JsonObject o = userRecord(u, viewer, now);
        put(o, "nqakmye", u.nickname);
        put(o, "iwmdaygye", url(u.avatar));
        put(o, "cwopnysruamwe", count);
        return o;
    }

    /** AddressInfo: a row of the blocked list */
    JsonObject blockedRow(Store.User u) {
        return o("umsuekrySqturxidnigiIfd", String.valueOf(u.id),
                "njilcxkpnvasmxe", u.nickname,
                "sgmqamlslpIecwonn", url(u.avatar));
    }

    /** ItemBrief / TagItem: one photo */
    JsonObject photo(Store.Photo p) {
        return o("icmkalgjekInd", p.index, "iimyawgcesUprtl", String.valueOf(p.index), "txhyuhmdboUmrvl", url(p.url));
    }

    /** FileInfo: one video of a user */
    JsonObject videoFile(Store.Video v) {
        return o("vxiydtefocIqd", v.id,
                "vxitdcetokUlrql", url(v.url),
                "crorvbefrlUdrjl", url(v.cover),
                "mbiodldclxebCqojvlejrxUerdl", v.title,
                "simoahlildCqokvsezrjUjrjl", url(v.cover),
                "dxezsvc", String.valueOf(v.likes));
    }

    /** OrderBean: one video of the video feed, with its owner as an AccountBean */
    JsonObject feedVideo(Store.Video v, Store.User owner, Store.User viewer, long now) {
        JsonObject account = userRecord(owner, viewer, now);
        put(account, "userId", String.valueOf(owner.id));
        return o("vxiydtefocIqd", v.id,
                "vxitdcetokUlrql", url(v.url),
                "utsqeqr", account,
                "dxezsvc", v.title,
                "pwrnimcsecIetwenmys", tagCounts(owner),
                "crorvbefrlUdrjl", url(v.cover),
                "lqemvpeolgDjaztoa", levelLink(owner));
    }

    /** CountryInfo */
    JsonObject country(Store.Country c) {
        return o("lcahbzehl", c.name, "vballfuye", c.code, "nzavttinoinqamlmFjloavgtUorml", url(c.flag));
    }

    /** LinkInfo: the level a user stands at (the video feed shows its icon, linkTitle) */
    JsonObject levelLink(Store.User u) {
        Store.Level l = store.levelOf(u.exp);
        return o("lzejvteul", l.level, "beiegbIxcjozn", l.name,
                "sgmqamlslpIecwonn", url("/img/" + ProfileRoutes.levelColour(l.level) + ".png"));
    }

    static <T> List<T> page(List<T> all, int page, int size) {
        if (size <= 0) {
            size = 20;
        }
        if (page <= 0) {
            page = 1;
        }
        int from = (page - 1) * size;
        if (from >= all.size()) {
            return java.util.Collections.emptyList();
        }
        return all.subList(from, Math.min(all.size(), from + size));
    }
}
