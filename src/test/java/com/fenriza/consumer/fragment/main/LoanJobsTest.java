/*
 * Robolectric tests that drive the loan flows as a user would: each test logs in, waits for the
 * planted location fix, picks a city, then taps views, follows the activities they start and
 * checks the visible text through screen(). The helpers below share the steps. home, choose and
 * pickCity set the city and use receiveResult to hand the chooser's result back to the screen that
 * opened it. apply fills the four steps with pickFirst and follows the loading screen to the
 * result list, and dialog and dialogButton find views in the dialogs still showing. Tests that
 * edit the loan information or change a manager must call apply first, because both need a
 * submitted order.
 */
package com.fenriza.consumer.fragment.main;

import static com.fenriza.consumer.UserSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.fenriza.consumer.R;
import com.fenriza.consumer.activity.ChoiceCityActivity;
import com.fenriza.consumer.activity.MainActivity;
import com.fenriza.consumer.activity.NearbyManagerActivity;
import com.fenriza.consumer.activity.RepaymentPlanActivity;
import com.fenriza.consumer.activity.WebShareActivity;
import com.fenriza.consumer.activity.matching.FillInfoActivity;
import com.fenriza.consumer.activity.matching.FillInfoFirstFragment;
import com.fenriza.consumer.activity.matching.FillInfoSecondFragment;
import com.fenriza.consumer.activity.matching.FillInfoStartFragment;
import com.fenriza.consumer.activity.matching.FillInfoThirdFragment;
import com.fenriza.consumer.activity.matching.LoanDetailActivity;
import com.fenriza.consumer.activity.matching.MatchingLoadingActivity;
import com.fenriza.consumer.activity.matching.MatchingResultListActivity;
import com.fenriza.consumer.activity.usercenter.InfoFirstFragment;
import com.fenriza.consumer.activity.usercenter.InfoLoanActivity;
import com.fenriza.consumer.activity.usercenter.InfoSecondFragment;
import com.fenriza.consumer.activity.usercenter.InfoStartFragment;
import com.fenriza.consumer.activity.usercenter.InfoThirdFragment;
import com.fenriza.consumer.activity.usercenter.UserCenterActivity;
import com.hyphenate.chatuidemo.ui.ChatActivity;
import com.peldetra.modulebase.ModuleBaseApplication;
import com.peldetra.modulebase.configs.ConstantKey;
import com.peldetra.modulebase.weight.loopview.LoopView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The loan mode from home: the city the user chooses, its managers on the map and in the
 * nearby list, the four-step application, matching, a manager's products with the repayment
 * calculation, and the loan information kept for the order. The location fix carries no address here
 * (the AMap location stand-in has no geocoder to feed), so every job goes through the city choice.
 */
@RunWith(RobolectricTestRunner.class)
public class LoanJobsTest {

