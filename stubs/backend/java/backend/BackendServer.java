// Stand-in for the app's backend: the HTTP server behind common.ApiConfig's base URL, which can't
// be had. It listens on 127.0.0.1 at a free port, answers the POST endpoints of the app's Retrofit
// interfaces at the literal paths their annotations name (used as they stand, never decoded), keeps
// its state in memory (Store, seeded from backend/seed.json) and serves the files uploaded to it.
//
// A test starts it and points the app at it before the app's API clients load (they read the
// base URL once), e.g. one server for the run and a fresh state per test:
//     server = BackendServer.shared(SecretKeyParts.assembleKey());
//     ApiConfig.useTestServer = true;
//     ApiConfig.testBaseUrl = server.baseUrl();
//     server.reset();
// The key is the one the app's OkHttp interceptor decrypts 200 bodies with (the app's own
// AesCipherUtil encrypts them). It also answers translate.Translator's GET (the text as it stands)
// when a test points Translator.serviceUrl here.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.crypto.AesCipherUtil;

public final class BackendServer {

    /** hears of each IM account the server hands out (ServerPush::registerUser fits) */
    public interface ImAccountListener {
        void accept(String imAccount, String imToken, String nickname);
    }

    /** what one endpoint does with a request; returns the wrapper's data (null for none) */
    interface Route {
        JsonElement handle(Request request);
    }

    private final Gson gson = new GsonBuilder().create();
    private final HttpServer http;
    private final String bodyKey;
    private volatile Store store;
    private volatile Map<String, Route> routes;
    private static BackendServer shared;
    private final List<String> requested = Collections.synchronizedList(new ArrayList<>());
    private final String baseUrl;
    private ImAccountListener imListener;
    private int imReported;
    private volatile boolean offline;

