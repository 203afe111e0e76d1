// Stand-in for the app's servers (app API and PMS API): one local HTTP port, state in memory, seeded from seed.json.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The HTTP side, users, login and sessions, stored files and pay parameters. App routes are in
 * AppApi, the PMS operations in PmsApi.
 */
public class StandinServer {

    public static final String SEED = "stubs/server/seed.json";
    static final String PMS_PATH = "/pmsSrv/api/api!operate.action";
    private static final String PLACEHOLDER = "src/main/res/drawable/ic_launcher.png";

    public static class User {
        public long uid;
        public String mobile = "";
        public String nickname = "";
        public int gender;
        public String email = "";
        /** Absolute URL, or "" */
        public String avatar = "";

        JSONObject toJson() {
            return obj("uid", uid, "gid", 0, "username", mobile, "nickname", nickname, "gender", gender,
                    "mobile", mobile, "email", email, "avatar", avatar, "avatar_small", avatar, "avatar_big", avatar);
        }
    }

    /** A refused request: its message goes to the client as msg. */
    public static class Fail extends RuntimeException {
        public Fail(String msg) {
            super(msg);
        }
    }

    /** One request: query and body parameters together, binary parts by name, the session user. */
    static class Req {
        final Map<String, String> params = new LinkedHashMap<>();
        final Map<String, List<byte[]>> files = new LinkedHashMap<>();
        User user;

        String str(String key) {
            String value = params.get(key);
            return value == null ? "" : value.trim();
        }

