/*
 * Stand-in replacement for the app's backend (the PHP scripts under /app_api_v8/ and the SMS
 * gateway). Plain JDK, all state in memory (a restart starts empty, except for the seed data read
 * from stubs/backend/seed.txt or -Dbackend.seed=<path>). Every reply is computed from the stored
 * data and the request.
 *
 * Start: javac -d target/backend $(find stubs/backend -name '*.java') && java -cp target/backend server.BackendServer <port>
 * In-JVM: BackendServer s = BackendServer.start(0); s.baseUrl(); ... s.stop();
 *
 * Rules chosen here:
 * - Transport: paths are matched on the path only (any host, any scheme); /app_api_v8/* takes GET
 *   or POST, parameters come from the query and the x-www-form-urlencoded body. Replies are HTTP
 *   200 with text/plain or application/json, charset=UTF-8, Cache-Control: no-store, no trailing
 *   newline. Any failure (unknown user, missing/invalid parameter) is HTTP 200 with body "error".
 *   Unknown paths and missing images are 404. A small HTTP/1.1 server on java.net.ServerSocket is
 *   used instead of com.sun.net.httpserver because the latter cuts the request target at the first
 *   raw space, and the app's SMS URL carries unencoded spaces. It listens on all interfaces
 *   (an emulator reaches it at 10.0.2.2); baseUrl() reports 127.0.0.1.
 * - Text the app URL-encodes itself (full_name, professional_status, objective, address,
 *   job_description, job_address, request_description) is stored plain and URL-encoded
 *   (space -> '+') on output, like every text field the app URL-decodes.
 * - Every per-user call (writes and the per-user reads) answers "error" for an unregistered user_id.
 *   registerNewUser answers "new_user" for an unknown id, else the profile_data JSON.
 *   getAccountVerificationData answers "error" for an unknown id (the app then schedules a refresh).
 * - Status model of offers and requests: created with status 1 (in review); an automatic reviewer
 *   activates them (2) once they are older than -Dbackend.reviewMillis (default 0, i.e. at the
 *   next read). 3 (rejected) and 4 (completed) are only set through setOfferStatus/
 *   setRequestStatus. "Active" (visible to other users) means status 2. createOffer/createRequest
 *   are idempotent on (user_id, posted_date_time): a repeat returns the same id.
 * - Sync (syncData.php): job_categories = all categories (so every item's category is present);
 *   news_result = news with status 2; requests_result = all of the caller's requests plus the
 *   active requests of other users living in the sent city_id (or the stored city if it is 0);
 *   offers_result = all of the caller's offers plus active offers of other users that match:
 *   category in the caller's chosen categories (none chosen = all), city in the caller's chosen
 *   cities plus the sent city_id (or the stored city if it is 0; an empty set = all), offer gender
 *   MF or the sent gender (empty gender = all), age from birthyear within min_age..max_age (0 = no
 *   limit; birthyear 0 = no age check). The unsync_*_id lists are recorded as views.
 * - Views: one per (item, viewer); own items do not count. views_count = number of viewers.
 * - getJobSeekers: other users with at least one active request, newest first.
 * - deleteOffer/deleteRequest remove the caller's item (repeating the call answers ok again);
 *   deactivate_account removes the user, their offers, requests, subscriptions and views.
 *   migrateAccount moves the user and everything keyed by it to new_user_id (new id must be free).
 * - Photos: base64 JPEGs are decoded and served at <base>/photos/<user_id>.jpg and
 *   <base>/photos/<user_id>_thumb.jpg, with "?v=<n>" changing on every photo change; lists use the
 *   full photo, or the thumbnail when only that exists, or "". <base> is "http://" + Host header.
 *   Category logos / news icons: <base>/icons/category_<id>.png, <base>/icons/news_<id>.png.
 * - SMS: GET /sms/api?action=send-sms&api_key=..&to=..&from=..&sms=.. (raw spaces and '&' inside
 *   the text are tolerated) keeps the message and answers {"code":"ok"}; "103" if `to` is not
 *   8-15 digits, "102" if the text is empty, "100" if action is not send-sms. GET /sms/messages
 *   lists the kept messages, one per line.
 */
package server;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.Collator;
import java.time.Instant;
import java.time.Year;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import server.Store.Category;
import server.Store.City;
import server.Store.Item;
import server.Store.JobRequest;
import server.Store.News;
import server.Store.Offer;
import server.Store.User;

public final class BackendServer {

    private static final String ERR = "error", OK = "ok";
    private static final String TEXT = "text/plain; charset=UTF-8", JSON = "application/json; charset=UTF-8";
    private static final Pattern SMS_KEY = Pattern.compile("(?:^|&)(action|api_key|to|from|sms)=");

    /** A request parameter problem; answered with "error". */
    private static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;

