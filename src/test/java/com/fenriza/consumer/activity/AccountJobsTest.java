/*
 * Drives the account screens as a user would, through UserSteps: open a screen, type, tap, follow
 * the intents it starts and wait for the test server's answers. Each test uses its own phone
 * number, because a single server serves the whole test JVM. Network answers arrive on other
 * threads, so the waits poll by wall clock while running the main looper. The local helpers build
 * WeChat's reply intent and fill the six code boxes. They also repeat taps past the tap throttle,
 * wait for a screen that a network answer starts, and press the latest dialog's confirm button.
 */
package com.fenriza.consumer.activity;

import static com.fenriza.consumer.UserSteps.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.viewpager.widget.ViewPager;

import com.fenriza.consumer.R;
import com.fenriza.consumer.wxapi.WXEntryActivity;
import com.peldetra.modulebase.ModuleBaseApplication;
import com.peldetra.modulebase.activity.WebBaseActivity;
import com.peldetra.modulebase.bean.UserInfoBean;
import com.peldetra.modulebase.utils.X5WebView;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The start, the guide, logging in (code, password, WeChat), documents, password, phone, logging out. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /** The first start routes to login and shows the guide on top; its last page closes it; the next start shows no guide. */
    @Test
    public void firstStartShowsGuideOnceThenLogin() {
        // On a first start, the welcome screen starts both the guide and login, so both are
        // followed from it.
        WelcomeActivity welcome = open(WelcomeActivity.class, new Intent());
        // Moves the main looper clock 2000 ms, so the welcome screen's posted routing runs.
        idle(2000);
        LoadingActivity guide = follow(welcome, LoadingActivity.class);
        follow(welcome, LoginActivity.class);
        // On the first page the start button is not shown; index 2, the third page, makes its text
        // the only visible text.
        assertFalse(guide.findViewById(R.id.btn_start).isShown());
        ((ViewPager) guide.findViewById(R.id.view_pager)).setCurrentItem(2);
        idle(0);
        assertEquals("立即体验\n", screen(guide));
        tap(guide, R.id.btn_start);
        assertTrue(guide.isFinishing());

        WelcomeActivity again = open(WelcomeActivity.class, new Intent());
        idle(2000);
        // The second start begins only login: the first intent is login and no intent follows it,
        // so the guide does not return.
        assertEquals(LoginActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    /** The code sent to the phone logs in; the next start goes straight home. */
    @Test
    public void smsCodeLogsInAndNextStartGoesHome() {
        MainActivity main = login("13800010003");
        assertTrue(screen(main).contains("我要贷款"));
        assertEquals("13800010003", ModuleBaseApplication.getInstance().getUserInfoBean().getPhone());
        // A stored user makes a new start route home; follow fails the test if it does not.
        WelcomeActivity again = open(WelcomeActivity.class, new Intent());
        idle(2000);
        follow(again, MainActivity.class);
    }

    /** Logging in by code, its rules: the number is checked before a code is asked for; a wrong code does not log in. */
    @Test
    public void smsLoginRejectsBadNumberAndWrongCode() {
        LoginActivity login = open(LoginActivity.class, new Intent());
        // Ten digits, so the app's number check rejects it and shows the account hint string as a
        // toast.
        type(login, R.id.edit_account, "2380001003");
        tap(login, R.id.btn_code);
        assertEquals(login.getString(R.string.account_hint_error), ShadowToast.getTextOfLatestToast());

        type(login, R.id.edit_account, "13800010013");
        // tapAgain, because a second tap on the same button inside the throttle window would be
        // dropped.
        tapAgain(login, R.id.btn_code);
        waitFor(() -> server().smsCode("13800010013") != null);
        // Waits until the code button turns disabled, so the send has been handled before the code
        // is typed.
        waitFor(() -> !login.findViewById(R.id.btn_code).isEnabled());
        // Picks a code certain to differ from the real one: 111111 when the sent code is 000000,
        // otherwise 000000.
        String wrong = server().smsCode("13800010013").equals("000000") ? "111111" : "000000";
        type(login, R.id.edit_code, wrong);
        tap(login, R.id.btn_code_login);
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
    }

    /** The password form's button waits for a number and a password; the server's answer is shown. */
    @Test
    public void passwordLoginShowsTheServersAnswer() {
        // Logging this number in first creates its account on the server, so the later password
        // attempt meets a registered number without a password.
        login("13800010004");
        LoginActivity login = open(LoginActivity.class, new Intent());
        // The right-hand title text switches the form to password mode, swapping the code field
        // for the password field.
        tap(login, R.id.txt_right);
        assertTrue(login.findViewById(R.id.edit_password).isShown());
        assertFalse(login.findViewById(R.id.edit_code).isShown());
        type(login, R.id.edit_account, "13800010014");
        // A number alone leaves the button disabled; it turns enabled only once a password is
        // typed too.
        assertFalse(login.findViewById(R.id.btn_pass_login).isEnabled());
        type(login, R.id.edit_password, "abc123");
        assertTrue(login.findViewById(R.id.btn_pass_login).isEnabled());
        assertEquals("该手机号尚未注册", passwordLogin(login));

        type(login, R.id.edit_account, "13800010004");
        assertEquals("尚未设置登录密码，请用验证码登录", passwordLogin(login));
        assertFalse(login.isFinishing());
    }

    /**
     * Returns the first toast shown after a fresh press of the password button. Clearing old
     * toasts first keeps an earlier message from satisfying the wait.
     */
    private static String passwordLogin(LoginActivity login) {
        ShadowToast.reset();
        // Always tapAgain, because each call presses the same button within the throttle window.
        tapAgain(login, R.id.btn_pass_login);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /** No WeChat on the device: the tap says so; WeChat's answer binds a phone by SMS code the first time, then logs in. */
    @Test
    public void weChatAnswerBindsAPhoneAndLogsIn() {
        LoginActivity login = open(LoginActivity.class, new Intent());
        tap(login, R.id.img_wx);
        assertEquals("目前您的微信版本过低或未安装微信，需要安装微信才能使用", ShadowToast.getTextOfLatestToast());

        // Hands a simulated WeChat approval to the entry activity; await then polls until the bind
        // screen has been started.
        open(WXEntryActivity.class, weChatAnswer("wx-13800010005"));
        BindPhoneNumActivity bind = await(login, BindPhoneNumActivity.class);
        type(bind, R.id.edit_phone, "13800010005");
        tap(bind, R.id.btn_next);
        VerificationCodeActivity verify = await(bind, VerificationCodeActivity.class);
        assertTrue(screen(verify).contains("13800010005"));
        // Types the code the server recorded for this number into the six boxes.
        enterCode(verify, server().smsCode("13800010005"));
        waitFor(verify::isFinishing);
        follow(verify, MainActivity.class);
        assertNotNull(ModuleBaseApplication.getInstance().getUserInfoBean().getAccess_token());
        // Results are delivered by hand, newest first: the bind screen gets the code screen's
        // result, then login gets the bind screen's, after which login has finished.
        shadowOf(bind).receiveResult(verify.getIntent(), shadowOf(verify).getResultCode(), null);
        shadowOf(login).receiveResult(bind.getIntent(), shadowOf(bind).getResultCode(), null);
        assertTrue(login.isFinishing());

        // A second WeChat answer with the same code now finds a bound account, so home opens
        // without binding.
        LoginActivity again = open(LoginActivity.class, new Intent());
        tap(again, R.id.img_wx);
        open(WXEntryActivity.class, weChatAnswer("wx-13800010005"));
        await(again, MainActivity.class);
    }

    /** What WeChat sends back to the app after the user allows the login. */
    private static Intent weChatAnswer(String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        // In the SDK's response, an errCode of 0 is the success code.
        resp.errCode = 0;
        resp.code = code;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        args.bundle = bundle;
        args.content = "weixin://sendresp";
        // send starts an activity aimed at this app's package; a false return fails the test here.
        assertTrue(MMessageActV2.send(RuntimeEnvironment.getApplication(), args));
        Intent sent;
        // Drains the application's started intents until the one aimed at WXEntryActivity, which
        // becomes the answer intent.
        do {
            sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (!sent.getComponent().getClassName().equals(WXEntryActivity.class.getName()));
        return sent;
    }

    /**
     * The code view is a group of six EditText children holding one digit each; for example, code
     * 482913 puts 4 in the first box and 3 in the sixth.
     */
    private static void enterCode(VerificationCodeActivity verify, String code) {
        ViewGroup boxes = verify.findViewById(R.id.verifyEditText);
        for (int i = 0; i < 6; i++) {
            ((EditText) boxes.getChildAt(i)).setText(code.substring(i, i + 1));
        }
    }

    /** The agreement, the privacy policy and "about us" open the server's pages (login, settings, home). */
    @Test
    public void agreementAndPrivacyOpenTheServersPages() {
        LoginActivity login = open(LoginActivity.class, new Intent());
        // No user is logged in yet; the login and settings pages are reached without one, while
        // the home page's link needs a login.
        tap(login, R.id.txt_privacy);
        assertPage(follow(login, WebBaseActivity.class), "隐私政策", "h5/ym005");

        SettingActivity setting = open(SettingActivity.class, new Intent());
        tap(setting, R.id.view_agreement);
        // The title here is empty, and startsWith("") is always true, so for this page only the
        // URL path is really checked.
        assertPage(await(setting, WebBaseActivity.class), "", "h5/ym001");

        MainActivity main = login("13800010006");
        // The tap is made only once the home screen has its top view and the application holds the
        // share URLs fetched from the server.
        waitFor(() -> main.findViewById(R.id.view_top) != null && ModuleBaseApplication.getInstance().getShareUrls() != null);
        tap(main, R.id.view_top);
        assertPage(follow(main, WebBaseActivity.class), "关于我们", "h5/about_us");
    }

    /**
     * Checks the title as a prefix of the visible texts, so the title must be the page's first
     * visible text. It also checks that the web view's URL contains the path, whatever server base
     * comes before it.
     */
    private static void assertPage(WebBaseActivity web, String title, String path) {
        assertTrue(screen(web).startsWith(title));
        assertTrue(((X5WebView) web.findViewById(R.id.web_view)).getUrl().contains(path));
    }

    /** IForbidClickListener drops a tap within 800 ms (real time) of the last one. */
    private static void tapAgain(Activity activity, int id) {
        // Sleeps for real because the throttle uses the wall clock, which idle does not move; 850
        // ms clears the 800 ms window with 50 ms to spare.
        sleep(850);
        tap(activity, id);
    }

    /**
     * Wraps Thread.sleep and turns an interrupt into an unchecked exception, so callers need no
     * throws clause.
     */
    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The screen a network answer opens: follows it once it has been started. */
    private static <T extends Activity> T await(Activity from, Class<T> screen) {
        // Allows 10 s of wall clock. An AssertionError from follow means the screen is not started
        // yet, so it retries every 20 ms. Past the deadline, it rethrows follow's last failure
        // along with its screen dump.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Runs due main-thread work, so callbacks posted from network threads are handled
            // before each check.
            idle(0);
            try {
                return follow(from, screen);
            } catch (AssertionError e) {
                if (System.currentTimeMillis() > end) {
                    throw e;
                }
                sleep(20);
            }
        }
    }

    /**
     * Presses the right-hand button of the most recently shown dialog, which uses the modulecommon
     * layout; with no dialog shown, getLatestDialog gives null and this throws.
     */
    private static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(com.peldetra.modulecommon.R.id.btn_dialog_right).performClick();
    }

    /** The account screen says whether a password is set; it is set, then changed through the prompt. */
    @Test
    public void setThenChangePassword() {
        MainActivity main = login("13800010007");
        tap(main, R.id.view_setting);
        SettingActivity setting = follow(main, SettingActivity.class);
        tap(setting, R.id.view_safe);
        SafeActivity safe = follow(setting, SafeActivity.class);
        // A new account shows the password as not set, along with its own phone number.
        assertEquals("账户与安全\n登录密码\n未设置\n手机号码\n13800010007\n", screen(safe));
        tap(safe, R.id.view_pas);
        SetPasswordActivity set = follow(safe, SetPasswordActivity.class);
        type(set, R.id.edit_password, "abc123");
        type(set, R.id.edit_password2, "abc123");
        tap(set, R.id.btn_next);
        // The screen finishes only after the server's answer arrives, hence the wait rather than a
        // plain idle.
        waitFor(set::isFinishing);
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());

        // follow reuses the intent the settings screen recorded earlier, so this is a new account
        // screen that reads the account afresh and now shows the password as set.
        SafeActivity back = follow(setting, SafeActivity.class);
        assertTrue(screen(back).contains("已设置"));
        tap(back, R.id.view_pas);
        // With a password set, the row asks first; confirming in the dialog starts the change
        // screen.
        confirm();
        ChangePasswordActivity change = follow(back, ChangePasswordActivity.class);
        type(change, R.id.edit_old_password, "abc123");
        type(change, R.id.edit_password, "abc456");
        type(change, R.id.edit_password2, "abc456");
        tap(change, R.id.btn_next);
        waitFor(change::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
    }

    /** The password's rules: the two entries must match, and be 6-12 letters and digits. */
    @Test
    public void setPasswordChecksTheEntries() {
        login("13800010017");
        SetPasswordActivity set = open(SetPasswordActivity.class, new Intent());
        type(set, R.id.edit_password, "abc123");
        type(set, R.id.edit_password2, "abc124");
        tap(set, R.id.btn_next);
        // Mismatched entries show the inline tip and leave the screen open.
        assertTrue(set.findViewById(R.id.txt_tips).isShown());
        type(set, R.id.edit_password, "123456");
        type(set, R.id.edit_password2, "123456");
        // Matching but digits only: the rule toast appears, the screen stays open, and the stored
        // isSetPassword stays "0".
        tapAgain(set, R.id.btn_next);
        assertEquals(set.getString(R.string.activity_input_password_hint), ShadowToast.getTextOfLatestToast());
        assertFalse(set.isFinishing());
        assertEquals("0", ModuleBaseApplication.getInstance().getUserInfoBean().getIsSetPassword());
    }

    /** 账户与安全's phone row opens the change; a code sent to the new number changes the account's phone. */
    @Test
    public void changePhoneNumber() {
        login("13800010008");
        // Granted before the phone screens open, so any permission check they make passes without
        // a prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_SMS);
        SafeActivity safe = open(SafeActivity.class, new Intent());
        // On this screen the phone row has the id view_safe; tapping it starts the phone change
        // screen.
        tap(safe, R.id.view_safe);
        ChangePhoneNumActivity phone = follow(safe, ChangePhoneNumActivity.class);
        assertTrue(screen(phone).contains("13800010008"));
        type(phone, R.id.edit_phone, "13800010018");
        tap(phone, R.id.btn_code);
        VerificationCodeActivity verify = await(phone, VerificationCodeActivity.class);
        enterCode(verify, server().smsCode("13800010018"));
        waitFor(verify::isFinishing);
        assertEquals("手机号修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("13800010018", ModuleBaseApplication.getInstance().getUserInfoBean().getPhone());
        // The code screen returns RESULT_OK to whichever screen opened it.
        assertEquals(Activity.RESULT_OK, shadowOf(verify).getResultCode());
        // A newly opened account screen reads the stored user and shows the new number.
        assertTrue(screen(open(SafeActivity.class, new Intent())).contains("13800010018"));
    }

    /** Logging out asks first, then forgets the user and opens login. */
    @Test
    public void logoutReturnsToLogin() {
        login("13800010009");
        SettingActivity setting = open(SettingActivity.class, new Intent());
        tap(setting, R.id.view_login_out);
        confirm();
        // Runs the work the confirm tap posted, so the user is cleared before the checks.
        idle(0);
        assertNull(ModuleBaseApplication.getInstance().getUserInfoBean());
        follow(setting, LoginActivity.class);
    }

    /** Logging out, forced: a token the server no longer knows logs the user out when the home screen asks for the profile. */
    @Test
    public void unknownTokenLogsOut() {
        login("13800010019");
        UserInfoBean user = ModuleBaseApplication.getInstance().getUserInfoBean();
        // Only the token changes in the stored user, so the home screen's profile request carries
        // one the server does not know.
        user.setAccess_token("expired");
        ModuleBaseApplication.getInstance().setUserInfoBean(user);
        MainActivity main = open(MainActivity.class, new Intent());
        // Polls until the rejected profile request has cleared the user, then expects the home
        // screen to have started login.
        waitFor(() -> ModuleBaseApplication.getInstance().getUserInfoBean() == null);
        follow(main, LoginActivity.class);
    }
}
