/*
 * Robolectric tests of the user centre and the screens it opens: profile, nickname and avatar, ID
 * verification, bank cards, coupons and the photo library. Every test logs in through UserSteps
 * and moves between screens with follow. Results are handed back by hand with receiveResult,
 * because Robolectric does not pass them between activities. The local helpers share one set of
 * conventions: press waits before a tap, dialog picks the top dialog that is not the loading one,
 * and tapText finds a view by its text. item lays a list out at phone size so its rows exist, and
 * field reads private fields by reflection. call posts a request as the logged-in user to set up
 * data other tests would leave behind. loginWhere gives the phone a location and a geocoder answer
 * before the home screen asks for them.
 */
package com.fenriza.consumer.activity.usercenter;

import static com.fenriza.consumer.UserSteps.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.ocr.ui.camera.CameraActivity;
import com.fenriza.consumer.R;
import com.fenriza.consumer.activity.CouponsDetailActivity;
import com.fenriza.consumer.activity.MainActivity;
import com.fenriza.consumer.activity.MyCouponsActivity;
import com.fenriza.consumer.activity.NewPeopleGiftActivity;
import com.fenriza.consumer.activity.PhotoDetailActivity;
import com.fenriza.consumer.activity.UsableCouponsActivity;
import com.fenriza.consumer.activity.bank.AddBankCardActivity;
import com.fenriza.consumer.activity.bank.BankCardListActivity;
import com.fenriza.consumer.adapter.QualityPhotoAdapter;
import com.fenriza.consumer.widget.CommonRedCouponsDialog;
import com.luck.picture.lib.PictureSelectorCameraEmptyActivity;
import com.luck.picture.lib.entity.LocalMedia;
import com.peldetra.modulebase.ModuleBaseApplication;
import com.peldetra.modulebase.configs.ConfigServer;
import com.peldetra.modulebase.utils.http.RequestUtil;
import com.peldetra.modulebase.utils.http.callback.HttpRequestCallBack;
import com.peldetra.modulebase.weight.loopview.LoopView;
import com.peldetra.modulecommon.utils.json.OrgJsonUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/** The user centre and what hangs from it (profile, ID verification, bank cards, coupons). */
@RunWith(RobolectricTestRunner.class)
public class UserCenterJobsTest {

    /** The centre shows the user; the ID typed in after both photos becomes the verified record. */
    @Test
    public void idVerification() {
        MainActivity main = login("13800020002");
        tap(main, R.id.layout_header);
        UserCenterActivity centre = follow(main, UserCenterActivity.class);
        assertTrue(screen(centre).contains("13800020002"));
        // press is used, not tap, because the centre was tapped into a moment ago.
        press(centre, R.id.view_id_card);
        IDCardAddActivity add = follow(centre, IDCardAddActivity.class);
        // Submitting before any photo is taken must stop at the front-photo toast.
        press(add, R.id.btn_next);
        assertEquals("请选择身份证正面照", ShadowToast.getTextOfLatestToast());
        verify(add, "张三", "440305198800021234");
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        // onResume is called by hand so the centre reloads and shows the verified name.
        centre.onResume();
        assertTrue(screen(centre).contains("张三"));
        press(centre, R.id.view_id_card);
        String auth = screen(follow(centre, IDCardAuthActivity.class));
        // The ID number typed was 440305198800021234, and the auth screen must show only its first
        // six and last four digits: 440305****1234.
        assertTrue(auth, auth.contains("已完成实名认证") && auth.contains("440305****1234") && auth.contains("张三"));
    }

