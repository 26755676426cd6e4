/*
 * Backend stand-in: a small HTTP server on loopback that stands in for the app's own server, the video API,
 * the push registration API and LeCloud's playback lookup, none of which can be had. It keeps its state in
 * memory while it runs; content only the operator writes comes from seed.json beside this file.
 * Replies are the envelope the app parses: {"success":0,"message":..,"count":..,"datas":..}.
 * Run: see README ("Start"). Tests start it in-process with Backend.start().
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

public class Backend {
    /** The port the app's settings (res/values/foundation.xml) name. */
    public static final int PORT = 8765;
    public static final String HOST = "http://127.0.0.1:" + PORT;
    static final Gson GSON = new GsonBuilder().serializeNulls().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();

    /** One request: the form (or query) parameters, and the user its token names, if any. */
    public static class Req {
        public final Map<String, String> params;
        public final Map<String, Object> user;
        /** The raw request body (a form body is also parsed into params; an octet-stream body is not). */
        public byte[] body = new byte[0];
        Req(Map<String, String> params, Map<String, Object> user) {
            this.params = params;
            this.user = user;
        }
        public String get(String key) {
            return params.get(key);
        }
        public int getInt(String key, int otherwise) {
            try {
                return (int) Double.parseDouble(params.get(key));
            } catch (Exception e) {
                return otherwise;
            }
        }
    }

    /** A reply: the envelope's fields; extra top-level fields (e.g. updateinfo) go in extra. */
    public static class Reply {
        public int success;
        public String message = "";
        public int count;
        public Object datas;
        public Map<String, Object> extra = new LinkedHashMap<>();
        public int httpStatus = 200;
        /** A whole body to send instead of the envelope (a String as it is, anything else as JSON). */
        public Object raw;
        /** The body's content type (e.g. "text/html;charset=UTF-8" for a page sent as raw). */
        public String type = "application/json;charset=UTF-8";
    }

    public static Reply ok(Object datas) {
        Reply r = new Reply();
        r.datas = datas;
        if (datas instanceof List) r.count = ((List<?>) datas).size();
        return r;
    }

    public static Reply fail(int code, String message) {
        Reply r = new Reply();
        r.success = code;
        r.message = message;
        return r;
    }

    static Backend running;

    public final Map<String, Function<Req, Reply>> routes = new HashMap<>();
    public final Map<String, Object> seed;
    public final List<Map<String, Object>> users = new ArrayList<>();
    public final Map<String, String> tokens = new ConcurrentHashMap<>();
    public final List<Map<String, Object>> topics = new ArrayList<>();
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();
    public final Map<String, String> deviceTokens = new ConcurrentHashMap<>();
    /** Messages to users: category 0 system, 1 a reply to their topic or reply, 2 a like (see message()). */
    public final List<Map<String, Object>> messages = new ArrayList<>();
    private HttpServer server;
    private int nextId = 1000;

    @SuppressWarnings("unchecked")
    Backend() throws IOException {
        String json = new String(Files.readAllBytes(Paths.get("stubs/server/backend/seed.json")), StandardCharsets.UTF_8);
        seed = GSON.fromJson(json, new TypeToken<LinkedHashMap<String, Object>>() {}.getType());
        for (Object t : (List<Object>) seed.get("topics")) topics.add((Map<String, Object>) t);
        for (Object u : (List<Object>) seed.get("users")) users.add((Map<String, Object>) u);
        Community.register(this);
        Account.register(this);
        TopicDetail.register(this);
        Posting.register(this);
        Social.register(this);
        Messages.register(this);
        Live.register(this);
        Guides.register(this);
        Video.register(this);
    }

    /** Starts the stand-in on loopback once per JVM and returns it. */
    public static synchronized Backend start() throws IOException {
        if (running == null) {
            Backend b = new Backend();
            b.server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
            b.server.createContext("/", b::handle);
            b.server.start();
            running = b;
        }
        return running;
    }

    public static void main(String[] args) throws IOException {
        start();
        System.out.println("Backend stand-in listening on " + HOST);
    }

    public synchronized String newId() {
        return String.valueOf(nextId++);
    }

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    @SuppressWarnings("unchecked")
    public List<Map<String, Object>> seedList(String key) {
        return (List<Map<String, Object>>) seed.get(key);
    }

    /**
     * Records a message for a user (category 0 system, 1 reply, 2 like; fields: what the message list shows,
     * e.g. messagetext, topicid, topictitle, and the sender's regid/nickname/headphoto/sex/goldcoins).
     */
    public synchronized Map<String, Object> message(String toUserId, int category, Map<String, Object> fields) {
        Map<String, Object> m = new LinkedHashMap<>(fields);
        m.put("id", newId());
        m.put("touserid", toUserId);
        m.put("category", category);
        m.put("isread", 0);
        m.put("addtime", now());
        messages.add(m);
        if (onMessage != null) onMessage.accept(m);
        return m;
    }

    /** Called with each new message (the messages feature uses it to push it to the user's device). */
    public java.util.function.Consumer<Map<String, Object>> onMessage;

    /** Keeps an upload and returns the URL it is served back under. */
    public String keepFile(String name, byte[] data) {
        String stored = newId() + "_" + name.replaceAll("[^A-Za-z0-9._-]", "_");
        files.put(stored, data);
        return HOST + "/files/" + stored;
    }

    /** The page of a list that pageno (from 1) and pagesize name. */
    public static <T> List<T> page(List<T> all, Req req) {
        int size = req.getInt("pagesize", 10);
        int from = (req.getInt("pageno", 1) - 1) * size;
        if (from < 0 || from >= all.size()) return new ArrayList<>();
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    public static Comparator<Map<String, Object>> byString(String key) {
        return Comparator.comparing(m -> String.valueOf(m.get(key)));
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/files/")) {
                byte[] data = files.get(path.substring("/files/".length()));
                if (data == null) data = seedFile(path.substring("/files/".length()));
                send(ex, data == null ? 404 : 200, data == null ? new byte[0] : data, "application/octet-stream");
                return;
            }
            Map<String, String> params = new HashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), params);
            byte[] reqBody = readAll(ex.getRequestBody());
            if (!String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")).startsWith("application/octet-stream")) parseForm(new String(reqBody, StandardCharsets.UTF_8), params);
            String token = params.get("token");
            if (token == null) token = ex.getRequestHeaders().getFirst("SessionToken");
            Map<String, Object> user = null;
            if (token != null && tokens.containsKey(token)) user = findUser(tokens.get(token));
            Function<Req, Reply> route = routes.get(path);
            Reply reply;
            if (route == null) {
                reply = fail(404, "no such path: " + path);
                reply.httpStatus = 404;
            } else if (token != null && !token.isEmpty() && user == null) {
                reply = fail(-34, "登录凭证已过期");
            } else {
                Req req = new Req(params, user);
                req.body = reqBody;
                reply = route.apply(req);
            }
            Object body = reply.raw;
            if (body == null) {
                Map<String, Object> out = new LinkedHashMap<>();
                out.put("success", reply.success);
                out.put("message", reply.message);
                out.put("count", reply.count);
                out.put("datas", reply.datas);
                out.putAll(reply.extra);
                body = out;
            }
            send(ex, reply.httpStatus, (body instanceof String ? (String) body : GSON.toJson(body)).getBytes(StandardCharsets.UTF_8),
                    reply.type);
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8), "text/plain");
        }
    }

    private byte[] seedFile(String name) throws IOException {
        File f = new File("stubs/server/backend/files", name);
        return f.isFile() ? Files.readAllBytes(f.toPath()) : null;
    }

    public Map<String, Object> findUser(String id) {
        for (Map<String, Object> u : users) if (String.valueOf(u.get("id")).equals(id)) return u;
        return null;
    }

    private static void send(HttpExchange ex, int status, byte[] data, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(data);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void parseForm(String form, Map<String, String> into) throws IOException {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) continue;
            into.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    public static byte[] base64(String s) {
        return Base64.getMimeDecoder().decode(s);
    }
}
