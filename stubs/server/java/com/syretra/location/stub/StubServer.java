/*
 * Stand-in for the app's REST server (the v4 API behind ApiInterface) and its image host
 * (ApiImageInterface). A small working server on 127.0.0.1 for the tests and the start example;
 * its state comes from stub-server/seed.json, with dates relative to the moment it starts.
 */
package com.syretra.location.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer {
    private static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";
    private static final String[] START_FORMATS = {"yyyy-MM-dd'T'HH:mm:ss.SSSZ", "yyyy-MM-dd'T'HH:mm:ss.SSSXXX", DATE_FORMAT};
    private static final long MINUTE = 60 * 1000L;
    private static final Pattern TRACKER_PATH = Pattern.compile("^/v4/mytracker/(\\d+)(/sos|/position/refresh|/position)?$");
    private static final Pattern IMAGE_NAME = Pattern.compile("^[A-Za-z0-9._-]+\\.png$");

    /** One request as received: method, path with query, Authorization header, body. */
    public static class Request {
        public final String method;
        public final String path;
        public final String authorization;
        public final String body;

        Request(String method, String path, String authorization, String body) {
            this.method = method;
            this.path = path;
            this.authorization = authorization;
            this.body = body;
        }

        @Override
        public String toString() {
            return method + " " + path;
        }
    }

    private static class Account {
        int id;
        String shortCode, mail, firstname, lastname, phone, language, logo;
        boolean logoDisplayed;
        long created, lastConnection;
    }

    private static class Fix {
        double lat, lng;
        long time;
        int battery, gsm, satellites, seq;
        boolean online, valid;
    }

    private static class Entry {
        long time;
        double lat, lng;
        String type, info;
        boolean valid;
    }

    private static class Tracker {
        int id;
        Integer owner;
        String locationCode, name, type, sosPhone, timezone;
        List<String> buttons = new ArrayList<>();
        Fix fix;
        List<Entry> history = new ArrayList<>();
        long activated;
    }

    private static class Reply {
        final int status;
        final String contentType;
        final byte[] body;

        Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }
    }

    private final long startTime = System.currentTimeMillis();
    private final Map<Integer, Account> accounts = new LinkedHashMap<>();
    private final Map<Integer, Tracker> trackers = new LinkedHashMap<>();
    private final Map<String, Integer> tokens = new HashMap<>();
    private final Map<String, JsonObject> pushTokens = new LinkedHashMap<>();
    private final List<Request> requests = new ArrayList<>();
    private final Random random = new Random();
    private HttpServer server;
    private ExecutorService executor;

    /** Starts a server on 127.0.0.1:port (0 = a free port) loaded with the seed. */
    public static StubServer start(int port) throws IOException {
        StubServer stub = new StubServer();
        stub.loadSeed();
        stub.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        stub.executor = Executors.newCachedThreadPool();
        stub.server.setExecutor(stub.executor);
        stub.server.createContext("/", stub.new Handler());
        stub.server.start();
        return stub;
    }

    public static void main(String[] args) throws IOException {
        StubServer stub = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("StubServer listening on " + stub.baseUrl());
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** The requests received so far, oldest first. */
    public synchronized List<Request> requests() {
        return new ArrayList<>(requests);
    }

    /** Invalidates every issued token: the next authenticated call gets 401. */
    public synchronized void expireTokens() {
        tokens.clear();
    }

    /** Push tokens kept per device: device_uuid to android_token. */
    public synchronized Map<String, String> pushTokens() {
        Map<String, String> copy = new LinkedHashMap<>();
        for (Map.Entry<String, JsonObject> e : pushTokens.entrySet()) {
            copy.put(e.getKey(), e.getValue().get("token").getAsString());
        }
        return copy;
    }

    private class Handler implements HttpHandler {
        @Override
        public void handle(HttpExchange exchange) throws IOException {
            Reply reply;
            try {
                String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
                String rawPath = exchange.getRequestURI().getRawPath();
                String query = exchange.getRequestURI().getRawQuery();
                String auth = exchange.getRequestHeaders().getFirst("Authorization");
                reply = dispatch(exchange.getRequestMethod(), rawPath, query, auth, body);
            } catch (Exception e) {
                reply = error(500, "SERVER_ERROR", String.valueOf(e));
            }
            if (reply.contentType != null) {
                exchange.getResponseHeaders().set("Content-Type", reply.contentType);
            }
            boolean empty = reply.body == null || reply.body.length == 0;
            exchange.sendResponseHeaders(reply.status, empty ? -1 : reply.body.length);
            if (!empty) {
                OutputStream out = exchange.getResponseBody();
                out.write(reply.body);
                out.close();
            }
            exchange.close();
        }
    }

    private synchronized Reply dispatch(String method, String rawPath, String query, String auth, String body)
            throws IOException {
        requests.add(new Request(method, rawPath + (query != null ? "?" + query : ""), auth, body));
        String path = rawPath.length() > 1 && rawPath.endsWith("/") ? rawPath.substring(0, rawPath.length() - 1) : rawPath;
        int v4 = path.indexOf("/v4/");
        if (v4 < 0) {
            return "GET".equals(method) ? image(path) : error(404, "NOT_FOUND", "No such resource");
        }
        path = path.substring(v4);
        JsonObject json;
        try {
            JsonElement parsed = body.trim().isEmpty() ? new JsonObject() : JsonParser.parseString(body);
            json = parsed.isJsonObject() ? parsed.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            return error(400, "BAD_REQUEST", "Body is not JSON");
        }
        if (path.equals("/v4/location/login")) {
            return "POST".equals(method) ? login(json) : notAllowed();
        }
        if (path.equals("/v4/location/register")) {
            return "POST".equals(method) ? register(json) : notAllowed();
        }
        String token = auth != null && auth.startsWith("JWT ") ? auth.substring(4).trim() : null;
        Account me = token != null && tokens.containsKey(token) ? accounts.get(tokens.get(token)) : null;
        if (me == null) {
            return error(401, "401", auth == null ? "Authorization header missing" : "Invalid or expired token");
        }
        if (path.equals("/v4/location/tracker/add")) {
            return "POST".equals(method) ? addTracker(me, token, json) : notAllowed();
        }
        if (path.equals("/v4/mytracker")) {
            if (!"GET".equals(method)) {
                return notAllowed();
            }
            JsonObject result = new JsonObject();
            result.add("items", trackersOf(me));
            return json(200, result);
        }
        if (path.equals("/v4/android")) {
            return pushToken(me, method, json);
        }
        Matcher m = TRACKER_PATH.matcher(path);
        if (!m.matches()) {
            return error(404, "NOT_FOUND", "No such resource");
        }
        Tracker tracker = trackers.get(Integer.valueOf(m.group(1)));
        if (tracker == null || tracker.owner == null || tracker.owner != me.id) {
            return error(404, "TRACKER_NOT_EXISTS", "No tracker " + m.group(1) + " on this account");
        }
        String action = m.group(2) == null ? "" : m.group(2);
        if (action.isEmpty() && "PUT".equals(method)) {
            return updateSosPhone(tracker, json);
        } else if (action.equals("/sos") && "POST".equals(method)) {
            if (tracker.sosPhone == null || tracker.sosPhone.isEmpty()) {
                return error(400, "SOS_PHONE_MISSING", "The tracker has no SOS number");
            }
            addEntry(tracker, System.currentTimeMillis(), "CMD-V3", "SOS call to " + tracker.sosPhone, false);
            return new Reply(204, null, null);
        } else if (action.equals("/position/refresh") && "POST".equals(method)) {
            if (tracker.fix != null) {
                // The device answers at once with its last fix, dated now.
                tracker.fix.time = System.currentTimeMillis();
                tracker.fix.online = true;
                tracker.fix.seq++;
                addEntry(tracker, tracker.fix.time, tracker.fix.valid ? "CMD-T" : "ALM-R", "Position refreshed", tracker.fix.valid);
            }
            return json(200, new JsonObject());
        } else if (action.equals("/position") && "GET".equals(method)) {
            return history(tracker, param(query, "start"));
        }
        return notAllowed();
    }

    private Reply login(JsonObject json) {
        Account account = findAccount(string(json, "short_code"));
        if (account == null) {
            return error(404, "USER_NOT_EXIST", "No account with this code");
        }
        return session(account, issueToken(account));
    }

    private Reply register(JsonObject json) {
        Tracker tracker = findFreeTracker(string(json, "location_code"));
        if (tracker == null) {
            return trackerError(string(json, "location_code"));
        }
        Account account = new Account();
        for (int id : accounts.keySet()) {
            account.id = Math.max(account.id, id);
        }
        account.id++;
        do {
            account.shortCode = randomCode();
        } while (findAccount(account.shortCode) != null);
        account.mail = string(json, "mail");
        account.firstname = string(json, "firstname");
        account.lastname = string(json, "lastname");
        account.phone = string(json, "phone");
        account.language = string(json, "language");
        account.created = System.currentTimeMillis();
        accounts.put(account.id, account);
        assign(tracker, account, json);
        return session(account, issueToken(account));
    }

    private Reply addTracker(Account me, String token, JsonObject json) {
        Tracker tracker = findFreeTracker(string(json, "location_code"));
        if (tracker == null) {
            return trackerError(string(json, "location_code"));
        }
        assign(tracker, me, json);
        return session(me, token);
    }

    private Reply trackerError(String locationCode) {
        for (Tracker t : trackers.values()) {
            if (t.locationCode.equalsIgnoreCase(locationCode == null ? "" : locationCode.trim())) {
                return error(409, "TRACKER_NOT_EXISTS", "This tracker already belongs to an account");
            }
        }
        return error(404, "TRACKER_NOT_EXISTS", "No tracker with this location code");
    }

    private void assign(Tracker tracker, Account owner, JsonObject json) {
        tracker.owner = owner.id;
        tracker.activated = System.currentTimeMillis();
        String name = string(json, "tracker_name");
        String timezone = string(json, "timezone");
        if (name != null && !name.trim().isEmpty()) {
            tracker.name = name.trim();
        }
        if (timezone != null && !timezone.trim().isEmpty()) {
            tracker.timezone = timezone.trim();
        }
    }

    private Reply updateSosPhone(Tracker tracker, JsonObject json) {
        String phone = string(json, "sos_phone");
        String cleaned = phone == null ? "" : phone.replaceAll("[\\s.()-]", "");
        if (!cleaned.matches("^\\+[1-9][0-9]{6,14}$")) {
            return error(400, "PHONE_NUMBER_FORMAT_ERROR", "The SOS number must be international (+...)");
        }
        tracker.sosPhone = cleaned;
        return json(200, trackerJson(tracker));
    }

    private Reply pushToken(Account me, String method, JsonObject json) {
        String token = string(json, "android_token");
        String device = string(json, "device_uuid");
        if (token == null || token.isEmpty() || device == null || device.isEmpty()) {
            return error(400, "BAD_REQUEST", "android_token and device_uuid are required");
        }
        JsonObject record = new JsonObject();
        record.addProperty("token", token);
        record.addProperty("device_uuid", device);
        record.addProperty("site", string(json, "site"));
        record.add("user", userJson(me));
        if ("POST".equals(method)) {
            pushTokens.put(device, record);
            return json(200, record);
        } else if ("DELETE".equals(method)) {
            JsonObject known = pushTokens.get(device);
            if (known == null || !token.equals(known.get("token").getAsString())) {
                return error(404, "TOKEN_NOT_EXISTS", "No such push token for this device");
            }
            pushTokens.remove(device);
            return json(200, record);
        }
        return notAllowed();
    }

    private Reply history(Tracker tracker, String start) {
        long from = 0;
        if (start != null) {
            from = -1;
            // A '+' of the zone offset may arrive unencoded, i.e. decoded as a space.
            String value = start.trim().replace(' ', '+');
            for (String format : START_FORMATS) {
                try {
                    from = new SimpleDateFormat(format).parse(value).getTime();
                    break;
                } catch (ParseException ignored) {
                    // try the next format
                }
            }
            if (from < 0) {
                return error(400, "BAD_REQUEST", "Unreadable start date: " + start);
            }
        }
        JsonArray result = new JsonArray();
        for (Entry e : tracker.history) {
            if (e.time >= from) {
                JsonObject o = new JsonObject();
                o.addProperty("date_tracker", date(e.time));
                o.addProperty("info", e.info);
                o.addProperty("latitude", e.lat);
                o.addProperty("longitude", e.lng);
                o.addProperty("valid_signal", e.valid);
                o.addProperty("type", e.type);
                result.add(o);
            }
        }
        return json(200, result);
    }

    private Reply image(String path) throws IOException {
        String name = path.replaceAll("^/+", "");
        InputStream in = IMAGE_NAME.matcher(name).matches()
                ? StubServer.class.getResourceAsStream("/stub-server/" + name) : null;
        if (in == null) {
            return error(404, "NOT_FOUND", "No image " + name);
        }
        try {
            return new Reply(200, "image/png", readAll(in));
        } finally {
            in.close();
        }
    }

    private Reply session(Account account, String token) {
        account.lastConnection = System.currentTimeMillis();
        JsonObject result = new JsonObject();
        result.addProperty("token", token);
        result.add("user", userJson(account));
        result.add("trackers", trackersOf(account));
        return json(200, result);
    }

    private JsonObject userJson(Account a) {
        JsonObject o = new JsonObject();
        o.addProperty("id", a.id);
        o.addProperty("mail", a.mail);
        o.addProperty("contact_mail", a.mail);
        o.addProperty("valid", true);
        o.addProperty("is_admin", false);
        o.addProperty("site", "syretra");
        o.addProperty("can_book", false);
        o.addProperty("need_subscription", false);
        o.addProperty("firstname", a.firstname);
        o.addProperty("lastname", a.lastname);
        o.addProperty("phone", a.phone);
        o.addProperty("language", a.language);
        o.addProperty("sms", 20);
        o.addProperty("creation_date", date(a.created));
        o.addProperty("connection_date", date(a.lastConnection));
        o.addProperty("last_connection_date", date(a.lastConnection));
        o.addProperty("short_code", a.shortCode);
        if (a.logo != null) {
            JsonObject whiteLabel = new JsonObject();
            whiteLabel.addProperty("display", a.logoDisplayed);
            whiteLabel.addProperty("logo", baseUrl() + a.logo);
            o.add("white_label", whiteLabel);
        }
        return o;
    }

    private JsonArray trackersOf(Account account) {
        JsonArray items = new JsonArray();
        for (Tracker t : trackers.values()) {
            if (t.owner != null && t.owner == account.id) {
                items.add(trackerJson(t));
            }
        }
        return items;
    }

    private JsonObject trackerJson(Tracker t) {
        JsonObject o = new JsonObject();
        o.addProperty("id", t.id);
        o.addProperty("name", t.name);
        o.addProperty("type", t.type);
        o.addProperty("imei", 359710040000000L + t.id);
        o.addProperty("sim", String.format("+3375%07d", t.id));
        o.addProperty("firmware", "SYR-2.4." + (t.id % 10));
        o.addProperty("need_upgrade", false);
        o.addProperty("sos_phone", t.sosPhone);
        o.addProperty("timezone", t.timezone);
        o.addProperty("creation_date", date(startTime - 200L * 24 * 60 * MINUTE));
        o.addProperty("activation_date", date(t.activated));
        o.addProperty("expiration_date", date(t.activated + 365L * 24 * 60 * MINUTE));
        o.addProperty("remaining_days", (int) ((t.activated + 365L * 24 * 60 * MINUTE - System.currentTimeMillis()) / (24 * 60 * MINUTE)));
        o.addProperty("force_subscription", false);
        o.addProperty("had_subscription", true);
        o.addProperty("sos_appli_notification", true);
        o.addProperty("button_appli_notification", true);
        o.addProperty("battery_appli_notification", true);
        o.addProperty("battery_threshold", 20);
        JsonArray features = new JsonArray();
        features.add("gps");
        features.add("sos");
        features.add("buttons");
        o.add("features", features);
        JsonArray buttons = new JsonArray();
        for (int i = 0; i < t.buttons.size(); i++) {
            JsonObject b = new JsonObject();
            b.addProperty("number", i + 1);
            b.addProperty("message", t.buttons.get(i));
            buttons.add(b);
        }
        o.add("buttons", buttons);
        o.add("sms_contacts", new JsonArray());
        o.add("mail_contacts", new JsonArray());
        JsonArray position = new JsonArray();
        if (t.fix != null) {
            Fix f = t.fix;
            JsonObject p = new JsonObject();
            p.addProperty("id", t.id + "-" + f.seq);
            p.addProperty("latitude", f.lat);
            p.addProperty("longitude", f.lng);
            p.addProperty("valid_signal", f.valid);
            p.addProperty("cellid", "208-01-" + (7000 + t.id));
            p.addProperty("battery", f.battery);
            p.addProperty("satellites", f.satellites);
            p.addProperty("gsm", f.gsm);
            p.addProperty("date_tracker", date(f.time));
            p.addProperty("date_server", date(f.time + 2000));
            p.addProperty("is_online", f.online);
            position.add(p);
        }
        o.add("position", position);
        return o;
    }

    private void loadSeed() throws IOException {
        InputStream in = StubServer.class.getResourceAsStream("/stub-server/seed.json");
        if (in == null) {
            throw new IOException("stub-server/seed.json not on the classpath");
        }
        JsonObject seed;
        try {
            seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } finally {
            in.close();
        }
        for (JsonElement e : seed.getAsJsonArray("accounts")) {
            JsonObject o = e.getAsJsonObject();
            Account a = new Account();
            a.id = o.get("id").getAsInt();
            a.shortCode = string(o, "short_code");
            a.mail = string(o, "mail");
            a.firstname = string(o, "firstname");
            a.lastname = string(o, "lastname");
            a.phone = string(o, "phone");
            a.language = string(o, "language");
            a.created = startTime - 90L * 24 * 60 * MINUTE;
            a.lastConnection = startTime - 24 * 60 * MINUTE;
            if (o.has("white_label")) {
                a.logo = string(o.getAsJsonObject("white_label"), "logo");
                a.logoDisplayed = o.getAsJsonObject("white_label").get("display").getAsBoolean();
            }
            accounts.put(a.id, a);
        }
        for (JsonElement e : seed.getAsJsonArray("trackers")) {
            JsonObject o = e.getAsJsonObject();
            Tracker t = new Tracker();
            t.id = o.get("id").getAsInt();
            t.owner = o.has("owner") ? o.get("owner").getAsInt() : null;
            t.locationCode = string(o, "location_code");
            t.name = string(o, "name");
            t.type = string(o, "type");
            t.sosPhone = string(o, "sos_phone");
            t.timezone = o.has("timezone") ? string(o, "timezone") : "Europe/Paris";
            t.activated = startTime - 60L * 24 * 60 * MINUTE;
            for (JsonElement b : o.getAsJsonArray("buttons")) {
                t.buttons.add(b.getAsString());
            }
            if (o.has("position")) {
                JsonObject p = o.getAsJsonObject("position");
                Fix f = new Fix();
                f.lat = p.get("lat").getAsDouble();
                f.lng = p.get("lng").getAsDouble();
                f.time = startTime - p.get("minutes_ago").getAsLong() * MINUTE;
                f.battery = p.get("battery").getAsInt();
                f.gsm = p.get("gsm").getAsInt();
                f.satellites = p.get("satellites").getAsInt();
                f.online = p.get("online").getAsBoolean();
                f.valid = p.get("valid_signal").getAsBoolean();
                t.fix = f;
                deriveHistory(t);
            }
            trackers.put(t.id, t);
        }
    }

    /**
     * A day of history ending at the last fix: one entry every 30 min, on a spiral that closes on
     * the fix; the oldest is the first position, every tenth a lost signal.
     */
    private void deriveHistory(Tracker t) {
        Fix f = t.fix;
        for (int i = 48; i >= 0; i--) {
            double angle = i * 0.6 + t.id;
            double metres = 25.0 * i;
            Entry e = new Entry();
            e.time = f.time - i * 30 * MINUTE;
            e.lat = f.lat + metres * Math.cos(angle) / 111320.0;
            e.lng = f.lng + metres * Math.sin(angle) / (111320.0 * Math.cos(Math.toRadians(f.lat)));
            if (i == 48) {
                e.type = "ALM-S";
                e.info = "First position";
                e.valid = true;
            } else if (i % 10 == 5 || (i == 0 && !f.valid)) {
                e.type = "ALM-R";
                e.info = "GPS signal lost";
            } else if (i == 1 && f.battery <= 20) {
                e.type = "ALM-BAT";
                e.info = "Battery low: " + f.battery + "%";
                e.valid = true;
            } else {
                e.type = "CMD-T";
                e.info = "Position";
                e.valid = true;
            }
            t.history.add(e);
        }
    }

    private void addEntry(Tracker t, long time, String type, String info, boolean valid) {
        Entry e = new Entry();
        e.time = time;
        e.lat = t.fix != null ? t.fix.lat : 0;
        e.lng = t.fix != null ? t.fix.lng : 0;
        e.type = type;
        e.info = info;
        e.valid = valid && t.fix != null;
        t.history.add(e);
    }

    private Account findAccount(String shortCode) {
        for (Account a : accounts.values()) {
            if (shortCode != null && a.shortCode.equalsIgnoreCase(shortCode.trim())) {
                return a;
            }
        }
        return null;
    }

    private Tracker findFreeTracker(String locationCode) {
        for (Tracker t : trackers.values()) {
            if (t.owner == null && locationCode != null && t.locationCode.equalsIgnoreCase(locationCode.trim())) {
                return t;
            }
        }
        return null;
    }

    private String issueToken(Account account) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, account.id);
        return token;
    }

    private String randomCode() {
        String chars = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < 6; i++) {
            code.append(chars.charAt(random.nextInt(chars.length())));
        }
        return code.toString();
    }

    private static String date(long time) {
        return new SimpleDateFormat(DATE_FORMAT).format(new Date(time));
    }

    private static String string(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() || !e.isJsonPrimitive() ? null : e.getAsString();
    }

    private static String param(String rawQuery, String name) throws IOException {
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0 && pair.substring(0, eq).equals(name)) {
                    // '+' is kept literally: the client sends the zone offset that way or as %2B.
                    return URLDecoder.decode(pair.substring(eq + 1).replace("+", "%2B"), "UTF-8");
                }
            }
        }
        return null;
    }

    private static Reply json(int status, JsonElement body) {
        return new Reply(status, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static Reply error(int status, String code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        o.addProperty("status_code", status);
        return json(status, o);
    }

    private static Reply notAllowed() {
        return error(405, "METHOD_NOT_ALLOWED", "Method not allowed here");
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
