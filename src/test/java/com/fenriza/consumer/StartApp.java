package com.fenriza.consumer;

import static com.fenriza.consumer.UserSteps.idle;
import static com.fenriza.consumer.UserSteps.screen;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.fenriza.consumer.activity.WelcomeActivity;
import com.peldetra.modulebase.utils.HostUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start, against a running backend replacement (README): App is created, WelcomeActivity opens and
 * routes; each screen it opens is followed and what it shows is printed.
 * {@code mvn -q -B test -Dtest=StartApp -Dserver=http://127.0.0.1:9200/}
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws ClassNotFoundException {
        // Set before WelcomeActivity is built so its requests reach the given server. Without
        // -Dserver, it defaults to port 9200.
        HostUtil.HOST_URL = System.getProperty("server", "http://127.0.0.1:9200/");
        Activity screen = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        show(screen);
        idle(2000);
        // Drains, in order, only what the welcome screen started. Screens started by the opened
        // screens are not followed.
        for (Intent next; (next = shadowOf(screen).getNextStartedActivity()) != null; ) {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            Activity opened = Robolectric.buildActivity(type, next).setup().get();
            idle(1000);
            show(opened);
        }
    }

    private static void show(Activity activity) {
        System.out.println("=== " + activity.getClass().getSimpleName() + (activity.isFinishing() ? " (finishing)" : ""));
        System.out.print(screen(activity));
    }
}
