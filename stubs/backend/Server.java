/*
 * Stand-in for the company's HTTP backend (ConfigServer, base HostUtil.HOST_URL), which cannot be had
 * here; written from the app's calls (notes/api.md). Plain Java: the JDK's HTTP server and Gson, state in
 * memory, seed data (managers, products, dictionaries, cities, news...) from seed.json beside this file.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 后端服务替身：信封 {resp_code, resp_msg, datas}，0 成功 / 99999 失败 / 99888 token 失效，永远 HTTP 200。
 * 启动：{@link #main}；测试：{@link #start(int)}，经理人一侧的动作：{@link #grabOrder}、{@link #sendPlan}、
 * {@link #sendContract}、{@link #advanceOrder}。
 */
public class Server {
    public static final int DEFAULT_PORT = 9200;
    static final int OK = 0, FAIL = 99999, TOKEN = 99888;

    final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    final JsonObject seed;
    final Random random = new Random();
    final Accounts accounts;
    final Orders orders;
    final Progress progress;
    final Money money;
    final Messages messages;
    final Content content;
    private final Map<String, Route> routes = new HashMap<>();
    private final HttpServer http;
    private final ExecutorService pool;
    private long seq = 100000;
    private boolean vest;
    boolean verbose;

    /** 一个接口：路径（完整字面路径，或以 /* 结尾的前缀）、是否要 bearer token、处理者 */
    interface Handler {
        Object handle(Call c) throws Fail;
    }

    private static class Route {
        final boolean auth;
        final Handler handler;

        Route(boolean auth, Handler handler) {
            this.auth = auth;
            this.handler = handler;
        }
    }

    /** 失败：resp_code 与 resp_msg，datas 可带内容（如微信登录 410 带用户 id） */
    static class Fail extends Exception {
        final int code;
        final Object datas;

        Fail(String msg) {
            this(FAIL, msg, "");
        }

        Fail(int code, String msg, Object datas) {
            super(msg);
            this.code = code;
            this.datas = datas;
        }
    }

    /** 不套信封的应答（登录的 token JSON、文件、H5 页面） */
    static class Reply {
        final String type;
        final byte[] bytes;
        final int status;

        Reply(int status, String type, byte[] bytes) {
            this.status = status;
            this.type = type;
            this.bytes = bytes;
        }

