// Stand-in for the app's backend: VIP and diamonds. Products, pay types, banners, the balance and
// VIP state, orders (created unpaid; only a test's BackendServer.markOrderPaid sets one paid),
// the payment history that lists them with their state, and the purchase check after a payment.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static backend.Views.o;

final class ShopRoutes {

    static final int NOT_PAID = 31;
    static final int NO_SUCH_PRODUCT = 32;

    private final Store store;
    private final Views views;

    ShopRoutes(Store store, Views views) {
        this.store = store;
        this.views = views;
    }

    void install(Map<String, BackendServer.Route> r) {
        // api9 fetchOrders(FlagModel) -> List<ProductSpec>: the products of a kind ("1" diamonds,
        // "2" VIP)
        r.put("/qmTsiuPPBbKiT0GuxRKwIg==/xpwV4wuLKIMNzqryET-jsg==", q -> Views.list(products(q), this::spec));
        // api10 fetchInfo(FlagModel) -> CategoryInfo: the same products as the VIP and diamond
        // screens read them (no external shop link)
        r.put("/qmTsiuPPBbKiT0GuxRKwIg==/N8vOLfCCNQyNORRWhH8ong9wXuXY7KeGxWngd6XfsMg=", q -> o(
                "gaodoldysjShtrokrqepUwryl", "",
                "ogpaeinjWoihtyh", 0,
                "gcosondzsgDvehtiaainlrLtinsnt", Views.list(products(q), this::spec)));
        // api9 fetchCategories() -> List<RecordEntry>: the pay types
        r.put("/qmTsiuPPBbKiT0GuxRKwIg==/ZA_lqvxMPW4USdHmtJTvow==", q -> Views.list(store.payTypes, t -> o(
                "ind", t.id, "tsygpfe", t.name, "iscioxn", views.url(t.icon), "ogpaeinjWoihtyh", t.type,
                "imageUrl", views.url(t.icon))));
        // api9 fetchFavorites() -> List<ContactInfo>: the banners (picture, title, type)
        r.put("/qmTsiuPPBbKiT0GuxRKwIg==/CJ_fX81XtZvszgau1eslErQGo9s5SAZZ2FBISWtZEA4=", q -> Views.list(store.banners, b -> o(
                "cxhhaermt", views.url(b.icon), "wxoqrud", b.name, "tsygpfe", String.valueOf(b.type))));
        // api9 fetchWallet() -> CounterBean: my diamonds
        r.put("/qmTsiuPPBbKiT0GuxRKwIg==/aGGuIjDa5hDWZu3oigtB6SErcI8scepWDFxB2TZk3ME=", this::balance);
        // net/ApiService.fetchResult() -> TimedFlag: whether I am VIP, and until when
        r.put("/qmTsiuPPBbKiT0GuxRKwIg==/pj8GDx7HuYOFYd9t_QGSdwf6JUe5CHeVQldsC1Y4CD4=", this::vipState);
        // api9 fetchMessages(CoordModel) -> List<TransactionRecord>: my orders, newest first,
        // each with its state
        r.put("/qmTsiuPPBbKiT0GuxRKwIg==/cowIkZgBF7IVTw-WJSryeZydnVJVRSGR_U4JqLLrc8Q=", this::history);
        // api9 fetchOrder(ArticleModel) -> IdPair: a Google Play order (order id, and the product
        // id the app queries Google Play with: the product's "ind", as the pay screen lists them)
        r.put("/qmTsiuPPBbKiT0GuxRKwIg==/OIiSmBFIZOPLaWRFT2GBDSErcI8scepWDFxB2TZk3ME=", this::googleOrder);
        // api9 fetchDetails(PayUrlRequest) -> ProductBean: an order paid through another pay type
        // (order id, merchant, transaction token, amount, return URL; Paytm's SDK, or else the
        // order's web payment page and its UPI link)
        r.put("/qmTsiuPPBbKiT0GuxRKwIg==/0F3ZQyA3eWCZ2IeqD-sQfPNLbGxJf-5qf5wndh771ig=", this::webOrder);
        // api9 fetchSession(ContactModel) -> SizeBean: what a paid order granted; an unpaid one
        // is refused
        r.put("/qmTsiuPPBbKiT0GuxRKwIg==/VT9jJH7sVoqDoyvPlx-C249C3nL8v-EQyzdw-YNsiMU=", this::checkPurchase);
        // api9 fetchToken(ReplyModel) -> String: an order's state ("paid", "unpaid", "cancelled")
        r.put("/qmTsiuPPBbKiT0GuxRKwIg==/8jOOzO1vWSO2Ew2sHr-5vuB8r_nRJEt1mUsApTj0Tg0=", this::orderState);
        // api9 fetchAddress(MessageModel) -> String: the web payment page of an order
        r.put("/qmTsiuPPBbKiT0GuxRKwIg==/Uah1d1mGMMrynMP8yy2hxiRm1kadL2eDRVPs-9D6MUM=", this::payPage);
        // api9 fetchProfile(LevelModel) -> NoteData: the notice shown on the diamond ("1") or VIP
        // ("2") screen
        r.put("/qmTsiuPPBbKiT0GuxRKwIg==/Qkwtcy5U_C-wP9vDiMS7WpLZHPj1t6QGCrCx2SsDX78=", this::shopNotice);
        // OrderApi.cancelOrder(CountModel): cancels one of my unpaid orders
        r.put("/c77JlRBKLFNX2oAmFbZ1Zg==/jx7_oKn7y_ZCkk8R5-I7wQ==", this::cancelOrder);
    }

