package com.fenriza.consumer.activity.chat;

import static com.fenriza.consumer.UserSteps.idle;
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
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.fenriza.consumer.R;
import com.fenriza.consumer.activity.ManagerJobsTest;
import com.fenriza.consumer.view.MaterialsItemView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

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

    /** Taps the view that shows the given text in a window (dialogs' items and buttons). */
    static void tapText(View root, String text) {
        View hit = find(root, text);
        assertTrue("no " + text, hit != null && hit.performClick());
        idle(0);
    }

    private static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View hit = find(((ViewGroup) v).getChildAt(i), text);
            if (hit != null) {
                return hit;
            }
        }
        return null;
    }

    private static View dialog() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** The camera app: takes a picture into the file the screen asked for, and returns to it. */
    static void takePhoto(Activity screen) throws Exception {
        ShadowActivity.IntentForResult camera = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", new File(output.getPath()));
        shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, null);
    }

    @Test
    public void uploadTheMaterialsTheOrderNeeds() throws Exception {
        login("13800050005");
        String orderId = apply("13800050005");
        server().grabOrder(orderId, "20001");
        MaterialsActivity materials = open(MaterialsActivity.class, with("orderId", orderId, "type", "1"));
        see(materials, "银行流水");
        tapText(materials.getWindow().getDecorView(), "确认上传");
        tapText(dialog(), "确定无误");
        assertEquals("请添加身份证照片", ShadowToast.getTextOfLatestToast());
        List<MaterialsItemView> kinds = new ArrayList<>();
        collect(materials.getWindow().getDecorView(), kinds);
        for (MaterialsItemView kind : kinds) {
            GridView photos = kind.findViewById(R.id.grid_view_type);
            photos.performItemClick(null, 0, 0);
            tapText(dialog(), "拍照");
            takePhoto(materials);
            waitFor(() -> ((TextView) kind.findViewById(R.id.txt_item_count)).getText().toString().startsWith("1/"));
        }
        ManagerJobsTest.pause();
        tapText(materials.getWindow().getDecorView(), "确认上传");
        tapText(dialog(), "确定无误");
        waitFor(materials::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(materials).getResultCode());
        MaterialsActivity review = open(MaterialsActivity.class, with("orderId", orderId, "type", "1"));
        see(review, "户口本");
        assertTrue(screen(review).contains("1/2"));
    }

    private static void collect(View v, List<MaterialsItemView> into) {
        if (v instanceof MaterialsItemView) {
            into.add((MaterialsItemView) v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            collect(((ViewGroup) v).getChildAt(i), into);
        }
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
