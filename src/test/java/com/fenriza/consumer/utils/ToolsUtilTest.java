package com.fenriza.consumer.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.fenriza.consumer.activity.LoginActivity;
import com.peldetra.modulebase.ModuleBaseApplication;
import com.peldetra.modulebase.bean.UserInfoBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Logging out (settings, or a token the server no longer accepts): the stored user is gone, the
 * screens are closed and the login screen comes up.
 */
@RunWith(RobolectricTestRunner.class)
public class ToolsUtilTest {

    @Test
    public void tokenInvalidClearsTheStoredUserAndOpensLogin() {
        UserInfoBean user = new UserInfoBean();
        user.setUserId("7");
        user.setPhone("13800138000");
        user.setAccess_token("token-7");
        // A stored user with a token counts as logged in. This is the precondition for the logout
        // below.
        ModuleBaseApplication.getInstance().setUserInfoBean(user);
        assertTrue(ModuleBaseApplication.getInstance().isLogin());
        // tokenInvalid is called from whatever screen is open, and that activity is expected to
        // finish.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        ToolsUtil.tokenInvalid(activity, true);

        assertFalse(ModuleBaseApplication.getInstance().isLogin());
        // After logout the token reads back as an empty string, not null.
        assertEquals("", ModuleBaseApplication.getInstance().getToken());
        // the phone stays for the login screen to fill in
        assertEquals("13800138000", ModuleBaseApplication.getInstance().getLoginPhone());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // CLEAR_TOP removes the activities above the login screen from the back stack.
        assertNotEquals(0, next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The calling activity finishes itself, so back does not return to it.
        assertTrue(activity.isFinishing());
    }
}
