package com.fenriza.consumer.activity.chat;

import static com.fenriza.consumer.UserSteps.login;
import static com.fenriza.consumer.UserSteps.open;
import static com.fenriza.consumer.UserSteps.screen;
import static com.fenriza.consumer.UserSteps.server;
import static com.fenriza.consumer.UserSteps.tap;
import static com.fenriza.consumer.UserSteps.waitFor;
import static com.fenriza.consumer.activity.ManagerJobsTest.apply;
import static com.fenriza.consumer.activity.ManagerJobsTest.see;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.fenriza.consumer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** J24-J26: the screens a manager's chat cards open (nothing in the tree opens them: started with the extras they read). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class OrderCardJobsTest {

    private static Intent with(String... extras) {
        Intent intent = new Intent();
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return intent;
    }

    @Test
    public void confirmThePlanTheManagerSent() {
        login("13800050004");
        String orderId = apply("13800050004");
        server().grabOrder(orderId, "20001");
        server().sendPlan(orderId, "5001");
        PlanDetailActivity plan = open(PlanDetailActivity.class, with("orderId", orderId, "name", "方案1"));
        see(plan, "安居经营贷");
        assertEquals(View.INVISIBLE, plan.findViewById(R.id.btn_code_login).getVisibility());
        tap(plan, R.id.iv_loan_type);
        tap(plan, R.id.btn_code_login);
        waitFor(plan::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(plan).getResultCode());
        assertTrue(shadowOf(plan).getResultIntent().getStringExtra("data").contains("\"currentStatus\":\"已确认\""));
        PlanDetailActivity again = open(PlanDetailActivity.class, with("orderId", orderId, "name", "方案1"));
        see(again, "安居经营贷");
        assertEquals(View.VISIBLE, again.findViewById(R.id.iv_selected).getVisibility());
    }
}
