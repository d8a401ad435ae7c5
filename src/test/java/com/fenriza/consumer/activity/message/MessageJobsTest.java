/*
 * Robolectric tests drive the app's message centre, notifications, push handling, invitation web
 * pages, settings, version update, cat-food centre, games and withdrawal screens against the test
 * server that UserSteps' server() reaches. Each test logs in a phone number and seeds server state
 * such as rewards, orders or a released version. It then taps views, follows the activities that
 * get started and waits until the expected text appears. Private helpers at the bottom read screen
 * and dialog text by walking view trees, follow links in loaded web pages, inject push broadcasts
 * and call the server over OkHttp for steps done outside the app.
 */
package com.fenriza.consumer.activity.message;

import static com.fenriza.consumer.UserSteps.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenriza.consumer.R;
import com.fenriza.consumer.activity.AboutActivity;
import com.fenriza.consumer.activity.CatCenterActivity;
import com.fenriza.consumer.activity.FeedbackActivity;
import com.fenriza.consumer.activity.GameActivity;
import com.fenriza.consumer.activity.MainActivity;
import com.fenriza.consumer.activity.SettingActivity;
import com.fenriza.consumer.activity.WebShareActivity;
import com.fenriza.consumer.activity.WithdrawAddBankCardActivity;
import com.fenriza.consumer.activity.WithdrawApplyActivity;
import com.fenriza.consumer.activity.X5WebGameActivity;
import com.fenriza.consumer.update.view.UpdateDialogActivity;
import com.peldetra.modulebase.configs.BroadcastFilters;
import com.peldetra.modulebase.utils.X5WebView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import cn.jpush.android.api.JPushInterface;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** Messages, push, invitations, settings, version update, cat food, games, withdrawal. */
@RunWith(RobolectricTestRunner.class)
public class MessageJobsTest {

