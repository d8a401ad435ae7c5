/*
 * Robolectric tests that walk the home screen's manager and complaint entries as a user would.
 * Each test logs in with its own phone number, files a loan application through the shared steps,
 * has the test server assign and often advance the order, then follows activities from the home
 * screen and checks their visible text. UserSteps supplies login, taps, typing, waits and activity
 * following. The see helper here waits for text and, on timeout, fails with what the screen and
 * the last toast actually showed.
 */
package com.fenriza.consumer.activity;

import static com.fenriza.consumer.UserSteps.apply;
import static com.fenriza.consumer.UserSteps.follow;
import static com.fenriza.consumer.UserSteps.login;
import static com.fenriza.consumer.UserSteps.open;
import static com.fenriza.consumer.UserSteps.pause;
import static com.fenriza.consumer.UserSteps.post;
import static com.fenriza.consumer.UserSteps.screen;
import static com.fenriza.consumer.UserSteps.server;
import static com.fenriza.consumer.UserSteps.tap;
import static com.fenriza.consumer.UserSteps.type;
import static com.fenriza.consumer.UserSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenriza.consumer.activity.chat.OrderCardJobsTest;
import com.fenriza.consumer.activity.usercenter.InfoLoanActivity;

import com.fenriza.consumer.R;
import com.fenriza.consumer.activity.chat.LoanProgressActivity;
import com.peldetra.modulebase.configs.ConfigServer;
import com.peldetra.modulebase.utils.http.RequestUtil;
import com.peldetra.modulebase.utils.http.callback.HttpRequestCallBack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** My managers, loan progress, rating a manager, my complaints (drawer of the home screen). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class ManagerJobsTest {



    /**
     * Polls the activity's rendered text until it contains the given text; a timeout is rethrown
     * with the activity's class name, the full screen text and the latest toast, so a failure
     * shows what was displayed instead.
     */
    public static void see(Activity a, String text) {
        try {
            waitFor(() -> screen(a).contains(text));
        } catch (AssertionError e) {
            throw new AssertionError("no " + text + " on " + a.getClass().getSimpleName() + ":\n" + screen(a) + "toast: " + ShadowToast.getTextOfLatestToast());
        }
    }


    /**
     * Opens the manager list from the home entry and returns it only once the given manager's name
     * is on screen, so callers can read or tap its rows right away.
     */
    private static ManagerListActivity myManagers(MainActivity main, String manager) {
        tap(main, R.id.view_manager);
        ManagerListActivity list = follow(main, ManagerListActivity.class);
        see(list, manager);
        return list;
    }

    @Test
    public void myManagersOpenTheProgressOfAnOrder() {
        MainActivity main = login("13800050001");
        // Manager 20001 takes the freshly filed order, so that manager's row shows the taken
        // status with a continue-chat button.
        server().grabOrder(apply("13800050001"), "20001");
        ManagerListActivity list = myManagers(main, "王建国");
        assertTrue(screen(list).contains("经理人接单\n继续沟通"));
        ((ViewGroup) list.findViewById(R.id.recycler)).getChildAt(0).performClick();
        // Tapping the first row opens that order's loan progress; the 50万 checked next is the
        // amount the application step files.
        LoanProgressActivity progress = follow(list, LoanProgressActivity.class);
        see(progress, "经理人接单");
        assertTrue(screen(progress).contains("50万\n需贷金额"));
    }

    @Test
    public void rateTheManagerAfterTheLoan() {
        MainActivity main = login("13800050002");
        String orderId = apply("13800050002");
        server().grabOrder(orderId, "20002");
        while (!"贷款成功".equals(server().advanceOrder(orderId))) ;
        ManagerListActivity list = myManagers(main, "李晓梅");
        assertTrue(screen(list).contains("贷款成功\n去评价\n再次贷款"));
        tap(list, R.id.btn_evaluate);
        AppraiseActivity appraise = follow(list, AppraiseActivity.class);
        tap(appraise, R.id.txt_right);
        // Submitting before any star is chosen is refused with a toast asking for the speciality
        // score.
        assertEquals("请对专业程度进行评分", ShadowToast.getTextOfLatestToast());
        ((ViewGroup) appraise.findViewById(R.id.speciality_ratingBar)).getChildAt(4).performClick();
        ((ViewGroup) appraise.findViewById(R.id.service_ratingBar)).getChildAt(3).performClick();
        type(appraise, R.id.edit_comment, "很专业，放款快");
        pause(); // a second tap within 800 ms of the first is ignored
        tap(appraise, R.id.txt_right);
        waitFor(appraise::isFinishing);
        // Robolectric does not return results by itself, so the list's recorded start-for-result
        // is answered with its comment-back code and no data, after which the row shows 已评论.
        shadowOf(list).receiveResult(shadowOf(list).getNextStartedActivityForResult().intent, ManagerListActivity.mCommentBackCode, null);
        see(list, "已评论");
        tap(list, R.id.btn_evaluate);
        // Once the manager is rated, the same button opens the manager's detail page, which lists
        // the comment just written.
        ManagerDetailActivity manager = follow(list, ManagerDetailActivity.class);
        see(manager, "李晓梅\n女  31岁  从业经验:6年\n已成交订单数:");
        see(manager, "很专业，放款快");
    }

    @Test
    public void progressOfALoanPaidOut() {
        MainActivity main = login("13800050008");
        String orderId = apply("13800050008");
        server().grabOrder(orderId, "20003");
        while (!"贷款成功".equals(server().advanceOrder(orderId))) ;
        ManagerListActivity list = myManagers(main, "陈志强");
        ((ViewGroup) list.findViewById(R.id.recycler)).getChildAt(0).performClick();
        LoanProgressActivity progress = follow(list, LoanProgressActivity.class);
        see(progress, "贷款成功\n评价\n分享");
        assertTrue(screen(progress).contains("放款\n服务费详情\n放款金额：50W"));
        tap(progress, R.id.txt_service_fee);
        // The breakdown is a popup window, reached through the application shadow; its final fee
        // fills in later, so the wait is on that text having any length before the popup's texts
        // are read.
        PopupWindow fee = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        waitFor(() -> ((TextView) fee.getContentView().findViewById(R.id.txt_final_fee)).length() > 0);
        assertTrue(OrderCardJobsTest.texts(fee.getContentView()).contains("应付服务费(元)\n7500"));
        fee.dismiss();
        // After the popup is dismissed a dialog shows; its 前去评价 button opens the rating form for
        // this order's manager.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        OrderCardJobsTest.tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "前去评价");
        see(follow(progress, AppraiseActivity.class), "陈志强");
    }

    @Test
    public void loanAgainWithTheSameManager() {
        OrderCardJobsTest.locateInShenzhen();
        MainActivity main = login("13800050009");
        String orderId = apply("13800050009");
        server().grabOrder(orderId, "20001");
        while (!"贷款成功".equals(server().advanceOrder(orderId))) ;
        ManagerListActivity list = myManagers(main, "王建国");
        OrderCardJobsTest.tapText(list.getWindow().getDecorView(), "再次贷款");
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        OrderCardJobsTest.tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "去确认");
        List<ShadowActivity.IntentForResult> started = new ArrayList<>();
        waitFor(() -> {
            // Each poll drains every recorded start-for-result of the list and keeps only those
            // aimed at InfoLoanActivity.
            for (ShadowActivity.IntentForResult x; (x = shadowOf(list).getNextStartedActivityForResult()) != null; ) {
                if (x.intent.getComponent() != null && x.intent.getComponent().getClassName().equals(InfoLoanActivity.class.getName())) started.add(x);
            }
            return !started.isEmpty();
        });
        Intent again = started.get(0).intent;
        // The re-application intent carries type 3 and the finished order's id; opening the form
        // with it shows the earlier name and amount already filled in.
        assertEquals("3", again.getStringExtra("type"));
        assertEquals(orderId, again.getStringExtra("lastOrderId"));
        see(open(InfoLoanActivity.class, again), "您的称呼\n张先生\n贷款金额\n50\n万元");
    }

    @Test
    public void myComplaintsListWhatWasFiled() {
        MainActivity main = login("13800050003");
        tap(main, R.id.view_complaint);
        see(follow(main, MyComplaintActivity.class), "暂无数据");
        String orderId = apply("13800050003");
        server().grabOrder(orderId, "20003");
        HashMap<String, Object> complaint = new HashMap<>();
        complaint.put("orderId", orderId);
        complaint.put("complaintReason", "经理人迟迟不回复");
        // The complaint is posted straight to the add-complaint endpoint with the order id and a
        // reason, with no screen driven.
        post(ConfigServer.USER_ADD_COMPLAINT, complaint);
        // Paused before the complaint entry is tapped a second time, as with the repeated submit
        // tap in the rating test.
        pause();
        tap(main, R.id.view_complaint);
        MyComplaintActivity complaints = follow(main, MyComplaintActivity.class);
        see(complaints, "经理人迟迟不回复");
        assertTrue(screen(complaints).contains("已提交"));
    }
}
