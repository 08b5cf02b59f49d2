package com.calrenor.arshow;

import android.os.Looper;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.junit.BeforeClass;
import org.robolectric.shadows.ShadowChoreographer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import com.calrenor.arshow.api.ApiHttpClient;
import com.calrenor.arshow.bean.ArUser;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import arshow.host.AppHost;
import arshow.server.ArShowServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shared by the tests: the server stand-in running, and a wait for its answers on the main looper. */
public abstract class AppTestSupport {

    /** The server stand-in's address (the app's setting server_url). */
    public static final String SERVER = "http://127.0.0.1:18080/";

    @BeforeClass
    public static void startServer() {
        ArShowServer.ensureRunning();
    }

    /** For screens that animate for ever (the brand list's red-packet badge): frames come only as the clock moves. */
    public static void framesFollowTheClock() {
        ShadowChoreographer.setPaused(true);
    }

    /** Lets a frame (20 ms) pass on the main looper at a time until the condition holds or about eight seconds pass. */
    public static boolean waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 160; i++) {
            idle(20);
            if (condition.call()) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }

    /** Fails unless the condition comes to hold while the main looper idles. */
    public static void until(Callable<Boolean> condition) throws Exception {
        assertTrue(waitFor(condition));
    }

    /** Lets the milliseconds pass on the main looper (0: runs what is due now; 20: a frame, so layout runs). */
    public static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Logs in the server's known user as the app does after the server's login answer. */
    public static void login() {
        ArUser user = new ArUser();
        user.setId("1");
        user.setPhone("13800000000");
        user.setNickName("AR小达人");
        AppContext.getInstance().saveUserInfo(user);
    }

    /** Logs the user (a server answer's body) in as LoginActivity does for a known user. */
    public static void login(JSONObject user) {
        AppContext.getInstance().saveUserInfo(JSON.toJavaObject(user, ArUser.class));
    }

    /** The texts a person sees below the view, in order. */
    public static List<String> visibleTexts(View view) {
        return AppHost.visibleTexts(view);
    }

    /** The app's requests fail at once, as with no network (through a proxy that is not there), until online(). */
    public static void offline() throws Exception {
        AsyncHttpClient c = new AsyncHttpClient();
        c.setProxy("127.0.0.1", closedPort());
        c.setMaxRetriesAndTimeout(0, 0);
        ApiHttpClient.setHttpClient(c);
    }

    public static void online() {
        ApiHttpClient.setHttpClient(new AsyncHttpClient());
    }

    /** From now on the app's GET requests for the endpoint are listed here as they are sent. */
    public static List<String> askedFor(final String endpoint) {
        final List<String> asked = new ArrayList<String>();
        ApiHttpClient.setHttpClient(new AsyncHttpClient() {
            @Override
            public RequestHandle get(String url, RequestParams params, ResponseHandlerInterface handler) {
                if (url.endsWith(endpoint)) asked.add(url);
                return super.get(url, params, handler);
            }
        });
        return asked;
    }

    /** A port on this machine that nothing listens on. */
    public static int closedPort() throws Exception {
        ServerSocket s = new ServerSocket(0);
        s.close();
        return s.getLocalPort();
    }

    // ---- the server over HTTP ----

    static byte[] read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    /** The server's bytes at the path (below SERVER). */
    public static byte[] fetch(String path) throws Exception {
        return read(new URL(SERVER + path).openStream());
    }

    /** The server's JSON answer at the path. */
    public static JSONObject api(String path) throws Exception {
        return JSON.parseObject(new String(fetch(path), "UTF-8"));
    }

    /** Uploads a file by contentup with the query's fields, as ShareActivity does; the new upload's id. */
    public static String upload(String query, String fileName, byte[] data) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(SERVER + "ar/content/contentup?" + query).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=b");
        OutputStream out = c.getOutputStream();
        out.write(("--b\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + fileName + "\"\r\n\r\n").getBytes("UTF-8"));
        out.write(data);
        out.write("\r\n--b--\r\n".getBytes("UTF-8"));
        return JSON.parseObject(new String(read(c.getInputStream()), "UTF-8")).getJSONObject("body").getString("id");
    }

    /** A new user on the server (a phone never seen, logged in once over HTTP); its body. */
    public static JSONObject newUser() throws Exception {
        String phone = String.format("139%08d", new Random().nextInt(100000000));
        String code = api("ar/user/sendCode/" + phone).getString("body");
        return api("ar/user/login/" + phone + "-" + code).getJSONObject("body");
    }

    // ---- files ----

    public static byte[] png(int w, int h) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }

    /** Writes the file (and its folders) with the bytes and the modification time. */
    public static File file(String path, byte[] data, long time) throws Exception {
        File f = new File(path);
        f.getParentFile().mkdirs();
        OutputStream out = new FileOutputStream(f);
        out.write(data);
        out.close();
        f.setLastModified(time);
        return f;
    }
}
