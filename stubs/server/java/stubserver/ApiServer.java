// Stand-in for the e-mail-marketing service's REST API v3 server (OAuth token, accounts, campaigns,
// contacts, messages, statistics, file library, push, enterprise domains, magic links), plus its blog
// endpoint, the page-template (Beam) endpoints and the FCM test-push endpoint, written from the app's
// API interfaces and models. One JDK HttpServer on 127.0.0.1:
//   /v3/...           main and anonymous API (the app's API URL setting: http://127.0.0.1:PORT/v3/)
//   /blog/api/v2/...  blog, /beam/v1/... templates, /fcm/fcm/send test push
//   /files/{id}       downloads of file-library files and images (GRFile.url, Image.url)
//   /editor/          a small page standing in for the service's message editor (remote config's new_editor_url)
// Start: java -cp <classes>:<jackson jars> stubserver.ApiServer [port, default 8787] [state file]
package stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class ApiServer {
    private static final int RATE_LIMIT = 30000;

    private final HttpServer http;
    final Store store;
    final String base;
    private final Map<String, List<Long>> domainChecks = new HashMap<>();
    private final Map<String, long[]> rates = new HashMap<>();
    private final Resources resources;

    /** An answer with an error body {httpStatus, code, codeDescription, message, ...}. */
    static class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;
        final int code;

        ApiError(int status, int code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }

    static class Req {
        String method;
        List<String> seg = new ArrayList<>();
        Map<String, String> q = new LinkedHashMap<>();
        com.sun.net.httpserver.Headers headers;
        byte[] raw;
        JsonNode body;
        ObjectNode user;
        ObjectNode acc;

        String seg(int i) {
            return i < seg.size() ? seg.get(i) : "";
        }

        /** True when the verb and the segments match; "*" matches any one segment. */
        boolean is(String verb, String... pattern) {
            if (!method.equals(verb) || seg.size() != pattern.length) return false;
            for (int i = 0; i < pattern.length; i++) {
                if (!pattern[i].equals("*") && !pattern[i].equals(seg.get(i))) return false;
            }
            return true;
        }

        String query(String key) {
            String v = q.get("query[" + key + "]");
            return v == null || v.isEmpty() || v.equals("null") ? null : v;
        }

        /** The zone of the dates this request sends and gets: its X-Time-Zone, else the account's. */
        ZoneId zone() {
            String z = headers.getFirst("X-Time-Zone");
            return z == null || z.isEmpty() ? Store.zone(acc) : ZoneId.of(z);
        }
    }

    static class Res {
        int status = 200;
        JsonNode json;
        byte[] bytes;
        String type = "application/json; charset=utf-8";
        Map<String, String> headers = new LinkedHashMap<>();

        static Res of(JsonNode json) {
            Res r = new Res();
            r.json = json;
            return r;
        }

        static Res empty(int status) {
            Res r = new Res();
            r.status = status;
            return r;
        }
    }

    private ApiServer(int port, Path stateFile) throws IOException {
        store = Store.load(stateFile);
        resources = new Resources(this);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        http.createContext("/", this::handle);
        http.start();
    }

    public static ApiServer start(int port) {
        return start(port, null);
    }

    /** Port 0 takes any free port. With a state file, the store is read from it if it exists and written back after each change. */
    public static ApiServer start(int port, Path stateFile) {
        try {
            return new ApiServer(port, stateFile);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public String baseUrl() {
        return base;
    }

    /** What the test push (FCM send) took so far: target, whether that device is registered, and data. */
    public JsonNode pushMessages() {
        synchronized (store) {
            return Store.coll(store.root, "pushMessages").deepCopy();
        }
    }

    /** The magic links mailed so far: login, link and token. */
    public JsonNode magicLinks() {
        synchronized (store) {
            return Store.coll(store.root, "magicLinks").deepCopy();
        }
    }

        public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8787;
        ApiServer server = start(port, args.length > 1 ? Paths.get(args[1]) : null);
        System.out.println("API server at " + server.baseUrl() + "v3/ (login demo@example.com / demo1234)");
    }

    // ---- HTTP plumbing

    private void handle(HttpExchange ex) throws IOException {
        Res res;
        try {
            synchronized (store) {
                Req r = parse(ex);
                String path = ex.getRequestURI().getRawPath();
                if (path.startsWith("/v3/")) res = api(r, 1);
                else if (path.startsWith("/blog/api/v2/")) res = blog(r);
                else if (path.startsWith("/beam/v1/")) res = beam(r);
                else if (path.startsWith("/fcm/")) res = fcm(r);
                else if (path.startsWith("/files/")) res = download(r);
                else if (path.equals("/editor/") && r.method.equals("GET")) res = editorPage();
                else throw notFound("endpoint");
                if (!r.method.equals("GET")) store.save();
                if (r.acc != null) rate(r.user, res);
                if (r.acc != null && res.json != null) res.json = Store.shift(res.json, Store.zone(r.acc), r.zone());
            }
        } catch (ApiError e) {
            res = error(e.status, e.code, e.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            res = error(500, 1, "Internal error: " + e);
        }
        byte[] bytes = res.json != null ? Store.M.writeValueAsBytes(res.json) : res.bytes;
        if (bytes != null) ex.getResponseHeaders().set("Content-Type", res.type);
        res.headers.forEach((k, v) -> ex.getResponseHeaders().set(k, v));
        boolean noBody = bytes == null || bytes.length == 0;
        ex.sendResponseHeaders(res.status, noBody ? -1 : bytes.length);
        if (!noBody) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
        ex.close();
    }

    private Req parse(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.method = ex.getRequestMethod().toUpperCase();
        r.headers = ex.getRequestHeaders();
        for (String s : ex.getRequestURI().getRawPath().split("/")) {
            if (!s.isEmpty()) r.seg.add(URLDecoder.decode(s, StandardCharsets.UTF_8));
        }
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                r.q.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        r.raw = ex.getRequestBody().readAllBytes();
        String type = String.valueOf(r.headers.getFirst("Content-Type"));
        String text = new String(r.raw, StandardCharsets.UTF_8).trim();
        if (type.startsWith("application/x-www-form-urlencoded")) {
            ObjectNode form = Store.M.createObjectNode();
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
            r.body = form;
        } else if (text.startsWith("{") || text.startsWith("[")) {
            try {
                r.body = Store.M.readTree(text);
            } catch (IOException e) {
                throw new ApiError(400, 1000, "Malformed JSON: " + e.getMessage());
            }
        }
        if (r.body == null) r.body = Store.M.createObjectNode();
        return r;
    }

    private static Res error(int status, int code, String message) {
        ObjectNode body = Store.M.createObjectNode();
        body.put("httpStatus", status).put("code", code).put("codeDescription", describe(code)).put("message", message)
                .put("moreInfo", "notes/api.md#4-errors").putArray("context");
        body.put("uuid", UUID.randomUUID().toString());
        if (code == 1014) body.put("error", "invalid_grant").put("error_description", message);
        Res r = Res.of(body);
        r.status = status;
        return r;
    }

    private static String describe(int code) {
        switch (code) {
            case 1000: return "General error of validation process, more details should be in context section";
            case 1008: return "Resource already exists";
            case 1013: return "Resource not found";
            case 1014: return "Problem during authentication process, check headers!";
            case 1015: return "Too many requests";
            case 1018: return "Access to this parent account is not allowed";
            case 1027: return "The subscription limit for this account has been reached";
            default: return "Internal error";
        }
    }

    static ApiError notFound(String what) {
        return new ApiError(404, 1013, "Resource not found: " + what);
    }

    static ApiError invalid(String message) {
        return new ApiError(400, 1000, message);
    }

    private void rate(ObjectNode user, Res res) {
        long window = System.currentTimeMillis() / 600_000;
        long[] counter = rates.computeIfAbsent(user.path("login").asText() + "|" + user.path("domain").asText(), k -> new long[2]);
        if (counter[0] != window) {
            counter[0] = window;
            counter[1] = 0;
        }
        // Requests are counted per login and domain in ten-minute windows, and the count is only
        // reported in headers. No request is ever refused on this count: past the limit it is
        // still served, and Remaining just stays at 0.
        counter[1]++;
        res.headers.put("X-RateLimit-Limit", String.valueOf(RATE_LIMIT));
        res.headers.put("X-RateLimit-Remaining", String.valueOf(Math.max(0, RATE_LIMIT - counter[1])));
        res.headers.put("X-RateLimit-Reset", (600 - System.currentTimeMillis() / 1000 % 600) + " seconds");
    }

    // ---- main API (/v3/)

    private Res api(Req r, int skip) {
        r.seg = new ArrayList<>(r.seg.subList(skip, r.seg.size()));
        if (r.is("POST", "token")) return token(r);
        if (r.is("GET", "enterprise-domains", "*")) return checkDomain(r.seg(1));
        if (r.is("POST", "magic-links")) return magicLink(r);
        authenticate(r);
        r.body = Store.shift(r.body, r.zone(), Store.zone(r.acc));
        r.q.replaceAll((k, v) -> Store.shift(v, r.zone(), Store.zone(r.acc)));
        resources.deliverDue(r.acc);
        switch (r.seg(0)) {
            case "accounts": return resources.accounts(r);
            case "autofunnels": return resources.autofunnels(r);
            case "workflow": return resources.workflows(r);
            case "autoresponders": return resources.autoresponders(r);
            case "campaigns": return resources.campaigns(r);
            case "contacts": return resources.contacts(r);
            case "custom-fields": if (r.is("GET", "custom-fields")) return list(r, "customFields", all(r, "customFields")); break;
            case "from-fields": if (r.is("GET", "from-fields")) return list(r, "fromFields", all(r, "fromFields")); break;
            case "imports": if (r.is("GET", "imports")) return list(r, "imports", all(r, "imports")); break;
            case "file-library": return resources.files(r);
            case "forms": return resources.forms(r);
            case "landing-pages": return resources.landingPages(r);
            case "multimedia": return resources.multimedia(r);
            case "newsletters": return resources.newsletters(r);
            case "rss-newsletters": return resources.rss(r);
            case "mobile": return resources.push(r);
            case "search-contacts": return resources.searchContacts(r);
            case "splittests": return resources.splitTests(r);
            case "tags": return resources.tags(r);
            case "webinars": return resources.webinars(r);
            default: break;
        }
        throw notFound("endpoint " + r.method + " " + String.join("/", r.seg));
    }

    private static String domain(Req r) {
        String d = r.headers.getFirst("X-DOMAIN");
        return d == null ? "" : d.trim().toLowerCase().replaceFirst("^https?://", "").replaceFirst("^www\\.", "").replaceAll("/+$", "");
    }

    // ---- OAuth token, anonymous calls

    private Res token(Req r) {
        JsonNode b = r.body;
        String domain = domain(r);
        String grant = b.path("grant_type").asText();
        String clientId = b.path("client_id").asText("");
        String auth = r.headers.getFirst("Authorization");
        // The client id is taken from Basic authentication and stored on the token. The secret
        // after the colon is thrown away and no client is looked up, so any client credentials
        // pass here, while an OAuth 2.0 server checks them against its registered clients.
        if (auth != null && auth.regionMatches(true, 0, "Basic ", 0, 6)) {
            try {
                String pair = new String(Base64.getDecoder().decode(auth.substring(6).trim()), StandardCharsets.UTF_8);
                clientId = pair.contains(":") ? pair.substring(0, pair.indexOf(':')) : pair;
            } catch (IllegalArgumentException e) {
                throw new ApiError(401, 1014, "Malformed Basic client authentication");
            }
        }
        long now = System.currentTimeMillis();
        ObjectNode acc;
        ArrayNode tokens = Store.coll(store.root, "tokens");
        if (grant.equals("password")) {
            acc = store.account(b.path("username").asText(), domain);
            if (acc == null || !acc.path("password").asText().equals(b.path("password").asText())) {
                throw new ApiError(401, 1014, "Invalid username or password");
            }
        } else if (grant.equals("refresh_token")) {
            ObjectNode old = Store.find(tokens, "refreshToken", b.path("refresh_token").asText());
            if (old == null || old.path("refreshExpiresAt").asLong() < now) throw new ApiError(401, 1014, "Refresh token is invalid or expired");
            if (!old.path("domain").asText().equals(domain)) throw new ApiError(401, 1014, "Refresh token belongs to another domain");
            acc = store.account(old.path("login").asText(), domain);
            Store.remove(tokens, "refreshToken", old.path("refreshToken").asText());
        } else {
            throw invalid("Unsupported grant_type: " + grant);
        }
        ObjectNode t = issue(acc, domain, clientId);
        ObjectNode body = Store.M.createObjectNode();
        long expiresIn = store.root.path("tokenLifetimeSeconds").asLong(3600);
        body.put("access_token", t.get("accessToken").asText()).put("token_type", "Bearer").put("expires_in", expiresIn)
                .put("refresh_token", t.get("refreshToken").asText()).putNull("scope");
        body.put("accessToken", t.get("accessToken").asText()).put("tokenType", "Bearer").put("expiresIn", expiresIn)
                .put("refreshToken", t.get("refreshToken").asText());
        body.put("apiEndPoint", base.substring(0, base.length() - 1));
        Res res = Res.of(body);
        res.headers.put("X-Time-Zone", acc.path("timeZone").asText());
        res.headers.put("User-Type", acc.path("parents").size() > 0 ? "subuser" : "user");
        return res;
    }

    private ObjectNode issue(ObjectNode acc, String domain, String clientId) {
        long now = System.currentTimeMillis();
        ArrayNode tokens = Store.coll(store.root, "tokens");
        for (Iterator<JsonNode> it = tokens.iterator(); it.hasNext(); ) {
            if (it.next().path("refreshExpiresAt").asLong() < now) it.remove();
        }
        ObjectNode t = tokens.addObject();
        t.put("accessToken", store.secret(40)).put("refreshToken", store.secret(40)).put("login", acc.path("login").asText())
                .put("domain", domain).put("clientId", clientId).put("createdOn", Store.fmt(Store.now(acc)))
                .put("expiresAt", now + store.root.path("tokenLifetimeSeconds").asLong(3600) * 1000)
                .put("refreshExpiresAt", now + store.root.path("refreshTokenLifetimeSeconds").asLong(2592000) * 1000);
        return t;
    }

    private void authenticate(Req r) {
        String auth = r.headers.getFirst("Authorization");
        if (auth == null || !auth.regionMatches(true, 0, "Bearer ", 0, 7)) throw new ApiError(401, 1014, "Missing bearer token");
        String token = auth.substring(7).trim();
        String domain = domain(r);
        ObjectNode t = Store.find(Store.coll(store.root, "tokens"), "accessToken", token);
        ObjectNode user = null;
        if (t != null) {
            if (t.path("expiresAt").asLong() < System.currentTimeMillis()) throw new ApiError(401, 1014, "Access token has expired");
            if (!t.path("domain").asText().equals(domain)) throw new ApiError(401, 1014, "Access token belongs to another domain");
            user = store.account(t.path("login").asText(), domain);
        } else {
            for (JsonNode acc : store.root.path("accounts")) {
                if (acc.path("apiKey").asText().equals(token) && acc.path("domain").asText("").equals(domain)) user = (ObjectNode) acc;
            }
        }
        if (user == null) throw new ApiError(401, 1014, "Invalid access token");
        r.user = user;
        r.acc = user;
        String parent = r.headers.getFirst("X-PARENT-LOGIN");
        if (parent != null && !parent.isEmpty() && !parent.equalsIgnoreCase(user.path("login").asText())) {
            if (!Store.contains(user.path("parents"), parent)) throw new ApiError(403, 1018, "Not a parent account of this user: " + parent);
            r.acc = store.account(parent, domain);
            if (r.acc == null) throw notFound("parent account " + parent);
        }
    }

    private Res checkDomain(String name) {
        String domain = name.toLowerCase().replaceFirst("^https?://", "").replaceFirst("^www\\.", "");
        ObjectNode entry = null;
        for (JsonNode d : store.root.path("enterpriseDomains")) {
            if (d.path("domain").asText().equalsIgnoreCase(domain)) entry = (ObjectNode) d;
        }
        long now = System.currentTimeMillis();
        List<Long> checks = domainChecks.computeIfAbsent(domain, k -> new ArrayList<>());
        checks.removeIf(time -> time < now - 3_600_000);
        int limit = entry == null ? 30 : entry.path("checksPerHour").asInt(30);
        if (checks.size() >= limit) throw new ApiError(429, 1015, "Too many domain checks, try again later");
        checks.add(now);
        if (entry == null) throw notFound("enterprise domain " + domain);
        return Res.of(Store.M.createObjectNode().put("apiEndpointUrl", base.substring(0, base.length() - 1)));
    }

    /** The link's token is a refresh token for the account (the app logs in with it as the refresh grant). */
    private Res magicLink(Req r) {
        ObjectNode acc = store.account(r.body.path("login").asText(), "");
        if (acc == null) throw notFound("account " + r.body.path("login").asText());
        ObjectNode t = issue(acc, "", "magic-link");
        Store.coll(store.root, "magicLinks").addObject().put("login", acc.path("login").asText())
                .put("link", base + "magic-link?token=" + t.get("refreshToken").asText())
                .put("token", t.get("refreshToken").asText()).put("createdOn", Store.fmt(Store.now(acc)));
        return Res.empty(202);
    }

    // ---- records: output form, lists

    static List<ObjectNode> all(Req r, String collection) {
        List<ObjectNode> items = new ArrayList<>();
        for (JsonNode item : Store.coll(r.acc, collection)) items.add((ObjectNode) item);
        return items;
    }

    static ObjectNode byId(Req r, String collection, String idField, String id) {
        ObjectNode item = Store.find(Store.coll(r.acc, collection), idField, id);
        if (item == null) throw notFound(collection + " " + id);
        return item;
    }

    /** A copy for the wire: internal "_" fields dropped, references filled in, computed fields added. */
    ObjectNode out(Req r, String collection, JsonNode record) {
        ObjectNode o = record.deepCopy();
        Stats stats = new Stats(r.acc, r.zone());
        // A message with plain content only answers its html as "".
        if (o.path("content").isObject() && !o.path("content").hasNonNull("html")) ((ObjectNode) o.get("content")).put("html", "");
        switch (collection) {
            case "contacts": {
                Integer score = null;
                for (JsonNode e : Store.coll(r.acc, "scoreEvents")) {
                    if (!e.path("contactId").asText().equals(o.path("contactId").asText())) continue;
                    int delta = e.path("delta").asInt();
                    switch (e.path("action").asText()) {
                        case "set": score = delta; break;
                        case "unset": score = null; break;
                        case "subtract": score = (score == null ? 0 : score) - delta; break;
                        default: score = (score == null ? 0 : score) + delta; break;
                    }
                }
                if (score != null) o.put("scoring", score);
                break;
            }
            case "newsletters":
                if (o.has("sendMetrics")) ((ObjectNode) o.get("sendMetrics")).put("sent", stats.sentCount(o.path("newsletterId").asText()));
                clickAmounts(stats, o, "newsletterId", "clickTracks");
                break;
            case "autoresponders":
                clickAmounts(stats, o, "autoresponderId", "clickTracks");
                break;
            case "rssNewsletters":
                clickAmounts(stats, o, "rssNewsletterId", "clicktracks");
                break;
            case "files":
                o.put("fileSize", fileBytes(record).length);
                o.put("url", base + "files/" + o.path("fileId").asText());
                o.put("href", base + "v3/file-library/files/" + o.path("fileId").asText());
                if (o.path("group").asText().equals("photo")) o.put("thumbnail", base + "files/" + o.path("fileId").asText() + "?size=thumbnail");
                break;
            case "folders": {
                long size = 0;
                for (JsonNode f : Store.coll(r.acc, "files")) {
                    if (f.path("folder").path("folderId").asText().equals(o.path("folderId").asText())) size += fileBytes(f).length;
                }
                o.put("size", size);
                break;
            }
            case "multimedia": {
                String url = base + "files/" + o.path("imageId").asText();
                o.put("url", url).put("originalImageUrl", url).put("resizedUrl", url).put("thumbnailUrl", url + "?size=thumbnail")
                        .put("size", String.valueOf(fileBytes(record).length));
                break;
            }
            default: break;
        }
        expand(r.acc, o);
        return o;
    }

    private static void clickAmounts(Stats stats, ObjectNode message, String idField, String tracksField) {
        Map<String, Integer> clicks = stats.clicks(message.path(idField).asText());
        for (JsonNode track : message.path(tracksField)) {
            String id = track.path("clickTrackId").asText();
            ((ObjectNode) track).put("id", id).put("amount", clicks.getOrDefault(id, 0));
        }
    }

    /** Drops "_" fields and fills {campaignId}, {fromFieldId}, {tagId} and {customFieldId} references from the account. */
    private static void expand(ObjectNode acc, JsonNode node) {
        if (node.isArray()) {
            for (JsonNode child : node) expand(acc, child);
            return;
        }
        if (!node.isObject()) return;
        ObjectNode o = (ObjectNode) node;
        dropInternal(o);
        if (o.has("campaignId") && !o.has("name")) {
            ObjectNode c = Store.find(Store.coll(acc, "campaigns"), "campaignId", o.path("campaignId").asText());
            if (c != null) o.put("name", c.path("name").asText());
        }
        if (o.has("fromFieldId") && !o.has("email")) {
            ObjectNode f = Store.find(Store.coll(acc, "fromFields"), "fromFieldId", o.path("fromFieldId").asText());
            if (f != null) o.put("name", f.path("name").asText()).put("email", f.path("email").asText());
        }
        if (o.has("newsletterId") && !o.has("name")) {
            ObjectNode n = Store.find(Store.coll(acc, "newsletters"), "newsletterId", o.path("newsletterId").asText());
            if (n != null) o.put("name", n.path("name").asText()).put("subject", n.path("subject").asText());
        }
        if (o.has("tagId") && !o.has("name")) {
            ObjectNode t = Store.find(Store.coll(acc, "tags"), "tagId", o.path("tagId").asText());
            if (t != null) o.put("name", t.path("name").asText()).put("color", t.path("color").asText());
        }
        if (o.has("customFieldId") && !o.has("name")) {
            ObjectNode f = Store.find(Store.coll(acc, "customFields"), "customFieldId", o.path("customFieldId").asText());
            if (f != null) {
                o.put("name", f.path("name").asText()).put("type", f.path("type").asText()).put("fieldType", f.path("fieldType").asText())
                        .put("valueType", f.path("valueType").asText());
            }
            if (o.has("values")) o.set("value", o.get("values").deepCopy());
        }
        o.fields().forEachRemaining(e -> expand(acc, e.getValue()));
    }

    /** Filters by query[...], sorts by sort[...], pages by page/perPage (headers TotalCount, TotalPages, CurrentPage), projects by fields. */
    Res list(Req r, String collection, List<ObjectNode> records) {
        List<ObjectNode> items = new ArrayList<>();
        for (ObjectNode record : records) {
            ObjectNode o = out(r, collection, record);
            if (matches(r, o)) items.add(o);
        }
        Comparator<ObjectNode> order = null;
        for (Map.Entry<String, String> e : r.q.entrySet()) {
            if (!e.getKey().startsWith("sort[") || !e.getKey().endsWith("]")) continue;
            String field = e.getKey().substring(5, e.getKey().length() - 1);
            if (field.equals("cycleDay")) field = "dayOfCycle";
            if (field.equals("size") && collection.equals("files")) field = "fileSize";
            final String f = field;
            Comparator<ObjectNode> c = (a, b) -> compare(sortValue(a, f), sortValue(b, f));
            if (e.getValue().equalsIgnoreCase("desc")) c = c.reversed();
            order = order == null ? c : order.thenComparing(c);
        }
        if (order != null) items.sort(order);
        int perPage = intParam(r, "perPage", 100);
        int page = intParam(r, "page", 1);
        int total = items.size();
        int pages = Math.max(1, (total + perPage - 1) / perPage);
        ArrayNode body = Store.M.createArrayNode();
        Set<String> fields = r.q.containsKey("fields") ? new HashSet<>(Arrays.asList(r.q.get("fields").split(","))) : null;
        for (long i = (long) (page - 1) * perPage; i < Math.min(total, (long) page * perPage); i++) {
            ObjectNode o = items.get((int) i);
            if (fields != null) o.retain(fields);
            body.add(o);
        }
        Res res = Res.of(body);
        res.headers.put("TotalCount", String.valueOf(total));
        res.headers.put("TotalPages", String.valueOf(pages));
        res.headers.put("CurrentPage", String.valueOf(page));
        return res;
    }

    private static int intParam(Req r, String name, int fallback) {
        String v = r.q.get(name);
        if (v == null || v.isEmpty()) return fallback;
        try {
            int n = Integer.parseInt(v);
            if (n < 1) throw invalid(name + " must be at least 1");
            return n;
        } catch (NumberFormatException e) {
            throw invalid(name + " is not a number: " + v);
        }
    }

    /** updatedOn falls back to createdOn for records never edited. */
    private static JsonNode sortValue(ObjectNode o, String field) {
        return field.equals("updatedOn") && !o.has("updatedOn") ? o.get("createdOn") : o.get(field);
    }

    private static int compare(JsonNode a, JsonNode b) {
        boolean na = a == null || a.isNull(), nb = b == null || b.isNull();
        if (na || nb) return na == nb ? 0 : na ? 1 : -1;
        if (a.isNumber() && b.isNumber()) return Double.compare(a.asDouble(), b.asDouble());
        return a.asText().compareToIgnoreCase(b.asText());
    }

    private boolean matches(Req r, ObjectNode o) {
        for (Map.Entry<String, String> e : r.q.entrySet()) {
            String k = e.getKey(), v = e.getValue();
            if (!k.startsWith("query[") || v.isEmpty() || v.equals("null")) continue;
            String field = k.substring(6, k.length() - 1);
            switch (field) {
                case "campaignId": {
                    Set<String> ids = new HashSet<>(Arrays.asList(v.split(",")));
                    boolean hit = ids.contains(o.path("campaignId").asText()) || ids.contains(o.path("campaign").path("campaignId").asText());
                    for (JsonNode c : o.path("campaigns")) hit |= ids.contains(c.path("campaignId").asText());
                    if (!hit) return false;
                    break;
                }
                case "name": if (!o.path("name").asText().toLowerCase().contains(v.toLowerCase())) return false; break;
                case "email": if (!o.path("email").asText().equalsIgnoreCase(v)) return false; break;
                case "group": if (!Arrays.asList(v.split(",")).contains(o.path("group").asText())) return false; break;
                case "folderId": if (!o.path("folder").path("folderId").asText().equals(v)) return false; break;
                case "createdOn][from": {
                    LocalDateTime t = Store.time(o.path("createdOn"), Store.zone(r.acc));
                    if (t == null || t.isBefore(Store.time(v, Store.zone(r.acc)))) return false;
                    break;
                }
                case "createdOn][to": {
                    LocalDateTime t = Store.time(o.path("createdOn"), Store.zone(r.acc));
                    LocalDateTime to = Store.time(v, Store.zone(r.acc));
                    if (v.length() == 10) to = to.plusDays(1);
                    if (t == null || !t.isBefore(to)) return false;
                    break;
                }
                case "allFolders": case "groupBy": case "timeFrame": case "v": break;
                default: if (!o.path(field).asText().equals(v)) return false;
            }
        }
        return true;
    }

    static ObjectNode strip(JsonNode body, String... fields) {
        if (!body.isObject()) throw invalid("A JSON object is expected");
        ObjectNode o = ((ObjectNode) body).deepCopy();
        o.remove(Arrays.asList(fields));
        dropInternal(o);
        return o;
    }

    static void dropInternal(ObjectNode o) {
        for (Iterator<String> names = o.fieldNames(); names.hasNext(); ) {
            if (names.next().startsWith("_")) names.remove();
        }
    }

    static String now(Req r) {
        return Store.fmt(Store.now(r.acc));
    }

    static LocalDateTime from(Req r) {
        return Store.time(r.query("createdOn][from"), Store.zone(r.acc));
    }

    /** query[createdOn][to]; a bare date includes that whole day. */
    static LocalDateTime to(Req r) {
        String v = r.query("createdOn][to");
        LocalDateTime t = Store.time(v, Store.zone(r.acc));
        return t != null && v.length() == 10 ? t.plusDays(1) : t;
    }

    static Set<String> campaignIds(Req r) {
        String v = r.query("campaignId");
        return v == null ? null : new HashSet<>(Arrays.asList(v.split(",")));
    }

    static String grouping(Req r) {
        String g = r.query("groupBy");
        return g == null ? "total" : g;
    }

    /** Stored bytes, or for seeded images a PNG drawn at the stored size (cached in the record). */
    static byte[] fileBytes(JsonNode record) {
        if (record.has("_content")) return Base64.getDecoder().decode(record.path("_content").asText());
        JsonNode image = record.path("_image");
        if (image.isMissingNode()) return new byte[0];
        byte[] png = png(record.path("fileId").asText(record.path("imageId").asText()), image.path("width").asInt(), image.path("height").asInt());
        ((ObjectNode) record).put("_content", Base64.getEncoder().encodeToString(png));
        return png;
    }

    /** GET /files/{id}: a file-library file or image of any account (these URLs are fetched without auth). */
    private Res download(Req r) {
        if (!r.method.equals("GET") || r.seg.size() < 2) throw notFound("file");
        for (JsonNode acc : store.root.path("accounts")) {
            ObjectNode record = Store.find(((ObjectNode) acc).withArray("files"), "fileId", r.seg(1));
            if (record == null) record = Store.find(((ObjectNode) acc).withArray("multimedia"), "imageId", r.seg(1));
            if (record == null) continue;
            Res res = new Res();
            String ext = record.path("extension").asText();
            boolean image = Arrays.asList("png", "jpg", "jpeg", "gif").contains(ext);
            // The thumbnail is drawn afresh from the id at 96x96, not scaled from the file's
            // stored bytes, so its colour need not match the full image.
            if (image && "thumbnail".equals(r.q.get("size"))) return thumbnail(r.seg(1), 96, 96);
            res.bytes = fileBytes(record);
            res.type = image ? "image/" + (ext.equals("jpg") ? "jpeg" : ext) : ext.equals("pdf") ? "application/pdf" : ext.equals("txt") ? "text/plain" : "application/octet-stream";
            res.headers.put("Content-Disposition", "inline; filename=\"" + record.path("name").asText() + (record.has("fileId") ? "." + ext : "") + "\"");
            return res;
        }
        throw notFound("file " + r.seg(1));
    }

    static Res thumbnail(String seed, int width, int height) {
        Res res = new Res();
        res.bytes = png(seed, width, height);
        res.type = "image/png";
        return res;
    }

    /** A PNG of one colour taken from the seed, with a lighter band where a message's header would be. */
    static byte[] png(String seed, int width, int height) {
        BufferedImage image = new BufferedImage(Math.max(1, width), Math.max(1, height), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        Color color = Color.getHSBColor((seed.hashCode() & 0xffff) / 65535f, 0.45f, 0.85f);
        g.setColor(color);
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.setColor(color.brighter());
        g.fillRect(0, 0, image.getWidth(), image.getHeight() / 5);
        g.dispose();
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- blog, templates, FCM

    /** The page the app's new editor loads; res/raw/editor.js, injected by the app, makes its elements editable. */
    private static Res editorPage() {
        Res res = new Res();
        res.type = "text/html; charset=utf-8";
        res.bytes = ("<!DOCTYPE html><html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
                + "<title>Message editor</title></head><body style=\"margin:0;font-family:sans-serif\">"
                + "<div id=\"header\" style=\"padding:16px;background-color:#F2F2F2\"><h1>Your message</h1></div>"
                + "<div id=\"text-1\" style=\"padding:10px\">Hello [[name]], here is what is new this week.</div>"
                + "<div id=\"footer\" style=\"padding:10px;background-color:#BDBDBD\">You get this message as a subscriber.</div>"
                + "</body></html>").getBytes(StandardCharsets.UTF_8);
        return res;
    }

    private Res blog(Req r) {
        r.seg = new ArrayList<>(r.seg.subList(3, r.seg.size()));
        if (!r.is("GET", "services", "blog")) throw notFound("endpoint");
        List<JsonNode> posts = new ArrayList<>();
        store.root.path("blogPosts").forEach(posts::add);
        posts.sort((a, b) -> b.path("publication_date").asText().compareTo(a.path("publication_date").asText()));
        ObjectNode body = Store.M.createObjectNode();
        body.putArray("elements").addAll(posts);
        return Res.of(body);
    }

    private Res beam(Req r) {
        r.seg = new ArrayList<>(r.seg.subList(2, r.seg.size()));
        JsonNode templates = store.root.path("beamTemplates");
        if (r.is("GET", "gr_af_leads")) return Res.of(templates.path("leads"));
        if (r.is("POST", "gr_af_sales")) {
            if (!r.body.isArray() || r.body.size() == 0) throw invalid("A non-empty array of products is expected");
            JsonNode first = r.body.get(0);
            ArrayNode out = Store.M.createArrayNode();
            for (JsonNode t : templates.path("sales")) {
                String text = t.toString().replace("{{productName}}", escape(first.path("productName").asText()))
                        .replace("{{productPrice}}", escape(first.path("productPrice").asText()))
                        .replace("{{productImageUrl}}", escape(first.path("productImageUrl").asText()));
                try {
                    ObjectNode filled = (ObjectNode) Store.M.readTree(text);
                    filled.set("products", r.body.deepCopy());
                    out.add(filled);
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
            }
            return Res.of(out);
        }
        throw notFound("endpoint");
    }

    private static String escape(String s) {
        String quoted = Store.M.getNodeFactory().textNode(s).toString();
        return quoted.substring(1, quoted.length() - 1);
    }

    private Res fcm(Req r) {
        r.seg = new ArrayList<>(r.seg.subList(1, r.seg.size()));
        if (!r.is("POST", "fcm", "send") && !r.is("POST", "send")) throw notFound("endpoint");
        String auth = r.headers.getFirst("Authorization");
        // Any non-empty key after "key=" is accepted here. FCM's legacy send endpoint answers 401
        // for a server key it does not know.
        if (auth == null || !auth.startsWith("key=") || auth.length() <= 4) throw new ApiError(401, 1014, "Authorization: key=<server key> is required");
        // Only a single "to" target is read. A body that names its devices in registration_ids,
        // which FCM's legacy API also takes for multicast, is refused here as missing "to".
        String to = r.body.path("to").asText();
        if (to.isEmpty()) throw invalid("to is required");
        ObjectNode device = Store.find(Store.coll(store.root, "pushDevices"), "installationId", to);
        boolean registered = device != null && device.path("registered").asBoolean(true);
        ObjectNode message = Store.coll(store.root, "pushMessages").addObject();
        message.put("to", to).put("delivered", registered).put("createdOn", Store.fmt(LocalDateTime.now()));
        message.set("data", r.body.path("data").deepCopy());
        // multicast_id comes from the target's hash, so repeated sends to one device get the same
        // id, whereas FCM gives each send its own id.
        ObjectNode body = Store.M.createObjectNode().put("multicast_id", Math.abs(to.hashCode())).put("success", registered ? 1 : 0)
                .put("failure", registered ? 0 : 1).put("canonical_ids", 0);
        ObjectNode result = body.putArray("results").addObject();
        if (registered) result.put("message_id", "0:" + System.currentTimeMillis());
        else result.put("error", "NotRegistered");
        return Res.of(body);
    }
}
