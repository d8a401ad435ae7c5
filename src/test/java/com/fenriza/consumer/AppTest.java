/*
 * Checks that an address saved in preferences under BaseApplication.PreferencesPath becomes
 * HostUtil.HOST_URL when App initialises. HOST_URL is a static field shared by every test in the
 * JVM. The test therefore saves it before each run and puts it back afterwards, so the stored
 * address cannot leak into other tests.
 */
package com.fenriza.consumer;

import static org.junit.Assert.assertEquals;

import com.peldetra.modulebase.utils.HostUtil;
import com.peldetra.modulecommon.baseclass.BaseApplication;
import com.peldetra.modulecommon.utils.PreferencesUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app talks to the server address stored under BaseApplication.PreferencesPath.
 */
@RunWith(RobolectricTestRunner.class)
public class AppTest {

    private String before;

    @Before
    public void keep() {
        before = HostUtil.HOST_URL;
    }

    @After
    public void restore() {
        HostUtil.HOST_URL = before;
    }

    @Test
    public void storedServerAddressIsUsedAtStart() {
        // Written before init runs, because the check expects init to read the stored address.
        PreferencesUtil.put(BaseApplication.PreferencesPath, "http://127.0.0.1:9300/");
        App.getInstance().init(RuntimeEnvironment.getApplication());

        assertEquals("http://127.0.0.1:9300/", HostUtil.HOST_URL);
    }
}
