package com.evsaren.standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * Stand-in for the Inviter backends (accounts/payments API and render API) that the app reaches through
 * InviterServices and RenderServices, plus the Firebase Realtime Database / Storage reads, stored files
 * (/files/...) and the static pages (/pages/...). State lives in memory; the catalogue (categories,
 * templates, music) comes from stubs/server/catalogue.json, where "${base}" stands for this server's URL.
 * Each user gets an access token, sent back as "Authorization: Token <accessToken>". Render and audio tasks
 * answer PENDING on their first status poll and finish on the next one (on the first after
 * setRendersFinishAtOnce(true)). Billing answers unpaid unless a test calls setBillingAnswersPaid(true).
 * Run: java -cp gson-2.10.1.jar:<classes> com.evsaren.standin.StandInServer [port] [catalogue.json]
 */
public final class StandInServer {

    private static final String CATALOGUE = "stubs/server/catalogue.json";
    private static final String GRAPH_KEYSTORE = "stubs/server/graph-localhost.p12";
    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");
    private static final String NO_AUTH = "Authentication credentials were not provided.";

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();
    private final JsonObject catalogue;
    private final Map<String, JsonObject> users = new LinkedHashMap<>();     // userID -> user
    private final Map<Integer, JsonObject> videos = new LinkedHashMap<>();   // id -> Template-shaped "my video"
    private final Map<String, JsonObject> tasks = new HashMap<>();           // task id -> render/audio task
    private final Map<String, String> checksums = new HashMap<>();           // Paytm ORDER_ID -> CHECKSUMHASH
    private final Map<String, List<JsonElement>> paymentMails = new HashMap<>(); // userId -> paymentData sent
    private final Map<String, byte[]> files = new HashMap<>();               // "files/..." -> bytes
    private final Map<String, byte[]> storage = new HashMap<>();             // Firebase Storage object -> bytes
    private final JsonObject database = new JsonObject();                    // Firebase Realtime Database
    private final Map<String, JsonObject> facebookAccounts = new HashMap<>(); // Graph API access token -> account
    private final HttpServer http;
    private HttpsServer graph;
    private final ExecutorService executor;
    private boolean billingPaid;
    private boolean failNextRender;
    private boolean rendersFinishAtOnce;
    private int nextUserId = 1001;
    private int nextVideoId = 5001;
    private int nextFileId = 1;

    private record Reply(int code, String type, byte[] body) {
    }

