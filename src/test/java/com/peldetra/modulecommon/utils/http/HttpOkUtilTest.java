/*
 * Runs a loopback JDK HTTP server with two routes and drives the app's HTTP helpers against it.
 * The login route records the request body, raw query and Authorization header into fields and
 * answers a fixed JSON envelope. The file route serves 5000 zero bytes. Every request uses one
 * shared callback that stores the result or the failure and whether it ran on the main looper
 * thread. awaitCallBack polls until one of those arrives, so a test that sends several requests
 * must reset response between them.
 */
package com.peldetra.modulecommon.utils.http;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.peldetra.modulecommon.ModuleCommonApplication;
import com.peldetra.modulecommon.R;
import com.peldetra.modulecommon.configs.ConstantFile;
import com.peldetra.modulecommon.interfaces.OnFileLoadCallBack;
import com.peldetra.modulecommon.utils.http.callback.BaseRequestCallBack;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

/**
 * HttpOkUtil hands the response body, or the transport failure, to the callback on the main thread.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ModuleCommonApplication.class)
public class HttpOkUtilTest {

    /**
     * Each test starts a new server, and the test reads its port back to build URLs; a test that
     * stops it early sets it to null.
     */
    private HttpServer server;
    /**
     * Written by the server's handler thread and read by the test only after awaitCallBack
     * returns.
     */
    private String receivedBody;
    private String receivedQuery;
    private String receivedToken;

    /**
     * Filled in by the callback; awaitCallBack stops waiting as soon as response or failure is
     * non-null.
     */
    private String response;
    private Throwable failure;
    private boolean onMainThread;

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system pick any free port, so parallel runs don't clash.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api-auth/login", exchange -> {
            receivedBody = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            receivedQuery = exchange.getRequestURI().getRawQuery();
            receivedToken = exchange.getRequestHeaders().getFirst("Authorization");
            // The tests assert this exact string back as the delivered response.
            byte[] bytes = "{\"resp_code\":\"0\",\"resp_msg\":\"ok\",\"datas\":\"\"}".getBytes(StandardCharsets.UTF_8);
            // A known length sets a fixed Content-Length, so the client reads exactly these bytes.
            exchange.sendResponseHeaders(200, bytes.length);
            OutputStream os = exchange.getResponseBody();
            os.write(bytes);
            os.close();
        });
        server.createContext("/files/a.pdf", exchange -> {
            // All-zero content; only its size, 5000, is checked after the download.
            byte[] bytes = new byte[5000];
            exchange.sendResponseHeaders(200, bytes.length);
            OutputStream os = exchange.getResponseBody();
            os.write(bytes);
            os.close();
        });
        server.start();
    }

    @After
    public void stopServer() {
        // Tests that stop the server themselves null it, so it is not stopped twice.
        if (server != null) {
            server.stop(0);
        }
    }

    private BaseRequestCallBack callBack() {
        return new BaseRequestCallBack() {
            @Override
            public void onResponse(String result) {
                // Recorded so the tests can assert the helper posted the result to the main thread
                // rather than calling back from its worker.
                onMainThread = Thread.currentThread() == getMainLooper().getThread();
                response = result;
            }

            @Override
            public void onFailure(Throwable t) {
                onMainThread = Thread.currentThread() == getMainLooper().getThread();
                failure = t;
            }
        };
    }

    private void awaitCallBack() throws InterruptedException {
        // At most 250 rounds of 20 ms, about 5 seconds; on timeout it returns quietly and the
        // following asserts fail instead.
        for (int i = 0; i < 250 && response == null && failure == null; i++) {
            Thread.sleep(20);
            // Runs tasks queued on Robolectric's main looper, which is where callbacks posted to
            // the main thread actually execute.
            shadowOf(getMainLooper()).idle();
        }
    }

    @Test
    public void postSendsFormAndHeadersAndDeliversBody() throws Exception {
        HashMap<String, Object> params = new HashMap<>();
        params.put("username", "13800000000");
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Bearer t");
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/api-auth/login";

        HttpOkUtil.getInstance().post(url, params, headers, callBack());
        awaitCallBack();

        assertEquals("{\"resp_code\":\"0\",\"resp_msg\":\"ok\",\"datas\":\"\"}", response);
        assertNull(failure);
        assertTrue(onMainThread);
        assertEquals("username=13800000000", receivedBody);
        assertEquals("Bearer t", receivedToken);
    }

    /** The HttpURLConnection and Volley backends send every param, as UTF-8, whatever its characters. */
    @Test
    public void otherBackendsSendParamsWhole() throws Exception {
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/api-auth/login";
        HashMap<String, Object> params = new HashMap<>();
        params.put("remark", "a&b=c 猫");

        HttpUtil.getInstance().post(url, params, new HashMap<String, String>(), callBack());
        awaitCallBack();
        // Form encoding escapes & as %26 and = as %3D, turns the space into +, and writes the
        // non-ASCII character as its three UTF-8 bytes.
        assertEquals("remark=a%26b%3Dc+%E7%8C%AB", receivedBody);

        // Without this reset, awaitCallBack would return at once on the previous result.
        response = null;
        HttpUtil.getInstance().postJson(url, params, new HashMap<String, String>(), callBack());
        awaitCallBack();
        assertEquals("{\"remark\":\"a&b=c 猫\"}", receivedBody);

        response = null;
        HttpVolleyUtil.getInstance().get(url, params, new HashMap<String, String>(), callBack());
        awaitCallBack();
        assertEquals("{\"resp_code\":\"0\",\"resp_msg\":\"ok\",\"datas\":\"\"}", response);
        // The query string encodes the space as %20, unlike the + in the form body above.
        assertEquals("remark=a%26b%3Dc%20%E7%8C%AB", receivedQuery);
    }

    @Test
    public void downloadSavesTheFileOnceAndReportsFinish() throws Exception {
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/files/a.pdf";
        String finish = RuntimeEnvironment.getApplication().getString(R.string.file_download_finish);
        // A one-element array lets the anonymous callback update a value the test can read
        // afterwards.
        final int[] lastProgress = {0};

        HttpOkUtil.getInstance().downLoadFile(url, new HashMap<String, String>(), new OnFileLoadCallBack() {
            @Override
            public void ResultProgress(int progress, long totalSize, long finishSize) {
                lastProgress[0] = progress;
            }
        }, callBack());
        awaitCallBack();
        assertEquals(finish, response);
        assertEquals(100, lastProgress[0]);
        // The file is saved under the download folder by the last segment of the URL.
        assertEquals(5000, new File(ConstantFile.PATH_DOWNLOAD + "a.pdf").length());

        // already downloaded: reported at once, without a request
        server.stop(0);
        // Nulled so stopServer skips it; with nothing listening, any finish report must come
        // without a request.
        server = null;
        response = null;
        // A null progress callback is accepted on this path.
        HttpOkUtil.getInstance().downLoadFile(url, new HashMap<String, String>(), null, callBack());
        awaitCallBack();
        assertEquals(finish, response);
    }

    @Test
    public void unreachableServerGivesFailure() throws Exception {
        // The port is read before stopping, so the request targets a port with nothing listening.
        int port = server.getAddress().getPort();
        server.stop(0);
        server = null;

        HttpOkUtil.getInstance().get("http://127.0.0.1:" + port + "/api-auth/login", new HashMap<String, Object>(),
                new HashMap<String, String>(), callBack());
        awaitCallBack();

        assertNull(response);
        // A refused connection reaches onFailure as an IOException, still on the main thread.
        assertTrue(failure instanceof IOException);
        assertTrue(onMainThread);
    }
}