    private List<Store.Product> products(Request q) {
        q.me();
        String type = q.has("type") ? q.str("type") : q.str("tsygpfe");
        String kind = "2".equals(type) ? "vip" : "1".equals(type) ? "diamond" : null;
        List<Store.Product> out = new ArrayList<>();
        for (Store.Product p : store.products) {
            if (kind == null || kind.equals(p.kind)) {
                out.add(p);
            }
        }
        return out;
    }

    /** ProductSpec, as the VIP and diamond lists and the pay screen read it */
    private JsonObject spec(Store.Product p) {
        boolean vip = "vip".equals(p.kind);
        return o("ind", String.valueOf(p.id),
                "nqakmye", p.name,
                "mgoenqtahwPxrmiacse", vip ? p.days + " days" : p.diamonds + (p.bonus > 0 ? " + " + p.bonus : ""),
                "gvoqoldlsaItcyoxn", "",
                "dxezsvc", p.sku,
                "nuunmbbxetr", vip ? String.valueOf(p.days) : String.valueOf(p.diamonds + p.bonus),
                "ccumrbraeonuczyeTwylpqe", p.currency,
                "cwotuxnvtlruymTzyhpfe", p.price,
                "ghoroxdtsnTxyypce", vip ? 2 : 1,
                "prrviicie", p.price,
                "rfeybgartee", p.tip,
                "sbhfoywiFxliaqg", 0,
                "sqhhokwlPorlincge", 1,
                "dboslqlkakr", p.sku);
    }

    private JsonElement balance(Request q) {
        Store.User me = q.me();
        return o("sztzoqnee", me.diamonds, "balance", me.diamonds, "diamonds", me.diamonds);
    }

    private JsonElement vipState(Request q) {
        Store.User me = q.me();
        boolean vip = me.isVip(q.now);
        return o("icszMqeimabyeor", vip, "ojuateTfismle", vip ? me.vipUntil : 0L);
    }

    private JsonElement history(Request q) {
        Store.User me = q.me();
        List<Store.Order> mine = new ArrayList<>();
        for (Store.Order o : store.orders.values()) {
            if (o.userId == me.id) {
                mine.add(0, o);
            }
        }
        JsonArray a = new JsonArray();
        for (Store.Order o : Views.page(mine, q.num("peavgee", 1), q.num("sdivzge", 20))) {
            Store.Product p = store.product(o.productId);
            a.add(Views.o("gqooogdvsdNaavmfe", p.name,
                    "gsoxosdcsrPhrqilcte", " " + state(o),
                    "ghoroxdtsnTxyypce", "vip".equals(p.kind) ? "2" : "1",
                    "oarsdyejrnThiimce", o.createdAt,
                    "sfyfmfbdohl", p.currency + p.price));
        }
        return a;
    }

    static String state(Store.Order o) {
        return o.cancelled ? "cancelled" : o.paid ? "paid" : "unpaid";
    }

