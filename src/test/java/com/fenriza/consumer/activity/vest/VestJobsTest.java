/*
 * Robolectric tests for the pet-community interface that the app shows when the test server's vest
 * mode is on. The @Before hook switches the mode on for every test and the @After hook turns it
 * off again. Each test logs in, picks a bottom tab through tab(), then drives the community,
 * article, photo sign-up, news, member, customer-service and settings screens. It checks toasts,
 * screen text and what server().lastSubmission() recorded. Helpers find the visible copy of a view
 * id used by several tabs, lay out a RecyclerView so a row's holder exists, and reach the home
 * tab's geocoder by reflection.
 */
package com.fenriza.consumer.activity.vest;

import static com.fenriza.consumer.UserSteps.follow;
import static com.fenriza.consumer.UserSteps.idle;
import static com.fenriza.consumer.UserSteps.login;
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
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocationClient;

import com.fenriza.consumer.R;
import com.fenriza.consumer.activity.LoginActivity;
import com.fenriza.consumer.activity.MainActivity;
import com.fenriza.consumer.fragment.vest.HomeFragment;
import com.fenriza.consumer.widget.VerticalTextView;
import com.peldetra.modulebase.ModuleBaseApplication;
import com.peldetra.modulebase.activity.WebBaseActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Locale;
import java.util.Random;

/** The vest (pet community) app that the backend's mode switch selects. */
@RunWith(RobolectricTestRunner.class)
public class VestJobsTest {

    @Before
    public void vestMode() {
        // Every test starts with the server in vest mode, so login shows the pet-community tabs.
        server().setVestMode(true);
    }

    @After
    public void loanMode() {
        // The mode goes back to loan after every test, so later tests start from the loan
        // interface.
        server().setVestMode(false);
    }

    /** The first view with this id that the user sees (hidden tabs hold views with the same ids). */
    private static <T extends View> T shown(View root, int id) {
        // A view matches only if it has the id and is shown. Otherwise the search goes on depth
        // first, and null comes back when no shown view has the id.
        if (root.getId() == id && root.isShown()) return (T) root;
        if (root instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
            View found = shown(((ViewGroup) root).getChildAt(i), id);
            if (found != null) return (T) found;
        }
        return null;
    }

    private static View row(Activity a, int position) {
        RecyclerView list = shown(a.getWindow().getDecorView(), R.id.recycler);
        // The width is exactly 1080 and the height at most 5000, so enough rows bind. The list is
        // then laid out at its measured height.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        // A position with no bound holder gives null here, and reading itemView then throws
        // NullPointerException.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void tapRow(Activity a, int position) {
        row(a, position).performClick();
        idle(0);
    }

    private static MainActivity tab(String phone, int tab) {
        MainActivity main = login(phone);
        waitFor(() -> main.findViewById(R.id.linear_vest).isShown());
        main.findViewById(tab).performClick(); // the radio group switches the fragment
        // Idles after the switch, so the chosen tab's fragment is attached before the caller looks
        // up its views.
        idle(1000);
        return main;
    }

