/*
 * Robolectric tests of the chat with the manager who took the order, and of the cards the manager
 * sends into it. The chat method sets the stage for each test: login, a loan application, the
 * server assigning the order, a wait for the app's chat login, an injected welcome message, and
 * the home dialog that opens the chat. Cards are injected as received text messages whose body is
 * JSON and whose attribute names the kind. tapText and find reach shown text, opens follows a
 * screen started after a network answer, and returnTo hands a finished screen's result back. chat
 * sets orderId, which the card builders read, so it runs first.
 */
package com.fenriza.consumer.activity.chat;

import static com.fenriza.consumer.UserSteps.apply;
import static com.fenriza.consumer.UserSteps.follow;
import static com.fenriza.consumer.UserSteps.idle;
import static com.fenriza.consumer.UserSteps.login;
import static com.fenriza.consumer.UserSteps.open;
import static com.fenriza.consumer.UserSteps.post;
import static com.fenriza.consumer.UserSteps.screen;
import static com.fenriza.consumer.UserSteps.server;
import static com.fenriza.consumer.UserSteps.tap;
import static com.fenriza.consumer.UserSteps.type;
import static com.fenriza.consumer.UserSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenriza.consumer.R;
import com.fenriza.consumer.activity.LoanClosingActivity;
import com.fenriza.consumer.activity.MainActivity;
import com.fenriza.consumer.activity.MaterialNewActivity;
import com.fenriza.consumer.activity.usercenter.IDCardAddActivity;
import com.alibaba.security.realidentity.RPResult;
import com.alibaba.security.realidentity.RPVerify;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chatuidemo.ui.ChatActivity;
import com.hyphenate.easeui.ui.EaseBaiduMapActivity;
import com.peldetra.modulebase.ModuleBaseApplication;
import com.peldetra.modulebase.activity.WebBaseActivity;
import com.peldetra.modulebase.configs.ConfigServer;
import com.peldetra.modulebase.weight.loopview.LoopView;
import com.peldetra.modulebase.utils.http.RequestUtil;
import com.peldetra.modulebase.utils.http.callback.HttpRequestCallBack;
import com.tencent.smtt.sdk.WebView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The chat with the order's manager and the cards the manager sends in it. */
@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest {

    /**
     * Sender of every injected message; j17 reads the conversation kept under this account.
     */
    private static final String MANAGER = "m20001";

    /**
     * Set by chat and embedded in each card's JSON; JUnit makes a fresh instance per test, so it
     * never carries over between tests.
     */
    private String orderId;

    /**
     * Login, a loan application (posted as FillInfo posts it); a manager takes the order and writes: the home
     * shows "经理人<…>发来一条消息", whose tap opens the chat.
     */
    private ChatActivity chat(String phone) {
        MainActivity main = login(phone);
        orderId = apply(phone);
        server().grabOrder(orderId, "20001");
        // the app gets the user's chat account and logs in to the chat (logging out whoever used it before on this device)
        waitFor(() -> {
            idle(200);
            String account = ModuleBaseApplication.getInstance().getUserInfoBean().getEaUserName();
            // A null account, before the user info is loaded, keeps the wait going rather than
            // failing.
            return account != null && account.equals(EMClient.getInstance().getCurrentUser());
        });
        // An empty card type makes this a plain text message; it is what raises the home's
        // 经理人<…>发来一条消息 dialog.
        managerSends("", "您好，我是王建国，您的贷款由我来办理");
        waitFor(() -> grabDialog(main) != null);
        assertEquals("经理人<王建国>发来一条消息", text(grabDialog(main).findViewById(R.id.hint_tv)));
        grabDialog(main).findViewById(R.id.btn_view).performClick();
        return follow(main, ChatActivity.class);
    }

    /** The home's "经理人<…>发来一条消息" dialog (homes of earlier tests in this JVM still listen too). */
    private static Dialog grabDialog(Activity home) {
        // Besides being shown and holding hint_tv, the dialog's base context must be this very
        // home; the cast relies on the dialog's context being a wrapper around the activity.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(R.id.hint_tv) != null
                    && ((ContextWrapper) dialog.getContext()).getBaseContext() == home) {
                return dialog;
            }
        }
        return null;
    }

    private static void see(Activity a, String text) {
        waitFor(() -> screen(a).contains(text));
    }

    /** A card from the manager: a text message whose body is the card's JSON, its kind in the ext "msgType". */
    private static EMMessage card(String type, String json) {
        EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        message.setFrom(MANAGER);
        message.addBody(new EMTextMessageBody(json));
        message.setAttribute(ChatActivity.KEY_MSG_TYPE, type);
        return message;
    }

    private static void managerSends(String type, String json) {
        // Hands the message to the chat client as if it had arrived, so the home and an open chat
        // react to it as to a real one.
        EMClient.getInstance().chatManager().receiveMessage(card(type, json));
    }

    /** The face-to-face card: the interview's time and place; its ext says whether a contract is to be signed. */
    private void faceCard(String address, String signStatus, String isDone) {
        // The JSON is concatenated, so address must hold no quote or backslash. signStatus and
        // isDone travel as attributes, not in the body; these tests use 1 with an empty isDone for
        // a card to sign, 2 for an interview card only, and isDone 3 for an order the app reports
        // as cancelled.
        EMMessage card = card(ChatActivity.TYPE_FACE_TO_FACE, "{\"orderId\":\"" + orderId + "\",\"orderTime\":\"2030-05-06 10:00\",\"address\":\""
                + address + "\",\"remark\":\"请带身份证\",\"latitude\":\"22.54\",\"longitude\":\"114.05\"}");
        card.setAttribute("signStatus", signStatus);
        card.setAttribute("isDone", isDone);
        EMClient.getInstance().chatManager().receiveMessage(card);
    }

    /** Taps the card to be signed: the agreement page opens and loads. */
    private static WebView agreementPage(ChatActivity chat, String address) {
        tapText(chat, address);
        idle(1000);
        // findViewById is generic, so the web_view comes back typed; waiting for a loaded URL
        // ensures the page the screen requested is known before it is returned.
        WebView page = opens(chat, WebBaseActivity.class).findViewById(R.id.web_view);
        waitFor(() -> loadedUrl(page) != null);
        return page;
    }

    private static String loadedUrl(WebView page) {
        // The wrapper's getView is the platform WebView, whose Robolectric shadow records the last
        // URL loaded, or null before any load.
        return shadowOf((android.webkit.WebView) page.getView()).getLastLoadedUrl();
    }

    /** Real-name verification, posted as IDCardAddActivity posts it once the ID card photos are read. */
    private static void verifyIdentity(String phone) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("realName", "李明");
        // The ID number ends with the phone's last four digits: substring(7) of 13800070019 gives
        // 0019, so each test's user gets its own number.
        params.put("idCard", "44030519900101" + phone.substring(7));
        params.put("faceIdentityImgBase64", "/9j/2Q==");
        params.put("backIdentityImgBase64", "/9j/2Q==");
        params.put("sex", "1");
        post(ConfigServer.METHOD_AUTHENTICATION, params);
    }


    /** Taps the shown text (the nearest clickable view that holds it). */
    private static void tapText(Activity activity, String text) {
        tapText(activity.getWindow().getDecorView(), text);
    }

    private static void tapText(View root, String text) {
        waitFor(() -> find(root, text) != null);
        View view = find(root, text);
        // The matching TextView may not be clickable itself, so the climb goes up to the nearest
        // clickable ancestor.
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
        idle(0);
    }

    /**
     * Depth-first and exact: a view that is not shown is skipped with its whole subtree, and
     * children are walked last to first, so when a text repeats, the copy in the later child is
     * returned.
     */
    private static View find(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Opens the screen the given one starts (after its network answer). */
    private static <T extends Activity> T opens(Activity from, Class<T> screen) {
        // peek leaves the recorded start in place for follow to take.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return follow(from, screen);
    }

    /** A screen opened for its result finishes: its result reaches the chat, as the system hands it back. */
    private static void returnTo(Activity chat, Activity screen) {
        waitFor(screen::isFinishing);
        // The finished screen's own intent is passed as the request, with the code and data it
        // set; Robolectric's receiveResult matches that intent to the request code the chat
        // started it with.
        shadowOf(chat).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        idle(0);
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    @Test
    public void j17ChatWithTheOrdersManager() {
        ChatActivity chat = chat("13800070017");
        see(chat, "您好，我是王建国，您的贷款由我来办理");
        type(chat, com.hyphenate.easeui.R.id.et_chat_message, "您好，我的贷款什么时候能批？");
        tap(chat, com.hyphenate.easeui.R.id.btn_chat_send);
        see(chat, "您好，我的贷款什么时候能批？");
        // SUCCESS on the conversation's last message shows the chat client accepted the send, not
        // only that the screen echoed the text.
        assertEquals(EMMessage.Status.SUCCESS, EMClient.getInstance().chatManager().getConversation(MANAGER).getLastMessage().status());
    }

    @Test
    public void j18PreliminaryMaterialsCard() throws Exception {
        ChatActivity chat = chat("13800070018");
        // A material card whose content 待填写 is the text to tap; once materials are submitted the
        // chat shows 已填写.
        managerSends(ChatActivity.TYPE_MATERIAL, "{\"orderId\":\"" + orderId + "\",\"name\":\"初审材料\",\"content\":\"待填写\",\"sendTime\":\"2024-05-01 10:00\"}");
        tapText(chat, "待填写");
        MaterialNewActivity material = opens(chat, MaterialNewActivity.class);
        see(material, "房产证");
        RecyclerView templates = material.findViewById(R.id.mRecycler);
        // The loop stops one short of the item count; the last position is only scrolled to
        // afterwards, so that 提交 can be tapped.
        for (int i = 0; i < templates.getAdapter().getItemCount() - 1; i++) {
            // Rows are bound only near the screen, so each is scrolled to and idled before
            // findViewByPosition, which gives null for a position with no view.
            templates.scrollToPosition(i);
            idle(0);
            View row = templates.getLayoutManager().findViewByPosition(i);
            ((RecyclerView) row.findViewById(R.id.mChildrenRecycler)).getChildAt(0).performClick();
            // The row's first photo slot opens a chooser; 从相册选择 starts a picker for result,
            // answered below with a small temp .jpg file as the picked photo.
            tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从相册选择");
            File photo = File.createTempFile("material", ".jpg");
            Files.write(photo.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
            ShadowActivity.IntentForResult pick = shadowOf(material).getNextStartedActivityForResult();
            shadowOf(material).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
            // i is copied into an effectively final local for the lambda; the wait ends when the
            // row's count starts with 1/.
            int uploaded = i;
            waitFor(() -> text(templates.getLayoutManager().findViewByPosition(uploaded).findViewById(R.id.mSizeTv)).startsWith("1/"));
        }
        templates.scrollToPosition(templates.getAdapter().getItemCount() - 1);
        idle(0);
        tapText(material, "提交");
        tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        returnTo(chat, material);
        see(chat, "已填写");
        // A second tap on the card's 待填写 is refused with the already-uploaded toast.
        tapText(chat, "待填写");
        waitFor(() -> "当前初审材料已上传，请勿重复上传".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void j19ContractSignedWithFaceCheck() throws Exception {
        ChatActivity chat = chat("13800070019");
        verifyIdentity("13800070019");
        // The server issues a contract for the order before the sign card arrives.
        server().sendContract(orderId, "3000");
        faceCard("深圳市福田区深南大道2号", "1", "");
        WebView page = agreementPage(chat, "深圳市福田区深南大道2号");
        // the page's "认证并签署" link, as the page shows it, is tapped; the face check passes
        Matcher link = Pattern.compile("<a href=\"([^\"]*intermediate_service[^\"]*)\">认证并签署").matcher(
                new String(new URL(loadedUrl(page)).openStream().readAllBytes(), StandardCharsets.UTF_8));
        assertTrue(link.find());
        // The face check's next result is set to pass before the link is followed.
        RPVerify.setNextResult(RPResult.AUDIT_PASS, "0", "认证通过");
        // Calling the client's shouldOverrideUrlLoading plays the link tap; the app then runs the
        // face check and opens the interview details from the page's screen.
        page.getWebViewClient().shouldOverrideUrlLoading(page, link.group(1));
        see(opens((Activity) page.getContext(), InterviewDetailActivity.class), "深圳市福田区深南大道2号");
    }

    @Test
    public void j20FaceToFaceInterviewCard() {
        ChatActivity chat = chat("13800070020");
        verifyIdentity("13800070020");
        // signStatus 2 makes the card open the interview details directly, without an agreement
        // page.
        faceCard("深圳市南山区科技园1号", "2", "");
        tapText(chat, "深圳市南山区科技园1号");
        idle(1000);
        InterviewDetailActivity interview = opens(chat, InterviewDetailActivity.class);
        see(interview, "2030-05-06 10:00");
        see(interview, "深圳市南山区科技园1号");
        see(interview, "请带身份证");
    }

    /** J20b, which nothing opens: the interview request form, with the extras its code reads. */
    @Test
    public void j20RequestAFaceToFaceInterview() {
        // The chat screen is not used; the call is made for its login, its order and orderId.
        chat("13800070024");
        verifyIdentity("13800070024");
        Application app = RuntimeEnvironment.getApplication();
        // Location permission, an enabled GPS provider and a last known fix let the form find the
        // user without a live provider.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(22.54);
        here.setLongitude(113.95);
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        InterviewActivity form = open(InterviewActivity.class, new Intent().putExtra("orderId", orderId).putExtra("signStatus", "2"));

        tap(form, R.id.txt_zone); // tomorrow 10:00 on the wheels
        Dialog wheels = ShadowDialog.getLatestDialog();
        ((LoopView) wheels.findViewById(R.id.view_month_day)).setCurrentPosition(1);
        ((LoopView) wheels.findViewById(R.id.view_hours)).setCurrentPosition(10);
        wheels.findViewById(R.id.txt_finish).performClick();
        tap(form, R.id.mLocationIcon);
        // The map screen takes a typed address and sends it; its result is handed back to the form
        // as the system would.
        EaseBaiduMapActivity map = opens(form, EaseBaiduMapActivity.class);
        type(map, R.id.et_map_address, "深圳市南山区科技园1号");
        tap(map, R.id.btn_map_send);
        returnTo(form, map);
        type(form, R.id.edit_remark, "请带身份证");
        tap(form, R.id.btn_login);
        waitFor(() -> { // the answer may first ask for the identity, re-read a second later
            idle(200);
            return form.isFinishing();
        });
        // The form finishes with its request JSON in the data extra; the assertion message shows
        // that JSON if the map address or the 10:00 time is missing.
        String data = shadowOf(form).getResultIntent().getStringExtra("data");
        assertTrue(data, data.contains("\"address\":\"深圳市南山区科技园1号\"") && data.contains(" 10:00\""));
    }

    @Test
    public void j21LoanClosingCard() {
        ChatActivity chat = chat("13800070021");
        for (int i = 0; i < 3; i++) {
            server().advanceOrder(orderId); // 初审, 终审, 放款
        }
        managerSends(ChatActivity.TYPE_LOAN_CLOSING, "{\"orderId\":\"" + orderId + "\",\"name\":\"放款结清\",\"content\":\"您的贷款已放款，是否还需要继续贷款？\"}");
        tapText(chat, "您的贷款已放款，是否还需要继续贷款？");
        LoanClosingActivity closing = opens(chat, LoanClosingActivity.class);
        see(closing, "您的贷款已放款，是否还需要继续贷款？");
        // btn_next answers that more loan is needed; back in the chat the reply 我还需贷款，请继续 shows,
        // and a second tap on the card is refused with a toast.
        tap(closing, R.id.btn_next);
        returnTo(chat, closing);
        see(chat, "我还需贷款，请继续");
        tapText(chat, "您的贷款已放款，是否还需要继续贷款？");
        waitFor(() -> "您已操作继续贷款".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void contractCardNeedsAnOpenOrderRealNameAndAPassedFaceCheck() {
        ChatActivity chat = chat("13800070022");
        server().sendContract(orderId, "3000");
        // isDone 3 makes the tap end in the cancelled-order toast.
        faceCard("深圳市罗湖区人民南路3号", "1", "3");
        tapText(chat, "深圳市罗湖区人民南路3号");
        assertEquals("订单已取消，无法操作", ShadowToast.getTextOfLatestToast());

        faceCard("深圳市龙岗区龙城大道4号", "1", "");
        tapText(chat, "深圳市龙岗区龙城大道4号");
        // Without real-name verification the tap toasts and then starts IDCardAddActivity; the
        // wait only peeks, and the assertion then takes the recorded start.
        assertEquals("您还未进行身份认证，请先进行身份认证~", ShadowToast.getTextOfLatestToast());
        idle(1000);
        waitFor(() -> shadowOf(chat).peekNextStartedActivity() != null);
        assertEquals(IDCardAddActivity.class.getName(), shadowOf(chat).getNextStartedActivity().getComponent().getClassName());

        verifyIdentity("13800070022");
        WebView page = agreementPage(chat, "深圳市龙岗区龙城大道4号");
        // The sign link is built from the server's base URL here instead of read from the page; no
        // face-check result is set first, and the test expects 认证失败 with no screen started.
        page.getWebViewClient().shouldOverrideUrlLoading(page, server().baseUrl() + "h5/intermediate_service?orderId=" + orderId);
        waitFor(() -> "认证失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, shadowOf((Activity) page.getContext()).peekNextStartedActivity());
    }

    @Test
    public void materialsAreSavedOnlyWithAPhotoOfEachKind() {
        ChatActivity chat = chat("13800070023");
        managerSends(ChatActivity.TYPE_MATERIAL, "{\"orderId\":\"" + orderId + "\",\"name\":\"初审材料\",\"content\":\"待填写\"}");
        tapText(chat, "待填写");
        MaterialNewActivity material = opens(chat, MaterialNewActivity.class);
        see(material, "房产证");
        RecyclerView templates = material.findViewById(R.id.mRecycler);
        // Submitting with no photo at all is refused with the ID card toast, and the material
        // screen stays open.
        templates.scrollToPosition(templates.getAdapter().getItemCount() - 1);
        idle(0);
        tapText(material, "提交");
        assertEquals("身份证正反面必须上传至少一张照片", ShadowToast.getTextOfLatestToast());
        assertTrue(!material.isFinishing());
    }
}