    /** Adding a card needs the ID verified first and a known bank; the card added with the SMS code is listed, and unbinding removes it. */
    @Test
    public void bankCards() {
        MainActivity main = login("13800020005");
        tap(main, R.id.view_bank);
        BankCardListActivity list = follow(main, BankCardListActivity.class);
        // The wait is needed because the list count comes from the server after the screen opens.
        waitFor(() -> screen(list).contains("共0张"));
        press(list, R.id.add_bank);
        // Adding a card before ID verification asks first, and confirming leads to
        // IDCardAddActivity.
        tapText(dialog(), "确定");
        verify(follow(list, IDCardAddActivity.class), "李四", "440305198800051235");
        press(list, R.id.add_bank);
        AddBankCardActivity add = follow(list, AddBankCardActivity.class);
        assertTrue(screen(add).contains("李四"));
        // This number's bank is unknown, so the screen shows the notice and refuses to go on, as
        // the next three lines check.
        cardNumber(add, "6200000000001234");
        waitFor(() -> screen(add).contains("暂不支持该银行的卡"));
        press(add, R.id.btn_next);
        assertEquals("请输入正确的卡号", ShadowToast.getTextOfLatestToast());
        cardNumber(add, "6222020000001234");
        waitFor(() -> screen(add).contains("中国工商银行"));
        type(add, R.id.edit_phone, "13800020005");
        press(add, R.id.btn_code);
        // The code exists on the fake server only after the send button was pressed, so the wait
        // guards the read on the next line.
        waitFor(() -> server().smsCode("13800020005") != null);
        type(add, R.id.edit_code, server().smsCode("13800020005"));
        press(add, R.id.btn_next);
        waitFor(add::isFinishing);
        // The add screen's result is handed to the list under the request the list is waiting on,
        // and the list then reloads to one card.
        shadowOf(list).receiveResult(shadowOf(list).getNextStartedActivityForResult().intent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        waitFor(() -> screen(list).contains("共1张"));
        View card = item(list.findViewById(R.id.recyclerView), 0);
        assertEquals("中国工商银行", ((TextView) card.findViewById(R.id.txt_name)).getText().toString());
        // Only the card's last four digits are shown.
        assertEquals("1234", ((TextView) card.findViewById(R.id.txt_bank_card)).getText().toString());
        assertTrue(card.findViewById(R.id.img_del).performClick());
        tapText(dialog(), "是");
        waitFor(() -> screen(list).contains("共0张"));
    }

    /** Types the card number and leaves the field, as the bank is looked up then. */
    private static void cardNumber(Activity add, String number) {
        type(add, R.id.edit_card_num, number);
        // Focus goes to the card field and then to the phone field, so the card field loses focus
        // even if it had none before, and the lookup runs.
        add.findViewById(R.id.edit_card_num).requestFocus();
        add.findViewById(R.id.edit_phone).requestFocus();
    }

    /** The first fix brings the new-user red packet; its coupons are listed as usable and offered for a fee they fit. */
    @Test
    public void redPacketAndCoupons() {
        MainActivity main = loginWhere("13800020006");
        // The red packet dialog appears only after the location is known, so the test waits for
        // its type.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof CommonRedCouponsDialog);
        Dialog packet = ShadowDialog.getLatestDialog();
        assertTrue(packet.findViewById(R.id.iv_open).performClick());
        idle(5000);
        NewPeopleGiftActivity gift = follow(main, NewPeopleGiftActivity.class);
        // The two gift coupons are listed in this order, a discount first and then the fixed
        // deduction.
        assertEquals("服务费8.5折券", text(item(gift.findViewById(R.id.recycler), 0), R.id.txt_name));
        assertEquals("服务费200元抵扣券", text(item(gift.findViewById(R.id.recycler), 1), R.id.txt_name));
        tap(gift, R.id.btn_code_login);
        assertTrue(gift.isFinishing());

        press(main, R.id.view_coupons);
        MyCouponsActivity coupons = follow(main, MyCouponsActivity.class);
        waitFor(() -> screen(coupons).contains("可用(2)") && screen(coupons).contains("过期(0)"));
        // Fragment 0 is the usable-coupons tab; the expired ones are in another tab.
        RecyclerView usableList = coupons.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.recycler);
        waitFor(() -> usableList.getAdapter() != null && usableList.getAdapter().getItemCount() == 2);
        View rule = item(usableList, 1).findViewById(R.id.txt_rule);
        assertTrue(rule.performClick());
        // The detail of the second coupon shows its rule: usable from a fee of 2000.
        assertTrue(screen(follow(coupons, CouponsDetailActivity.class)).contains("服务费满2000元可用"));

        // With a fee of 1500 the 200 deduction coupon, usable from 2000, is left out, so only the
        // discount coupon is offered.
        UsableCouponsActivity usable = open(UsableCouponsActivity.class, new Intent().putExtra("actualFee", 1500L));
        waitFor(() -> screen(usable).contains("暂不选择"));
        RecyclerView offered = usable.findViewById(R.id.recycler);
        assertEquals(1, offered.getAdapter().getItemCount());
        assertEquals("服务费8.5折券", text(item(offered, 0), R.id.txt_name));
        assertTrue(item(offered, 0).performClick());
        assertEquals(Activity.RESULT_OK, shadowOf(usable).getResultCode());
        // Picking the coupon returns its id in "couponsId".
        assertFalse(shadowOf(usable).getResultIntent().getStringExtra("couponsId").isEmpty());
    }