    private StandInServer(int port, String cataloguePath) throws IOException {
        String text = new String(Files.readAllBytes(Paths.get(cataloguePath)), StandardCharsets.UTF_8);
        catalogue = JsonParser.parseString(text).getAsJsonObject();
        Matcher m = Pattern.compile("files/[\\w./-]+\\.(png|mp4|mp3)").matcher(text);
        while (m.find()) files.put(m.group(), placeholder(m.group()));
        for (String density : new String[]{"mdpi", "hdpi", "xhdpi", "xxhdpi", "xxxhdpi"})
            for (JsonElement c : catalogue.getAsJsonArray("categories"))
                storage.put("AppImages/" + density + "/" + str(c, "firebaseId") + ".png", png(str(c, "firebaseId")));
        setDatabaseValue("inviter/maintenance", "false");
        setDatabaseValue("inviter/latestVersionCode", 80);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::handle);
        http.start();
    }

    public static StandInServer start(int port) {
        return start(port, CATALOGUE);
    }

    public static StandInServer start(int port, String cataloguePath) {
        try {
            return new StandInServer(port, cataloguePath);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        start(port, args.length > 1 ? args[1] : CATALOGUE);
        System.out.println("Inviter stand-in server on http://localhost:" + port + "/");
    }

    public void stop() {
        http.stop(0);
        if (graph != null) graph.stop(0);
        executor.shutdownNow();
    }

    public synchronized void setBillingAnswersPaid(boolean paid) {
        billingPaid = paid;
    }

    /** Sets a Firebase Realtime Database value, e.g. ("inviter/maintenance", "true"). */
    public synchronized void setDatabaseValue(String path, Object value) {
        JsonObject node = database;
        String[] keys = path.split("/");
        for (int i = 0; i < keys.length - 1; i++) {
            if (!(node.get(keys[i]) instanceof JsonObject)) node.add(keys[i], new JsonObject());
            node = node.getAsJsonObject(keys[i]);
        }
        node.add(keys[keys.length - 1], value instanceof JsonElement ? (JsonElement) value : gson.toJsonTree(value));
    }

    /**
     * Serves the Facebook Graph API ("me") over HTTPS, as graph.facebook.com does, on a free port of this machine,
     * with a certificate for localhost (see graphSslContext); answers the port.
     */
    public synchronized int startGraphApi() {
        if (graph == null) {
            try {
                graph = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            // Clients must trust this localhost certificate, for example through graphSslContext,
            // because it is not the publicly trusted certificate that graph.facebook.com presents.
            graph.setHttpsConfigurator(new HttpsConfigurator(graphSslContext()));
            graph.setExecutor(executor);
            graph.createContext("/", this::handle);
            graph.start();
        }
        return graph.getAddress().getPort();
    }

    /** A Facebook account the Graph API knows by its access token; "me" answers its id, name, email and picture. */
    public synchronized void addFacebookAccount(String accessToken, String id, String name, String email) {
        // The picture is a plain http file on this server, whereas Graph's picture url points to
        // Facebook's own HTTPS image hosts.
        String picture = "files/facebook/" + id + ".png";
        files.put(picture, png(picture));
        // first_name and last_name are split at the first space, so "Ana Maria Lopez" gives "Ana"
        // and "Maria Lopez"; Graph returns the names the account holds for itself.
        int space = name.indexOf(' ');
        facebookAccounts.put(accessToken, obj("id", id, "name", name, "email", email,
                "first_name", space < 0 ? name : name.substring(0, space), "last_name", space < 0 ? "" : name.substring(space + 1),
                "picture", obj("data", obj("height", 50, "width", 50, "is_silhouette", false,
                        "url", "http://localhost:" + http.getAddress().getPort() + "/" + picture))));
    }

    /**
     * Keys and trust for the Graph API's certificate, stubs/server/graph-localhost.p12, made with: keytool -genkeypair
     * -alias graph -keyalg RSA -keysize 2048 -dname CN=localhost -ext SAN=dns:localhost,ip:127.0.0.1 -validity 36500
     * -storetype PKCS12 -keystore graph-localhost.p12 -storepass standin -keypass standin
     */
    public static SSLContext graphSslContext() {
        try (InputStream in = Files.newInputStream(Paths.get(GRAPH_KEYSTORE))) {
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            keyStore.load(in, "standin".toCharArray());
            KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(keyStore, "standin".toCharArray());
            TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trust.init(keyStore);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(keys.getKeyManagers(), trust.getTrustManagers(), null);
            return context;
        } catch (IOException | GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The next render submitted ends FAILED instead of SUCCESS. */
    public synchronized void failNextRender() {
        failNextRender = true;
    }

    /** Renders finish on their first status poll (a render faster than the app's first poll) instead of the next one. */
    public synchronized void setRendersFinishAtOnce(boolean atOnce) {
        rendersFinishAtOnce = atOnce;
    }

    /** The payment confirmations (paymentData JSON) the app sent for the user, oldest first. */
    public synchronized List<JsonElement> getPaymentMails(String userId) {
        return new ArrayList<>(paymentMails.getOrDefault(userId, List.of()));
    }

    /** A copy of the stored user (userID, emailID, name, authenticationType, accessToken, deviceTokens ...), or null. */
    public synchronized JsonObject findUserByEmail(String email) {
        JsonObject user = userByEmail(email);
        return user == null ? null : user.deepCopy();
    }

    public synchronized List<String> getDeviceTokens(String userId) {
        List<String> tokens = new ArrayList<>();
        if (users.containsKey(userId)) users.get(userId).getAsJsonArray("deviceTokens").forEach(t -> tokens.add(t.getAsString()));
        return tokens;
    }

    /** Copies of the user's videos as GET myvideos answers them, newest first. */
    public synchronized List<JsonObject> getVideos(String userId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject v : videos.values()) if (userId.equals(str(v, "userID"))) list.add(0, v.deepCopy());
        return list;
    }

    private void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            byte[] body = ex.getRequestBody().readAllBytes();
            synchronized (this) {
                reply = route(ex, body);
            }
        } catch (RuntimeException e) {
            reply = error(500, String.valueOf(e));
        }
        ex.getResponseHeaders().set("Content-Type", reply.type());
        ex.sendResponseHeaders(reply.code(), reply.body().length == 0 ? -1 : reply.body().length);
        ex.getResponseBody().write(reply.body());
        ex.close();
    }

    private Reply route(HttpExchange ex, byte[] body) {
        URI uri = ex.getRequestURI();
        String p = uri.getPath().length() > 1 ? uri.getPath().replaceAll("/+$", "") : uri.getPath();
        Map<String, String> q = params(uri.getRawQuery());
        Map<String, String> form = params(new String(body, StandardCharsets.UTF_8));
        Matcher m;
        // accounts / payments API (InviterServices); form-encoded posts
        if (p.equals("/signin/doSignIn")) return signIn(form);
        if (p.equals("/app/signup")) return signUp(form.get("userData"));
        if ((m = match("/user/getuserdata/([^/]+)", p)) != null) return userData(m.group(1));
        if (p.equals("/user/checkEmail")) return checkEmail(form.get("emailID"));
        if (p.equals("/emailchecker")) return emailChecker(form.get("emailID"));
        if (p.equals("/forgotpassword")) return forgotPassword(form.get("emailID"));
        if ((m = match("/api/user/([^/]+)/upload", p)) != null) return uploadImage(m.group(1), form);
        if (p.equals("/paytm/generatechecksum")) return generateChecksum(form);
        if (p.equals("/paytm/validatechecksum")) return json(validChecksum(form));
        if (p.equals("/braintree/generatetoken")) return clientToken();
        if (p.equals("/braintree/createtransaction")) return createTransaction(form);
        if ((m = match("/appvepaymentcallback/([^/]+)", p)) != null) return paymentMail(m.group(1), form.get("paymentData"));
        // render API (RenderServices); JSON and multipart bodies
        if (p.equals("/aemen/api/render/initrender")) return initRender(ex, q, body);
        if ((m = match("/aemen/api/render/status/([^/]+)", p)) != null) return taskStatus(m.group(1));
        if (p.equals("/aemen/api/rest/new/audio/upload")) return uploadAudio(ex, body);
        if (p.equals("/aemen/api/rest/new/assetupload")) return uploadAsset(ex, body);
        if (p.equals("/aemen/api/rest/new/categories")) return categories(q);
        if (p.equals("/aemen/api/rest/new/template")) return templates(ex, q);
        if (p.equals("/aemen/api/rest/new/music")) return json(catalogue.get("music"));
        if (p.equals("/aemen/api/rest/new/myvideos")) return myVideos(ex);
        if (p.equals("/aemen/api/rest/new/myvideos/delete")) return deleteVideo(ex, q.get("id"));
        if (p.equals("/aemen/api/rest/new/devicetoken")) return deviceToken(ex, body);
        if (p.equals("/aemen/api/rest/new/logout")) return logout(q.get("token"));
        // Facebook Graph API (over startGraphApi's HTTPS port)
        if (match("/v[0-9.]+/me", p) != null) return graphMe(q);
        // Firebase stand-ins, stored files, pages
        if ((m = match("/firebase/db(/.*)?\\.json", p)) != null) return json(databaseValue(m.group(1)));
        // The bucket in group 1 is ignored, and names missing from storage fall back to files, so
        // any stored file can be read as a storage object under any bucket.
        if ((m = match("/v0/b/([^/]+)/o/(.+)", uri.getRawPath())) != null) return storageObject(decode(m.group(2)), q);
        if (p.startsWith("/files/") && files.containsKey(p.substring(1))) return file(p.substring(1), files.get(p.substring(1)));
        if ((m = match("/pages/(about|terms|privacy|contactus)\\.html", p)) != null) return page(m.group(1));
        return error(404, "Not found");
    }

    // ---- accounts ----

    private Reply signIn(Map<String, String> form) {
        JsonObject user = userByEmail(form.get("emailID"));
        if (user == null || str(user, "password").isEmpty() || !str(user, "password").equals(form.get("password")))
            return json(status("fail", "Invalid email or password"));
        JsonObject data = obj("emailID", str(user, "emailID"), "emailVerify", "1", "paymentType", "",
                "alternativeEmailId", "", "userID", str(user, "userID"));
        return json(obj("status", "success", "description", "Signed in", "data", data));
    }

    /** Email sign-up (authenticationType "0") creates a user; Facebook ("1") / Google ("2") also sign existing users in. */
    private Reply signUp(String userData) {
        if (!(jsonBody(userData) instanceof JsonObject req)) return json(status("fail", "Invalid sign-up data"));
        String email = str(req, "emailID").trim().toLowerCase();
        String type = str(req, "authenticationType");
        JsonObject user = userByEmail(email);
        if (email.isEmpty()) return json(status("fail", "Email is required"));
        if (user != null && type.equals("0")) return json(status("fail", "An account with this email already exists"));
        if (user != null) return json(withUserId(status("success", "Signed in"), user));
        if (type.equals("0") && str(req, "password").isEmpty()) return json(status("fail", "Password is required"));
        String id = String.valueOf(nextUserId++);
        users.put(id, obj("userID", id, "emailID", email, "name", str(req, "name"),
                "password", type.equals("0") ? str(req, "password") : "", "authenticationType", type,
                "appType", str(req, "appType"), "timeZone", str(req, "timeZone"), "photoURL", "",
                "accessToken", token(), "appID", "inviter-app-" + id, "appSecret", token(), "deviceTokens", new JsonArray()));
        return json(withUserId(status("success", "Account created"), users.get(id)));
    }

    private Reply userData(String userId) {
        JsonObject user = users.get(userId);
        if (user == null) return json(status("fail", "User not found"));
        String name = str(user, "name").trim();
        int space = name.indexOf(' ');
        JsonObject keys = obj("accessToken", str(user, "accessToken"), "appID", str(user, "appID"), "appSecret", str(user, "appSecret"));
        JsonObject profile = obj("userID", userId, "emailID", str(user, "emailID"),
                "firstName", space < 0 ? name : name.substring(0, space), "lastName", space < 0 ? "" : name.substring(space + 1),
                "photoURL", str(user, "photoURL"));
        return json(obj("status", "success", "description", "", "data", obj("userAPIKeys", keys, "userProfile", profile)));
    }

    private Reply checkEmail(String email) {
        JsonObject user = userByEmail(email);
        return json(user == null ? status("fail", "Email is not registered")
                : withUserId(status("success", "Email is already registered"), user));
    }

    private Reply emailChecker(String email) {
        boolean valid = email != null && EMAIL.matcher(email.trim()).matches();
        return json(valid ? status("success", "Email address is valid") : status("fail", "Email address is not valid"));
    }

    private Reply forgotPassword(String email) {
        return json(userByEmail(email) == null ? status("fail", "No account found for this email")
                : status("success", "Password reset instructions were sent to " + email.trim()));
    }

    /** Graph API "me": the fields asked for (and the id) of the access token's account, or Graph's OAuth error. */
    private Reply graphMe(Map<String, String> q) {
        JsonObject account = facebookAccounts.get(q.get("access_token"));
        if (account == null) {
            // Graph's own error also carries fields such as fbtrace_id, which this reply leaves
            // out.
            JsonObject error = obj("error", obj("message", "Invalid OAuth access token.", "type", "OAuthException", "code", 190));
            return new Reply(400, "application/json; charset=utf-8", gson.toJson(error).getBytes(StandardCharsets.UTF_8));
        }
        // With no fields parameter only the id comes back, whereas Graph's "me" answers id and
        // name by default.
        JsonObject me = obj("id", str(account, "id"));
        for (String field : q.getOrDefault("fields", "").split(","))
            if (account.has(field.trim())) me.add(field.trim(), account.get(field.trim()));
        return json(me);
    }

    // ---- uploads ----

    private Reply uploadImage(String userId, Map<String, String> form) {
        if (!users.containsKey(userId)) return json(status("fail", "User not found"));
        String dataUrl = form.get("VEBase64Image");
        Matcher m = dataUrl == null ? null : Pattern.compile("(?s)^data:image/(\\w+);base64,(.*)$").matcher(dataUrl);
        byte[] bytes = m != null && m.matches() ? base64(m.group(2)) : null;
        if (bytes == null) return json(status("fail", "VEBase64Image must be a data:image/...;base64 URL"));
        String path = "files/uploads/" + userId + "/image_" + nextFileId++ + "." + (m.group(1).equals("jpeg") ? "jpg" : m.group(1));
        files.put(path, bytes);
        JsonObject data = obj("filePath", path, "uploadType", form.get("uploadType"), "indexVal", form.get("indexVal"));
        return json(obj("status", "success", "description", "Image uploaded", "data", data));
    }

    private Reply uploadAudio(HttpExchange ex, byte[] body) {
        String path = storeMultipartFile(ex, body, "files/audio/");
        if (path == null) return error(400, "Multipart part 'file' is required");
        String taskId = UUID.randomUUID().toString();
        tasks.put(taskId, obj("kind", "audio", "output", path, "polls", 0));
        return json(obj("taskId", taskId, "repeat_status", false));
    }

    private Reply uploadAsset(HttpExchange ex, byte[] body) {
        String path = storeMultipartFile(ex, body, "files/assets/");
        return path == null ? error(400, "Multipart part 'file' is required") : json(obj("s3Object", path));
    }

    /** Stores the multipart part named "file" (as MultipartBody.Part.createFormData("file", ...) sends it). */
    private String storeMultipartFile(HttpExchange ex, byte[] body, String dir) {
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")));
        if (!b.find()) return null;
        String text = new String(body, StandardCharsets.ISO_8859_1); // one char per byte, so each part keeps its bytes
        for (String part : text.split(Pattern.quote("--" + b.group(1)))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0) continue;
            String headers = part.substring(0, headerEnd);
            Matcher name = Pattern.compile("\\bname=\"([^\"]*)\"").matcher(headers);
            Matcher fileName = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            if (!name.find() || !name.group(1).equals("file")) continue;
            String safeName = fileName.find() ? fileName.group(1).replaceAll("[^\\w.-]", "_") : "upload";
            String path = dir + ownerId(ex) + "/" + nextFileId++ + "_" + safeName;
            files.put(path, part.substring(headerEnd + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1));
            return path;
        }
        return null;
    }

    // ---- catalogue ----

    /** generic=generic lists the generic categories, generic=specific the others, anything else all of them. */
    private Reply categories(Map<String, String> q) {
        JsonArray list = new JsonArray();
        String generic = q.getOrDefault("generic", "");
        for (JsonElement e : catalogue.getAsJsonArray("categories")) {
            JsonObject c = e.getAsJsonObject();
            boolean isGeneric = !c.has("generic") || c.get("generic").getAsBoolean();
            if (q.get("country") != null && !c.getAsJsonArray("countries").contains(new JsonPrimitive(q.get("country")))) continue;
            if (!(generic.equals("generic") && !isGeneric) && !(generic.equals("specific") && isGeneric)) list.add(c);
        }
        return json(list);
    }

    private Reply templates(HttpExchange ex, Map<String, String> q) {
        JsonArray list = new JsonArray();
        String category = q.getOrDefault("category", "0");
        for (JsonElement e : catalogue.getAsJsonArray("templates")) {
            JsonObject t = e.getAsJsonObject().deepCopy();
            if ((q.get("country") != null && !q.get("country").equals(str(t, "country")))
                    || (!category.equals("0") && !category.equals(str(t, "category")))
                    || (q.get("code") != null && !q.get("code").equals(str(t, "code")))) continue;
            t.addProperty("definition", definitionText(t));
            list.add(t);
        }
        byte[] text = gson.toJson(list).replace("${base}", baseUrl(ex)).getBytes(StandardCharsets.UTF_8);
        return new Reply(200, "application/json; charset=utf-8", text);
    }

    private JsonObject template(int id, String code) {
        for (JsonElement e : catalogue.getAsJsonArray("templates"))
            if (e.getAsJsonObject().get("id").getAsInt() == id || str(e, "code").equals(code)) return e.getAsJsonObject();
        return null;
    }

    /** The app gets a template's definition as a JSON string; the data file may hold it as an object. */
    private String definitionText(JsonObject template) {
        JsonElement d = template.get("definition");
        return d.isJsonPrimitive() ? d.getAsString() : gson.toJson(d);
    }

    // ---- renders and my videos ----

    private Reply initRender(HttpExchange ex, Map<String, String> q, byte[] body) {
        if (!(jsonBody(new String(body, StandardCharsets.UTF_8)) instanceof JsonObject req))
            return error(400, "A JSON render request is required.");
        JsonObject user = caller(ex) != null ? caller(ex) : users.get(str(req, "userID"));
        if (user == null) return error(401, NO_AUTH);
        String userId = str(user, "userID");
        boolean finalVideo = "true".equals(q.get("final_video"));
        boolean withLogo = "true".equals(q.get("with_logo"));
        for (JsonObject t : tasks.values())
            if (!finalVideo && str(t, "kind").equals("render") && !t.get("final").getAsBoolean()
                    && userId.equals(str(t, "userID")) && !t.has("result"))
                return error(429, "A preview is already being rendered for this user.");
        JsonObject template = template(req.has("template") ? req.get("template").getAsInt() : 0, str(req, "code"));
        JsonObject video = req.has("mobileVideoID") ? videos.get(req.get("mobileVideoID").getAsInt()) : null;
        if (video == null || !userId.equals(str(video, "userID"))) video = newVideo(userId, template, req);
        String version = template == null ? null : str(JsonParser.parseString(definitionText(template)), "version");
        video.addProperty("definition", gson.toJson(obj("version", version, "resources", req.get("resources"))));
        video.addProperty("status", "INPROGRESS");
        video.addProperty("draft_status", finalVideo ? "FINAL" : "DRAFT");
        video.addProperty("updatedAt", now());
        if (finalVideo && !withLogo) video.addProperty("isPaid", true);
        String taskId = UUID.randomUUID().toString();
        int videoId = video.get("id").getAsInt();
        tasks.put(taskId, obj("kind", "render", "userID", userId, "videoId", videoId, "final", finalVideo,
                "fail", failNextRender, "polls", 0));
        failNextRender = false;
        return json(obj("taskid", taskId, "mobileVideoID", videoId, "render_job_id", taskId,
                "merge_job_id", withLogo ? taskId : null, "light_video_url", null));
    }

    /** A draft in "my videos": the template's listing fields, the price to pay for it (free: to remove the logo). */
    private JsonObject newVideo(String userId, JsonObject template, JsonObject req) {
        int id = nextVideoId++;
        JsonObject v = obj("id", id, "userID", userId, "code", str(req, "code"), "type", str(req, "type"),
                "categoryName", str(req, "categoryName"), "renderType", "ae", "price", 0,
                "duration", str(req, "duration").matches("\\d+") ? Integer.parseInt(str(req, "duration")) : 0);
        if (template != null) {
            for (String k : new String[]{"code", "templateTitle", "type", "category", "categoryName", "country", "appPrice", "priceOriginal",
                    "priceSaleDescr", "renderType", "templateLanguage", "orientation", "duration", "premiumTemplateReference"})
                if (template.has(k)) v.add(k, template.get(k).deepCopy());
            v.addProperty("templateId", template.get("id").getAsInt());
            boolean free = "free".equals(str(template, "type")) && template.has("premiumTemplateReference");
            v.add("price", free ? template.getAsJsonObject("premiumTemplateReference").get("appPrice") : template.get("appPrice"));
        }
        v.addProperty("thumbnail", "");
        v.addProperty("video", "");
        v.addProperty("isPaid", false);
        v.addProperty("createdAt", now());
        videos.put(id, v);
        return v;
    }

    private Reply taskStatus(String taskId) {
        JsonObject task = tasks.get(taskId);
        if (task == null) return error(404, "Not found");
        task.addProperty("polls", task.get("polls").getAsInt() + 1);
        if (task.has("result")) return json(task.get("result"));
        if (task.get("polls").getAsInt() < (rendersFinishAtOnce ? 1 : 2)) return json(obj("status", "PENDING", "output", null));
        JsonObject result;
        JsonObject video = task.has("videoId") ? videos.get(task.get("videoId").getAsInt()) : null;
        if (str(task, "kind").equals("audio")) {
            result = obj("status", "SUCCESS", "output", str(task, "output"));
        } else if (task.get("fail").getAsBoolean()) {
            result = obj("status", "FAILED", "output", null);
        } else {
            String out = "files/renders/" + str(task, "userID") + "/video_" + task.get("videoId").getAsInt();
            String outputVideo = out + (task.get("final").getAsBoolean() ? "_final.mp4" : "_preview.mp4");
            files.put(outputVideo, placeholder(outputVideo));
            files.put(out + ".png", placeholder(out + ".png"));
            result = obj("status", "SUCCESS", "output", obj("outputvideo", outputVideo, "thumb", out + ".png"));
            if (video != null) {
                video.addProperty("video", outputVideo);
                video.addProperty("thumbnail", out + ".png");
            }
        }
        if (video != null) {
            video.addProperty("status", str(result, "status"));
            video.addProperty("updatedAt", now());
        }
        task.add("result", result);
        return json(result);
    }

    private Reply myVideos(HttpExchange ex) {
        JsonObject user = caller(ex);
        if (user == null) return error(401, NO_AUTH);
        JsonArray list = new JsonArray();
        getVideos(str(user, "userID")).forEach(list::add);
        return json(list);
    }

    private Reply deleteVideo(HttpExchange ex, String id) {
        JsonObject user = caller(ex);
        if (user == null) return error(401, NO_AUTH);
        JsonObject video = id != null && id.matches("\\d+") ? videos.get(Integer.parseInt(id)) : null;
        if (video == null || !str(user, "userID").equals(str(video, "userID"))) return error(404, "Not found");
        videos.remove(video.get("id").getAsInt());
        return json(obj("status", "DELETED", "output", null));
    }

    // ---- device tokens ----

    /** Stores the FCM token for the user (moving it away from any other user of that device). */
    private Reply deviceToken(HttpExchange ex, byte[] body) {
        if (!(jsonBody(new String(body, StandardCharsets.UTF_8)) instanceof JsonObject req))
            return error(400, "A JSON body {token, userId} is required.");
        JsonObject user = users.containsKey(str(req, "userId")) ? users.get(str(req, "userId")) : caller(ex);
        if (user == null || str(req, "token").isEmpty()) return error(400, "A known userId and a token are required.");
        removeDeviceToken(str(req, "token"));
        user.getAsJsonArray("deviceTokens").add(str(req, "token"));
        return json(obj("status", "success", "description", "Device token saved", "userId", str(user, "userID")));
    }

    private Reply logout(String token) {
        if (token != null) removeDeviceToken(token);
        return json(status("success", "Logged out"));
    }

    private void removeDeviceToken(String token) {
        for (JsonObject u : users.values()) u.getAsJsonArray("deviceTokens").remove(new JsonPrimitive(token));
    }

    // ---- payments ----

    private Reply generateChecksum(Map<String, String> form) {
        String orderId = form.get("ORDER_ID");
        if (orderId == null || orderId.isEmpty()) return error(400, "ORDER_ID is required");
        // The hash covers the sorted form plus a random UUID, so nothing can recompute it. Unlike
        // a Paytm checksum made with the merchant key, it can only be checked by looking it up in
        // checksums.
        String checksum = Base64.getEncoder().encodeToString(sha256(new TreeMap<>(form) + "|" + UUID.randomUUID()));
        checksums.put(orderId, checksum);
        return json(obj("CHECKSUMHASH", checksum, "ORDER_ID", orderId, "payt_STATUS", "1"));
    }

    private boolean validChecksum(Map<String, String> form) {
        String expected = checksums.get(form.get("ORDER_ID"));
        // Validity also needs billingPaid, so a matching hash still fails while billing answers
        // unpaid; Paytm's checksum check depends only on the parameters and the key, not on
        // whether the payment went through.
        return billingPaid && expected != null && expected.equals(form.get("CHECKSUMHASH"));
    }

    private Reply paymentMail(String userId, String paymentData) {
        paymentMails.computeIfAbsent(userId, k -> new ArrayList<>()).add(jsonBody(paymentData));
        return json(status("success", "Payment recorded"));
    }

    /** A Braintree-style client token: base64 of a small JSON document. */
    private Reply clientToken() {
        // Holds none of the configUrl or other fields that a Braintree gateway token carries, so a
        // Braintree client that reads its configuration from the token finds nothing to fetch.
        JsonObject token = obj("version", 2, "environment", "sandbox", "merchantId", "inviter-stand-in",
                "authorizationFingerprint", token());
        return new Reply(200, "text/plain; charset=utf-8", Base64.getEncoder().encode(gson.toJson(token).getBytes(StandardCharsets.UTF_8)));
    }

    /** Shaped like a Braintree transaction.sale result; declined unless billing answers paid. */
    private Reply createTransaction(Map<String, String> form) {
        String nonce = form.getOrDefault("payment_method_nonce", "");
        // Any non-empty nonce is accepted, and billingPaid alone decides the result; Braintree
        // decides from the payment method behind the nonce.
        boolean paid = billingPaid && !nonce.isEmpty();
        JsonObject transaction = obj("id", token().substring(0, 8), "status", paid ? "submitted_for_settlement" : "processor_declined",
                "amount", form.get("amount"), "currencyIsoCode", "USD", "paymentInstrumentType", "credit_card", "orderId", "",
                "processorResponseCode", paid ? "1000" : "2000", "processorResponseText", paid ? "Approved" : "Do Not Honor",
                "globalId", token());
        String message = paid ? null : nonce.isEmpty() ? "payment_method_nonce is required" : "Do Not Honor";
        return json(obj("success", paid, "message", message, "transaction", transaction));
    }

    // ---- Firebase stand-ins, files, pages ----

    private JsonElement databaseValue(String path) {
        JsonElement node = database;
        for (String key : (path == null ? "" : path).split("/")) {
            if (key.isEmpty()) continue;
            node = node instanceof JsonObject ? ((JsonObject) node).get(key) : null;
            if (node == null) return JsonNull.INSTANCE;
        }
        return node;
    }

    /** Firebase Storage REST read: bytes with alt=media, else the object's metadata. */
    private Reply storageObject(String name, Map<String, String> q) {
        byte[] bytes = storage.containsKey(name) ? storage.get(name) : files.get(name);
        if (bytes == null) return error(404, "Not Found.");
        // No download token or security rule is checked; Firebase Storage serves media only with a
        // valid token or to a request that its rules allow.
        if ("media".equals(q.get("alt"))) return file(name, bytes);
        // Firebase's own metadata also includes bucket, generation, timeCreated, updated, md5Hash
        // and more; this gives only name, size and contentType.
        return json(obj("name", name, "size", String.valueOf(bytes.length), "contentType", contentType(name)));
    }

    private Reply page(String name) {
        String title = Map.of("about", "About Inviter", "terms", "Terms of use", "privacy", "Privacy policy",
                "contactus", "Contact us").get(name);
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1><p>Inviter makes video invitations from templates.</p></body></html>";
        return new Reply(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private Reply file(String name, byte[] bytes) {
        return new Reply(200, contentType(name), bytes);
    }

    // ---- helpers ----

    private JsonObject caller(HttpExchange ex) {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        if (auth == null || !auth.startsWith("Token ")) return null;
        for (JsonObject u : users.values()) if (str(u, "accessToken").equals(auth.substring(6).trim())) return u;
        return null;
    }

    private String ownerId(HttpExchange ex) {
        JsonObject user = caller(ex);
        return user == null ? "anonymous" : str(user, "userID");
    }

    private JsonObject userByEmail(String email) {
        for (JsonObject u : users.values()) if (email != null && str(u, "emailID").equalsIgnoreCase(email.trim())) return u;
        return null;
    }

    /** A JSON object from key/value pairs; values go through Gson (null -> JSON null). */
    private JsonObject obj(Object... keyValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keyValues.length; i += 2)
            o.add((String) keyValues[i], keyValues[i + 1] instanceof JsonElement e ? e : gson.toJsonTree(keyValues[i + 1]));
        return o;
    }

    private JsonObject status(String status, String description) {
        return obj("status", status, "description", description);
    }

    private static JsonObject withUserId(JsonObject reply, JsonObject user) {
        reply.addProperty("userID", str(user, "userID"));
        return reply;
    }

    private Reply json(Object value) {
        return new Reply(200, "application/json; charset=utf-8", gson.toJson(value).getBytes(StandardCharsets.UTF_8));
    }

    private Reply error(int code, String detail) {
        return new Reply(code, "application/json; charset=utf-8", gson.toJson(obj("detail", detail)).getBytes(StandardCharsets.UTF_8));
    }

    private static String str(JsonElement o, String key) {
        JsonElement e = o.getAsJsonObject().get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static JsonElement jsonBody(String text) {
        try {
            return text == null ? null : JsonParser.parseString(text);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static byte[] base64(String text) {
        try {
            return Base64.getMimeDecoder().decode(text);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private static Matcher match(String regex, String path) {
        Matcher m = Pattern.compile(regex).matcher(path);
        return m.matches() ? m : null;
    }

    private static Map<String, String> params(String encoded) {
        Map<String, String> map = new LinkedHashMap<>();
        if (encoded == null || encoded.isEmpty()) return map;
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            map.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
        return map;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    private String baseUrl(HttpExchange ex) {
        String host = ex.getRequestHeaders().getFirst("Host");
        return "http://" + (host != null ? host : "localhost:" + http.getAddress().getPort()) + "/";
    }

    private static String token() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private static String now() {
        return Instant.now().truncatedTo(ChronoUnit.SECONDS).toString();
    }

    private static byte[] sha256(String s) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String contentType(String name) {
        String ext = name.substring(name.lastIndexOf('.') + 1);
        return Map.of("png", "image/png", "jpg", "image/jpeg", "mp4", "video/mp4", "mp3", "audio/mpeg")
                .getOrDefault(ext, "application/octet-stream");
    }

    /** Tiny stand-in media: a 64x64 PNG (one colour per name; a round alpha mask under masks/), an MP4 holding an empty 1 s movie, an MP3 tag. */
    private static byte[] placeholder(String name) {
        if (name.endsWith(".png")) return png(name);
        if (name.endsWith(".mp3")) return new byte[]{'I', 'D', '3', 4, 0, 0, 0, 0, 0, 0};
        ByteBuffer b = ByteBuffer.allocate(24 + 116);
        b.putInt(24).put("ftypisom".getBytes(StandardCharsets.US_ASCII)).putInt(0x200).put("isommp41".getBytes(StandardCharsets.US_ASCII));
        b.putInt(116).put("moov".getBytes(StandardCharsets.US_ASCII)).putInt(108).put("mvhd".getBytes(StandardCharsets.US_ASCII));
        b.putInt(0).putInt(0).putInt(0).putInt(1000).putInt(1000).putInt(0x10000).putShort((short) 0x100).put(new byte[10]);
        for (int v : new int[]{0x10000, 0, 0, 0, 0x10000, 0, 0, 0, 0x40000000}) b.putInt(v);
        return b.put(new byte[24]).putInt(1).array();
    }

    private static byte[] png(String name) {
        boolean mask = name.contains("masks/");
        int colour = Color.HSBtoRGB((name.hashCode() & 0xFFFF) / 65536f, 0.6f, 0.85f);
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < 64; y++) {
            raw.write(0); // filter: none
            for (int x = 0; x < 64; x++) {
                int argb = !mask ? colour : Math.hypot(x - 31.5, y - 31.5) <= 32 ? 0xFFFFFFFF : 0;
                raw.writeBytes(new byte[]{(byte) (argb >> 16), (byte) (argb >> 8), (byte) argb, (byte) (argb >>> 24)});
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw.toByteArray());
        deflater.finish();
        byte[] buf = new byte[65536];
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(64).putInt(64).put(new byte[]{8, 6, 0, 0, 0}).array());
        chunk(out, "IDAT", Arrays.copyOf(buf, deflater.deflate(buf)));
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(StandardCharsets.US_ASCII));
        crc.update(data);
        out.writeBytes(ByteBuffer.allocate(8).putInt(data.length).put(type.getBytes(StandardCharsets.US_ASCII)).array());
        out.writeBytes(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