        Fail() { super(null, null, false, false); }
    }

    private record Reply(int code, String type, byte[] body) {
        static Reply text(int code, String s) {
            return new Reply(code, s.startsWith("{") ? JSON : TEXT, s.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** One call: its parameters and the base URL ("http://host:port") the caller used. */
    private record Call(Map<String, String> params, String base) {
        String p(String key) {
            String v = params.get(key);
            return v == null ? "" : v.trim();
        }

        String need(String key) {
            String v = params.get(key);
            if (v == null || v.isBlank()) throw new Fail();
            return v.trim();
        }

        int needInt(String key) {
            long v = Util.num(need(key), Long.MIN_VALUE);
            if (v < Integer.MIN_VALUE || v > Integer.MAX_VALUE) throw new Fail();
            return (int) v;
        }
    }

    private final Store store;
    private final ServerSocket socket;
    private final ExecutorService pool;
    private final Thread acceptor;
    private final Set<Socket> clients = java.util.Collections.synchronizedSet(new HashSet<>());
    private final Map<String, Function<Call, String>> api = new HashMap<>();
    private final Map<Integer, byte[]> pngs = new HashMap<>();
    private final long reviewMillis = Long.getLong("backend.reviewMillis", 0L);
    private volatile boolean running = true;

    // ---------------------------------------------------------------- public API

    public static void main(String[] args) throws IOException, InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        BackendServer s = start(port);
        System.out.println("Backend stand-in listening on " + s.baseUrl() + " (all interfaces); SMS log: "
                + s.baseUrl() + "/sms/messages");
        s.acceptor.join();
    }

    /** Starts on the port (0 = any free port), reading seed.txt from -Dbackend.seed or stubs/backend/seed.txt. */
    public static BackendServer start(int port) throws IOException {
        return start(port, Path.of(System.getProperty("backend.seed", "stubs/backend/seed.txt")));
    }

    public static BackendServer start(int port, Path seed) throws IOException {
        if (!Files.isRegularFile(seed)) throw new IOException("seed file not found: " + seed.toAbsolutePath());
        return new BackendServer(Store.load(seed), port);
    }

    public int port() {
        return socket.getLocalPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        running = false;
        try {
            socket.close();
            acceptor.join(5000);
        } catch (IOException ignored) {
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        synchronized (clients) {
            for (Socket c : clients) {
                try {
                    c.close();
                } catch (IOException ignored) {
                }
            }
        }
        pool.shutdownNow();
    }

    /** Texts of all SMS the server was asked to send, oldest first. */
    public List<String> smsTexts() {
        synchronized (store) {
            return store.sms.stream().map(Store.Sms::text).toList();
        }
    }

    /** Text of the last SMS sent to this number ("to" as the app sent it), or null. */
    public String lastSmsTo(String to) {
        synchronized (store) {
            for (int i = store.sms.size() - 1; i >= 0; i--) if (store.sms.get(i).to().equals(to)) return store.sms.get(i).text();
            return null;
        }
    }

    /** Feedback messages, oldest first, as maps with user_id, subject, msg. */
    public List<Map<String, String>> feedback() {
        synchronized (store) {
            return store.feedback.stream()
                    .map(f -> Map.of("user_id", f.userId(), "subject", f.subject(), "msg", f.msg())).toList();
        }
    }

    /** Plain (not URL-encoded) stored fields of a user, or null if not registered. */
    public Map<String, String> user(String userId) {
        synchronized (store) {
            User u = store.user(userId);
            if (u == null) return null;
            Map<String, String> m = new LinkedHashMap<>();
            m.put("user_id", u.id);
            m.put("full_name", u.fullName);
            m.put("professional_status", u.profession);
            m.put("city_id", String.valueOf(u.cityId));
            m.put("gender", u.gender);
            m.put("birthyear", String.valueOf(u.birthyear));
            m.put("relationship_status", String.valueOf(u.relationship));
            m.put("objective", u.objective);
            m.put("address", u.address);
            m.put("email", u.email);
            m.put("link", u.link);
            m.put("country", u.country);
            m.put("phone_number", u.phone);
            m.put("international_phone_number", u.intlPhone);
            m.put("uuid", u.uuid);
            m.put("token_id", u.token);
            m.put("has_photo", String.valueOf(u.photo != null));
            m.put("has_thumbnail", String.valueOf(u.thumb != null));
            m.put("categories", join(u.categories));
            m.put("cities", join(u.cities));
            return m;
        }
    }

    /** Moderation: sets an offer's status (1..4); false if there is no such offer. */
    public boolean setOfferStatus(long offerId, int status) {
        synchronized (store) {
            return setStatus(store.offers.get(offerId), status);
        }
    }

    /** Moderation: sets a request's status (1..4); false if there is no such request. */
    public boolean setRequestStatus(long requestId, int status) {
        synchronized (store) {
            return setStatus(store.requests.get(requestId), status);
        }
    }

    private static boolean setStatus(Item item, int status) {
        if (item == null) return false;
        item.status = status;
        item.manualStatus = true;
        return true;
    }

    private static String join(Set<Integer> ids) {
        StringBuilder sb = new StringBuilder();
        for (Integer i : ids) sb.append(sb.length() > 0 ? "," : "").append(i);
        return sb.toString();
    }

    // ---------------------------------------------------------------- HTTP

    private BackendServer(Store store, int port) throws IOException {
        this.store = store;
        registerRoutes();
        socket = new ServerSocket();
        socket.setReuseAddress(true);
        socket.bind(new InetSocketAddress(port), 64);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-conn");
            t.setDaemon(true);
            return t;
        });
        acceptor = new Thread(this::acceptLoop, "backend-accept-" + port());
        acceptor.setDaemon(true);
        acceptor.start();
    }

    private void acceptLoop() {
        while (running) {
            try {
                Socket s = socket.accept();
                if (!running) {
                    s.close();
                    return;
                }
                clients.add(s);
                try {
                    pool.execute(() -> serve(s));
                } catch (java.util.concurrent.RejectedExecutionException e) {
                    s.close();
                    return;
                }
            } catch (IOException e) {
                if (running) System.err.println("accept failed: " + e);
            }
        }
    }

    private void serve(Socket s) {
        try (s) {
            s.setSoTimeout(120_000);
            s.setTcpNoDelay(true);
            InputStream in = new BufferedInputStream(s.getInputStream());
            OutputStream out = new BufferedOutputStream(s.getOutputStream());
            while (running) {
                String line = readLine(in);
                if (line == null) return;
                if (line.isEmpty()) continue;
                int sp = line.indexOf(' ');
                if (sp < 0) {
                    write(out, Reply.text(400, ERR), false, true);
                    return;
                }
                String method = line.substring(0, sp).toUpperCase(Locale.ROOT);
                String target = line.substring(sp + 1);
                String version = "HTTP/0.9";
                int last = target.lastIndexOf(' ');
                if (last >= 0 && target.startsWith("HTTP/", last + 1)) {
                    version = target.substring(last + 1);
                    target = target.substring(0, last);
                }
                Map<String, String> headers = new HashMap<>();
                for (String h; (h = readLine(in)) != null && !h.isEmpty(); ) {
                    int c = h.indexOf(':');
                    if (c > 0) headers.put(h.substring(0, c).trim().toLowerCase(Locale.ROOT), h.substring(c + 1).trim());
                }
                if ("100-continue".equalsIgnoreCase(headers.get("expect"))) {
                    out.write("HTTP/1.1 100 Continue\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                    out.flush();
                }
                byte[] body = readBody(in, headers);
                String conn = headers.getOrDefault("connection", "");
                boolean close = version.equals("HTTP/1.1") ? conn.equalsIgnoreCase("close") : !conn.equalsIgnoreCase("keep-alive");
                String host = headers.get("host");
                String base = host == null || host.isBlank() ? baseUrl() : "http://" + host;
                Reply r;
                try {
                    r = dispatch(method, target, body, base);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    r = Reply.text(200, ERR);
                }
                write(out, r, method.equals("HEAD"), close);
                if (close) return;
            }
        } catch (SocketException | java.net.SocketTimeoutException ignored) {
            // client went away or idle keep-alive connection timed out
        } catch (IOException e) {
            if (running) System.err.println("connection error: " + e);
        } finally {
            clients.remove(s);
        }
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) != -1 && b != '\n') {
            if (buf.size() > 1_000_000) throw new IOException("line too long");
            buf.write(b);
        }
        if (b == -1 && buf.size() == 0) return null;
        String s = buf.toString(StandardCharsets.UTF_8);
        return s.endsWith("\r") ? s.substring(0, s.length() - 1) : s;
    }

    private static byte[] readBody(InputStream in, Map<String, String> headers) throws IOException {
        if (headers.getOrDefault("transfer-encoding", "").toLowerCase(Locale.ROOT).contains("chunked")) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            while (true) {
                String size = readLine(in);
                if (size == null) throw new IOException("truncated chunked body");
                int n = Integer.parseInt(size.split(";")[0].trim(), 16);
                if (n == 0) break;
                body.write(in.readNBytes(n));
                readLine(in);
            }
            for (String t; (t = readLine(in)) != null && !t.isEmpty(); ) { /* trailers */ }
            return body.toByteArray();
        }
        long len = Util.num(headers.get("content-length"), 0);
        if (len < 0 || len > 64_000_000) throw new IOException("bad content-length " + len);
        byte[] body = in.readNBytes((int) len);
        if (body.length < len) throw new IOException("truncated body");
        return body;
    }

    private static void write(OutputStream out, Reply r, boolean head, boolean close) throws IOException {
        String reason = switch (r.code()) {
            case 200 -> "OK";
            case 404 -> "Not Found";
            default -> "Bad Request";
        };
        String h = "HTTP/1.1 " + r.code() + " " + reason + "\r\nContent-Type: " + r.type() + "\r\nContent-Length: "
                + r.body().length + "\r\nCache-Control: no-store\r\nConnection: " + (close ? "close" : "keep-alive") + "\r\n\r\n";
        out.write(h.getBytes(StandardCharsets.US_ASCII));
        if (!head) out.write(r.body());
        out.flush();
    }

    private Reply dispatch(String method, String target, byte[] body, String base) {
        int scheme = target.indexOf("://");
        if (scheme > 0 && scheme < 8) {
            int slash = target.indexOf('/', scheme + 3);
            target = slash < 0 ? "/" : target.substring(slash);
        }
        int q = target.indexOf('?');
        String path = Util.lenientDecode(q < 0 ? target : target.substring(0, q), false);
        String query = q < 0 ? "" : target.substring(q + 1);
        Reply r;
        if (path.startsWith("/app_api_v8/")) {
            Function<Call, String> handler = api.get(path.substring("/app_api_v8/".length()));
            Map<String, String> params = new LinkedHashMap<>(Util.parseForm(query));
            if (body.length > 0) params.putAll(Util.parseForm(new String(body, StandardCharsets.UTF_8)));
            if (handler == null) {
                r = Reply.text(404, ERR);
            } else {
                String out;
                synchronized (store) {
                    try {
                        out = handler.apply(new Call(params, base));
                    } catch (Fail f) {
                        out = ERR;
                    }
                }
                r = Reply.text(200, out);
            }
        } else if (path.equals("/sms/api")) {
            r = Reply.text(200, sendSms(query));
        } else if (path.equals("/sms/messages")) {
            r = Reply.text(200, smsLog());
        } else if (path.startsWith("/icons/") || path.startsWith("/photos/")) {
            r = image(path);
        } else if (path.equals("/")) {
            r = Reply.text(200, "Stand-in backend: POST /app_api_v8/<script>.php, GET /sms/api, GET /sms/messages");
        } else {
            r = Reply.text(404, ERR);
        }
        String shown = r.type().startsWith("image") ? r.body().length + " bytes" : new String(r.body(), StandardCharsets.UTF_8);
        if (shown.length() > 160) shown = shown.substring(0, 160) + "...";
        System.out.println(method + " " + path + " -> " + r.code() + " " + shown);
        return r;
    }

    private Reply image(String path) {
        byte[] bytes = null;
        String type = "image/png";
        synchronized (store) {
            Matcher m = Pattern.compile("/icons/(category|news)_(\\d+)\\.png").matcher(path);
            Matcher p = Pattern.compile("/photos/(\\d+)(_thumb)?\\.jpg").matcher(path);
            if (m.matches()) {
                long id = Long.parseLong(m.group(2));
                Integer rgb = null;
                if (m.group(1).equals("category") && store.categories.containsKey((int) id)) rgb = store.categories.get((int) id).rgb;
                if (m.group(1).equals("news") && store.news.containsKey(id)) rgb = store.news.get(id).rgb;
                if (rgb != null) bytes = pngs.computeIfAbsent(rgb, Util::solidPng);
            } else if (p.matches()) {
                User u = store.user(p.group(1));
                if (u != null) bytes = p.group(2) == null ? u.photo : u.thumb;
                type = "image/jpeg";
            }
        }
        return bytes == null ? Reply.text(404, ERR) : new Reply(200, type, bytes);
    }

    // ---------------------------------------------------------------- SMS gateway

    private String sendSms(String rawQuery) {
        // The app does not encode the query: split only at "&<known key>=" so spaces and '&' in the text survive.
        Map<String, String> p = new HashMap<>();
        Matcher m = SMS_KEY.matcher(rawQuery);
        List<int[]> marks = new ArrayList<>();
        List<String> keys = new ArrayList<>();
        while (m.find()) {
            marks.add(new int[]{m.start(), m.end()});
            keys.add(m.group(1));
        }
        for (int i = 0; i < marks.size(); i++) {
            int end = i + 1 < marks.size() ? marks.get(i + 1)[0] : rawQuery.length();
            p.put(keys.get(i), Util.lenientDecode(rawQuery.substring(marks.get(i)[1], end), true));
        }
        String to = p.getOrDefault("to", "").replace(" ", "").replace("+", "").trim();
        String text = p.getOrDefault("sms", "").trim();
        String code;
        if (!"send-sms".equals(p.get("action"))) code = "100";
        else if (!Util.isDigits(to) || to.length() < 8 || to.length() > 15) code = "103";
        else if (text.isEmpty()) code = "102";
        else code = "ok";
        if (code.equals("ok")) {
            synchronized (store) {
                store.sms.add(new Store.Sms(System.currentTimeMillis(), to, p.getOrDefault("from", ""), text));
            }
        }
        return Util.json(Util.obj("code", code));
    }

    private String smsLog() {
        synchronized (store) {
            if (store.sms.isEmpty()) return "no messages";
            StringBuilder sb = new StringBuilder();
            for (Store.Sms s : store.sms) {
                if (sb.length() > 0) sb.append('\n');
                sb.append(Instant.ofEpochMilli(s.time())).append("  to=").append(s.to()).append("  from=").append(s.from())
                        .append("  ").append(s.text().replace('\n', ' '));
            }
            return sb.toString();
        }
    }

    // ---------------------------------------------------------------- /app_api_v8 endpoints

    private void registerRoutes() {
        api.put("registerNewUser.php", this::registerNewUser);
        api.put("getAccountVerificationData.php", c -> Util.json(Util.obj("data", List.of(Util.obj("uuid", me(c).uuid)))));
        api.put("updateTokenID.php", c -> set(c, u -> u.token = c.p("token_id")));
        api.put("deactivate_account.php", c -> set(c, store::deactivate));
        api.put("updateFullName.php", c -> set(c, u -> u.fullName = nonEmpty(Util.appDecoded(c.p("full_name")))));
        api.put("updateGender.php", c -> set(c, u -> u.gender = oneOf(c.p("gender"), "", "M", "F")));
        api.put("updateBirthyear.php", c -> set(c, u -> u.birthyear = birthyear(c.needInt("birthyear"))));
        api.put("updateRelationshipStatus.php", c -> set(c, u -> u.relationship = range(c.needInt("relationship_status"), 0, 6)));
        api.put("updateObjective.php", c -> set(c, u -> u.objective = Util.appDecoded(c.p("objective"))));
        api.put("updateProfessionalStatus.php", c -> set(c, u -> u.profession = nonEmpty(Util.appDecoded(c.p("professional_status")))));
        api.put("updateCity.php", c -> set(c, u -> u.cityId = city(c.needInt("city_id")).id));
        api.put("UpdateCityAndProfession.php", this::updateCityAndProfession);
        api.put("updateProfilePhotoWithThumbnail.php", this::updateProfilePhoto);
        api.put("updateAddress.php", c -> set(c, u -> u.address = Util.appDecoded(c.p("address"))));
        api.put("updateEmail.php", c -> set(c, u -> u.email = c.p("email")));
        api.put("updateLink.php", c -> set(c, u -> u.link = c.p("link")));
        api.put("getCities.php", c -> Util.json(Util.obj("cities", cities(c.need("country")))));
        api.put("getJobCategories.php", c -> Util.json(Util.obj("job_categories", categories(c))));
        api.put("getJobCategoriesCheckList.php", this::categoriesCheckList);
        api.put("getJobAddressesCheckList.php", this::addressesCheckList);
        api.put("selectJobCategory.php", c -> toggle(me(c).categories, category(c.needInt("category_id")).id));
        api.put("selectCity.php", c -> toggle(me(c).cities, city(c.needInt("city_id")).id));
        api.put("getJobSeekers.php", this::jobSeekers);
        api.put("createOffer.php", this::createOffer);
        api.put("createRequest.php", this::createRequest);
        api.put("updateMyOffersViews.php", c -> myViews(c, store.offers, "job_id", "offer_status"));
        api.put("updateMyRequestsViews.php", c -> myViews(c, store.requests, "request_id", "request_status"));
        api.put("addOfferViews.php", c -> view(me(c), store.offers.get(Util.num(c.need("offer_id"), -1))));
        api.put("addRequestViews.php", c -> view(me(c), store.requests.get(Util.num(c.need("request_id"), -1))));
        api.put("addNewsViews.php", this::addNewsView);
        api.put("new_feedback_msg.php", this::feedback);
        api.put("syncData.php", this::sync);
        api.put("deleteOffer.php", c -> delete(c, store.offers, "offer_id"));
        api.put("deleteRequest.php", c -> delete(c, store.requests, "request_id"));
        api.put("migrateAccount.php", this::migrateAccount);
    }

    // --- small validators; each throws Fail (-> "error")

    private User me(Call c) {
        User u = store.user(c.p("user_id"));
        if (u == null) throw new Fail();
        return u;
    }

    private String set(Call c, java.util.function.Consumer<User> change) {
        change.accept(me(c));
        return OK;
    }

    private static String nonEmpty(String s) {
        if (s.isEmpty()) throw new Fail();
        return s;
    }

    private static String oneOf(String s, String... allowed) {
        for (String a : allowed) if (a.equals(s)) return s;
        throw new Fail();
    }

    private static int range(int v, int min, int max) {
        if (v < min || v > max) throw new Fail();
        return v;
    }

    private static int birthyear(int y) {
        return y == 0 ? 0 : range(y, 1900, Year.now().getValue());
    }

    private City city(int id) {
        City c = store.cities.get(id);
        if (c == null) throw new Fail();
        return c;
    }

    private Category category(int id) {
        Category c = store.categories.get(id);
        if (c == null) throw new Fail();
        return c;
    }

    private static String toggle(Set<Integer> set, int id) {
        if (set.remove(id)) return "left";
        set.add(id);
        return "join";
    }

    // --- JSON pieces

    private static Object orNull(String s) {
        return s == null || s.isEmpty() ? null : s;
    }

    private static String photoUrl(User u, String base) {
        if (u.photo != null) return base + "/photos/" + u.id + ".jpg?v=" + u.photoVersion;
        if (u.thumb != null) return base + "/photos/" + u.id + "_thumb.jpg?v=" + u.photoVersion;
        return "";
    }

    private String cityName(int id) {
        City c = store.cities.get(id);
        return c == null ? "" : c.name;
    }

    private List<Object> cities(String country) {
        Collator col = Collator.getInstance(Locale.FRENCH);
        List<Object> out = new ArrayList<>();
        store.cities.values().stream().filter(c -> c.country.equalsIgnoreCase(country))
                .sorted(Comparator.comparing((City c) -> c.province, col).thenComparing(c -> c.name, col))
                .forEach(c -> out.add(Util.obj("id", String.valueOf(c.id), "country", c.country,
                        "province", Util.enc(c.province), "city", Util.enc(c.name))));
        return out;
    }

    private Map<String, Object> categoryJson(Category cat, String lang, String base) {
        return Util.obj("category_id", cat.id, "category_name", Util.enc(cat.name(lang)),
                "category_logo", base + "/icons/category_" + cat.id + ".png");
    }

    private List<Object> categories(Call c) {
        List<Object> out = new ArrayList<>();
        for (Category cat : store.categories.values()) out.add(categoryJson(cat, c.p("lang"), c.base()));
        return out;
    }

    private Map<String, Object> offerJson(Offer o, String base) {
        User u = store.user(o.userId);
        return Util.obj("id", String.valueOf(o.id), "user_id", o.userId, "full_name", Util.enc(u.fullName),
                "profile_photo", photoUrl(u, base), "job_category_id", String.valueOf(o.categoryId),
                "country", o.country, "city_name", Util.enc(cityName(o.cityId)), "description", Util.enc(o.description),
                "phone", o.phone, "email", o.email, "website", o.website, "address", Util.enc(o.address),
                "latitude", 0, "longitude", 0, "gender", o.gender, "min_age", o.minAge, "max_age", o.maxAge,
                "views_count", o.viewers.size(), "created", o.created, "timezone", o.timezone,
                "status", o.status(reviewMillis));
    }

    private Map<String, Object> requestJson(JobRequest r, String base) {
        User u = store.user(r.userId);
        return Util.obj("id", String.valueOf(r.id), "user_id", r.userId, "full_name", Util.enc(u.fullName),
                "professional_status", Util.enc(u.profession), "profile_photo", photoUrl(u, base), "gender", u.gender,
                "birthyear", u.birthyear > 0 ? String.valueOf(u.birthyear) : "",
                "relationship", u.relationship > 0 ? String.valueOf(u.relationship) : "",
                "city", Util.enc(cityName(u.cityId)), "address", Util.enc(u.address), "country", u.country,
                "phone_number", u.phone, "email", u.email, "link", u.link,
                "job_category_id", String.valueOf(r.categoryId), "description", Util.enc(r.description),
                "views_count", r.viewers.size(), "created", r.created, "status", r.status(reviewMillis));
    }

    // --- account

    private String registerNewUser(Call c) {
        String id = c.p("user_id");
        if (!Util.isDigits(id)) throw new Fail();
        int cityId = (int) Util.num(c.p("city_id"), 0);
        if (cityId != 0) city(cityId);
        byte[] photo = Util.base64(c.p("profile_photo"));
        byte[] thumb = Util.base64(c.p("profile_photo_thumbnail"));
        if ((photo == null && !c.p("profile_photo").isEmpty()) || (thumb == null && !c.p("profile_photo_thumbnail").isEmpty())) throw new Fail();
        User u = store.user(id);
        boolean isNew = u == null;
        if (isNew) {
            u = new User();
            u.id = id;
            u.registeredAt = System.currentTimeMillis();
            u.profession = Util.appDecoded(c.p("professional_status"));
            store.users.put(id, u);
            store.migrated.remove(id);
        }
        u.token = c.p("token_id");
        u.uuid = c.p("uuid");
        if (!c.p("phone_number").isEmpty()) u.phone = c.p("phone_number");
        if (!c.p("country_id").isEmpty()) u.country = c.p("country_id").toUpperCase(Locale.ROOT);
        if (cityId != 0) u.cityId = cityId;
        String name = Util.appDecoded(c.p("full_name"));
        if (!name.isEmpty()) u.fullName = name;
        if (photo != null) {
            u.photo = photo;
            u.thumb = thumb;
            u.photoVersion++;
        }
        if (isNew) return "new_user";
        return Util.json(Util.obj("profile_data", List.of(Util.obj(
                "professional_status", orNull(Util.enc(u.profession)),
                "address", orNull(Util.enc(u.address)),
                "birthyear", u.birthyear > 0 ? String.valueOf(u.birthyear) : null,
                "gender", orNull(u.gender),
                "relationship", u.relationship > 0 ? String.valueOf(u.relationship) : null,
                "email", orNull(u.email),
                "link", orNull(u.link),
                "objective", orNull(Util.enc(u.objective))))));
    }

    private String updateCityAndProfession(Call c) {
        User u = me(c);
        City city = city(c.needInt("city_id"));
        String thumbText = c.p("profile_photo_thumbnail");
        byte[] thumb = Util.base64(thumbText);
        if (thumb == null && !thumbText.isEmpty()) throw new Fail();
        u.cityId = city.id;
        String prof = Util.appDecoded(c.p("professional_status"));
        if (!prof.isEmpty()) u.profession = prof;
        if (thumb != null) {
            u.thumb = thumb;
            u.photoVersion++;
        }
        return OK;
    }

    private String updateProfilePhoto(Call c) {
        User u = me(c);
        String photoText = c.p("profile_photo");
        if (photoText.isEmpty()) {
            u.photo = null;
            u.thumb = null;
        } else {
            byte[] photo = Util.base64(photoText);
            byte[] thumb = Util.base64(c.p("profile_photo_thumbnail"));
            if (photo == null || (thumb == null && !c.p("profile_photo_thumbnail").isEmpty())) throw new Fail();
            u.photo = photo;
            u.thumb = thumb;
        }
        u.photoVersion++;
        return OK;
    }

    private String migrateAccount(Call c) {
        String oldId = c.need("old_user_id"), newId = c.need("new_user_id");
        if (!Util.isDigits(newId)) throw new Fail();
        User u = store.user(oldId);
        if (u == null) {
            // a repeat after a timeout: the first call already moved the account
            if (newId.equals(store.migrated.get(oldId)) && store.user(newId) != null) return OK;
            throw new Fail();
        }
        if (!newId.equals(oldId)) {
            if (store.user(newId) != null) throw new Fail();
            store.migrate(u, newId);
        }
        if (!c.p("country_iso").isEmpty()) u.country = c.p("country_iso").toUpperCase(Locale.ROOT);
        if (!c.p("phone_number").isEmpty()) u.phone = c.p("phone_number");
        if (!c.p("international_phone_number").isEmpty()) u.intlPhone = c.p("international_phone_number");
        return OK;
    }

    private String feedback(Call c) {
        User u = me(c);
        String subject = nonEmpty(c.p("subject")), msg = nonEmpty(c.p("msg"));
        store.feedback.add(new Store.Feedback(System.currentTimeMillis(), u.id, subject, msg));
        return OK;
    }

    // --- preferences and lists

    private String categoriesCheckList(Call c) {
        User u = me(c);
        List<Object> out = new ArrayList<>();
        for (Category cat : store.categories.values()) {
            Map<String, Object> m = categoryJson(cat, c.p("lang"), c.base());
            m.put("is_checked", u.categories.contains(cat.id) ? "1" : "0");
            out.add(m);
        }
        return Util.json(Util.obj("my_groups", out));
    }

    private String addressesCheckList(Call c) {
        User u = me(c);
        String country = c.p("country").isEmpty() ? u.country : c.p("country");
        List<Object> checked = new ArrayList<>();
        for (int id : u.cities) checked.add(Util.obj("city_id", String.valueOf(id)));
        return Util.json(Util.obj("checked", checked, "cities", cities(country)));
    }

    private String jobSeekers(Call c) {
        User me = me(c);
        Map<String, Long> latest = new HashMap<>();
        for (JobRequest r : store.requests.values()) {
            if (r.userId.equals(me.id) || r.status(reviewMillis) != 2) continue;
            latest.merge(r.userId, r.id, Math::max);
        }
        List<Object> out = new ArrayList<>();
        latest.entrySet().stream().sorted(Map.Entry.<String, Long>comparingByValue().reversed()).forEach(e -> {
            User u = store.user(e.getKey());
            out.add(Util.obj("user_id", u.id, "professional_status", Util.enc(u.profession), "full_name", Util.enc(u.fullName),
                    "profile_photo", photoUrl(u, c.base()), "objective", Util.enc(u.objective), "address", Util.enc(u.address),
                    "country", u.country, "phone_number", u.phone, "email", u.email));
        });
        return Util.json(Util.obj("job_seekers", out));
    }

    // --- offers and requests

    private <T extends Item> T existing(Map<Long, T> items, String userId, String created) {
        for (T i : items.values()) if (i.userId.equals(userId) && i.created.equals(created)) return i;
        return null;
    }

    private String createOffer(Call c) {
        User u = me(c);
        String created = c.need("posted_date_time");
        if (!Util.isDigits(created)) throw new Fail();
        Offer dup = existing(store.offers, u.id, created);
        if (dup != null) return String.valueOf(dup.id);
        Offer o = new Offer();
        o.categoryId = category(c.needInt("job_category_id")).id;
        o.cityId = city(c.needInt("city_id")).id;
        o.description = nonEmpty(Util.appDecoded(c.p("job_description")));
        o.address = Util.appDecoded(c.p("job_address"));
        o.gender = c.p("gender").isEmpty() ? "MF" : oneOf(c.p("gender"), "MF", "M", "F");
        o.minAge = range((int) Util.num(c.p("min_age"), 0), 0, 150);
        o.maxAge = range((int) Util.num(c.p("max_age"), 0), 0, 150);
        if (o.minAge > 0 && o.maxAge > 0 && o.minAge > o.maxAge) throw new Fail();
        o.country = c.p("country_iso").isEmpty() ? store.cities.get(o.cityId).country : c.p("country_iso").toUpperCase(Locale.ROOT);
        o.phone = c.p("phone_number");
        o.email = c.p("email");
        o.website = c.p("website");
        o.timezone = c.p("time_zone");
        return String.valueOf(add(store.offers, o, u, created, c.p("lang"), store.nextOfferId++));
    }

    private String createRequest(Call c) {
        User u = me(c);
        String created = c.need("posted_date_time");
        if (!Util.isDigits(created)) throw new Fail();
        JobRequest dup = existing(store.requests, u.id, created);
        if (dup != null) return String.valueOf(dup.id);
        JobRequest r = new JobRequest();
        r.categoryId = category(c.needInt("job_title_id")).id;
        r.description = nonEmpty(Util.appDecoded(c.p("request_description")));
        return String.valueOf(add(store.requests, r, u, created, c.p("lang"), store.nextRequestId++));
    }

    private static <T extends Item> long add(Map<Long, T> items, T item, User u, String created, String lang, long id) {
        item.id = id;
        item.userId = u.id;
        item.created = created;
        item.lang = lang;
        item.status = 1;
        item.acceptedAt = System.currentTimeMillis();
        items.put(id, item);
        return id;
    }

    private String delete(Call c, Map<Long, ? extends Item> items, String key) {
        User u = me(c);
        long id = Util.num(c.need(key), -1);
        Item i = items.get(id);
        if (i == null) {
            // a repeat after a timeout is still ok
            if (store.deleted.getOrDefault(key + id, "").equals(u.id)) return OK;
            throw new Fail();
        }
        if (!i.userId.equals(u.id)) throw new Fail();
        items.remove(id);
        store.deleted.put(key + id, u.id);
        return OK;
    }

    private String myViews(Call c, Map<Long, ? extends Item> items, String idKey, String statusKey) {
        User u = me(c);
        List<Object> views = new ArrayList<>(), statuses = new ArrayList<>();
        for (Item i : items.values()) {
            if (!i.userId.equals(u.id)) continue;
            views.add(Util.obj(idKey, String.valueOf(i.id), "views_count", String.valueOf(i.viewers.size())));
            statuses.add(Util.obj("id", String.valueOf(i.id), "status", String.valueOf(i.status(reviewMillis))));
        }
        return Util.json(Util.obj("views_count", views, statusKey, statuses));
    }

    private static String view(User viewer, Item item) {
        if (item == null) throw new Fail();
        if (!item.userId.equals(viewer.id)) item.viewers.add(viewer.id);
        return OK;
    }

    private String addNewsView(Call c) {
        User u = me(c);
        News n = store.news.get(Util.num(c.need("news_id"), -1));
        if (n == null) throw new Fail();
        n.viewers.add(u.id);
        return OK;
    }

    // --- sync

    private String sync(Call c) {
        User me = me(c);
        for (String id : c.p("unsync_offers_id").split(",")) {
            Offer o = store.offers.get(Util.num(id, -1));
            if (o != null && !o.userId.equals(me.id)) o.viewers.add(me.id);
        }
        for (String id : c.p("unsync_requests_id").split(",")) {
            JobRequest r = store.requests.get(Util.num(id, -1));
            if (r != null && !r.userId.equals(me.id)) r.viewers.add(me.id);
        }
        for (String id : c.p("unsync_news_id").split(",")) {
            News n = store.news.get(Util.num(id, -1));
            if (n != null) n.viewers.add(me.id);
        }
        List<Object> news = new ArrayList<>();
        store.news.values().stream().filter(n -> n.status == 2).sorted(Comparator.comparingLong((News n) -> n.created).reversed())
                .forEach(n -> news.add(Util.obj("id", String.valueOf(n.id), "icon", c.base() + "/icons/news_" + n.id + ".png",
                        "title", Util.enc(n.title), "body", Util.enc(n.body), "link", n.link, "footer", Util.enc(n.footer),
                        "status", n.status, "created", String.valueOf(n.created))));
        int sentCity = (int) Util.num(c.p("city_id"), 0);
        int homeCity = sentCity > 0 ? sentCity : me.cityId;
        List<Object> requests = new ArrayList<>();
        for (JobRequest r : store.requests.values()) {
            if (r.userId.equals(me.id) || (r.status(reviewMillis) == 2 && store.user(r.userId).cityId == homeCity)) {
                requests.add(requestJson(r, c.base()));
            }
        }
        Set<Integer> cities = new HashSet<>(me.cities);
        if (homeCity > 0) cities.add(homeCity);
        String gender = c.params().containsKey("gender") ? c.p("gender") : me.gender;
        int birthyear = (int) Util.num(c.p("birthyear"), me.birthyear);
        int age = birthyear > 0 ? Year.now().getValue() - birthyear : -1;
        List<Object> offers = new ArrayList<>();
        for (Offer o : store.offers.values()) {
            boolean visible = o.userId.equals(me.id) || (o.status(reviewMillis) == 2
                    && (me.categories.isEmpty() || me.categories.contains(o.categoryId))
                    && (cities.isEmpty() || cities.contains(o.cityId))
                    && (!(gender.equals("M") || gender.equals("F")) || o.gender.equals("MF") || o.gender.equals(gender))
                    && (age < 0 || ((o.minAge == 0 || age >= o.minAge) && (o.maxAge == 0 || age <= o.maxAge))));
            if (visible) offers.add(offerJson(o, c.base()));
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("job_categories", categories(c));
        out.put("news_result", news);
        out.put("news_sync_result", OK);
        out.put("requests_result", requests);
        out.put("requests_sync_result", OK);
        out.put("offers_result", offers);
        out.put("offers_sync_result", OK);
        return Util.json(out);
    }
}
