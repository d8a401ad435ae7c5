/*
 * Logs a user in and sets a current city, then builds every activity declared in the manifest
 * through Robolectric's full setup lifecycle, giving each one the same kinds of extras. Failures
 * are collected instead of thrown, so one broken screen does not hide the rest. The test then
 * compares the report with an empty string. On failure, the assertion message therefore names
 * every failing screen with the start of its stack trace.
 */
package com.fenriza.consumer;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.fenriza.consumer.activity.PhotoDetailActivity;
import com.fenriza.consumer.bean.CommunityBean;
import com.fenriza.consumer.bean.CouponsBean;
import com.fenriza.consumer.bean.ManagerBean2;
import com.luck.picture.lib.entity.LocalMedia;
import com.peldetra.modulebase.ModuleBaseApplication;
import com.peldetra.modulebase.bean.LocationBean;
import com.peldetra.modulebase.configs.ConstantKey;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collections;

/** The start's test: every screen of the manifest can be created, for a logged-in user, with the extras its openers pass. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Test
    public void everyScreenOpens() throws Exception {
        UserSteps.login("13800090001");
        LocationBean city = new LocationBean();
        city.setCityName("深圳市");
        city.setCityCode("0755");
        // Set before any screen is built, so screens that read the application's location find a
        // city with a name and code.
        ModuleBaseApplication.getInstance().setLocationBean(city);
        android.app.Application app = RuntimeEnvironment.getApplication();
        // GET_ACTIVITIES fills the activities array from the manifest that Robolectric loaded for
        // the app.
        ActivityInfo[] screens = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        StringBuilder failed = new StringBuilder();
        for (ActivityInfo screen : screens) {
            try {
                // asSubclass throws ClassCastException for a declared name that is not an
                // Activity, and the catch records that like any other failure.
                Class<? extends Activity> type = Class.forName(screen.name).asSubclass(Activity.class);
                // setup drives create, start, post-create, resume and visible. A fresh bundle is
                // built for each screen, so one screen's changes to its extras cannot reach the
                // next screen.
                Robolectric.buildActivity(type, new Intent().putExtras(extras(type))).setup();
                // Runs posted work and moves the looper clock 500 ms inside the try, so a crash
                // from a delayed task is charged to this screen.
                UserSteps.idle(500);
            } catch (Throwable e) {
                StringWriter trace = new StringWriter();
                e.printStackTrace(new PrintWriter(trace));
                // Each entry is capped at 1500 characters of trace; for example, a 4000-character
                // trace keeps only its first 1500.
                failed.append(screen.name).append(": ").append(trace.getBuffer(), 0, Math.min(1500, trace.getBuffer().length())).append('\n');
            }
        }
        assertEquals("", failed.toString());
    }

    /** What the screen's openers hand in. */
    private static Bundle extras(Class<?> screen) {
        // Every screen gets the same keys, each holding a value of the type its reader takes; a
        // screen ignores keys it does not read.
        Bundle extras = new Bundle();
        ManagerBean2 manager = new ManagerBean2();
        // An empty products list rather than none, so code that walks it finds zero items.
        manager.setProducts(new ArrayList<>());
        extras.putSerializable("data", manager);
        extras.putSerializable("dataBean", new CouponsBean.DataBean());
        extras.putSerializable("item", new CommunityBean());
        extras.putString("orderId", "1");
        extras.putString("type", "1");
        extras.putString("pdfUrl", "http://127.0.0.1:1/a.pdf");
        extras.putString("title", "猫咪星团");
        extras.putString("period", "12");
        extras.putString("amount", "100000");
        extras.putString("rate", "0.5");
        extras.putString("message", "{\"orderId\":\"1\",\"orderTime\":\"2026-12-20 14:00\",\"address\":\"深南大道1号\",\"latitude\":\"22.54\",\"longitude\":\"114.05\"}");
        extras.putString(ConstantKey.INTENT_KEY_STRING, "http://127.0.0.1:1/game?token={token}");
        extras.putStringArrayList(ConstantKey.INTENT_KEY_DATAS, new ArrayList<>(Collections.singletonList("http://127.0.0.1:1/a.png")));
        // This screen reads "data" as a parcelable list. A Bundle keeps one value per key, so the
        // list replaces the serializable manager stored under the same key.
        if (screen == PhotoDetailActivity.class) {
            extras.putParcelableArrayList("data", new ArrayList<>(Collections.singletonList(new LocalMedia())));
        }
        return extras;
    }
}
