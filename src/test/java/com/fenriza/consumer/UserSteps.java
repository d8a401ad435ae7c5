package com.fenriza.consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.fenriza.consumer.activity.LoginActivity;
import com.fenriza.consumer.activity.MainActivity;
import com.fenriza.consumer.activity.WelcomeActivity;
import com.peldetra.modulebase.configs.ConfigServer;
import com.peldetra.modulebase.utils.http.RequestUtil;
import com.peldetra.modulebase.utils.http.callback.HttpRequestCallBack;
import com.peldetra.modulebase.utils.HostUtil;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.BooleanSupplier;

import backend.Server;

/**
 * What a user does on the app under Robolectric, against the backend replacement: one server for the
 * whole test JVM, because ConfigServer builds its endpoint addresses once, from HostUtil.HOST_URL.
 */
public final class UserSteps {

    /**
     * Started once per JVM on port 0, so the system picks a free port.
     */
    private static Server server;
    /** What each screen has started so far, in order. */
    private static final Map<Activity, List<Intent>> STARTED = new WeakHashMap<>();

    private UserSteps() {
    }

    /**
     * Synchronized so two first calls cannot start two servers.
     */
    public static synchronized Server server() {
        if (server == null) {
            try {
                server = Server.start(0);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            HostUtil.HOST_URL = server.baseUrl();
            // Passes only when ConfigServer's SERVER_API_URL equals this server's address. It
            // fails when getBaseUrl() is null or the URLs were built from an earlier address.
            assertEquals("ConfigServer loaded before the test server was set", server.baseUrl(), ConfigServer.getBaseUrl() == null ? null : ConfigServer.SERVER_API_URL);
        }
        return server;
    }

    /** Runs what is due on the main thread, letting the clock move by the given time. */
    public static void idle(long millis) {
        // Moves Robolectric's main-looper clock and runs tasks due within that time. The real
        // thread does not sleep.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Waits, as a user does, until the screen shows what the condition looks for (network answers come on other threads). */
    public static void waitFor(BooleanSupplier condition) {
        // Ten seconds of real time. Each round's idle(0) runs the callbacks that network threads
        // have posted to the main looper.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle(0);
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                // A real sleep gives the background threads time between checks.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Waits as long as a user between two taps of one button (the app drops taps closer than 800 ms, by the wall clock). */
    public static void pause() {
        try {
            // 900 ms stays above the 800 ms threshold with some margin.
            Thread.sleep(900);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        idle(0);
    }

    /** Posts as the app's screens post (an application, a verification, a complaint); returns the server's message. */
    public static String post(String url, HashMap<String, Object> params) {
        // A list holds the answer because the lambda can only capture an effectively final local.
        List<String> done = new ArrayList<>();
        RequestUtil.getInstance().postJson(url, params, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object result, String msg) {
                done.add(msg);
            }

            @Override
            public void onFail(String code, String msg) {
                done.add(msg);
            }
        });
        waitFor(() -> !done.isEmpty());
        // Success and failure both end the wait. The first message is returned either way.
        return done.get(0);
    }

    /** A loan application of 50万 in Shenzhen, as the FillInfo screens post it; the backend gives it an order. */
    public static String apply(String phone) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("nickname", "张先生");
        params.put("money", "50");
        params.put("loanTypeCode", "credit_mortgage");
        params.put("cityCode", "0755");
        params.put("adCode", "440305");
        params.put("salesId", "");
        params.put("orderId", "");
        params.put("listUserInfoAddByDictReq", new ArrayList<>());
        post(ConfigServer.METHOD_ADDUSERINFOALL, params);
        // The order id is read from the server's state, not from the answer.
        return server().currentOrderId(phone);
    }

    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        server();
        // setup() runs create, start and resume. idle(0) then runs what those posted.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle(0);
        return activity;
    }

    /** Opens the screen of the given class that the given one started, with the intent it was started with. */
    public static <T extends Activity> T follow(Activity from, Class<T> expected) {
        // Intents drained earlier stay in the list, so a second follow on the same screen can
        // still find an intent taken by the first.
        List<Intent> started = STARTED.computeIfAbsent(from, a -> new ArrayList<>());
        for (Intent next; (next = shadowOf(from).getNextStartedActivity()) != null; ) {
            started.add(next);
        }
        for (Intent next : started) {
            // The first matching intent wins. Intents without a component are skipped.
            if (next.getComponent() != null && expected.getName().equals(next.getComponent().getClassName())) {
                return open(expected, next);
            }
        }
        fail(from.getClass().getSimpleName() + " did not open " + expected.getSimpleName() + "; it shows:\n" + screen(from));
        // Never reached, since fail throws. It is there only for the compiler.
        return null;
    }

    /** The texts the screen shows, one per line. */
    public static String screen(Activity activity) {
        StringBuilder out = new StringBuilder();
        texts(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void texts(View view, StringBuilder out) {
        // isShown also checks ancestors, so hidden subtrees are skipped whole.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // An empty EditText reports its hint instead.
            if (text.length() == 0 && view instanceof EditText) {
                text = ((EditText) view).getHint();
            }
            // The hint may be null.
            if (text != null && text.length() > 0) {
                out.append(text).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static void tap(Activity activity, int id) {
        View view = activity.findViewById(id);
        // performClick returns false when no click listener is set, so a tap that does nothing
        // fails the test.
        if (!view.performClick()) {
            fail("nothing happens on a tap of " + activity.getResources().getResourceEntryName(id));
        }
        idle(0);
    }

    /** From the start to the home screen: the splash routes to login, the code the phone receives logs in. */
    public static MainActivity login(String phone) {
        WelcomeActivity welcome = open(WelcomeActivity.class, new Intent());
        idle(2000);
        LoginActivity login = follow(welcome, LoginActivity.class);
        type(login, R.id.edit_account, phone);
        tap(login, R.id.btn_code);
        // Reads the field directly. open() has already started the server.
        waitFor(() -> server.smsCode(phone) != null);
        type(login, R.id.edit_code, server.smsCode(phone));
        tap(login, R.id.btn_code_login);
        // Login finishing marks success, and only then is the home screen followed.
        waitFor(() -> login.isFinishing());
        return follow(login, MainActivity.class);
    }
}