    private BackendServer(String bodyKey) throws IOException {
        this.bodyKey = bodyKey;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort();
        load();
        ExecutorService executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::serve);
        http.start();
    }

    /** a fresh state from the seed file, and the routes over it */
    private void load() {
        Store fresh = new Store();
        Map<String, Route> table = new HashMap<>();
        Views views = new Views(fresh, baseUrl);
        new AccountRoutes(fresh, views).install(table);
        new ProfileRoutes(fresh, views).install(table);
        new SocialRoutes(fresh, views).install(table);
        new ShopRoutes(fresh, views).install(table);
        new ChatRoutes(fresh, views).install(table);
        store = fresh;
        routes = table;
    }

    /**
     * One server for the whole run (the app's API clients read ApiConfig's base URL once, when
     * they load): started on the first call, the same instance after.
     */
    public static synchronized BackendServer shared(String bodyKey) {
        if (shared == null) {
            try {
                shared = new BackendServer(bodyKey);
            } catch (IOException e) {
                throw new IllegalStateException("backend stand-in did not start", e);
            }
        }
        return shared;
    }

    /** e.g. http://127.0.0.1:40123, for ApiConfig.testBaseUrl */
    public String baseUrl() {
        return baseUrl;
    }

    // ---- test-only calls

    /**
     * Test-only: sets an order paid and grants what it bought (VIP days, diamonds). The server
     * never does this on its own: orders stay unpaid until a test calls this.
     */
    public boolean markOrderPaid(String orderId) {
        Store st = store;
        synchronized (st) {
            return st.pay(orderId, System.currentTimeMillis());
        }
    }

    /** Test-only: the ids of the orders this account has created, oldest first. */
    public List<String> ordersOf(String account) {
        Store st = store;
        synchronized (st) {
            List<String> out = new ArrayList<>();
            Store.User u = st.byAccount(account);
            for (Store.Order o : st.orders.values()) {
                if (u != null && o.userId == u.id) {
                    out.add(o.id);
                }
            }
            return out;
        }
    }

    /** Test-only: makes every session token of this account unknown, as an expired sign-in. */
    public void expireSessions(String account) {
        Store st = store;
        synchronized (st) {
            Store.User u = st.byAccount(account);
            if (u != null) {
                st.sessions.values().removeIf(id -> id == u.id);
            }
        }
    }

    /** Test-only: one account follows another, as its own follow in the app would. */
    public void follow(String account, String followedAccount) {
        Store st = store;
        synchronized (st) {
            Store.set(st.following, st.byAccount(account).id).add(st.byAccount(followedAccount).id);
        }
    }

    /** Test-only: one account opens another's page, as the app's profile screen would. */
    public void visit(String account, String visitedAccount) {
        Store st = store;
        synchronized (st) {
            st.visit(st.byAccount(account), st.byAccount(visitedAccount), System.currentTimeMillis());
        }
    }

    /** Test-only: the team posts one more message at this time, as its staff would. */
    public void postTeamMessage(String name, String text, long time) {
        Store st = store;
        synchronized (st) {
            Store.Named m = new Store.Named();
            m.id = st.teamMessages.size() + 1;
            m.name = name;
            m.text = text;
            m.time = time;
            st.teamMessages.add(m);
        }
    }

    /**
     * Test-only: a new host (a woman of 25, online) of this country, as one who signed up and was
     * made a host; returns her account.
     */
    public String addHost(String nickname, String country) {
        Store st = store;
        synchronized (st) {
            long now = System.currentTimeMillis();
            Store.User u = st.newUser(now);
            u.account = st.newAccountNumber();
            u.nickname = nickname;
            u.gender = Store.FEMALE;
            u.age = 25;
            u.country = country;
            u.role = 3;
            u.online = true;
            u.infoDone = true;
            reportImAccounts(st);
            return u.account;
        }
    }

    /**
     * Test-only: tells the listener of every IM account (seed users at once, new ones as they
     * sign up), e.g. server.onImAccount(ServerPush::registerUser) so the IM stand-in accepts
     * exactly the tokens this server hands out.
     */
    public void onImAccount(ImAccountListener listener) {
        Store st = store;
        synchronized (st) {
            imListener = listener;
            imReported = 0;
            reportImAccounts(st);
        }
    }

    private void reportImAccounts(Store st) {
        if (imListener == null) {
            return;
        }
        for (Store.User u : st.users.values()) {
            if (u.id > imReported) {
                imListener.accept(u.imAccount, u.imToken, u.nickname);
                imReported = u.id;
            }
        }
    }

    /** Test-only: forgets everything since the start (back to the seed), e.g. before each test. */
    public void reset() {
        offline = false;
        load();
        requested.clear();
        Store st = store;
        synchronized (st) {
            imReported = 0;
            reportImAccounts(st);
        }
    }

    /** Test-only: while on, every API request fails as an unreachable server's would. */
    public void setOffline(boolean offline) {
        this.offline = offline;
    }

    /** Test-only: the paths requested so far, in order. */
    public List<String> requestedPaths() {
        synchronized (requested) {
            return new ArrayList<>(requested);
        }
    }

    /** Test-only: the state, for assertions on what the app's calls changed. */
    public Store store() {
        return store;
    }

    // ---- HTTP

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            if ("GET".equals(ex.getRequestMethod())) {
                serveFile(ex, path);
                return;
            }
            if (!"POST".equals(ex.getRequestMethod())) {
                send(ex, 405, "text/plain", new byte[0]);
                return;
            }
            requested.add(path);
            if (offline) {
                send(ex, 503, "text/plain", new byte[0]);
                return;
            }
            Store st = store;
            Route route = routes.get(path);
            byte[] raw = readAll(ex.getRequestBody());
            if (route == null) {
                send(ex, 404, "text/plain", "no such endpoint".getBytes(StandardCharsets.UTF_8));
                return;
            }
            String contentType = ex.getRequestHeaders().getFirst("Content-Type");
            JsonObject body = new JsonObject();
            Map<String, List<Multipart.Part>> parts = new HashMap<>();
            if (Multipart.isMultipart(contentType)) {
                parts = Multipart.parse(contentType, raw);
            } else if (raw.length > 0) {
                JsonElement parsed = JsonParser.parseString(new String(raw, StandardCharsets.UTF_8));
                if (parsed.isJsonObject()) {
                    body = parsed.getAsJsonObject();
                }
            }
            JsonObject reply = new JsonObject();
            synchronized (st) {
                String token = ex.getRequestHeaders().getFirst("Authorization");
                Request request = new Request(body, parts, st.bySession(token));
                if (request.user != null) {
                    request.user.lastActive = request.now;
                }
                try {
                    JsonElement data = route.handle(request);
                    reply.addProperty("meseg", "success");
                    reply.addProperty("cvondre", 0);
                    if (data != null) {
                        reply.add("dkaitna", data);
                    }
                } catch (Request.Fail fail) {
                    reply.addProperty("meseg", fail.getMessage());
                    reply.addProperty("cvondre", fail.code);
                }
                reportImAccounts(st);
            }
            byte[] json = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
            send(ex, 200, "application/json; charset=utf-8", AesCipherUtil.encrypt(json, bodyKey));
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void serveFile(HttpExchange ex, String path) throws IOException {
        if (path.equals("/translate_a/single")) {
            // stand-in for the translation service the chat's translate.Translator asks (its
            // answer shape, [[["translation","source"]]]): the text comes back as it stands
            String text = "";
            String query = ex.getRequestURI().getRawQuery();
            for (String pair : query == null ? new String[0] : query.split("&")) {
                if (pair.startsWith("q=")) {
                    text = java.net.URLDecoder.decode(pair.substring(2), StandardCharsets.UTF_8);
                }
            }
            com.google.gson.JsonArray sentence = new com.google.gson.JsonArray();
            sentence.add(text);
            sentence.add(text);
            com.google.gson.JsonArray sentences = new com.google.gson.JsonArray();
            sentences.add(sentence);
            com.google.gson.JsonArray answer = new com.google.gson.JsonArray();
            answer.add(sentences);
            send(ex, 200, "application/json; charset=utf-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (path.startsWith("/img/") && path.endsWith(".png")) {
            send(ex, 200, "image/png", Images.solid(path.substring(5, path.length() - 4)));
            return;
        }
        if (path.startsWith("/pay/")) {
            // the web payment page of an order: it shows the order; paying happens only through
            // a test's markOrderPaid
            String id = path.substring("/pay/".length()).replace("/return", "");
            String page;
            Store st = store;
            synchronized (st) {
                Store.Order o = st.orders.get(id);
                Store.Product p = o == null ? null : st.product(o.productId);
                page = o == null ? null : "<html><body><h1>" + p.name + "</h1><p>" + p.currency + p.price
                        + "</p><p id=\"state\">" + ShopRoutes.state(o) + "</p></body></html>";
            }
            if (page == null) {
                send(ex, 404, "text/plain", new byte[0]);
            } else {
                send(ex, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
            }
            return;
        }
        Store.StoredFile f = null;
        if (path.startsWith("/files/")) {
            Store st = store;
            synchronized (st) {
                f = st.files.get(path.substring("/files/".length()));
            }
        }
        if (f == null) {
            send(ex, 404, "text/plain", new byte[0]);
        } else {
            send(ex, 200, f.type, f.bytes);
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
