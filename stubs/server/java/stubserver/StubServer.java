/*
 * Replacement for the app's server (its maker's server can't be had). A small working stand-in that
 * answers the app's Volley probe and every method of its network.apis interfaces under
 * rest-api/v130/, from the data file it ships (stubs/server/data.json), and serves the media files
 * in uploads/ next to that file. State (favourites, votes, comments, reports, view counts) is kept
 * in memory while it runs. Sign-in and billing are plain stand-ins: a user of the data file signs in
 * with its password, and every plan is inactive unless a test activates it with activatePlan();
 * nothing over HTTP can activate one.
 *
 * Run: java -cp <classes>:gson-2.8.5.jar stubserver.StubServer 8080 stubs/server/data.json
 * Tests: new StubServer(0, path).start(); port(); stop();  (binds 127.0.0.1 only)
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import static java.nio.charset.StandardCharsets.UTF_8;

public class StubServer {

    private static final String API = "/rest-api/v130/";
    private static final int PAGE = 20;
    /** Expiry of a plan that was never bought: 2001-09-09, in epoch seconds (10 digits). */
    private static final long PAST = 1000000000L;
    private static final String[] CARD = {"videos_id", "is_tvseries", "title", "description", "thumbnail_url",
            "poster_url", "release", "imdb_rating", "is_paid", "is_persian", "slug", "video_quality", "runtime"};
    private static final String[] DETAILS = {"videos_id", "title", "description", "thumbnail_url", "poster_url",
            "trailer_url", "runtime", "release", "imdb_rating", "is_paid", "is_persian", "enable_download",
            "has_dubbed", "ads_video_link", "ads_video_go_link", "movie_update_text", "coming_soon", "not_sub"};

    private final int requestedPort;
    private final Path uploads;
    private final JsonObject data;
    private final Map<String, JsonObject> titles = new LinkedHashMap<>(), users = new LinkedHashMap<>(),
            genres = new LinkedHashMap<>(), countries = new LinkedHashMap<>();
    private final Map<String, Integer> views = new HashMap<>(), firstViews = new HashMap<>();
    private final Map<String, Set<String>> favourites = new HashMap<>();
    private final Map<String, Map<String, String>> votes = new HashMap<>();
    private final List<JsonObject> comments = new ArrayList<>(), reports = new ArrayList<>();
    private final Map<String, Long> plans = new HashMap<>();
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private HttpServer http;
    private ExecutorService pool;
    private int status;

    public StubServer(int port, String dataFile) throws IOException {
        requestedPort = port;
        Path path = Paths.get(dataFile).toAbsolutePath().normalize();
        uploads = path.getParent().resolve("uploads");
        try (Reader r = Files.newBufferedReader(path, UTF_8)) {
            data = new JsonParser().parse(r).getAsJsonObject();
        }
        index("titles", "videos_id", titles);
        index("users", "user_id", users);
        index("genres", "genre_id", genres);
        index("countries", "country_id", countries);
        for (String id : titles.keySet()) views.put(id, toInt(field(titles.get(id), "total_view"), 0));
    }

    public static void main(String[] args) throws IOException {
        StubServer s = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080,
                args.length > 1 ? args[1] : "stubs/server/data.json");
        s.start();
        System.out.println("Replacement server listening on http://127.0.0.1:" + s.port() + "/");
    }

    public void start() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), requestedPort), 0);
        http.createContext("/", this::handle);
        pool = Executors.newCachedThreadPool();
        http.setExecutor(pool);
        http.start();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    // ---- for tests: the only way to give a user an active plan, and reads of the stored state ----

    public synchronized void activatePlan(String userId, long expireEpochSeconds) {
        plans.put(userId, expireEpochSeconds);
    }

    /** Plays counted by watch_count, starting from the data file's total_view. */
    public synchronized int viewCount(String videosId) {
        return views.getOrDefault(videosId, 0);
    }

    /** First plays on a device, counted by watch_count_admin. */
    public synchronized int firstViewCount(String videosId) {
        return firstViews.getOrDefault(videosId, 0);
    }

    public synchronized Set<String> favourites(String userId) {
        return new LinkedHashSet<>(favs(userId));
    }

    /** "1" liked, "0" disliked, null no vote. */
    public synchronized String vote(String userId, String videosId) {
        return votes(videosId).get(userId);
    }

    /** Comments and replies of a title, oldest first (replies have replay_for = the parent's comments_id). */
    public synchronized List<JsonObject> comments(String videosId) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject c : comments) if (field(c, "videos_id").equals(videosId)) l.add(c.deepCopy());
        return l;
    }

    /** Reports of a user, oldest first. */
    public synchronized List<JsonObject> reports(String userId) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject r : reports) if (field(r, "user_id").equals(userId)) l.add(r.deepCopy());
        return l;
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/uploads/")) {
                file(ex, path.substring("/uploads/".length()));
                return;
            }
            Map<String, String> p = params(ex);
            JsonElement body;
            int code;
            synchronized (this) {
                status = 200;
                body = path.startsWith(API) ? api(path.substring(API.length()), p) : null;
                if (body == null) {
                    status = 404;
                    body = result("error", "یافت نشد");
                }
                code = status;
                body = absolute(body);
            }
            send(ex, code, "application/json; charset=utf-8", gson.toJson(body).getBytes(UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "application/json; charset=utf-8", gson.toJson(result("error", "خطای سرور")).getBytes(UTF_8));
        }
    }

    private JsonElement api(String path, Map<String, String> p) {
        String user = p.get("user_id"), id = p.get("videos_id");
        switch (path) {
            case "test":
                return result("success", null);
            case "config":
                return config();
            case "login":
                return login(p.get("email"), p.get("password"));
            case "active_status":
                return activeStatus(user);
            case "free_subscription":
                return result("error", "اشتراک رایگان در دسترس نیست");
            case "watch_count":
                return count(views, p.get("id"));
            case "watch_count_admin":
                return count(firstViews, p.get("id"));
            case "single_details":
                return details(p.get("type"), p.get("id"));
            case "favorite/verify":
                return result(favs(user).contains(id) ? "success" : "error", "");
            case "favorite/add": {
                String err = check(user, id);
                if (err != null) return result("error", err);
                favourites.computeIfAbsent(user, k -> new LinkedHashSet<>()).add(id);
                return result("success", "به فهرست علاقه‌مندی‌ها افزوده شد");
            }
            case "favorite/remove":
                return favs(user).remove(id) ? result("success", "از فهرست علاقه‌مندی‌ها حذف شد")
                        : result("error", "این عنوان در فهرست علاقه‌مندی‌ها نبود");
            case "rating/verify":
                return rating(user, id);
            case "rating/add": {
                String rate = p.get("rate"), err = check(user, id);
                if (err == null && !"1".equals(rate) && !"0".equals(rate)) err = "رأی نامعتبر است";
                if (err != null) return result("error", err);
                votes.computeIfAbsent(id, k -> new HashMap<>()).put(user, rate);
                return result("success", "1".equals(rate) ? "پسندیدید" : "نپسندیدید");
            }
            case "rating/remove":
                return votes(id).remove(user) != null ? result("success", "رأی شما حذف شد")
                        : result("error", "رأیی ثبت نشده بود");
            case "comments": {
                List<JsonElement> l = new ArrayList<>();
                for (JsonObject c : comments)
                    if (field(c, "videos_id").equals(id) && field(c, "replay_for").equals("0")) l.add(0, c);
                return page(l, toInt(p.get("page"), 1));
            }
            case "comments/add":
                return comment(id, user, p.get("comment"), p.get("is_spoil"), "0");
            case "comments/replies": {
                JsonArray a = new JsonArray();
                for (JsonObject c : comments) if (field(c, "replay_for").equals(p.get("comments_id"))) a.add(c);
                return a;
            }
            case "comments/reply":
                return comment(id, user, p.get("comment"), "0", p.getOrDefault("comments_id", ""));
            case "report":
                return report(p);
            case "reports": {
                JsonArray a = new JsonArray();
                for (JsonObject r : reports) if (field(r, "user_id").equals(user)) a.add(r);
                return reversed(a);
            }
            case "home_content":
                return home();
            case "notifications":
                return homeContent("notifications");
            case "items":
                return page(cards(items(p.get("type"), p.get("id"))), toInt(p.get("page"), 1));
            case "channels":
                return data.get("channels");
            case "countries":
                return data.get("collection".equals(p.get("type")) ? "collections" : "countries");
            case "search":
                return search(p);
            default:
                return null;
        }
    }

    private JsonObject config() {
        JsonObject c = new JsonObject();
        for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("config").entrySet()) c.add(e.getKey(), e.getValue());
        JsonArray g = new JsonArray(), k = new JsonArray();
        for (JsonObject o : genres.values()) g.add(pick(o, "genre_id", "name"));
        for (JsonObject o : countries.values()) k.add(pick(o, "country_id", "name"));
        c.add("genre", g);
        c.add("country", k);
        c.add("tv_category", data.get("tv_categories"));
        return c;
    }

    private JsonObject login(String email, String password) {
        for (JsonObject u : users.values()) {
            if (field(u, "email").equalsIgnoreCase(String.valueOf(email).trim()) && field(u, "password").equals(password)) {
                JsonObject o = result("success", "خوش آمدید");
                for (String k : new String[]{"user_id", "name", "email", "user_status", "profile_image_url"}) o.add(k, u.get(k));
                return o;
            }
        }
        return result("error", "ایمیل یا رمز عبور اشتباه است");
    }

    /** Billing stand-in: inactive unless a test called activatePlan with a future expiry. */
    private JsonObject activeStatus(String user) {
        long expire = plans.getOrDefault(user, PAST);
        boolean active = users.containsKey(user) && expire > System.currentTimeMillis() / 1000;
        JsonObject o = new JsonObject();
        o.addProperty("status", active ? "active" : "inactive");
        o.addProperty("package_title", active ? "اشتراک ویژه" : "بدون اشتراک");
        o.addProperty("expire_date", LocalDate.ofEpochDay(Math.floorDiv(expire, 86400)).toString());
        o.addProperty("expire_time", String.format("%010d", expire));
        o.addProperty("user_valid_id", users.containsKey(user) && users.get(user).has("user_valid_id") ? field(users.get(user), "user_valid_id") : "1");
        return o;
    }

    private JsonObject count(Map<String, Integer> counter, String id) {
        if (!titles.containsKey(id)) return result("error", "عنوان یافت نشد");
        counter.merge(id, 1, Integer::sum);
        return result("success", "");
    }

    private JsonObject details(String type, String id) {
        JsonObject t = titles.get(id);
        if (t == null || !type(t).equals(type)) {
            status = 404;
            return result("error", "عنوان یافت نشد");
        }
        boolean series = isSeries(t);
        JsonObject d = pick(t, DETAILS);
        d.addProperty("total_view", String.valueOf(views.get(id)));
        d.add("cast", list(t, "cast"));
        d.add("genre", refs(t, "genre", genres, "genre_id"));
        d.add("country", refs(t, "country", countries, "country_id"));
        d.add("videos", series ? new JsonArray() : list(t, "videos"));
        d.add("season", series ? list(t, "season") : new JsonArray());
        JsonArray related = new JsonArray();
        for (JsonObject o : titles.values()) {
            boolean sharesGenre = false;
            for (JsonElement g : list(t, "genre")) sharesGenre |= has(o, "genre", g.getAsString());
            if (o != t && isSeries(o) == series && sharesGenre) related.add(card(o));
        }
        d.add(series ? "related_tvseries" : "related_movie", related);
        d.add(series ? "related_movie" : "related_tvseries", new JsonArray());
        return d;
    }

    private JsonObject rating(String user, String id) {
        Map<String, String> v = votes(id);
        int likes = Collections.frequency(v.values(), "1");
        JsonObject o = new JsonObject();
        o.addProperty("status", v.getOrDefault(user, "2"));
        o.addProperty("user_likes_count", String.valueOf(likes));
        o.addProperty("user_dislikes_count", String.valueOf(v.size() - likes));
        o.addProperty("user_rates_count", String.valueOf(v.size()));
        return o;
    }

    /** A comment (parent "0") or a reply to the comment with id parent, on title id. */
    private JsonObject comment(String id, String user, String text, String spoil, String parent) {
        String err = check(user, id);
        if (err == null && (text == null || text.trim().isEmpty())) err = "متن نظر خالی است";
        boolean parentFound = parent.equals("0");
        for (JsonObject c : comments)
            parentFound |= field(c, "comments_id").equals(parent) && field(c, "videos_id").equals(id);
        if (err == null && !parentFound) err = "نظر یافت نشد";
        if (err != null) return result("error", err);
        JsonObject c = new JsonObject();
        c.addProperty("comments_id", String.valueOf(comments.size() + 1));
        c.addProperty("videos_id", id);
        c.addProperty("user_id", user);
        c.addProperty("user_name", field(users.get(user), "name"));
        c.addProperty("comments", text.trim());
        c.addProperty("is_spoil", "1".equals(spoil) ? "1" : "0");
        c.addProperty("replay_for", parent);
        comments.add(c);
        return result("success", parent.equals("0") ? "نظر شما ثبت شد" : "پاسخ شما ثبت شد");
    }

    private JsonObject report(Map<String, String> p) {
        String id = p.get("id"), err = check(p.get("user_id"), id);
        if (err != null) {
            status = 400;
            return result("error", err);
        }
        JsonObject r = new JsonObject();
        r.addProperty("id", String.valueOf(reports.size() + 1));
        r.addProperty("videos_id", id);
        r.addProperty("title", field(titles.get(id), "title"));
        for (String k : new String[]{"type", "video", "audio", "subtitle", "message", "user_id"})
            r.addProperty(k, p.getOrDefault(k, ""));
        reports.add(r);
        return result("success", "گزارش شما ثبت شد");
    }

    private JsonObject home() {
        JsonObject h = homeContent("slides");
        h.add("all_genre", data.get("genres"));
        h.add("all_country", data.get("countries"));
        h.add("all_collections", data.get("collections"));
        h.add("featured_tv_channel", data.get("channels"));
        JsonArray rows = h.getAsJsonArray("features_genre_and_movie");
        rows.add(row("0", "فیلم‌های تازه", "", "movies", items("movie", null)));
        rows.add(row("0", "سریال‌های تازه", "", "series", items("series", null)));
        for (JsonObject g : genres.values()) {
            List<JsonObject> l = items("genre", field(g, "genre_id"));
            if (!l.isEmpty()) rows.add(row(field(g, "genre_id"), field(g, "name"), field(g, "image_url"), "genre", l));
        }
        return h;
    }

    /** HomeContent with the given slides (home slider or notifications) and empty lists. */
    private JsonObject homeContent(String slides) {
        JsonObject slider = new JsonObject();
        slider.addProperty("slider_type", field(data, "slider_type"));
        slider.add("slide", data.get(slides));
        JsonObject h = new JsonObject();
        h.add("slider", slider);
        for (String k : new String[]{"all_genre", "all_country", "all_collections", "featured_tv_channel", "features_genre_and_movie"})
            h.add(k, new JsonArray());
        return h;
    }

    /** A home row; description "movies", "series" or "genre" decides what its "more" button opens. */
    private JsonObject row(String genreId, String name, String image, String description, List<JsonObject> l) {
        JsonObject r = new JsonObject();
        r.addProperty("genre_id", genreId);
        r.addProperty("name", name);
        r.addProperty("image_url", image);
        r.addProperty("description", description);
        r.add("videos", page(cards(l), 1));
        return r;
    }

    /** Titles of a list type (movie, series, genre/genrehome, country, collection), newest first. */
    private List<JsonObject> items(String type, String id) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject t : titles.values()) {
            boolean ok;
            switch (String.valueOf(type)) {
                case "movie": ok = !isSeries(t); break;
                case "series": ok = isSeries(t); break;
                case "genre": case "genrehome": ok = has(t, "genre", id); break;
                case "country": ok = has(t, "country", id); break;
                case "collection": ok = has(t, "collection", id); break;
                default: ok = false;
            }
            if (ok) l.add(0, t);
        }
        return l;
    }

    /** Movies and series, newest first; 0 (or absent) leaves a bound or an id filter open. */
    private JsonObject search(Map<String, String> p) {
        String q = p.getOrDefault("q", "").trim().toLowerCase();
        int yearFrom = toInt(p.get("year_from"), 0), yearTo = toInt(p.get("year_to"), 0);
        int ratingFrom = toInt(p.get("rating_from"), 0), ratingTo = toInt(p.get("rating_to"), 0);
        int genre = toInt(p.get("genre_id"), 0), country = toInt(p.get("country_id"), 0);
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject t : titles.values()) {
            int year = toInt(field(t, "release"), 0);
            double imdb;
            try {
                imdb = Double.parseDouble(field(t, "imdb_rating"));
            } catch (NumberFormatException e) {
                imdb = 0;
            }
            if (!field(t, "title").toLowerCase().contains(q)
                    || yearFrom > 0 && year < yearFrom || yearTo > 0 && year > yearTo
                    || ratingFrom > 0 && imdb < ratingFrom || ratingTo > 0 && imdb > ratingTo
                    || genre > 0 && !has(t, "genre", String.valueOf(genre))
                    || country > 0 && !has(t, "country", String.valueOf(country))) continue;
            l.add(0, t);
        }
        JsonObject o = new JsonObject();
        o.add("movie", page(cards(l), toInt(p.get("page"), 1)));
        return o;
    }

    // ---- helpers ----

    private void index(String key, String idKey, Map<String, JsonObject> into) {
        for (JsonElement e : data.getAsJsonArray(key)) into.put(field(e.getAsJsonObject(), idKey), e.getAsJsonObject());
    }

    /** A title's value for key, else the data file's default for titles, else "". */
    private String field(JsonObject o, String key) {
        JsonObject defaults = data.getAsJsonObject("defaults");
        if (o.has(key) && !o.get(key).isJsonNull()) return o.get(key).getAsString();
        return defaults.has(key) ? defaults.get(key).getAsString() : "";
    }

    private JsonObject pick(JsonObject o, String... keys) {
        JsonObject r = new JsonObject();
        for (String k : keys) r.addProperty(k, field(o, k));
        return r;
    }

    private JsonObject card(JsonObject t) {
        JsonObject c = pick(t, CARD);
        c.addProperty("total_view", String.valueOf(views.get(field(t, "videos_id"))));
        return c;
    }

    private List<JsonElement> cards(List<JsonObject> l) {
        List<JsonElement> r = new ArrayList<>();
        for (JsonObject t : l) r.add(card(t));
        return r;
    }

    /** Page n (from 1) of PAGE entries; empty past the end. */
    private static JsonArray page(List<JsonElement> l, int n) {
        JsonArray a = new JsonArray();
        for (int i = Math.max(n - 1, 0) * PAGE; i < l.size() && i < Math.max(n, 1) * PAGE; i++) a.add(l.get(i));
        return a;
    }

    private static JsonArray reversed(JsonArray a) {
        JsonArray r = new JsonArray();
        for (int i = a.size() - 1; i >= 0; i--) r.add(a.get(i));
        return r;
    }

    private static JsonArray list(JsonObject o, String key) {
        return o.has(key) ? o.getAsJsonArray(key) : new JsonArray();
    }

    private static boolean has(JsonObject t, String key, String id) {
        return list(t, key).contains(new JsonPrimitive(String.valueOf(id)));
    }

    /** [{idKey, name, url}] for the ids a title lists under key. */
    private JsonArray refs(JsonObject t, String key, Map<String, JsonObject> from, String idKey) {
        JsonArray a = new JsonArray();
        for (JsonElement e : list(t, key)) {
            JsonObject r = pick(from.get(e.getAsString()), idKey, "name");
            r.addProperty("url", "");
            a.add(r);
        }
        return a;
    }

    private boolean isSeries(JsonObject t) {
        return field(t, "is_tvseries").equals("1");
    }

    private String type(JsonObject t) {
        return isSeries(t) ? "tvseries" : "movie";
    }

    private Set<String> favs(String user) {
        return favourites.getOrDefault(user, new HashSet<>());
    }

    private Map<String, String> votes(String id) {
        return votes.getOrDefault(id, new HashMap<>());
    }

    /** Error text when the user or the title is unknown, else null. */
    private String check(String user, String id) {
        if (!users.containsKey(user)) return "ابتدا وارد حساب کاربری شوید";
        return titles.containsKey(id) ? null : "عنوان یافت نشد";
    }

    private static JsonObject result(String status, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        if (message != null) o.addProperty("message", message);
        return o;
    }

    private static int toInt(String s, int otherwise) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return otherwise;
        }
    }

    /** A deep copy in which every string starting with "uploads/" gets this server's base. */
    private JsonElement absolute(JsonElement e) {
        if (e.isJsonObject()) {
            JsonObject o = new JsonObject();
            for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) o.add(x.getKey(), absolute(x.getValue()));
            return o;
        }
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) a.add(absolute(x));
            return a;
        }
        if (e.isJsonPrimitive() && e.getAsString().startsWith("uploads/"))
            return new JsonPrimitive("http://127.0.0.1:" + port() + "/" + e.getAsString());
        return e;
    }

    /** Query string and form body (application/x-www-form-urlencoded), whatever the method. */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> m = new HashMap<>();
        decode(ex.getRequestURI().getRawQuery(), m);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded"))
            decode(new String(ex.getRequestBody().readAllBytes(), UTF_8), m);
        return m;
    }

    private static void decode(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            into.put(URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), UTF_8),
                    i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), UTF_8));
        }
    }

    private void file(HttpExchange ex, String name) throws IOException {
        Path f = uploads.resolve(name).normalize();
        if (!f.startsWith(uploads) || !Files.isRegularFile(f)) {
            send(ex, 404, "text/plain", "not found".getBytes(UTF_8));
            return;
        }
        String ext = name.substring(name.lastIndexOf('.') + 1);
        String type = ext.equals("mp4") ? "video/mp4" : ext.equals("png") ? "image/png"
                : ext.equals("srt") ? "application/x-subrip; charset=utf-8" : ext.equals("vtt") ? "text/vtt; charset=utf-8"
                : ext.equals("html") ? "text/html; charset=utf-8" : "application/octet-stream";
        send(ex, 200, type, Files.readAllBytes(f));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        boolean head = ex.getRequestMethod().equals("HEAD");
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, head || body.length == 0 ? -1 : body.length);
        if (!head) ex.getResponseBody().write(body);
        ex.close();
    }
}