        static Reply json(String text) {
            return new Reply(200, "application/json;charset=UTF-8", text.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** 上传的文件部分 */
    static class Part {
        String name, filename, type;
        byte[] bytes;
    }

    private Server(int port, JsonObject seed) throws Exception {
        this.seed = seed;
        accounts = new Accounts(this);
        orders = new Orders(this);
        progress = new Progress(this);
        money = new Money(this);
        messages = new Messages(this);
        content = new Content(this);
        // 不开 TCP_NODELAY 时，保持连接的每个应答要多等约 40ms（Nagle 与延迟确认）
        if (System.getProperty("sun.net.httpserver.nodelay") == null) System.setProperty("sun.net.httpserver.nodelay", "true");
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::exchange);
    }

    // ************************************** 对外（测试与启动）**************************************

    /** 在 127.0.0.1:port 启动（0 = 任一空闲端口），种子数据取自 seed.json */
    public static Server start(int port) throws Exception {
        Server server = new Server(port, loadSeed());
        server.http.start();
        return server;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** 应用要用的 HostUtil.HOST_URL，以 / 结尾 */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /** 马甲模式（activity-center/activity/cache 答 false）；默认贷款模式 */
    public synchronized void setVestMode(boolean vest) {
        this.vest = vest;
    }

    synchronized boolean vestMode() {
        return vest;
    }

    /** 最近发给这个手机号、尚未用掉的短信验证码（没有则 null），就是用户手机上收到的那条 */
    public synchronized String smsCode(String mobile) {
        return accounts.smsCode(mobile);
    }

    /** 这个手机号的用户当前进行中的订单 id（没有则 ""） */
    public synchronized String currentOrderId(String mobile) {
        return orders.currentOrderId(mobile);
    }

    /** 经理人抢单：订单交给这位经理人，推送一条抢单消息（msgType 31） */
    public synchronized void grabOrder(String orderId, String managerId) {
        run(() -> { orders.grab(orderId, managerId); return null; });
    }

    /** 经理人发来一套方案（产品 id 取自种子），返回方案 id */
    public synchronized String sendPlan(String orderId, String... productIds) {
        return run(() -> progress.sendPlan(orderId, productIds));
    }

    /** 经理人发来服务协议（合同），服务费为 serviceFee（元） */
    public synchronized void sendContract(String orderId, String serviceFee) {
        run(() -> { progress.sendContract(orderId, serviceFee); return null; });
    }

    /** 订单走到下一个办理节点（终审、放款、贷款成功…），推送对应消息，返回节点名 */
    public synchronized String advanceOrder(String orderId) {
        return run(() -> progress.advance(orderId));
    }

    /** 这个手机号的用户邀请的好友贷款成功：奖励 amount 元记入可提现金额，并推送一条消息 */
    public synchronized void inviteReward(String mobile, String amount) {
        run(() -> { money.inviteReward(mobile, amount); return null; });
    }

    /** 发布新版本：版本检查答这一版，安装包 apk 由本服务提供下载（null 则没有下载地址） */
    public synchronized void releaseVersion(int versionCode, String versionNo, String updateContent, String updateMode, byte[] apk) {
        content.releaseVersion(versionCode, versionNo, updateContent, updateMode, apk);
    }

    /** 最近一次马甲表单（会员认证、报名、反馈、咨询）提交的 JSON，没有则 null */
    public synchronized String lastSubmission() {
        return content.lastSubmission();
    }

    private interface Step<T> {
        T run() throws Fail;
    }

    /** 对外的动作失败时抛 IllegalArgumentException（带失败的说明） */
    private static <T> T run(Step<T> step) {
        try {
            return step.run();
        } catch (Fail f) {
            throw new IllegalArgumentException(f.getMessage());
        }
    }

    /**
     * 启动：参数 [端口] [vest]，或 -Dbackend.port=…、-Dbackend.vest=true；之后从标准输入读经理人一侧的命令
     * （grab 订单 经理人 / plan 订单 产品… / contract 订单 服务费 / advance 订单 / order 手机号 / vest on|off /
     * reward 手机号 金额）。
     */
    public static void main(String[] args) throws Exception {
        int port = Integer.getInteger("backend.port", DEFAULT_PORT);
        boolean vest = Boolean.getBoolean("backend.vest");
        for (String a : args) {
            if (a.matches("\\d+")) port = Integer.parseInt(a);
            else if (a.equals("vest")) vest = true;
        }
        Server server = start(port);
        server.verbose = true;
        server.setVestMode(vest);
        System.out.println("后端已启动 " + server.baseUrl() + "（" + (vest ? "马甲模式" : "贷款模式") + "）");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            String[] w = line.trim().split("\\s+");
            try {
                switch (w[0]) {
                    case "grab": server.grabOrder(w[1], w[2]); System.out.println("已抢单"); break;
                    case "plan": System.out.println("方案 " + server.sendPlan(w[1], Arrays.copyOfRange(w, 2, w.length))); break;
                    case "contract": server.sendContract(w[1], w[2]); System.out.println("已发送合同"); break;
                    case "advance": System.out.println("节点：" + server.advanceOrder(w[1])); break;
                    case "order": System.out.println("订单：" + server.currentOrderId(w[1])); break;
                    case "vest": server.setVestMode("on".equals(w[1])); System.out.println("马甲模式：" + w[1]); break;
                    case "reward": server.inviteReward(w[1], w[2]); System.out.println("奖励已到账"); break;
                    case "": break;
                    default: System.out.println("命令：grab|plan|contract|advance|order|vest|reward");
                }
            } catch (IllegalArgumentException f) {
                System.out.println("失败：" + f.getMessage());
            } catch (ArrayIndexOutOfBoundsException e) {
                System.out.println("参数不够");
            }
        }
    }

    static JsonObject loadSeed() throws Exception {
        List<File> candidates = new ArrayList<>();
        if (System.getProperty("backend.seed") != null) candidates.add(new File(System.getProperty("backend.seed")));
        java.net.URL location = Server.class.getProtectionDomain().getCodeSource().getLocation();
        // under Robolectric's class loader the code has no location: the working directory is looked at below
        for (File dir = location == null ? null : new File(location.toURI()); dir != null; dir = dir.getParentFile()) {
            candidates.add(new File(dir, "stubs/backend/seed.json"));
            candidates.add(new File(dir, "backend/seed.json"));
        }
        candidates.add(new File("stubs/backend/seed.json"));
        for (File f : candidates) {
            if (f.isFile()) {
                return JsonParser.parseString(Files.readString(f.toPath())).getAsJsonObject();
            }
        }
        throw new IllegalStateException("seed.json not found (set -Dbackend.seed=path)");
    }

    // ************************************** 路由与信封 **************************************

    void on(String path, boolean auth, Handler handler) {
        routes.put(path, new Route(auth, handler));
    }

    synchronized String id() {
        return String.valueOf(++seq);
    }

    static long now() {
        return System.currentTimeMillis();
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1] == null ? "" : kv[i + 1]);
        return m;
    }

