/*
 * Stand-in for the app's server (the backend that ArShowApi talks to). A small working server on the
 * JDK's com.sun.net.httpserver: it holds users, SMS codes, brands, contents, banners, comments, red
 * packets and uploads in memory (start data: stubs/server/data/data.json), answers every ArShowApi
 * endpoint with {"code":100,"body":...} (other codes where the app checks them), serves the files of
 * stubs/server/files and the stored uploads under resource/, the pages of stubs/server/front under front/,
 * and MobileAppVersion.xml. The folder is read from the working directory (stubs/server).
 */
package arshow.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ArShowServer implements HttpHandler {

    public static final int PORT = 18080;
    static final long CODE_LIFE = 5 * 60 * 1000L; // an SMS code is good for 5 minutes

    final File dir, uploads;
    final String base;
    final JSONObject version;
    final List<JSONObject> artypes, brands, contents, banners, comments, reds, winners, users, ups;
    final Map<String, Object[]> codes = new HashMap<>(); // phone -> {code, time sent}
    final Random random = new Random();

    public static void main(String[] args) throws IOException {
        start();
        System.out.println("ArShowServer on http://127.0.0.1:" + PORT + "/");
    }

    /** Starts the server in this process (daemon threads) unless something listens on 127.0.0.1:18080. */
    public static synchronized void ensureRunning() {
        try (Socket s = new Socket()) {
            s.connect(new InetSocketAddress("127.0.0.1", PORT), 500);
            return;
        } catch (IOException notRunning) {
            // start it below
        }
        final Exception[] error = new Exception[1];
        // The server's dispatcher thread takes its daemon flag from the thread that starts it.
        Thread t = new Thread(new Runnable() {
            public void run() {
                try {
                    start();
                } catch (Exception e) {
                    error[0] = e;
                }
            }
        });
        t.setDaemon(true);
        t.start();
        try {
            t.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        if (error[0] != null) throw new IllegalStateException("ArShowServer did not start", error[0]);
    }

    static void start() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        server.createContext("/", new ArShowServer(new File("stubs/server")));
        server.start();
    }

    ArShowServer(File dir) throws IOException {
        this.dir = dir;
        base = "http://127.0.0.1:" + PORT + "/";
        uploads = Files.createTempDirectory("arshow-uploads").toFile();
        JSONObject d = JSON.parseObject(new String(Files.readAllBytes(new File(dir, "data/data.json").toPath()),
                StandardCharsets.UTF_8), Feature.OrderedField);
        version = d.getJSONObject("version");
        artypes = list(d, "artypes");
        brands = list(d, "brands");
        contents = list(d, "contents");
        banners = list(d, "banners");
        comments = list(d, "comments");
        reds = list(d, "reds");
        winners = list(d, "winners");
        users = list(d, "users");
        ups = list(d, "ups");
        for (JSONObject c : contents) c.put("commentNum", select(comments, "contentId", c.getString("id")).size());
    }

    static List<JSONObject> list(JSONObject d, String key) {
        List<JSONObject> l = new ArrayList<>();
        for (Object o : d.getJSONArray(key)) l.add((JSONObject) o);
        return l;
    }

    public synchronized void handle(HttpExchange ex) throws IOException {
        // From the raw target, so that "//ar/..." (a doubled slash) is not taken for a host name.
        String path = URLDecoder.decode(ex.getRequestURI().getRawSchemeSpecificPart().split("\\?")[0], "UTF-8")
                .replaceAll("/+", "/").replaceAll("^/|/$", "");
        String type = "application/json;charset=utf-8";
        int status = 200;
        byte[] out;
        try {
            Map<String, String> p = new HashMap<>();
            List<Object[]> files = new ArrayList<>(); // {file name, bytes}
            readParams(ex, p, files);
            if (path.startsWith("resource/") || path.startsWith("front/")) {
                File root = path.startsWith("resource/upload/") ? uploads
                        : path.startsWith("resource/") ? new File(dir, "files") : new File(dir, "front");
                String rel = path.substring(path.startsWith("resource/upload/") ? 16 : path.indexOf('/') + 1);
                File f = new File(root, rel);
                if (f.isFile() && f.getCanonicalPath().startsWith(root.getCanonicalPath())) {
                    out = Files.readAllBytes(f.toPath());
                    type = contentType(f.getName());
                } else {
                    status = 404;
                    out = JSON.toJSONString(answer(404, "no such file: " + path)).getBytes(StandardCharsets.UTF_8);
                }
            } else if (path.equals("MobileAppVersion.xml")) {
                type = "text/xml;charset=utf-8";
                out = ("<update><versionCode>" + version.getString("versionCode") + "</versionCode><versionName>"
                        + version.getString("versionName") + "</versionName><apkUrl>" + base + "resource/arShow.apk</apkUrl><description>"
                        + version.getString("description") + "</description></update>").getBytes(StandardCharsets.UTF_8);
            } else {
                JSONObject a = api(path, p, files);
                if (a == null) {
                    status = 404;
                    a = answer(404, "no such endpoint: " + path);
                }
                out = JSON.toJSONString(a).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            status = 500;
            out = JSON.toJSONString(answer(500, String.valueOf(e))).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        OutputStream os = ex.getResponseBody();
        os.write(out);
        os.close();
    }

    JSONObject api(String path, Map<String, String> p, List<Object[]> files) throws IOException {
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        // ---- users ----
        if (path.equals("ar/user/artype")) return ok(artypes);
        if (path.startsWith("ar/user/sendCode/")) {
            String phone = path.substring(17);
            if (!phone.matches("1\\d{10}")) return answer(101, "手机号格式不正确");
            int len = 4 + random.nextInt(3);
            int low = (int) Math.pow(10, len - 1);
            String code = String.valueOf(low + random.nextInt(9 * low));
            codes.put(phone, new Object[]{code, System.currentTimeMillis()});
            return ok(code);
        }
        if (path.startsWith("ar/user/login/")) {
            String rest = path.substring(14);
            int dash = rest.lastIndexOf('-');
            String phone = dash < 0 ? rest : rest.substring(0, dash), code = dash < 0 ? "" : rest.substring(dash + 1);
            Object[] sent = codes.get(phone);
            if (sent == null || !sent[0].equals(code)) return answer(101, "验证码错误");
            codes.remove(phone);
            if (System.currentTimeMillis() - (Long) sent[1] > CODE_LIFE) return answer(102, "验证码已过期");
            JSONObject u = find(users, "phone", phone);
            if (u == null) {
                u = new JSONObject(true);
                u.put("id", String.valueOf(nextId(users)));
                u.put("phone", phone);
                u.put("nickName", "");
                u.put("headIcon", "");
                u.put("isnew", "1");
                u.put("lottery", "3");
                users.add(u);
            }
            return ok(u);
        }
        if (path.startsWith("ar/user/loginout/")) {
            String rest = path.substring(17);
            int dash = rest.indexOf('-');
            JSONObject u = find(users, "id", dash < 0 ? rest : rest.substring(0, dash));
            if (u == null || !u.getString("phone").equals(rest.substring(dash + 1))) return answer(101, "用户不存在");
            return ok("退出成功");
        }
        if (path.startsWith("ar/user/getUser/")) {
            JSONObject u = find(users, "id", path.substring(16));
            return u == null ? answer(101, "用户不存在") : ok(u);
        }
        if (path.equals("ar/user/updateNick") || path.equals("ar/user/improveUser")) {
            JSONObject u = find(users, "id", p.get("userId"));
            if (u == null) return answer(101, "用户不存在");
            if (empty(p.get("nickName"))) return answer(101, "昵称不能为空");
            u.put("nickName", p.get("nickName"));
            if (!files.isEmpty()) u.put("headIcon", store(files.get(0), "head-" + u.getString("id") + "-" + System.currentTimeMillis()));
            return ok(u);
        }
        if (path.equals("ar/user/userContentUps")) {
            List<JSONObject> page = page(select(ups, "userId", p.get("userId")), p);
            return page.isEmpty() ? answer(103, "没有更多数据") : ok(page);
        }
        // ---- red packets ----
        if (path.equals("ar/red/redlist")) return ok(winners);
        if (path.equals("ar/red/myredlist")) return ok(sorted(select(reds, "userId", p.get("userId"))));
        // ---- brands and contents ----
        if (path.equals("ar/content/bannerList")) return ok(withUrls(banners));
        if (path.equals("ar/content/brandsList")) return ok(page(filter(brands, p), p));
        if (path.equals("ar/content") || path.equals("ar/content/contentList") || path.equals("ar/content/findContents")
                || path.equals("ar/content/bcontentList")) return ok(withUrls(page(filter(contents, p), p)));
        if (path.equals("ar/content/bscanAdd")) {
            JSONObject b = find(brands, "id", p.get("brandsId"));
            if (b == null) return answer(101, "品牌不存在");
            b.put("scanNum", b.getIntValue("scanNum") + 1);
            return ok(pick(b, "id", "scanNum"));
        }
        if (path.equals("ar/content/getContentNum") || path.equals("ar/content/scanAdd") || path.equals("ar/content/likeAdd")) {
            JSONObject c = find(contents, "id", p.get("contentId"));
            if (c == null) return answer(101, "内容不存在");
            if (path.endsWith("scanAdd")) c.put("scanNum", c.getIntValue("scanNum") + 1);
            if (path.endsWith("likeAdd")) c.put("likeNum", c.getIntValue("likeNum") + 1);
            return ok(pick(c, "id", "likeNum", "commentNum", "scanNum"));
        }
        // ---- comments ----
        if (path.equals("ar/content/commentList")) {
            List<JSONObject> l = select(comments, "contentId", p.get("contentId"));
            return ok(page(empty(p.get("type")) ? l : select(l, "type", p.get("type")), p));
        }
        if (path.equals("ar/content/commentAdd")) {
            JSONObject u = find(users, "id", p.get("userId")), c = find(contents, "id", p.get("contentId"));
            if (u == null) return answer(101, "请先登录");
            if (c == null) return answer(101, "内容不存在");
            if (empty(p.get("content")) || p.get("content").trim().isEmpty()) return answer(101, "评论内容不能为空");
            String type = empty(p.get("type")) ? "0" : p.get("type");
            JSONObject m = new JSONObject(true);
            m.put("id", nextId(comments));
            m.put("contentId", c.getString("id"));
            m.put("type", type);
            m.put("userId", u.getString("id"));
            m.put("nickName", u.getString("nickName"));
            m.put("headIcon", u.getString("headIcon"));
            m.put("content", p.get("content").trim());
            m.put("createTime", now);
            comments.add(m);
            c.put("commentNum", c.getIntValue("commentNum") + 1);
            return ok(sorted(select(select(comments, "contentId", c.getString("id")), "type", type)));
        }
        // ---- users' uploads ----
        if (path.equals("ar/content/uplist")) {
            List<JSONObject> l = empty(p.get("contentId")) ? ups : select(ups, "contentId", p.get("contentId"));
            return ok(page(select(l, "isSyn", "1"), p));
        }
        if (path.equals("ar/content/contentup")) {
            JSONObject u = find(users, "id", p.get("userId"));
            if (u == null) return answer(101, "用户不存在");
            if (files.isEmpty()) return answer(101, "没有上传文件");
            long id = nextId(ups);
            String cover = "", video = null;
            for (int i = 0; i < files.size(); i++) {
                String rel = store(files.get(i), id + "-" + i);
                if (rel.endsWith(".mp4")) video = rel;
                else if (cover.isEmpty()) cover = rel;
            }
            JSONObject up = new JSONObject(true);
            up.put("id", id);
            up.put("userId", u.getString("id"));
            up.put("contentId", empty(p.get("contentId")) ? "" : p.get("contentId"));
            up.put("nickName", empty(p.get("nickName")) ? u.getString("nickName") : p.get("nickName"));
            up.put("title", empty(p.get("title")) ? "" : p.get("title"));
            up.put("isSyn", "1".equals(p.get("isSyn")) ? "1" : "0");
            up.put("coverImg", cover);
            up.put("contentUrl", video != null ? video : cover);
            up.put("createTime", now);
            ups.add(up);
            JSONObject body = new JSONObject(true);
            body.put("id", String.valueOf(id));
            body.put("contentUrl", up.getString("contentUrl"));
            return ok(body);
        }
        if (path.equals("ar/content/changeContentup")) {
            JSONObject up = find(ups, "id", p.get("contentId"));
            if (up == null || !up.getString("userId").equals(p.get("userId"))) return answer(101, "作品不存在");
            up.put("isSyn", empty(p.get("isSyn")) ? "1" : p.get("isSyn"));
            if (!empty(p.get("title"))) up.put("title", p.get("title"));
            return ok(up);
        }
        return null;
    }

    // ---- answers and data helpers ----

    static JSONObject answer(int code, Object body) {
        JSONObject a = new JSONObject(true);
        a.put("code", code);
        a.put("body", body);
        return a;
    }

    static JSONObject ok(Object body) {
        return answer(100, body);
    }

    static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    static long num(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    static JSONObject find(List<JSONObject> l, String key, String value) {
        List<JSONObject> found = select(l, key, value);
        return found.isEmpty() ? null : found.get(0);
    }

    static List<JSONObject> select(List<JSONObject> l, String key, String value) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject o : l) if (value != null && value.equals(o.getString(key))) out.add(o);
        return out;
    }

    static long nextId(List<JSONObject> l) {
        long max = 0;
        for (JSONObject o : l) max = Math.max(max, o.getLongValue("id"));
        return max + 1;
    }

    static JSONObject pick(JSONObject o, String... keys) {
        JSONObject out = new JSONObject(true);
        for (String k : keys) out.put(k, o.get(k));
        return out;
    }

    /** Filters by mark (empty or "0": all), condition (title contains it) and brandsId. */
    static List<JSONObject> filter(List<JSONObject> l, Map<String, String> p) {
        String mark = p.get("mark"), condition = p.get("condition"), brandsId = p.get("brandsId");
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject o : l) {
            if (!empty(mark) && !"0".equals(mark) && !mark.equals(o.getString("mark"))) continue;
            if (!empty(condition) && !o.getString("title").contains(condition)) continue;
            if (!empty(brandsId) && !brandsId.equals(o.getString("brandsId"))) continue;
            out.add(o);
        }
        return out;
    }

    static List<JSONObject> sorted(List<JSONObject> l) {
        List<JSONObject> out = new ArrayList<>(l);
        Collections.sort(out, new Comparator<JSONObject>() {
            public int compare(JSONObject a, JSONObject b) {
                return Long.compare(b.getLongValue("id"), a.getLongValue("id"));
            }
        });
        return out;
    }

    /** Ids descending; minId 0 or empty starts at the newest, else takes ids below it; pageSize defaults to 10. */
    static List<JSONObject> page(List<JSONObject> l, Map<String, String> p) {
        long minId = num(p.get("minId"));
        long size = num(p.get("pageSize"));
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject o : sorted(l)) {
            if (out.size() >= (size > 0 ? size : 10)) break;
            if (minId <= 0 || o.getLongValue("id") < minId) out.add(o);
        }
        return out;
    }

    /** Copies with the page links (link, proDes) made absolute on this server's address. */
    List<JSONObject> withUrls(List<JSONObject> l) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject o : l) {
            JSONObject c = new JSONObject(true);
            c.putAll(o);
            for (String k : new String[]{"link", "proDes"}) {
                String v = c.getString(k);
                if (!empty(v) && !v.startsWith("http")) c.put(k, base + v);
            }
            out.add(c);
        }
        return out;
    }

    /** Writes an uploaded file into the upload area; answers its path under resource/. */
    String store(Object[] file, String name) throws IOException {
        String fileName = String.valueOf(file[0]).toLowerCase();
        String ext = fileName.contains(".") ? fileName.substring(fileName.lastIndexOf('.')).replaceAll("[^.a-z0-9]", "") : "";
        Files.write(new File(uploads, name + ext).toPath(), (byte[]) file[1]);
        return "upload/" + name + ext;
    }

    static String contentType(String name) {
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        if (ext.equals("png")) return "image/png";
        if (ext.equals("jpg") || ext.equals("jpeg")) return "image/jpeg";
        if (ext.equals("gif")) return "image/gif";
        if (ext.equals("mp4")) return "video/mp4";
        if (ext.equals("html")) return "text/html;charset=utf-8";
        if (ext.equals("apk")) return "application/vnd.android.package-archive";
        return "application/octet-stream";
    }

    // ---- request parameters: query string, form-encoded body, multipart/form-data body ----

    static void readParams(HttpExchange ex, Map<String, String> p, List<Object[]> files) throws IOException {
        form(ex.getRequestURI().getRawQuery(), p);
        InputStream in = ex.getRequestBody();
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
        byte[] body = buf.toByteArray();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
            String boundary = type.substring(type.indexOf("boundary=") + 9).split(";")[0].replace("\"", "").trim();
            multipart(body, boundary, p, files);
        } else if (body.length > 0) {
            form(new String(body, StandardCharsets.UTF_8), p);
        }
    }

    static void form(String s, Map<String, String> p) throws IOException {
        if (empty(s)) return;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) p.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    static void multipart(byte[] body, String boundary, Map<String, String> p, List<Object[]> files) {
        byte[] data = new byte[body.length + 2];
        data[0] = '\r';
        data[1] = '\n';
        System.arraycopy(body, 0, data, 2, body.length);
        byte[] delim = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(data, delim, 0);
        while (pos >= 0 && pos + delim.length + 2 <= data.length && data[pos + delim.length] != '-') {
            int head = pos + delim.length + 2;
            int start = indexOf(data, headEnd, head);
            int next = start < 0 ? -1 : indexOf(data, delim, start + 4);
            if (next < 0) break;
            String headers = new String(data, head, start - head, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(data, start + 4, next);
            String name = attribute(headers, "name"), fileName = attribute(headers, "filename");
            if (fileName != null) files.add(new Object[]{fileName, content});
            else if (name != null) p.put(name, new String(content, StandardCharsets.UTF_8));
            pos = next;
        }
    }

    static String attribute(String headers, String key) {
        Matcher m = Pattern.compile("[;\\s]" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }
}