    /** After a loan whose materials were handed in, the centre opens the photo library by category; a photo taken adds to it; a photo opens full size. */
    @Test
    public void qualityPhotos() throws Exception {
        loginWhere("13800020007");
        // what the loan jobs leave behind: an application, and its ID card photo handed in
        String orderId = OrgJsonUtil.optString(call(ConfigServer.METHOD_ADDUSERINFOALL, new JSONObject()
                .put("nickname", "王先生").put("money", "10").put("loanTypeCode", "credit_loan").put("cityCode", "0755")), "orderId");
        // The one photo saved is an ID-card front in the ID-card category.
        call(ConfigServer.SAVE_MATERIAL, new JSONObject().put("materialImgReqList", new JSONArray().put(new JSONObject()
                .put("orderId", orderId).put("imgName", server().baseUrl() + "img/id-front").put("materialName", "身份证")
                .put("saleId", "0").put("remark", "").put("sort", 1).put("sysDictId", "10040"))));
        MainActivity main = open(MainActivity.class, new Intent()); // home again: it reloads the last order
        // The wait ends only when the home screen has loaded this order as the last one.
        waitFor(() -> orderId.equals(ModuleBaseApplication.getInstance().getLastOrderId()));
        tap(main, R.id.layout_header);
        UserCenterActivity centre = follow(main, UserCenterActivity.class);
        // The material hint is hidden once there is an order with materials, so the library is
        // reachable.
        waitFor(() -> !centre.findViewById(R.id.txt_material_info).isShown());
        press(centre, R.id.view_material);
        QualityPhotoActivity library = follow(centre, QualityPhotoActivity.class);
        waitFor(() -> screen(library).contains("房产证"));
        // Fragment 0 is the ID-card category, the one that holds the saved photo.
        QualityPhotoFragment idCard = (QualityPhotoFragment) library.getSupportFragmentManager().getFragments().get(0);
        RecyclerView photos = idCard.getView().findViewById(R.id.recycler);
        // Two items are one saved photo plus the add tile.
        waitFor(() -> photos.getAdapter().getItemCount() == 2);
        // a new one taken with the camera is uploaded and joins the category
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        // Item 1 is the add tile, and it opens the source popup.
        assertTrue(item(photos, 1).performClick());
        tapText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "拍照");
        takeWithCamera(shadowOf(library).getNextStartedActivity());
        // The adapter's list is held and read again in the wait, so the wait sees the photo join
        // it.
        List<LocalMedia> held = ((QualityPhotoAdapter) photos.getAdapter()).getData();
        waitFor(() -> held.size() == 2);
        // After upload the photo's path is a server address, not a local file.
        assertTrue(held.get(1).getPath(), held.get(1).getPath().startsWith(server().baseUrl()));
        // The count stays at 2 because the tile goes away: the category holds two photos at most.
        assertEquals(2, photos.getAdapter().getItemCount()); // both sides of the ID card: no more to add
        assertTrue(item(photos, 0).performClick());
        String detail = screen(follow(library, PhotoDetailActivity.class));
        assertTrue(detail, detail.contains("身份证(1/2)"));
        // saved with 保存, both are there when the library is opened again
        tap(library, R.id.txt_right);
        // The save shows a dialog, and the library has saved once that dialog is gone.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        QualityPhotoActivity again = follow(centre, QualityPhotoActivity.class);
        waitFor(() -> screen(again).contains("房产证"));
        RecyclerView saved = again.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.recycler);
        waitFor(() -> ((QualityPhotoAdapter) saved.getAdapter()).getData().size() == 2);
    }

    /** PictureSelector's camera screen, opened with the given intent, gets a photo from the phone's camera app. */
    private static void takeWithCamera(Intent picking) throws Exception {
        // Registers a camera activity with an intent filter for IMAGE_CAPTURE. CATEGORY_DEFAULT is
        // needed because implicit activity intents resolve only to filters that list it.
        ComponentName camera = new ComponentName("com.android.camera", "com.android.camera.Camera");
        IntentFilter captures = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        captures.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(camera);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(camera, captures);
        // setup runs create, start and resume, so the picker starts the capture right away.
        Activity picker = Robolectric.buildActivity(PictureSelectorCameraEmptyActivity.class, picking).setup().get();
        idle(0);
        Intent capture = null;
        // Keeps the last capture request among all the picker started, and empties the queue.
        for (ShadowActivity.IntentForResult r; (r = shadowOf(picker).getNextStartedActivityForResult()) != null; ) {
            if (MediaStore.ACTION_IMAGE_CAPTURE.equals(r.intent.getAction())) capture = r.intent;
        }
        // the camera app writes the photo into the file behind the address it was given
        Uri out = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The resolver must answer a DATA column for the output Uri. moveToFirst fails the test if
        // no row comes back.
        try (Cursor row = picker.getContentResolver().query(out, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            assertTrue(row.moveToFirst());
            File file = new File(row.getString(0));
            // The parent directory may not exist yet, so it is created before writing.
            file.getParentFile().mkdirs();
            try (OutputStream photo = new FileOutputStream(file)) {
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, photo);
            }
        }
        // The data is an empty Intent, not null, and the photo itself is in the file.
        shadowOf(picker).receiveResult(capture, Activity.RESULT_OK, new Intent());
    }

    /** A request as the app makes it with the user's login, for what other jobs leave behind; the answer's datas. */
    private static String call(String url, JSONObject body) {
        // A one-slot array lets the callback set the answer, because a local variable used there
        // must be effectively final.
        String[] answer = new String[1];
        RequestUtil.getInstance().postJson(url, OrgJsonUtil.jsonObject2Map(body), new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object result, String msg) {
                // A null result becomes the string "null", which still ends the wait.
                answer[0] = String.valueOf(result);
            }

            @Override
            public void onFail(String code, String msg) {
                // fail throws an AssertionError inside the callback, on whatever thread runs it.
                fail(url + ": " + msg);
            }
        });
        waitFor(() -> answer[0] != null);
        return answer[0];
    }

    /** Logs in on a phone whose location is on and known (Shenzhen, Nanshan). */
    private static MainActivity loginWhere(String phone) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setLocationEnabled(true);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The address carries citycode and adcode extras as well as the locality lines.
        Address address = new Address(Locale.CHINA);
        address.setLocality("深圳市");
        address.setSubLocality("南山区");
        address.setAdminArea("广东省");
        address.setAddressLine(0, "广东省深圳市南山区科技园");
        Bundle extras = new Bundle();
        extras.putString("citycode", "0755");
        extras.putString("adcode", "440305");
        address.setExtras(extras);
        MainActivity main = login(phone);
        // the platform geocoder of the home screen's location client knows the place
        Object client = field(main.getSupportFragmentManager().findFragmentByTag("PPS"), "locationClient");
        shadowOf((Geocoder) field(client, "geocoder")).setFromLocation(Collections.singletonList(address));
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(22.54);
        fix.setLongitude(113.95);
        fix.setTime(System.currentTimeMillis());
        // simulateLocation delivers the fix to registered listeners, unlike a last known location
        // set in advance.
        shadowOf(lm).simulateLocation(fix);
        idle(0);
        return main;
    }

    /** An empty nickname is refused; a new one is saved and shown. */
    @Test
    public void nickname() {
        UserInfoActivity info = userInfo("13800020003");
        tap(info, R.id.view_nick);
        SetNickActivity nick = follow(info, SetNickActivity.class);
        // An empty name is typed and the save is tapped at once.
        type(nick, R.id.edit_nick, "");
        tap(nick, R.id.txt_right);
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
        type(nick, R.id.edit_nick, "小明");
        // press waits before the second tap, so it is not dropped as too close to the first.
        press(nick, R.id.txt_right);
        waitFor(nick::isFinishing);
        // The new nickname reaches the info screen only through the result handed back here.
        shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivityForResult().intent, shadowOf(nick).getResultCode(), shadowOf(nick).getResultIntent());
        assertTrue(screen(info).contains("小明"));
    }

    /** A preset avatar, here the first for a user without one, is uploaded and becomes the head image, marked when the screen opens again. */
    @Test
    public void avatar() {
        UserInfoActivity info = userInfo("13800020004");
        tap(info, R.id.img_portrait);
        ModifyAvatarActivity modify = follow(info, ModifyAvatarActivity.class);
        assertTrue(item(modify.findViewById(R.id.recyclerView), 0).performClick());
        tap(modify, R.id.txt_right);
        waitFor(modify::isFinishing);
        // The head image is read from the app's user bean after the avatar screen has finished.
        String head = ModuleBaseApplication.getInstance().getUserInfoBean().getHeadImgUrl();
        assertTrue(head, head.startsWith(server().baseUrl()));
        View marked = item(follow(info, ModifyAvatarActivity.class).findViewById(R.id.recyclerView), 0).findViewById(R.id.mSelectView);
        // The selection mark is checked by the drawable its background was created from.
        assertEquals(R.drawable.acatar_select_bg, shadowOf(marked.getBackground()).getCreatedFromResId());
    }

    /**
     * Login, the centre, then txt_right, which leads to the profile screen.
     */
    private UserInfoActivity userInfo(String phone) {
        MainActivity main = login(phone);
        tap(main, R.id.layout_header);
        UserCenterActivity centre = follow(main, UserCenterActivity.class);
        tap(centre, R.id.txt_right);
        return follow(centre, UserInfoActivity.class);
    }

    /** Takes both photos of the ID card, types in the card of the given name and number and submits it. */
    private void verify(IDCardAddActivity add, String name, String id) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Each side opens the OCR camera for a result, and takePicture answers it before the next
        // side is pressed.
        for (int side : new int[]{R.id.img_id_card_front, R.id.img_id_card_back}) {
            press(add, side);
            takePicture(add);
        }
        type(add, R.id.edit_name, name);
        type(add, R.id.edit_address, "广东省深圳市南山区科技路1号");
        type(add, R.id.edit_id_card, id);
        press(add, R.id.edit_gender);
        tapText(dialog(), "男");
        type(add, R.id.edit_mz, "汉");
        press(add, R.id.txt_birthday);
        View wheel = dialog();
        ((LoopView) wheel.findViewById(R.id.view_province)).setCurrentPosition(20);
        tapText(wheel, "完成");
        press(add, R.id.txt_validity_start);
        // The validity start is accepted as the picker shows it.
        tapText(dialog(), "完成");
        press(add, R.id.txt_validity_end);
        tapText(dialog(), "长期");
        press(add, R.id.btn_next);
        waitFor(add::isFinishing);
    }

    /** The view of the list's row at the given position, laid out as on a phone. */
    private static View item(RecyclerView list, int position) {
        // Without an exact measure and layout the layout manager has no row views. Rows beyond
        // 1920 pixels are not laid out, and findViewByPosition then returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getLayoutManager().findViewByPosition(position);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static Object field(Object owner, String name) {
        try {
            // getDeclaredField looks only at the object's own class, not its superclasses. A field
            // that is missing or cannot be read is rethrown as IllegalStateException.
            java.lang.reflect.Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A tap a moment after the last one (the app drops taps within 800 ms of the previous, by the wall clock). */
    private static void press(Activity activity, int id) {
        pause();
        // The looper is idled for 1000 ms as well before the tap.
        idle(1000);
        tap(activity, id);
    }

    private void takePicture(Activity screen) {
        // The next for-result request must open the OCR CameraActivity, as the assertion checks.
        Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(CameraActivity.class.getName(), request.getComponent().getClassName());
        CameraActivity camera = open(CameraActivity.class, request);
        // Tapping the shutter text finishes the camera at once, with its result already set.
        tapText(camera.getWindow().getDecorView(), "拍照");
        assertTrue(camera.isFinishing());
        // The camera's code and data are handed back under the original request.
        shadowOf(screen).receiveResult(request, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        idle(0);
    }

    /** The content of the dialog on top (the loading dialog aside). */
    private static View dialog() {
        // Goes from the newest shown dialog to the oldest. It skips dialogs that have closed and
        // the loading dialog, which is recognised by its progress text view, and fails if nothing
        // else is left.
        for (int i = ShadowDialog.getShownDialogs().size() - 1; i >= 0; i--) {
            Dialog d = ShadowDialog.getShownDialogs().get(i);
            if (d.isShowing() && d.findViewById(R.id.custom_dialog_txt_progress) == null) return d.getWindow().getDecorView();
        }
        throw new AssertionError("no dialog shows");
    }

    private static boolean tapText(View root, String text) {
        String shown = root instanceof TextView ? ((TextView) root).getText().toString() : "";
        // && binds tighter than ||, so a view matches when its text equals the one given, or
        // contains it and is clickable, and it must also be shown. For example, asking for "确定"
        // would tap a clickable view showing "确定上传".
        if ((shown.equals(text) || shown.contains(text) && root.isClickable()) && root.isShown()) {
            // Unlike the chat tests' tapText this one does not climb to a parent: the matched view
            // must handle the click itself.
            assertTrue(root.performClick());
            idle(0);
            return true;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                // The search stops at the first view that was tapped, in depth-first order.
                if (tapText(((ViewGroup) root).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
