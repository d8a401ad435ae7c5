package com.alibaba.security.realidentity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The face check of the real-name step: with no service it is not passed, unless a test sets the
 * outcome of its own call.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RPVerifyTest {

    private final List<RPResult> results = new ArrayList<>();

    private void start() {
        RPVerify.start(RuntimeEnvironment.getApplication(), "token", new RPEventListener() {
            @Override
            public void onFinish(RPResult auditResult, String code, String msg) {
                results.add(auditResult);
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void notPassedByDefaultUnlessTestSetsResult() {
        start();
        RPVerify.setNextResult(RPResult.AUDIT_PASS, "0", "ok");
        start();
        start();

        assertEquals(Arrays.asList(RPResult.AUDIT_FAIL, RPResult.AUDIT_PASS, RPResult.AUDIT_FAIL), results);
    }
}