    /** The platform geocoder behind the home tab's location client (Robolectric's answers are per instance). */
    private static Geocoder geocoderOf(MainActivity main) throws Exception {
        // Reads the private locationClient of the HomeFragment, then that client's private
        // geocoder. The stubbed answer must go on this very instance. null comes back if no
        // HomeFragment is attached.
        Field client = HomeFragment.class.getDeclaredField("locationClient");
        Field geocoder = AMapLocationClient.class.getDeclaredField("geocoder");
        client.setAccessible(true);
        geocoder.setAccessible(true);
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment) return (Geocoder) geocoder.get(client.get(f));
        }
        return null;
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void homeShowsCityAndHotNews() throws Exception {
        MainActivity main = tab("13800060001", R.id.radio_button01);
        Context app = RuntimeEnvironment.getApplication();
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(22.54);
        fix.setLongitude(114.06);
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).simulateLocation(fix);
        Address city = new Address(Locale.CHINA);
        city.setLocality("深圳市");
        // Every reverse lookup on this geocoder now answers with the one Shenzhen address.
        shadowOf(geocoderOf(main)).setFromLocation(Collections.singletonList(city));
        // the user grants the location the home screen asked for
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Granting alone does not call the activity back, so the result is delivered by hand.
        // Grant value 0 is PackageManager.PERMISSION_GRANTED.
        main.onRequestPermissionsResult(10000, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{0});
        waitFor(() -> "深圳市".equals(((TextView) main.findViewById(R.id.txt_location)).getText().toString()));

        VerticalTextView ticker = main.findViewById(R.id.verify);
        // The ticker's current view holds the first hot-news title.
        assertEquals("夏季如何给狗狗防暑降温？", ((TextView) ticker.getCurrentView()).getText().toString());
        ticker.getCurrentView().performClick();
        HomeHotNewsDetailActivity detail = follow(main, HomeHotNewsDetailActivity.class);
        waitFor(() -> screen(detail).contains("避免正午遛狗"));
    }

    @Test
    public void catCommunityArticleAndConsultation() {
        MainActivity main = tab("13800060002", R.id.radio_button01);
        tap(main, R.id.txt_cat_community);
        PetsCommunityActivity topics = follow(main, PetsCommunityActivity.class);
        assertTrue(screen(topics).contains("猫咪星团"));
        tapRow(topics, 0);
        PetsCommunityDetailActivity article = follow(topics, PetsCommunityDetailActivity.class);
        assertTrue(screen(article).contains(topics.getString(R.string.cat_meirong)));

        tap(article, R.id.btn_contact);
        Dialog consult = ShadowDialog.getLatestDialog();
        consult.findViewById(R.id.btn_right).performClick();
        // The empty text is refused before anything is sent, and the dialog stays open.
        assertEquals("请输入内容", toast()); // the consultation text is checked first
        ((TextView) consult.findViewById(R.id.edit_feedback)).setText("猫咪不爱吃饭怎么办");
        consult.findViewById(R.id.btn_right).performClick();
        waitFor(() -> "提交成功".equals(toast()));
        // A successful submit dismisses the dialog and leaves the article open.
        assertTrue(!consult.isShowing() && !article.isFinishing());
        assertTrue(server().lastSubmission().contains("猫咪不爱吃饭怎么办"));
    }

    @Test
    public void petPhotosThenSignUp() {
        MainActivity main = tab("13800060003", R.id.radio_button01);
        tap(main, R.id.iv_pets_share);
        PetsShareActivity share = follow(main, PetsShareActivity.class);
        tapRow(share, 0);
        PetsPhotoActivity photos = follow(share, PetsPhotoActivity.class);
        // The photo list fills asynchronously, so the test waits for its 4 items.
        waitFor(() -> ((RecyclerView) photos.findViewById(R.id.recycler)).getAdapter().getItemCount() == 4);

        tap(photos, R.id.btn_sign_in);
        PetsSubmitActivity form = follow(photos, PetsSubmitActivity.class);
        tap(form, R.id.btn_submit);
        // The form checks the name first, then the phone number.
        assertEquals("姓名不能为空~", toast());
        type(form, R.id.edit_account, "小红");
        tap(form, R.id.btn_submit);
        assertEquals("手机号码不能为空~", toast());
        type(form, R.id.edit_phone, "13800060003");
        tap(form, R.id.btn_submit);
        waitFor(form::isFinishing);
        assertEquals("提交成功", toast());
        // Both typed fields must reach the server in the same submission.
        assertTrue(server().lastSubmission().contains("小红") && server().lastSubmission().contains("13800060003"));
    }

    @Test
    public void recommendedArticleOpens() {
        MainActivity main = tab("13800060004", R.id.radio_button01);
        tapRow(main, 0); // 萌圈故事
        RecommendItemActivity list = follow(main, RecommendItemActivity.class);
        waitFor(() -> screen(list).contains("猫砂的种类"));
        assertTrue(screen(list).contains("萌圈故事") && screen(list).contains("狗粮怎么选"));
        // Opens the second article of the list.
        tapRow(list, 1);
        HomeHotNewsDetailActivity detail = follow(list, HomeHotNewsDetailActivity.class);
        waitFor(() -> screen(detail).contains("膨润土砂"));
    }

    @Test
    public void communityLikeAndComment() {
        MainActivity main = tab("13800060005", R.id.radio_button02);
        assertTrue(screen(main).contains("今天又胖了一斤"));
        TextView like = row(main, 0).findViewById(R.id.txt_collect);
        TextView count = row(main, 0).findViewById(R.id.txt_collect_sum);
        // The count is parsed by stripping the suffix, so "12人觉得很赞" gives 12.
        int before = Integer.parseInt(count.getText().toString().replace("人觉得很赞", ""));
        like.performClick();
        waitFor(() -> count.getText().toString().equals((before + 1) + "人觉得很赞"));
        // After the first tap the like is selected, and the count is one higher.
        assertTrue(like.isSelected());
        like.performClick(); // a second tap takes the like back
        waitFor(() -> count.getText().toString().equals(before + "人觉得很赞"));

        tapRow(main, 0);
        CommunityDetailActivity post = follow(main, CommunityDetailActivity.class);
        // Send stays disabled while the comment box is empty.
        assertTrue(!post.findViewById(R.id.btn_send).isEnabled());
        type(post, R.id.edit_comment, "好可爱的橘猫");
        tap(post, R.id.btn_send);
        waitFor(() -> screen(post).contains("用户0005")); // the comment, under the commenter's name, above the input box
        // The newline after the name shows the name is a whole TextView. The comment text must
        // follow it in reading order.
        assertTrue(screen(post).contains("用户0005\n") && screen(post).indexOf("好可爱的橘猫") > screen(post).indexOf("用户0005"));
    }

    @Test
    public void newsTabListsNews() {
        MainActivity main = tab("13800060006", R.id.radio_button03);
        waitFor(() -> screen(main).contains("萌宠摄影大赛开始报名"));
        assertTrue(screen(main).contains("会员认证说明"));
    }

    @Test
    public void memberAuthentication() throws Exception {
        MainActivity main = tab("13800060007", R.id.radio_button04);
        tap(main, R.id.relative_member);
        MemberAuthenticationActivity form = follow(main, MemberAuthenticationActivity.class);
        type(form, R.id.edit_name, "小明");
        type(form, R.id.edit_phone, "13800060007");
        tap(form, R.id.btn_submit);
        assertEquals("请输入地址", toast());
        type(form, R.id.edit_address, "深圳市南山区");
        // The counter shows 6/200 for the six characters of the address.
        assertTrue(screen(form).contains("6/200"));
        Thread.sleep(1000); // a second tap within 1 s is taken for a double tap and dropped
        tap(form, R.id.btn_submit);
        waitFor(form::isFinishing);
        assertEquals("提交成功", toast());
        assertTrue(server().lastSubmission().contains("小明") && server().lastSubmission().contains("深圳市南山区"));
    }

    @Test
    public void callCustomerService() {
        MainActivity main = tab("13800060008", R.id.radio_button04);
        tap(main, R.id.relative_service);
        // The positive button confirms the call.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        Intent dial = shadowOf(main).getNextStartedActivity();
        while (!Intent.ACTION_DIAL.equals(dial.getAction())) dial = shadowOf(main).getNextStartedActivity(); // after the permission request
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dialer intent must carry the service number as a tel: URI.
        assertEquals("tel:0000-00000000", dial.getData().toString());
    }

    @Test
    public void settingsAvatarFeedbackLogout() throws Exception {
        MainActivity main = tab("13800060009", R.id.radio_button04);
        assertTrue(screen(main).contains("用户0009"));
        tap(main, R.id.relative_setting);
        VestSettingActivity settings = follow(main, VestSettingActivity.class);

        tap(settings, R.id.view_agreement);
        // The agreement opens asynchronously, so the test waits until an activity intent is
        // queued.
        waitFor(() -> shadowOf(settings).peekNextStartedActivity() != null);
        // The agreement URL is looked for in the string form of the started intent's extras.
        assertTrue(follow(settings, WebBaseActivity.class).getIntent().getExtras().toString().contains("/h5/ym001"));

        tap(settings, R.id.view_help);
        VestFeedbackActivity feedback = follow(settings, VestFeedbackActivity.class);
        type(feedback, R.id.edit_nick, "很好用");
        tap(feedback, R.id.btn_next);
        waitFor(feedback::isFinishing);
        assertTrue(server().lastSubmission().contains("很好用"));

        tap(settings, R.id.img_portrait);
        tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从相册选择");
        // The picker intent is kept so the result can be delivered against it.
        Intent pick = shadowOf(settings).getNextStartedActivity();
        File cat = new File(settings.getCacheDir(), "cat.png");
        int[] noise = new int[200 * 200];
        Random random = new Random(1);
        // Opaque random pixels from seed 1 make a PNG that barely compresses and is the same on
        // every run.
        for (int i = 0; i < noise.length; i++) {
            noise[i] = 0xFF000000 | random.nextInt();
        }
        try (FileOutputStream out = new FileOutputStream(cat)) { // big enough to be compressed before the upload
            Bitmap.createBitmap(noise, 200, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The file must be over 25 * 1024 = 25600 bytes.
        assertTrue(cat.length() > 25 * 1024);
        // Delivers the chosen file as the picker's result to the settings screen.
        shadowOf(settings).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(cat)));
        waitFor(() -> "修改成功".equals(toast()));
        // After the upload, the stored user's avatar URL points at the server's file path.
        assertTrue(ModuleBaseApplication.getInstance().getUserInfoBean().getHeadImgUrl().contains("/api-file/files-anon/"));

        tap(settings, R.id.view_login_out);
        tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        // Confirming the logout starts LoginActivity.
        assertEquals(LoginActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loanModeHasNoVestTabs() {
        // Turns vest mode off again for this test only, overriding the @Before hook.
        server().setVestMode(false);
        MainActivity main = login("13800060010");
        waitFor(() -> main.findViewById(R.id.drawer_layout).isShown());
        assertTrue(!main.findViewById(R.id.linear_vest).isShown());
    }

    private static boolean tapText(View v, String text) {
        // The match is on exact text. The first match in depth-first order is clicked, and true
        // stops the search.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            v.performClick();
            idle(0);
            return true;
        }
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            if (tapText(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }
}
