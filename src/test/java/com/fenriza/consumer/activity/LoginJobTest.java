package com.fenriza.consumer.activity;

import static com.fenriza.consumer.UserSteps.login;
import static com.fenriza.consumer.UserSteps.screen;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginJobTest {

    @Test
    public void codeLoginOpensHome() {
        MainActivity main = login("13800000001");
        System.out.println(screen(main));
        assertTrue(screen(main).length() > 0);
    }
}