    /** A new push shows in the message centre's header row with its unread count; a chat message leaves the centre open. */
    @Test
    public void messageCentre() {
        // Each test logs in with a phone number of its own, so the rewards and messages it seeds
        // on the server stay apart from those of the other tests.
        MainActivity main = login("13800030001");
        // The reward is seeded after login but before the centre opens, so the centre's first load
        // already includes it.
        server().inviteReward("13800030001", "20");
        tap(main, R.id.img_right);
        MessageActivity centre = follow(main, MessageActivity.class);
        until(centre, "20元奖励已到账");
        assertTrue(centre.findViewById(R.id.push_unread_msg_number).isShown());
        // The single seeded reward gives an unread count of exactly "1".
        assertEquals("1", ((TextView) centre.findViewById(R.id.push_unread_msg_number)).getText().toString());
        // a chat message while the centre is open refreshes it and leaves it open
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BroadcastFilters.ACTION_NEW_MESSAGE));
        // idle(0) lets the queued broadcast be delivered. The check is that the refresh it causes
        // does not finish the activity.
        idle(0);
        assertTrue(!centre.isFinishing());
    }

    /** The header opens the notifications; a tap on one marks it read and opens its page (invitation for type 30). */
    @Test
    public void notifications() {
        MainActivity main = login("13800030002");
        server().inviteReward("13800030002", "8.5");
        tap(main, R.id.img_right);
        MessageActivity centre = follow(main, MessageActivity.class);
        until(centre, "8.5元奖励已到账");
        // The header row is clicked directly on the view rather than through tap.
        centre.findViewById(R.id.push_left_par).performClick();
        MessageNotificationActivity notes = follow(centre, MessageNotificationActivity.class);
        until(notes, "邀请奖励到账");
        // The first notification's title is the seeded invitation reward, so clicking it is
        // expected to open the invitation web page.
        notes.findViewById(R.id.tvTitle).performClick();
        WebShareActivity invite = follow(notes, WebShareActivity.class);
        assertTrue(loaded(invite).contains("h5/invite_index"));
        // The badge on the centre, which is still open underneath, is polled until it hides. This
        // shows that the read mark reaches back to the centre.
        waitFor(() -> !centre.findViewById(R.id.push_unread_msg_number).isShown());
    }

    /** The notifications, managing: "all read" clears every unread mark; the selected messages go only after the confirmation. */
    @Test
    public void notificationsManaged() {
        // The returned MainActivity is not needed here, because open starts the notifications
        // screen directly.
        login("13800030011");
        server().inviteReward("13800030011", "1");
        server().inviteReward("13800030011", "2");
        MessageNotificationActivity notes = open(MessageNotificationActivity.class, new Intent());
        // Two rewards were seeded, and waiting for the 2 yuan text covers the second of them.
        until(notes, "2元奖励已到账");
        // press is used instead of tap because the app drops a tap that comes too soon after the
        // previous one.
        press(notes, R.id.txt_right);
        assertTrue(notes.findViewById(R.id.btn_all_read).isEnabled());
        press(notes, R.id.btn_all_read);
        // Marking everything read closes the manager bar, so its disappearance signals that the
        // action finished.
        waitFor(() -> !notes.findViewById(R.id.relative_manager).isShown());
        // The forced layout rebinds the list rows, so the unread mark is checked against freshly
        // drawn rows.
        seen(notes);
        assertFalse(notes.findViewById(R.id.push_new_msg).isShown());
        press(notes, R.id.txt_right);
        press(notes, R.id.iv_all);
        press(notes, R.id.btn_delete);
        // The right button of the newest dialog confirms the deletion. Until it is clicked, the
        // selected messages stay listed.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_right).performClick();
        until(notes, "暂无通知");
    }

    /** A manager grabbing the order (a push) turns the message icon red and brings the "manager sent a message" dialog; the loan's success brings the share dialog. */
    @Test
    public void inAppAlerts() {
        // The account and its order are created over HTTP beforehand, so the app logs in to a user
        // who already has an order.
        String token = httpLogin("13800030003");
        // field pulls the orderId string out of the JSON response.
        String orderId = field(http(token, "api-user/user_info/addUserInfoAll", "{\"nickname\":\"王先生\",\"money\":\"30\",\"unit\":\"万\","
                + "\"loanTypeCode\":\"credit_loan\",\"fromType\":\"3\",\"cityCode\":\"0755\",\"adCode\":\"440305\",\"orderId\":\"\",\"salesId\":\"\"}"), "orderId");
        MainActivity main = login("13800030003");
        // The fragment tagged "PPS" must exist and be resumed before the server grabs the order
        // and the push arrives.
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("PPS") != null && main.getSupportFragmentManager().findFragmentByTag("PPS").isResumed());
        server().grabOrder(orderId, "20002");
        push("31");
        waitFor(() -> dialogText().contains("发来一条消息"));
        // The icon is compared by the resource id that Robolectric records when a drawable is
        // created, since the drawable object itself can't be compared.
        assertEquals(R.drawable.con_icon_xiaox2, shadowOf(((ImageView) main.findViewById(R.id.img_right)).getDrawable()).getCreatedFromResId());
        // The empty loop advances the order one stage per call until the status the server returns
        // equals the loan-success text.
        while (!"贷款成功".equals(server().advanceOrder(orderId))) {
        }
        // The activity manager is made to list MainActivity as the top task, so any check of
        // running tasks sees the app in front when the type 41 push arrives.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = main.getComponentName();
        shadowOf((ActivityManager) main.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        push("41");
        waitFor(() -> dialogText().contains("恭喜您，订单办理成功"));
    }

    /** A custom push refreshes the open message centre; tapping a notification opens the notifications. */
    @Test
    public void pushReceived() {
        MainActivity main = login("13800030004");
        tap(main, R.id.img_right);
        MessageActivity centre = follow(main, MessageActivity.class);
        // Waiting for the empty-state text proves the centre has loaded before any reward exists.
        // The later refresh must therefore come from the push.
        until(centre, "暂无消息");
        server().inviteReward("13800030004", "3");
        push("30");
        until(centre, "3元奖励已到账");
        // The empty loop drains every activity intent started so far, so the next one read is the
        // one the notification tap causes.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
        // setPackage limits the broadcast to the app's own receivers, and the extra carries
        // notification id 1.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, 1).setPackage(main.getPackageName()));
        idle(0);
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MessageNotificationActivity.class.getName(), opened.getComponent().getClassName());
    }

    /** The invitation page's "withdraw" link opens the native withdrawal with the reward balance. */
    @Test
    public void invitation() {
        MainActivity main = login("13800030005");
        server().inviteReward("13800030005", "20");
        tap(main, R.id.view_share);
        WebShareActivity invite = follow(main, WebShareActivity.class);
        // click fetches the page's HTML over HTTP and passes the link's target to the web client,
        // as a tap on the link would.
        click(invite, "去提现");
        WithdrawApplyActivity withdraw = follow(invite, WithdrawApplyActivity.class);
        // The 20 yuan reward is expected formatted with two decimals as 20.00.
        waitFor(() -> screen(withdraw).contains("可提现金额: 20.00元"));
    }

    /** The invitation's earnings: the earnings page's "more" offers the withdrawal list, a page of its own. */
    @Test
    public void earnings() {
        MainActivity main = login("13800030013");
        tap(main, R.id.view_income);
        WebShareActivity income = follow(main, WebShareActivity.class);
        assertTrue(loaded(income).contains("h5/invite_data"));
        tap(income, R.id.img_right);
        // The menu that img_right opens is a popup window, read through the application shadow's
        // latest popup.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // performClick returns true only when a click listener ran, so the assertion also proves
        // the item is wired.
        assertTrue(popup.findViewById(R.id.txt_withdrawal_list).performClick());
        X5WebGameActivity list = follow(income, X5WebGameActivity.class);
        // This screen's web view has a different id and wrapper type from the one web() reads, so
        // it is unwrapped here.
        WebView view = (WebView) ((com.tencent.smtt.sdk.WebView) list.findViewById(R.id.main_web)).getView();
        waitFor(() -> shadowOf(view).getLastLoadedUrl() != null);
        assertTrue(shadowOf(view).getLastLoadedUrl().contains("h5/withdrawal_list"));
    }

    /** Settings lead to about (version) and to feedback, which is sent and closes; empty feedback is refused. */
    @Test
    public void settingsAndFeedback() {
        MainActivity main = login("13800030006");
        tap(main, R.id.view_setting);
        SettingActivity settings = follow(main, SettingActivity.class);
        tap(settings, R.id.view_about);
        assertTrue(screen(follow(settings, AboutActivity.class)).contains("1.0"));
        press(settings, R.id.view_help);
        FeedbackActivity feedback = follow(settings, FeedbackActivity.class);
        // Submitting with nothing typed is refused with the "请输入内容" toast, and the screen stays
        // open.
        tap(feedback, R.id.btn_next);
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        type(feedback, R.id.edit_nick, "希望增加夜间模式");
        // The counter shows 8/200 because the typed text is 8 characters long.
        assertTrue(screen(feedback).contains("8/200"));
        // This second submit comes right after the refused one, so press spaces it out.
        press(feedback, R.id.btn_next);
        waitFor(feedback::isFinishing);
    }

    /** A newer version on the server brings the prompt; "update" downloads the package and opens the installer. */
    @Test
    public void versionUpdate() {
        // Version code 2 is above the code 1 that the @After hook restores, so this login brings
        // the update prompt.
        server().releaseVersion(2, "V1.1.0", "修复若干问题", "2", new byte[]{'P', 'K', 3, 4});
        MainActivity main = login("13800030007");
        // The update prompt is an activity that shows its content in a dialog, which is why
        // dialogText reads the text.
        UpdateDialogActivity prompt = follow(main, UpdateDialogActivity.class);
        assertTrue(dialogText().contains("修复若干问题"));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_updater).performClick();
        // peek, unlike get, leaves the intent queued. The loop ends once an intent of the APK MIME
        // type, which opens the installer, has been started.
        waitFor(() -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            return next != null && "application/vnd.android.package-archive".equals(next.getType());
        });
        assertTrue(prompt.isFinishing());
    }

    /**
     * Runs after every test and puts back version code 1 with no package, so the update that
     * versionUpdate releases does not prompt later tests.
     */
    @After
    public void currentVersionAgain() {
        server().releaseVersion(1, "V1.0.0", "当前已是最新版本", "2", null);
    }

    /** The activity centre lists the day's cat-food tasks and, on the record tab, today's sign-in. */
    @Test
    public void catFoodCentre() {
        login("13800030008");
        CatCenterActivity centre = open(CatCenterActivity.class, new Intent());
        until(centre, "分享社区");
        // The record tab lists the sign-in entry that earned the 10 cat food.
        tap(centre, R.id.txt_record);
        until(centre, "猫粮+10");
        // seen lays the screen out first, so the record rows are bound before their text is
        // searched.
        assertTrue(seen(centre).contains("每日签到"));
    }

    /** The games screen lists the six games; a game not installed offers its download. */
    @Test
    public void games() {
        // This screen is opened without logging in.
        GameActivity games = open(GameActivity.class, new Intent());
        ListView list = games.findViewById(R.id.listView);
        // The adapter is set only after loading, so the count is read once it exists.
        waitFor(() -> list.getAdapter() != null);
        assertEquals(6, list.getAdapter().getCount());
        // Without this layout pass the ListView has no child rows, and getChildAt(5) would return
        // null.
        seen(games);
        // The sixth row is a game that is not installed, so clicking it brings a dialog that
        // offers the download.
        list.getChildAt(5).performClick();
        assertTrue(dialogText().contains("音符点点消"));
    }

    /** A verified user adds a withdrawal card from the withdrawal screen, picks it and withdraws part of the reward. */
    @Test
    public void withdrawalCard() {
        // Identity verification is done over HTTP before the app logs in, so the add-card screen
        // already shows the verified name.
        String token = httpLogin("13800030010");
        http(token, "api-user/personal/authentication", "{\"realName\":\"赵六\",\"idCard\":\"440305199303031236\",\"sex\":\"1\","
                + "\"faceIdentityImgBase64\":\"AAAA\",\"backIdentityImgBase64\":\"AAAA\"}");
        server().inviteReward("13800030010", "20");
        login("13800030010");
        // A controller is used instead of open so the test can pause and resume this same screen
        // later.
        ActivityController<WithdrawApplyActivity> screen = Robolectric.buildActivity(WithdrawApplyActivity.class).setup();
        WithdrawApplyActivity withdraw = screen.get();
        tap(withdraw, R.id.txt_add_card);
        WithdrawAddBankCardActivity add = follow(withdraw, WithdrawAddBankCardActivity.class);
        assertTrue(screen(add).contains("赵六"));
        type(add, R.id.edit_card_num, "6222020000005678");
        type(add, R.id.edit_phone, "13800030010");
        tap(add, R.id.btn_code);
        waitFor(() -> server().smsCode("13800030010") != null);
        type(add, R.id.edit_code, server().smsCode("13800030010"));
        tap(add, R.id.btn_next);
        waitFor(add::isFinishing);
        // The screen goes through pause and resume, after which the card ending in 5678 is
        // expected in its list.
        screen.pause().resume();
        until(withdraw, "5678");
        type(withdraw, R.id.edit_amount, "5");
        // The layout pass creates the card rows, so child 0 exists to be clicked.
        seen(withdraw);
        ((ViewGroup) withdraw.findViewById(R.id.recycler)).getChildAt(0).performClick();
        tap(withdraw, R.id.btn_submit);
        waitFor(withdraw::isFinishing);
        assertEquals("提现申请已提交", ShadowToast.getTextOfLatestToast());
        WithdrawApplyActivity again = open(WithdrawApplyActivity.class, new Intent());
        // The 20 yuan balance minus the 5 withdrawn leaves 15.00.
        waitFor(() -> screen(again).contains("可提现金额: 15.00元"));
    }

    /** The withdrawal asks for an amount within the balance and a chosen card. */
    @Test
    public void withdrawalRefused() {
        login("13800030012");
        server().inviteReward("13800030012", "20");
        WithdrawApplyActivity withdraw = open(WithdrawApplyActivity.class, new Intent());
        waitFor(() -> screen(withdraw).contains("20.00元"));
        // 20.01 is one cent over the 20.00 balance, so the amount check refuses it.
        type(withdraw, R.id.edit_amount, "20.01");
        press(withdraw, R.id.btn_submit);
        assertEquals("提现金额需大于0且不超过可提现金额", ShadowToast.getTextOfLatestToast());
        // 20 equals the balance, so it passes the amount check. The submit then fails only because
        // no card is chosen.
        type(withdraw, R.id.edit_amount, "20");
        press(withdraw, R.id.btn_submit);
        assertEquals("请选择提现银行卡", ShadowToast.getTextOfLatestToast());
    }

    // ---------------------------------------------------------------------------------------------

    private static void until(Activity activity, String text) {
        // Waits as waitFor does. On a timeout it fails again with everything on screen, so a
        // missing text shows what was there instead.
        try {
            waitFor(() -> seen(activity).contains(text));
        } catch (AssertionError e) {
            fail("no \"" + text + "\" in:\n" + seen(activity));
        }
    }

    /** A tap a moment after the last one (the app drops taps within 800 ms of the previous, by the wall clock). */
    private static void press(Activity activity, int id) {
        pause();
        tap(activity, id);
    }

    /** The screen's texts after a layout pass of a phone's size (lists fill their rows then). */
    private static String seen(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // An exact 1080 by 1920 measure followed by a layout makes lists create their rows in a
        // window that has never been drawn.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return screen(activity);
    }

    /**
     * Collects text only from dialogs still showing, in the order they were shown. Dismissed
     * dialogs are skipped because Robolectric keeps them in its shown list.
     */
    private static String dialogText() {
        StringBuilder out = new StringBuilder();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) texts(d.getWindow().getDecorView(), out);
        }
        return out.toString();
    }

    private static void texts(View view, StringBuilder out) {
        // The tree is walked depth first, and each TextView adds its text followed by a newline.
        if (view instanceof TextView) out.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
    }

    private static WebView web(Activity activity) {
        // The X5WebView is unwrapped to the platform WebView, so Robolectric's shadow can report
        // the URL it last loaded.
        return (WebView) ((X5WebView) activity.findViewById(R.id.web_view)).getView();
    }

    private static String loaded(Activity activity) {
        // This is null until the screen has loaded a page, which is why click waits for it first.
        return shadowOf(web(activity)).getLastLoadedUrl();
    }

    /** A tap on the link of the given text in the page the web screen shows. */
    private static void click(Activity activity, String text) {
        waitFor(() -> loaded(activity) != null);
        // The pattern matches only anchors whose href is the last attribute and whose text follows
        // the closing > directly. The first such link wins.
        Matcher m = Pattern.compile("href=\"([^\"]+)\">" + text).matcher(get(loaded(activity)));
        assertTrue(text, m.find());
        WebView view = web(activity);
        // Hands the link's target to the web client's override hook, as the web view does when a
        // link is tapped. idle then runs any activity start it causes.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, m.group(1));
        idle(0);
    }

    /** A custom message from the push service, as JPush hands it to the app's receiver. */
    private static void push(String msgType) {
        // The extra is a JSON object that carries only msgType, and the app reads the push type
        // from it.
        Intent message = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).putExtra(JPushInterface.EXTRA_EXTRA, "{\"msgType\":\"" + msgType + "\"}");
        // Targeting the app's package delivers the broadcast to its own receiver.
        RuntimeEnvironment.getApplication().sendBroadcast(message.setPackage(RuntimeEnvironment.getApplication().getPackageName()));
        idle(0);
    }

    /**
     * One client is shared by every HTTP call in these tests.
     */
    private static final OkHttpClient HTTP = new OkHttpClient();

    private static String get(String url) {
        return send(new Request.Builder().url(url));
    }

    private static String send(Request.Builder request) {
        // Every request gets the app-type header. try-with-resources closes the response after its
        // body has been read.
        try (Response response = HTTP.newCall(request.header("app-type", "2").build()).execute()) {
            return response.body().string();
        } catch (Exception e) {
            // Any network or parse failure becomes an AssertionError, so the test fails at this
            // point.
            throw new AssertionError(e);
        }
    }

    /** What the user did earlier on another phone: logs in by SMS code over HTTP, returns the token. */
    private static String httpLogin(String phone) {
        String base = server().baseUrl();
        // This first call makes the server issue an SMS code, which server().smsCode then reads
        // for the login form.
        send(new Request.Builder().url(base + "api-auth/code/sms?mobile=" + phone).header("Authorization", "Basic YOUR_BASIC_AUTH"));
        String body = send(new Request.Builder().url(base + "api-auth/authentication/mobile").header("Authorization", "Basic YOUR_BASIC_AUTH")
                .post(new FormBody.Builder().add("mobile", phone).add("code", server().smsCode(phone)).add("userType", "2").add("fromType", "1").build()));
        // The access_token string from the login response authorises the later http calls.
        return field(body, "access_token");
    }

    private static String http(String token, String path, String json) {
        // Sends the JSON body with the bearer token from httpLogin to a path under the server's
        // base URL.
        String body = send(new Request.Builder().url(server().baseUrl() + path).header("Authorization", "bearer " + token)
                .post(RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), json)));
        // A business failure counts only when resp_code is not 0. The whole body is the failure
        // message.
        assertTrue(body, body.contains("\"resp_code\":0"));
        return body;
    }

    private static String field(String json, String key) {
        // Matches only string values, and only the first occurrence of the key. A key whose value
        // is a number or null fails the assertion.
        Matcher m = Pattern.compile("\"" + key + "\":\"([^\"]*)\"").matcher(json);
        assertTrue(json, m.find());
        return m.group(1);
    }
}