    /**
     * The test application. Permissions, the location service and the latest popup window are all
     * read through its shadow.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void located() {
        // Runs before every test. Fine location is granted so the app may read the fix planted
        // below, and storage write is granted alongside it.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(22.5431);
        fix.setLongitude(114.0579);
        fix.setTime(System.currentTimeMillis());
        // The shadow reports overlay drawing as allowed, so any overlay permission check passes
        // without a system prompt.
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    @Test
    public void homeShowsTheChosenCitysManagersAndItsLoanButtonOpensTheApplication() {
        MainActivity main = home("13800040001");
        String shown = screen(main);
        // The whole screen text must start with the chosen city's line and end with the loan
        // button label, with the nearby manager count in between.
        assertTrue(shown, shown.startsWith("深圳市\n") && shown.contains("附近有3位经理人\n") && shown.endsWith("我要贷款\n"));
        // the activities under the map: the first opens the invitation page, the next is to come
        ListView activities = main.findViewById(R.id.listView);
        // getView with a null convertView builds a fresh row for position 1, and the click goes
        // straight to that row without a laid-out list.
        activities.getAdapter().getView(1, null, activities).performClick();
        assertEquals("敬请期待~", ShadowToast.getTextOfLatestToast());
        activities.getAdapter().getView(0, null, activities).performClick();
        Intent invitation = shadowOf(main).getNextStartedActivity();
        assertEquals(WebShareActivity.class.getName(), invitation.getComponent().getClassName());
        assertTrue(invitation.getStringExtra(ConstantKey.INTENT_KEY_STRING).contains("h5/invite_index?token="));
        tap(main, R.id.btn_start);
        // peek leaves the started intent in place, so follow can still take it on the next line.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertTrue(screen(follow(main, FillInfoActivity.class)).contains("请输入贷款金额(1-10000)"));
    }

    @Test
    public void withoutLocationTheCityIsChosenFromTheLocationFailedTitle() {
        // With fine location denied, the title shows the location error view instead of a city,
        // and that view then opens the city choice.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity main = login("13800040009");
        waitFor(() -> main.findViewById(R.id.location_error_tv).isShown());
        MainActivity shown = choose(main, R.id.location_error_tv);
        assertTrue(screen(shown), screen(shown).startsWith("深圳市\n"));
    }

    @Test
    public void nearbyManagersFromTheMapWindowAndAChatWithOne() {
        MainActivity main = home("13800040002");
        ViewGroup map = main.findViewById(R.id.map);
        // The last child of the map container is clicked to open the nearby list.
        map.getChildAt(map.getChildCount() - 1).performClick();
        NearbyManagerActivity nearby = follow(main, NearbyManagerActivity.class);
        RecyclerView rv = nearby.findViewById(R.id.recyclerView);
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0);
        // A RecyclerView that was never measured has no view holders, so
        // findViewHolderForAdapterPosition would return null without this layout pass.
        lay(rv);
        String shown = screen(nearby);
        assertTrue(shown, shown.contains("深圳市\n") && shown.contains("李晓梅") && shown.contains("陈志强") && shown.contains("王建国"));
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_login).performClick();
        idle(0);
        assertEquals("m20002", follow(nearby, ChatActivity.class).getIntent().getStringExtra("extraUserId"));
    }

    @Test
    public void cityChosenFromTheNearbyListMovesHomeThereToo() {
        MainActivity main = home("13800040010");
        ViewGroup map = main.findViewById(R.id.map);
        map.getChildAt(map.getChildCount() - 1).performClick();
        NearbyManagerActivity nearby = follow(main, NearbyManagerActivity.class);
        // City index 2 on the chooser, which the assertion at the end expects to be 上海市, with a
        // street address.
        pickCity(nearby, R.id.location, 2, "世纪大道1号");
        waitFor(() -> screen(nearby).contains("刘洋"));
        tap(nearby, R.id.img_left);
        // The nearby screen's result is handed to home by hand, so home moves to the same city and
        // reloads its managers (one in this case).
        shadowOf(main).receiveResult(nearby.getIntent(), shadowOf(nearby).getResultCode(), shadowOf(nearby).getResultIntent());
        waitFor(() -> screen(main).contains("附近有1位经理人"));
        assertTrue(screen(main), screen(main).startsWith("上海市\n"));
    }

    @Test
    public void managerChangedFromTheNearbyListOpenedForAChange() {
        MainActivity main = home("13800040008");
        apply(main);
        // The submitted order must be grabbed by manager 20002 before the list is opened to change
        // that manager.
        server().grabOrder(server().currentOrderId("13800040008"), "20002");
        // type "1" together with the current manager's id opens the nearby list for a change of
        // manager, not for a plain chat.
        Intent change = new Intent().putExtra("type", "1").putExtra("managerUserId", "20002");
        NearbyManagerActivity nearby = open(NearbyManagerActivity.class, change);
        RecyclerView rv = nearby.findViewById(R.id.recyclerView);
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0);
        lay(rv);
        rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.btn_login).performClick(); // 陈志强
        waitFor(() -> dialog(R.id.edit_reason) != null);
        // The change dialog states how many changes remain before a reason is entered and
        // confirmed.
        assertEquals("您还可更换3次经理人, 请谨慎操作！", ((TextView) dialogButton(R.id.txt_update_manager)).getText().toString());
        ((EditText) dialogButton(R.id.edit_reason)).setText("想换一位更近的经理人");
        dialogButton(R.id.view_dialog_btn_right).performClick();
        // After the change the nearby screen finishes itself, and only then are the toast and the
        // chat with the new manager checked.
        waitFor(nearby::isFinishing);
        assertEquals("更换成功", ShadowToast.getTextOfLatestToast());
        assertEquals("m20003", follow(nearby, ChatActivity.class).getIntent().getStringExtra("extraUserId"));
    }

    @Test
    public void applicationInFourStepsIsMatchedAndAManagerChosen() {
        MatchingResultListActivity list = apply(home("13800040003"));
        String shown = screen(list);
        assertTrue(shown, shown.contains("李晓梅") && shown.contains("系统为您推荐了 3 位经理人"));
        RecyclerView rv = list.findViewById(R.id.recyclerView);
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_login).performClick();
        // The right button confirms the choice of the first matched manager, and the list finishes
        // before the chat opens.
        dialogButton(R.id.view_dialog_btn_right).performClick();
        waitFor(list::isFinishing);
        assertEquals("m20002", follow(list, ChatActivity.class).getIntent().getStringExtra("extraUserId"));
    }

    @Test
    public void productsOfAManagerAndTheRepaymentPlan() {
        MatchingResultListActivity list = apply(home("13800040004"));
        RecyclerView rv = list.findViewById(R.id.recyclerView);
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.txt_detail).performClick();
        idle(0);
        LoanDetailActivity detail = follow(list, LoanDetailActivity.class);
        waitFor(() -> screen(detail).contains("款产品符合您"));
        // 50万, 3个月, 月利率1.2%: 等额本息 每月 170,682.57 元
        assertEquals("170682.57", ((TextView) detail.findViewById(R.id.txt_loan_repayment_money)).getText().toString());
        tap(detail, R.id.txt_repayment_type02);
        LoopView wheel = (LoopView) dialogButton(R.id.view_wheel);
        // Position 1 on the wheel is 等额本金. With it the first month pays the most, and each month's
        // interest falls with the principal left.
        wheel.setCurrentPosition(1);
        dialogButton(R.id.txt_finish).performClick();
        idle(0);
        // 等额本金: 首月 本金 166,666.67 + 利息 6,000
        assertEquals("172666.67", ((TextView) detail.findViewById(R.id.txt_loan_repayment_money)).getText().toString());
        tap(detail, R.id.btn_repayment_schedule);
        String plan = screen(follow(detail, RepaymentPlanActivity.class));
        // The last period: principal left 166,666.67 at 1.2% gives interest 2,000.00, and
        // 166,666.67 + 2,000.00 = 168,666.67.
        assertTrue(plan, plan.contains("3期/共3期\n2000.00\n166666.67\n168666.67\n"));
        // The next tap is spaced from the last one, because a second tap within 800 ms is dropped.
        pause();
        tap(detail, R.id.txt_month_rate);
        ((LoopView) dialogButton(R.id.view_wheel)).setCurrentPosition(0);
        dialogButton(R.id.txt_finish).performClick();
        idle(0);
        // 月利率0.6%: 首月利息 3,000
        assertEquals("169666.67", ((TextView) detail.findViewById(R.id.txt_loan_repayment_money)).getText().toString());
        // 保单信用贷, 6 to 36 months: 6, 18, 30, 36
        ((ViewPager) detail.findViewById(R.id.view_pager)).setCurrentItem(1);
        pause();
        tap(detail, R.id.txt_loan_year);
        ((LoopView) dialogButton(R.id.view_wheel)).setCurrentPosition(1);
        dialogButton(R.id.txt_finish).performClick();
        // The chosen term is shown at once in the term label, with no reload.
        assertEquals("18个月", ((TextView) detail.findViewById(R.id.txt_loan_year)).getText().toString());
        pause();
        tap(detail, R.id.btn_contact);
        // Contacting the manager needs a confirmation. The detail screen then finishes and the
        // chat opens with the manager of the first row.
        dialogButton(R.id.view_dialog_btn_right).performClick();
        waitFor(detail::isFinishing);
        assertEquals("m20002", follow(detail, ChatActivity.class).getIntent().getStringExtra("extraUserId"));
    }

    @Test
    public void loanInformationOfTheOrderIsShownAndEdited() {
        MainActivity main = home("13800040005");
        apply(main);
        // editLoan needs the order that apply submitted just above; without it the loan button
        // shows no 修改资料 choice.
        InfoLoanActivity info = editLoan(main);
        String shown = screen(info);
        // the answers of the steps too, with the question that an answer opens (上班族 → 月收入)
        assertTrue(shown, shown.contains("张三\n") && shown.contains("50\n") && shown.contains("装修\n") && shown.contains("月收入\n"));
        View start = page(info, InfoStartFragment.class);
        ((EditText) start.findViewById(R.id.edit_loan_money)).setText("80");
        start.findViewById(R.id.btn_next).performClick();
        for (Class<?> step : new Class<?>[]{InfoFirstFragment.class, InfoSecondFragment.class, InfoThirdFragment.class}) {
            // A second passes before each step page is looked up, so the pager has moved to it.
            idle(1000);
            page(info, step).findViewById(R.id.btn_next).performClick();
            idle(0);
        }
        waitFor(info::isFinishing);
        // Saving the edited information starts matching again, shown by the loading screen that
        // opens.
        follow(info, MatchingLoadingActivity.class);
        shown = screen(editLoan(main));
        assertTrue(shown, shown.contains("张三\n") && shown.contains("80\n"));
    }

    @Test
    public void loanInformationViewedFromTheUserCentre() {
        MainActivity main = home("13800040011");
        apply(main);
        tap(main, R.id.layout_header);
        Activity centre = follow(main, UserCenterActivity.class);
        // The click is retried until it starts an activity. performClick returns false while the
        // view has no click listener, so the loop waits until the centre is ready.
        waitFor(() -> centre.findViewById(R.id.view_loan_info).performClick() && shadowOf(centre).peekNextStartedActivity() != null);
        InfoLoanActivity info = follow(centre, InfoLoanActivity.class);
        waitFor(() -> screen(info).contains("月收入\n"));
        String shown = screen(info); // to read only: no 下一步
        // The amount is followed by its unit on the next line. Without 下一步 the screen is
        // read-only.
        assertTrue(shown, shown.contains("张三\n") && shown.contains("50\n万元\n") && !shown.contains("下一步"));
    }

    @Test
    public void applicationChecksEachStep() {
        MainActivity main = home("13800040007");
        tap(main, R.id.btn_start);
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        FillInfoActivity fill = follow(main, FillInfoActivity.class);
        View start = page(fill, FillInfoStartFragment.class);
        // The first empty field is checked first: no name gives the name toast before the amount
        // is looked at.
        start.findViewById(R.id.btn_next).performClick();
        assertEquals("请输入您的称呼", ShadowToast.getTextOfLatestToast());
        ((EditText) start.findViewById(R.id.edit_loan_name)).setText("张三");
        ((EditText) start.findViewById(R.id.edit_loan_money)).setText("20000");
        pause();
        start.findViewById(R.id.btn_next).performClick();
        // 20000 is outside the allowed 1 to 10000, so the step does not advance.
        assertEquals("输入金额需在1-10000之间", ShadowToast.getTextOfLatestToast());
        ((EditText) start.findViewById(R.id.edit_loan_money)).setText("50");
        ((EditText) start.findViewById(R.id.edit_explain)).setText("装修");
        pause();
        start.findViewById(R.id.btn_next).performClick();
        // Name, amount and purpose are valid, but no loan type has been picked yet.
        assertEquals("请选择贷款方式", ShadowToast.getTextOfLatestToast());
        pickFirst(start);
        pause();
        start.findViewById(R.id.btn_next).performClick();
        idle(1000);
        View first = page(fill, FillInfoFirstFragment.class);
        waitFor(() -> ((ViewGroup) first.findViewById(R.id.view_item_par)).getChildCount() > 0);
        first.findViewById(R.id.btn_next).performClick();
        assertEquals("请选择年龄", ShadowToast.getTextOfLatestToast());
        // A failed check keeps the pager on item 1, the first question step after the start page.
        assertEquals(1, ((androidx.viewpager.widget.ViewPager) fill.findViewById(R.id.viewpager)).getCurrentItem());
        // leaving a started application asks first
        tap(fill, R.id.img_left);
        assertEquals("您上次的内容还没有填写完，是否继续填写？", ((TextView) dialogButton(R.id.dialog_txt_content)).getText().toString());
        // The left button of the prompt leaves the application, so the screen finishes.
        dialogButton(R.id.dialog_btn_left).performClick();
        assertTrue(fill.isFinishing());
    }

    /** On home, with an order submitted: the loan button asks "修改资料 / 立即匹配", and 修改资料 opens the order's loan information. */
    private InfoLoanActivity editLoan(MainActivity main) {
        pause(); // the button drops a second tap within 800 ms of real time
        tap(main, R.id.btn_start);
        // The choice dialog is shown only after the order is known, so the test waits for its left
        // button to exist.
        waitFor(() -> dialog(R.id.view_dialog_btn_left) != null);
        dialogButton(R.id.view_dialog_btn_left).performClick();
        idle(0);
        InfoLoanActivity info = follow(main, InfoLoanActivity.class);
        waitFor(() -> screen(info).contains("张三"));
        return info;
    }