        long num(String key) {
            try {
                return Long.parseLong(str(key));
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        User login() {
            if (user == null) {
                throw new Fail("请先登录");
            }
            return user;
        }
    }

    private final HttpServer mHttp;
    private final SecureRandom mRandom = new SecureRandom();
    private final Map<String, String> mCodes = new HashMap<>();
    private final Map<String, User> mSessions = new HashMap<>();
    private final Map<Long, User> mUsers = new LinkedHashMap<>();
    private final List<byte[]> mFiles = new ArrayList<>();
    /** The seed's text: an /img/ path it names is served as the placeholder */
    private final String mSeed;
    private final byte[] mPlaceholder;
    private long mNextUid = 1;
    final AppApi mApp;
    final PmsApi mPms;

    private StandinServer(int port) throws IOException {
        mSeed = new String(Files.readAllBytes(Paths.get(SEED)), StandardCharsets.UTF_8);
        JSONObject seed = parse(mSeed);
        mPlaceholder = Files.readAllBytes(Paths.get(PLACEHOLDER));
        JSONArray users = seed.optJSONArray("users");
        for (int i = 0; users != null && i < users.length(); i++) {
            JSONObject json = users.optJSONObject(i);
            User user = new User();
            user.uid = json.optLong("uid");
            user.mobile = json.optString("mobile");
            user.nickname = json.optString("nickname");
            user.gender = json.optInt("gender");
            user.email = json.optString("email");
            mUsers.put(user.uid, user);
            mNextUid = Math.max(mNextUid, user.uid + 1);
        }
        mHttp = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        mHttp.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "standin");
            thread.setDaemon(true);
            return thread;
        }));
        mHttp.createContext("/", this::handle);
        mHttp.start();
        // avatars are absolute URLs, so they need the port
        for (int i = 0; users != null && i < users.length(); i++) {
            mUsers.get(users.optJSONObject(i).optLong("uid")).avatar = abs(users.optJSONObject(i).optString("avatar"));
        }
        mApp = new AppApi(seed, this);
        JSONObject pmsSeed = seed.optJSONObject("pms");
        mPms = new PmsApi(pmsSeed == null ? new JSONObject() : pmsSeed, this);
    }

    /** Port 0 takes any free port; binds 127.0.0.1. */
    public static StandinServer start(int port) {
        try {
            return new StandinServer(port);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public static void main(String[] args) {
        StandinServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stand-in server at " + server.baseUrl());
    }

    public int getPort() {
        return mHttp.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    /** The code last "sent" by SMS to this mobile, until it is used; null if none. */
    public synchronized String lastCode(String mobile) {
        return mCodes.get(mobile);
    }

    public synchronized User findUser(long uid) {
        return mUsers.get(uid);
    }

    public synchronized User findUser(String mobile) {
        for (User user : mUsers.values()) {
            if (user.mobile.equals(mobile)) {
                return user;
            }
        }
        return null;
    }

    /** Keeps the bytes and gives the absolute URL this server serves them at. */
    public synchronized String saveFile(byte[] data) {
        mFiles.add(data);
        return baseUrl() + "/files/" + mFiles.size() + ".jpg";
    }

    /** A seed path such as /img/goods/1.png as an absolute URL here; "" and URLs stay. */
    public String abs(String path) {
        return path == null || path.isEmpty() || path.startsWith("http") ? (path == null ? "" : path) : baseUrl() + path;
    }

    /** WeChat pay parameters for one trade, signed with the stand-in's own key. */
    public JSONObject weChatPayInfo(String outTradeNo, long totalFen) {
        Map<String, String> info = new TreeMap<>();
        info.put("appid", "wxstandin0000001");
        info.put("mch_id", "1900000001");
        info.put("prepay_id", "wx" + md5(outTradeNo + ":" + totalFen).substring(0, 24));
        info.put("package", "Sign=WXPay");
        info.put("nonce_str", md5(String.valueOf(mRandom.nextLong())).substring(0, 16));
        info.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        StringBuilder plain = new StringBuilder();
        for (Map.Entry<String, String> entry : info.entrySet()) {
            plain.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
        }
        info.put("sign", md5(plain + "key=standin").toUpperCase());
        return new JSONObject(info);
    }

    /** The Alipay order string for one trade. */
    public String aliPayInfo(String outTradeNo, String subject, long totalFen) {
        String order = "partner=\"2088000000000001\"&seller_id=\"pay@mall.example\"&out_trade_no=\"" + outTradeNo
                + "\"&subject=\"" + subject + "\"&body=\"" + subject + "\"&total_fee=\""
                + String.format("%d.%02d", totalFen / 100, totalFen % 100)
                + "\"&service=\"mobile.securitypay.pay\"&payment_type=\"1\"&_input_charset=\"utf-8\"&it_b_pay=\"30m\"";
        return order + "&sign=\"" + md5(order + "standin") + "\"&sign_type=\"MD5\"";
    }

    // ---- JSON (org.json here throws checked exceptions)

    /** An object of key, value pairs, in order. */
    public static JSONObject obj(Object... keyValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put((String) keyValues[i], keyValues[i + 1]);
        }
        return new JSONObject(map);
    }

    public static void set(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    /** Text that is no JSON object fails as a bad request. */
    public static JSONObject parse(String text) {
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            throw new Fail("请求参数错误");
        }
    }

    static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    // ---- login

    synchronized JSONObject getCode(Req req) {
        String mobile = req.str("mobile");
        if (!mobile.matches("1\\d{10}")) {
            throw new Fail("手机号码格式不正确");
        }
        String code = String.format("%06d", mRandom.nextInt(1000000));
        mCodes.put(mobile, code);
        // The code is only printed here and kept in memory, where the app's server sends it by
        // SMS; tests read it back with lastCode.
        System.out.println("SMS to " + mobile + ": code " + code);
        return new JSONObject();
    }

    /** Checks the code, makes the user on first login, and gives the new session id. */
    synchronized String checkCode(Req req) {
        String mobile = req.str("mobile");
        String code = mCodes.get(mobile);
        if (code == null || !code.equals(req.str("code"))) {
            throw new Fail("验证码错误");
        }
        mCodes.remove(mobile);
        User user = findUser(mobile);
        if (user == null) {
            user = new User();
            user.uid = mNextUid++;
            user.mobile = mobile;
            mUsers.put(user.uid, user);
        }
        req.user = user;
        String sid = md5(mobile + mRandom.nextLong());
        mSessions.put(sid, user);
        return sid;
    }

    // ---- HTTP

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            if (path.startsWith("/files/") || path.startsWith("/img/")) {
                sendFile(exchange, path);
                return;
            }
            if (path.startsWith("/goods/desc/")) {
                send(exchange, 200, "text/html; charset=utf-8",
                        mApp.descPage(path.substring("/goods/desc/".length())).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Req req = read(exchange);
            JSONObject answer = obj("ret", 0, "msg", "");
            String sid = null;
            try {
                Object data;
                synchronized (this) {
                    if (path.equals(PMS_PATH)) {
                        data = pmsCall(req);
                    } else if (path.equals("/checkcode")) {
                        sid = checkCode(req);
                        data = obj("user_info", req.user.toJson());
                    } else if (path.equals("/getcode")) {
                        data = getCode(req);
                    } else if (path.equals("/order/pms/pay")) {
                        data = mPms.feePay(req);
                    } else {
                        data = mApp.route(path, req);
                    }
                }
                if (data != null) {
                    set(answer, "data", data);
                }
            } catch (Fail e) {
                answer = obj("ret", 1, "msg", e.getMessage());
            } catch (RuntimeException e) {
                e.printStackTrace();
                answer = obj("ret", 1, "msg", "服务器出错了，请稍后再试");
            }
            if (sid != null) {
                exchange.getResponseHeaders().add("Set-Cookie", "sid=" + sid + "; Path=/; Max-Age=315360000");
            }
            send(exchange, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException | IOException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", new byte[0]);
        }
    }

    /** The JSON as the body, or with a photo as the multipart part "json" beside the part "file". */
    private Object pmsCall(Req req) {
        List<byte[]> file = req.files.get("file");
        return mPms.operate(parse(req.str(file == null ? "" : "json")), req.user, file == null ? null : file.get(0));
    }

    private Req read(HttpExchange exchange) throws IOException {
        Req req = new Req();
        parseForm(exchange.getRequestURI().getRawQuery(), req.params);
        byte[] body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        type = type == null ? "" : type;
        if (type.startsWith("multipart/form-data")) {
            parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), req);
        } else if (type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(body, StandardCharsets.UTF_8), req.params);
        } else if (body.length > 0) {
            // a raw body (the PMS JSON) under the empty key
            req.params.put("", new String(body, StandardCharsets.UTF_8));
        }
        String cookies = exchange.getRequestHeaders().getFirst("Cookie");
        for (String cookie : cookies == null ? new String[0] : cookies.split(";")) {
            String[] pair = cookie.trim().split("=", 2);
            if (pair.length == 2 && pair[0].equals("sid")) {
                synchronized (this) {
                    // Java's cookie handler sends a cookie with Max-Age as version 1, quoted
                    req.user = mSessions.get(pair[1].replace("\"", ""));
                }
            }
        }
        return req;
    }

    private static void parseForm(String text, Map<String, String> params) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            String[] kv = pair.split("=", 2);
            params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
    }

    /** Text parts go to params; parts with a filename to files, repeated names kept in order. */
    private static void parseMultipart(byte[] body, String boundary, Req req) {
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String head = part.substring(0, split);
            String content = part.substring(split + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            if (!name.find()) {
                continue;
            }
            byte[] data = content.getBytes(StandardCharsets.ISO_8859_1);
            if (head.contains("filename=")) {
                req.files.computeIfAbsent(name.group(1), k -> new ArrayList<>()).add(data);
            } else {
                req.params.put(name.group(1), new String(data, StandardCharsets.UTF_8));
            }
        }
    }

    private void sendFile(HttpExchange exchange, String path) throws IOException {
        byte[] data = mSeed.contains("\"" + path + "\"") ? mPlaceholder : null;
        String type = "image/png";
        if (path.startsWith("/files/")) {
            data = null;
            type = "image/jpeg";
            try {
                int n = Integer.parseInt(path.substring(7).replace(".jpg", ""));
                synchronized (this) {
                    data = n >= 1 && n <= mFiles.size() ? mFiles.get(n - 1) : null;
                }
            } catch (NumberFormatException ignored) {
            }
        }
        if (data == null) {
            send(exchange, 404, "text/plain", new byte[0]);
        } else {
            send(exchange, 200, type, data);
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] data) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(data);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }
}