    /** page（从 1 起）/ limit 分页 */
    static <T> List<T> page(List<T> all, Call c) {
        int page = Math.max(1, c.i("page", 1)), limit = Math.max(1, c.i("limit", 10));
        int from = Math.min(all.size(), (page - 1) * limit);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + limit)));
    }

    /** 分页列表的内层对象 {code, count, data} */
    static Map<String, Object> pageObject(List<?> all, Call c) {
        return map("code", 0, "count", String.valueOf(all.size()), "data", page(all, c));
    }

    String envelope(int code, String msg, Object datas) {
        JsonObject o = new JsonObject();
        o.addProperty("resp_code", code);
        o.addProperty("resp_msg", msg);
        o.add("datas", gson.toJsonTree(datas == null ? "" : datas));
        return gson.toJson(o);
    }

    private void exchange(HttpExchange ex) {
        try (ex) {
            Call c = null;
            Reply reply;
            try {
                c = new Call(this, ex);
                reply = dispatch(c);
            } catch (Exception e) {
                reply = Reply.json(envelope(FAIL, "请求格式不正确", "")); // 例如 JSON 体解析不了
            }
            byte[] bytes = reply.bytes;
            String path = ex.getRequestURI().getPath();
            if (reply.type.startsWith("application/json") || reply.type.startsWith("text/html")) {
                String base = c != null ? c.base() : baseUrl();
                bytes = new String(bytes, StandardCharsets.UTF_8).replace("{base}", base).getBytes(StandardCharsets.UTF_8);
            }
            if (verbose) System.out.println(ex.getRequestMethod() + " " + path + " -> " + (reply.type.startsWith("application/json") ? new String(bytes, 0, Math.min(bytes.length, 160), StandardCharsets.UTF_8) : reply.type));
            ex.getResponseHeaders().set("Content-Type", reply.type);
            ex.sendResponseHeaders(reply.status, bytes.length == 0 ? -1 : bytes.length);
            if (bytes.length > 0) {
                try (OutputStream out = ex.getResponseBody()) {
                    out.write(bytes);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Reply dispatch(Call c) {
        Route route = routes.get(c.path);
        int slash = c.path.lastIndexOf('/');
        for (int i = slash; route == null && i > 0; i = c.path.lastIndexOf('/', i - 1)) {
            route = routes.get(c.path.substring(0, i) + "/*");
        }
        if (route == null) return Reply.json(envelope(FAIL, "接口不存在：" + c.path, ""));
        synchronized (this) {
            try {
                if (route.auth) c.user = accounts.byToken(c.bearer());
                Object datas = route.handler.handle(c);
                if (datas instanceof Reply) return (Reply) datas;
                return Reply.json(envelope(OK, c.msg, datas));
            } catch (Fail f) {
                return Reply.json(envelope(f.code, f.getMessage(), f.datas));
            } catch (RuntimeException e) {
                e.printStackTrace();
                return Reply.json(envelope(FAIL, "参数错误", ""));
            }
        }
    }

    /** 一次请求：路径、查询串与表单参数、JSON 体、上传的文件、登录的用户 */
    static class Call {
        final Server server;
        final HttpExchange ex;
        final String path;
        final Map<String, String> params = new HashMap<>();
        final Map<String, Part> files = new HashMap<>();
        JsonObject json;
        Accounts.User user;
        String msg = "操作成功";

        Call(Server server, HttpExchange ex) throws Exception {
            this.server = server;
            this.ex = ex;
            this.path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            decodeForm(ex.getRequestURI().getRawQuery(), params);
            byte[] body = ex.getRequestBody().readAllBytes();
            String rawType = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")), type = rawType.toLowerCase();
            if (body.length == 0) return;
            if (type.contains("json")) {
                JsonElement e = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
                json = e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
            } else if (type.contains("multipart/form-data")) {
                multipart(body, rawType.replaceFirst("(?i).*boundary=\"?([^\";]+)\"?.*", "$1"));
            } else {
                decodeForm(new String(body, StandardCharsets.UTF_8), params);
            }
        }

        private static void decodeForm(String raw, Map<String, String> into) {
            if (raw == null || raw.isEmpty()) return;
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
                into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            }
        }

        private void multipart(byte[] body, String boundary) {
            byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int at = indexOf(body, delim, 0);
            while (at >= 0) {
                int start = at + delim.length;
                if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
                start += 2; // CRLF
                int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                int next = indexOf(body, delim, start);
                if (headEnd < 0 || next < 0) break;
                String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
                byte[] data = Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
                String name = head.replaceFirst("(?s).*\\bname=\"([^\"]*)\".*", "$1");
                if (head.contains("filename=\"")) {
                    Part p = new Part();
                    p.name = name;
                    p.filename = head.replaceFirst("(?s).*filename=\"([^\"]*)\".*", "$1");
                    p.type = head.matches("(?is).*content-type:.*") ? head.replaceFirst("(?is).*content-type:\\s*([^\\r\\n]+).*", "$1").trim() : "application/octet-stream";
                    p.bytes = data;
                    files.put(name, p);
                } else {
                    params.put(name, new String(data, StandardCharsets.UTF_8));
                }
                at = next;
            }
        }

        private static int indexOf(byte[] hay, byte[] needle, int from) {
            outer:
            for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
                for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
                return i;
            }
            return -1;
        }

        String bearer() {
            String h = ex.getRequestHeaders().getFirst("Authorization");
            return h != null && h.toLowerCase().startsWith("bearer ") ? h.substring(7).trim() : "";
        }

        /** 本次请求所到的地址（Host 头），生成的 URL 都用它，应用怎么连进来就怎么连回去 */
        String base() {
            String host = ex.getRequestHeaders().getFirst("Host");
            return "http://" + (host == null ? "127.0.0.1:" + server.port() : host) + "/";
        }

        JsonElement j(String name) {
            return json != null && json.has(name) && !json.get(name).isJsonNull() ? json.get(name) : null;
        }

        /** 参数的字符串值（JSON 体优先，再查询串/表单），没有则 "" */
        String p(String name) {
            JsonElement e = j(name);
            if (e != null) return e.isJsonPrimitive() ? e.getAsString().trim() : e.toString();
            String v = params.get(name);
            return v == null ? "" : v.trim();
        }

        /** 必填参数，空则以 "<label>不能为空" 失败 */
        String need(String name, String label) throws Fail {
            String v = p(name);
            if (v.isEmpty()) throw new Fail(label + "不能为空");
            return v;
        }

        int i(String name, int def) {
            try {
                return (int) Double.parseDouble(p(name));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        double d(String name, String label) throws Fail {
            try {
                return Double.parseDouble(need(name, label));
            } catch (NumberFormatException e) {
                throw new Fail(label + "格式不正确");
            }
        }

        /** JSON 数组参数的各个字符串 */
        List<String> list(String name) {
            JsonElement e = j(name);
            if (e == null || !e.isJsonArray()) return Collections.emptyList();
            List<String> out = new ArrayList<>();
            for (JsonElement x : e.getAsJsonArray()) if (x.isJsonPrimitive()) out.add(x.getAsString());
            return out;
        }

        JsonArray array(String name) {
            JsonElement e = j(name);
            return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
        }
    }
}