    /** As a user between two taps of one button: it drops a second tap within 800 ms (by the wall clock). */

    private static View dialog(int id) {
        // The newest dialog is scanned first. A view is returned only from a dialog still showing,
        // so a dismissed dialog with the same layout ids is skipped. null means no showing dialog
        // holds the id.
        List<android.app.Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            View view = shown.get(i).findViewById(id);
            if (shown.get(i).isShowing() && view != null) {
                return view;
            }
        }
        return null;
    }

    private static View dialogButton(int id) {
        View view = dialog(id);
        // Fails with the missing id in the message, so a test never goes on to click a null view.
        assertNotNull("no dialog shows " + id, view);
        return view;
    }

    /** Logs in and, once located, chooses the city from the title. */
    private MainActivity home(String phone) {
        MainActivity main = login(phone);
        // The city is chosen only after the app holds a location, when the title is the city
        // label.
        waitFor(() -> ModuleBaseApplication.getInstance().getLocationBean() != null);
        return choose(main, R.id.txt_title);
    }

    /** Picks 深圳市 / 福田区 and a street on the city screen, and returns home once the managers are reloaded. */
    private MainActivity choose(MainActivity main, int title) {
        // City index 0 on the chooser, with a street address.
        pickCity(main, title, 0, "深南大道1号");
        // 附近有 appears once the managers of the chosen city have reloaded.
        waitFor(() -> screen(main).contains("附近有"));
        return main;
    }

    /** On the city screen the label opens: the open city at the given place, its second district, a street; the result goes back. */
    private void pickCity(Activity from, int label, int city, String street) {
        // The popup known before the tap is remembered, so the wait below can tell when the
        // district popup is a new one.
        PopupWindow before = shadowOf(app).getLatestPopupWindow();
        tap(from, label);
        ChoiceCityActivity choice = follow(from, ChoiceCityActivity.class);
        RecyclerView cities = choice.findViewById(R.id.recycler);
        waitFor(() -> cities.getAdapter() != null);
        click(cities, city);
        waitFor(() -> shadowOf(app).getLatestPopupWindow() != before);
        View popup = shadowOf(app).getLatestPopupWindow().getContentView();
        RecyclerView areas = popup.findViewById(R.id.recycler);
        waitFor(() -> areas.getAdapter() != null);
        // Index 1 in the district popup is the second district of the city.
        click(areas, 1);
        ((EditText) popup.findViewById(R.id.edit_address)).setText(street);
        popup.findViewById(R.id.txt_confirm).performClick();
        idle(0);
        // The chooser's result is handed back to the opening screen by hand, as its
        // onActivityResult would receive it.
        shadowOf(from).receiveResult(choice.getIntent(), shadowOf(choice).getResultCode(), shadowOf(choice).getResultIntent());
    }

    /** From the home button through the four steps to the matched managers. */
    private MatchingResultListActivity apply(MainActivity main) {
        tap(main, R.id.btn_start);
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        FillInfoActivity fill = follow(main, FillInfoActivity.class);
        View start = page(fill, FillInfoStartFragment.class);
        ((EditText) start.findViewById(R.id.edit_loan_name)).setText("张三");
        ((EditText) start.findViewById(R.id.edit_loan_money)).setText("50");
        ((EditText) start.findViewById(R.id.edit_explain)).setText("装修");
        // Loan type and any questions it opens are picked before 下一步, which the start page checks.
        pickFirst(start);
        start.findViewById(R.id.btn_next).performClick();
        for (Class<?> step : new Class<?>[]{FillInfoFirstFragment.class, FillInfoSecondFragment.class, FillInfoThirdFragment.class}) {
            idle(1000);
            View page = page(fill, step);
            // The questions of each step are built into view_item_par after the page shows.
            // Picking before then would find no grids.
            waitFor(() -> ((ViewGroup) page.findViewById(R.id.view_item_par)).getChildCount() > 0);
            pickFirst(page);
            page.findViewById(R.id.btn_next).performClick();
        }
        waitFor(fill::isFinishing);
        MatchingLoadingActivity loading = follow(fill, MatchingLoadingActivity.class);
        // Six seconds pass on the scheduler while the loading screen runs, before the test waits
        // for it to finish.
        idle(6000);
        waitFor(loading::isFinishing);
        MatchingResultListActivity list = follow(loading, MatchingResultListActivity.class);
        RecyclerView rv = list.findViewById(R.id.recyclerView);
        waitFor(() -> rv.getAdapter() != null);
        lay(rv);
        return list;
    }

    private static void lay(RecyclerView rv) {
        // The width is exactly 1080 and the height at most 1920, a phone-sized area, so holders
        // are built for the rows that fit.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, 1920);
    }

    private static void click(RecyclerView rv, int position) {
        // The list is laid out first so the holder at the position exists, and queued work from
        // the click runs afterwards.
        lay(rv);
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle(0);
    }

    /** Picks the first answer of every question on the page, and of the questions a pick opens. */
    private static void pickFirst(View page) {
        // Each grid is handled once. Because done.add runs first in the condition, a grid that has
        // no adapter or no items when first seen is marked done and never tried again.
        Set<GridView> done = new HashSet<>();
        // Passes repeat until one finds no new grid. With grids A and B, pass one clicks both; if
        // a pick opens grid C, pass two clicks C; pass three finds nothing new and stops.
        for (boolean more = true; more; ) {
            more = false;
            List<GridView> grids = new ArrayList<>();
            grids(page, grids);
            for (GridView grid : grids) {
                if (done.add(grid) && grid.getAdapter() != null && grid.getAdapter().getCount() > 0) {
                    // Item 0 is clicked through the grid itself, so its item-click listener
                    // records the pick with a freshly built row view.
                    grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
                    more = true;
                }
            }
        }
        idle(0);
    }

    private static void grids(View view, List<GridView> out) {
        // Collects grids depth first, in child order, and does not look inside a grid's own
        // children.
        if (view instanceof GridView) {
            out.add((GridView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                grids(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static View page(FragmentActivity screen, Class<?> step) {
        // Returns the view of the first attached fragment of the given class. A fragment whose
        // view is not created yet gives null.
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (step.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError(step.getSimpleName() + " not shown");
    }
}