    private Store.Product product(String id) {
        Store.Product p = null;
        try {
            p = store.product(Integer.parseInt(id.trim()));
        } catch (RuntimeException e) {
            // not a number: try the sku
        }
        if (p == null && id != null) {
            p = store.productBySku(id.trim());
        }
        if (p == null) {
            throw new Request.Fail(NO_SUCH_PRODUCT, "This product does not exist");
        }
        return p;
    }

    private JsonElement googleOrder(Request q) {
        Store.User me = q.me();
        Store.Product p = product(q.need("gfoeogdxswIsd"));
        String payType = q.str("psabysTmyippe");
        Store.Order o = store.newOrder(me, p, payType == null ? "googlepay" : payType, q.now);
        return o("ocrhdoekryInd", o.id, "gfoeogdxswIsd", String.valueOf(p.id));
    }

    private JsonElement webOrder(Request q) {
        Store.User me = q.me();
        Store.Product p = product(q.need("productId"));
        String payType = "web";
        int typeId = q.num("payType", 0);
        for (Store.Named t : store.payTypes) {
            if (t.id == typeId) {
                payType = t.name;
            }
        }
        Store.Order o = store.newOrder(me, p, payType, q.now);
        String merchant = store.config.has("merchantId") ? store.config.get("merchantId").getAsString() : "";
        return o("ocrhdoekryInd", o.id,
                "pkadytmcelnptaUgryl", views.url("/pay/" + o.id),
                "cbarlrlhbbarcskduyrsl", views.url("/pay/" + o.id + "/return"),
                "aemoomuvnyt", p.price,
                // the UPI link the pay page offers to other UPI apps (PayH5Activity's upiUri)
                "dhewexpmLjiyngk", "upi://pay?pa=" + merchant + "&am=" + p.price + "&tr=" + o.id,
                "toxhnzTgokkkemn", store.randomHex(12),
                // Paytm pays in its SDK; the other pay types on the order's web payment page
                "jwuzmjpzSgDxK", "paytm".equals(payType),
                "mgimd", merchant);
    }

    /** the signed-in user's order named by any of the request's string fields */
    private Store.Order myOrder(Request q, Store.User me) {
        for (Map.Entry<String, JsonElement> e : q.body.entrySet()) {
            if (!e.getValue().isJsonPrimitive()) {
                continue;
            }
            Store.Order o = store.orders.get(e.getValue().getAsString().trim());
            if (o != null && o.userId == me.id) {
                return o;
            }
        }
        throw new Request.Fail(Request.Fail.NOT_FOUND, "This order does not exist");
    }

    private JsonElement checkPurchase(Request q) {
        Store.User me = q.me();
        Store.Order o = myOrder(q, me);
        if (!o.paid) {
            throw new Request.Fail(NOT_PAID, "The payment is not complete");
        }
        Store.Product p = store.product(o.productId);
        boolean vip = "vip".equals(p.kind);
        // VIP is granted in months (the app's success popup shows "%s month(s)"), diamonds by count
        return o("rpejsguslet", o.paidAt > 0 ? 1 : 0,
                "ghoroxdtsnTxyypce", vip ? 1 : 2,
                "aemoomuvnyt", vip ? p.days / 30 : p.diamonds + p.bonus,
                "baaplmahnfche", me.diamonds);
    }

    private JsonElement orderState(Request q) {
        Store.User me = q.me();
        return Views.json(state(myOrder(q, me)));
    }

    private JsonElement payPage(Request q) {
        Store.User me = q.me();
        return Views.json(views.url("/pay/" + myOrder(q, me).id));
    }

    private JsonElement shopNotice(Request q) {
        q.me();
        int type = q.num("ghoroxdtsnTxyypce", 0);
        String key = type == 2 ? "vipNotice" : "diamondNotice";
        String text = store.config.has(key) ? store.config.get(key).getAsString() : "";
        return o("rxeltcawiincimncgyWpocrudbs", text);
    }

    private JsonElement cancelOrder(Request q) {
        Store.User me = q.me();
        Store.Order o = store.orders.get(String.valueOf(q.num("peazcrkmektvIhndtaevrhvcarl", -1)));
        if (o == null || o.userId != me.id) {
            throw new Request.Fail(Request.Fail.NOT_FOUND, "This order does not exist");
        }
        if (o.paid) {
            throw new Request.Fail(Request.Fail.BAD_REQUEST, "A paid order can't be cancelled");
        }
        o.cancelled = true;
        return null;
    }
}
