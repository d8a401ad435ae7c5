package com.fenriza.consumer;

import static org.junit.Assert.assertEquals;

import com.peldetra.modulebase.utils.HostUtil;
import com.peldetra.modulecommon.baseclass.BaseApplication;
import com.peldetra.modulecommon.utils.PreferencesUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app talks to the server address stored under BaseApplication.PreferencesPath; with none
 * stored it keeps the built-in one.
 */
@RunWith(RobolectricTestRunner.class)
public class AppTest {

    private static final String BUILT_IN = "http://203.0.113.10:9200/";

    @After
    public void restore() {
        HostUtil.HOST_URL = BUILT_IN;
    }

    @Test
    public void storedServerAddressIsUsedAtStart() {
        assertEquals(BUILT_IN, HostUtil.HOST_URL);

        PreferencesUtil.put(BaseApplication.PreferencesPath, "http://127.0.0.1:9300/");
        App.getInstance().init(RuntimeEnvironment.getApplication());

        assertEquals("http://127.0.0.1:9300/", HostUtil.HOST_URL);
    }
}
