/*
 * Robolectric tests that start the screens a manager's chat cards lead to straight from an intent.
 * Each test first logs in, applies for a loan and has the fake server give the order to a manager.
 * It then drives the screen by finding text in the view tree and tapping it, and checks the result
 * code and data the screen hands back. The camera and the media store are played by takePhoto,
 * MediaStoreProvider and photograph: they write a small JPEG where the screen or the picture
 * picker expects it and return RESULT_OK. Three of the four tests reopen the screen afterwards to
 * see that the server kept what was sent.
 */
package com.fenriza.consumer.activity.chat;

import static com.fenriza.consumer.UserSteps.apply;
import static com.fenriza.consumer.UserSteps.follow;
import static com.fenriza.consumer.UserSteps.idle;
import static com.fenriza.consumer.UserSteps.login;
import static com.fenriza.consumer.UserSteps.open;
import static com.fenriza.consumer.UserSteps.screen;
import static com.fenriza.consumer.UserSteps.server;
import static com.fenriza.consumer.UserSteps.tap;
import static com.fenriza.consumer.UserSteps.waitFor;
import static com.fenriza.consumer.activity.ManagerJobsTest.see;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.location.Location;
import android.location.LocationManager;
import android.content.Intent;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.fenriza.consumer.UserSteps;
import com.fenriza.consumer.R;
import com.fenriza.consumer.activity.MainActivity;
import com.fenriza.consumer.activity.ManagerJobsTest;
import com.fenriza.consumer.activity.bank.BankCardListActivity;
import com.fenriza.consumer.view.MaterialsItemView;
import com.peldetra.modulebase.ModuleBaseApplication;
import com.peldetra.modulebase.configs.ConfigServer;
import com.peldetra.modulebase.utils.DESHelper;
import com.peldetra.modulebase.utils.http.RequestUtil;
import com.peldetra.modulebase.utils.http.callback.HttpRequestCallBack;
import com.luck.picture.lib.PictureSelectorCameraEmptyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/** The screens a manager's chat cards open (nothing in the tree opens them: started with the extras they read). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class OrderCardJobsTest {

    /**
     * Reads the arguments as key, value pairs, so with("orderId", id, "type", "1") puts two string
     * extras. An odd count throws ArrayIndexOutOfBoundsException on the last key, and a repeated
     * key keeps only its last value.
     */
    private static Intent with(String... extras) {
        Intent intent = new Intent();
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return intent;
    }

    /** Taps the view that shows the given text in a window (dialogs' items and buttons). */
    public static void tapText(View root, String text) {
        // The match is on the whole text, not a part of it, and it is the first hit in depth-first
        // order, the root included.
        View hit = find(root, text);
        assertTrue("no " + text, hit != null);
        // performClick returns false when a view has no click listener, so the tap climbs to the
        // nearest ancestor that handles it, such as a list row holding the label. The assertion
        // fails once the parent is no longer a View, which means no ancestor takes the click.
        while (!hit.performClick()) {
            assertTrue("nothing happens on " + text, hit.getParent() instanceof View);
            hit = (View) hit.getParent();
        }
        idle(0);
    }

    /** The texts a window shows (a dialog's, a popup's), one per line. */
    public static String texts(View v) {
        StringBuilder out = new StringBuilder();
        // Only TextViews that are shown and not empty add a line, and this includes buttons and
        // edit fields because they extend TextView.
        if (v.isShown() && v instanceof TextView && ((TextView) v).length() > 0) {
            out.append(((TextView) v).getText()).append('\n');
        }
        // Because isShown is part of the loop condition, a hidden group adds none of its children.
        // Lines come out in depth-first order.
        for (int i = 0; v.isShown() && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            out.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return out.toString();
    }

    private static View find(View v, String text) {
        // contentEquals compares characters, so styled text still matches. Unlike texts, this
        // search ignores visibility, so it can return a hidden view.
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
        // This is the dialog most recently created, whether or not it still shows.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** The camera app: takes a picture into the file the screen asked for, and returns to it. */
    static void takePhoto(Activity screen) throws Exception {
        // The screen must have started the capture for a result and done nothing else since,
        // because the next started-for-result intent is asserted to be the capture.
        ShadowActivity.IntentForResult camera = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output Uri's path is used as a local file path, so the screen must pass a file Uri.
        // A 40×30 black JPEG is written there before the screen is told to read it.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", new File(output.getPath()));
        // The same intent is handed back so the screen's onActivityResult sees its own request
        // code. Data is null because the photo is in the file.
        shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, null);
    }

    @Test
    public void uploadTheMaterialsTheOrderNeeds() throws Exception {
        login("13800050005");
        String orderId = apply("13800050005");
        server().grabOrder(orderId, "20001");
        MaterialsActivity materials = open(MaterialsActivity.class, with("orderId", orderId, "type", "1"));
        see(materials, "银行流水");
        // Confirming before any photo is added shows the ID-card toast, which proves that
        // validation runs before the upload.
        tapText(materials.getWindow().getDecorView(), "确认上传");
        tapText(dialog(), "确定无误");
        assertEquals("请添加身份证照片", ShadowToast.getTextOfLatestToast());
        List<MaterialsItemView> kinds = new ArrayList<>();
        // Every MaterialsItemView in the window is one material kind, and each one gets exactly
        // one photo below.
        collect(materials.getWindow().getDecorView(), kinds);
        for (MaterialsItemView kind : kinds) {
            GridView photos = kind.findViewById(R.id.grid_view_type);
            // Position 0 of the kind's grid is the tile that opens the photo source dialog.
            photos.performItemClick(null, 0, 0);
            tapText(dialog(), "拍照");
            takePhoto(materials);
            // The counter starts with "1/" only after the photo has been accepted for this kind,
            // so the loop does not move on until then.
            waitFor(() -> ((TextView) kind.findViewById(R.id.txt_item_count)).getText().toString().startsWith("1/"));
        }
        UserSteps.pause();
        tapText(materials.getWindow().getDecorView(), "确认上传");
        tapText(dialog(), "确定无误");
        waitFor(materials::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(materials).getResultCode());
        // The screen is reopened with the same extras, so what it shows comes from the server and
        // not from the closed screen.
        MaterialsActivity review = open(MaterialsActivity.class, with("orderId", orderId, "type", "1"));
        see(review, "户口本");
        assertTrue(screen(review).contains("1/2"));
    }

    /** The phone's media store, where a camera app started by the picture picker saves its photo. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * Maps each inserted row's id to the cache file reserved for it. Ids come from the map
         * size and nothing is ever removed, so they run 1, 2, 3 without repeating.
         */
        final Map<Long, File> photos = new HashMap<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The first insert gets id 1, reserves cacheDir/IMG_1.jpg and returns the given Uri
            // ending in /1. The file is not created here; whoever writes the photo creates it.
            long id = photos.size() + 1;
            photos.put(id, new File(getContext().getCacheDir(), "IMG_" + id + ".jpg"));
            return ContentUris.withAppendedId(uri, id);
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // With no projection the cursor has only the DATA column.
            MatrixCursor rows = new MatrixCursor(projection == null ? new String[]{MediaStore.MediaColumns.DATA} : projection);
            // Only a numeric last path segment is read as an id. A non-numeric or unknown id gives
            // an empty cursor.
            File photo = uri.getLastPathSegment().matches("\\d+") ? photos.get(ContentUris.parseId(uri)) : null;
            if (photo != null) {
                Object[] row = new Object[rows.getColumnCount()];
                // getColumnIndex gives -1 when DATA was not asked for, and Math.max puts the path
                // in column 0 instead.
                row[Math.max(0, rows.getColumnIndex(MediaStore.MediaColumns.DATA))] = photo.getPath();
                rows.addRow(row);
            }
            return rows;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // parseMode turns the caller's "r", "w" or "rw" string into the mode flags for the
            // reserved file.
            return ParcelFileDescriptor.open(photos.get(ContentUris.parseId(uri)), ParcelFileDescriptor.parseMode(mode));
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** In the material tab shown: the add tile, the popup's camera, the picker's camera app, a photo. */
    private static void photograph(MaterialDataActivity screen, MaterialDataFragment tab, MediaStoreProvider media) throws Exception {
        UserSteps.pause(); // the picture picker does not open again within a moment of its last opening
        ((RecyclerView) tab.getView().findViewById(R.id.recycler)).getChildAt(0).performClick();
        idle(0);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_camera).performClick();
        idle(0);
        Intent picker = null;
        // Drains every activity the screen started and keeps the last one aimed at the picker's
        // camera screen, so the queue is empty for the next photo.
        for (Intent x; (x = shadowOf(screen).getNextStartedActivity()) != null; ) {
            if (x.getComponent() != null && x.getComponent().getClassName().equals(PictureSelectorCameraEmptyActivity.class.getName())) picker = x;
        }
        Activity camera = open(PictureSelectorCameraEmptyActivity.class, picker);
        ShadowActivity.IntentForResult capture = null;
        // Drains the camera screen's requests and keeps the last image capture among them.
        for (ShadowActivity.IntentForResult x; (x = shadowOf(camera).getNextStartedActivityForResult()) != null; ) {
            if (MediaStore.ACTION_IMAGE_CAPTURE.equals(x.intent.getAction())) capture = x;
        }
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The capture's output Uri came from MediaStoreProvider.insert, so its id leads to the
        // reserved file, and the JPEG is written there before the result is delivered.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", media.photos.get(ContentUris.parseId(output)));
        shadowOf(camera).receiveResult(capture.intent, Activity.RESULT_OK, null);
        // The count is read after receiveResult returns, so the wait relies on the photo's name
        // being added later and not during the call itself.
        int before = screen.namesMap.size();
        waitFor(() -> screen.namesMap.size() > before);
    }

    @Test
    public void materialsUploadedTabByTab() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Registers an app that resolves IMAGE_CAPTURE, so the picker finds a camera to start.
        ResolveInfo cameraApp = new ResolveInfo();
        cameraApp.activityInfo = new ActivityInfo();
        cameraApp.activityInfo.packageName = "com.example.camera";
        cameraApp.activityInfo.name = "com.example.camera.Capture";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), cameraApp);
        // The provider is registered under the "media" authority, so the picker's inserts and
        // queries on MediaStore Uris reach it.
        MediaStoreProvider media = Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        login("13800050007");
        String orderId = apply("13800050007");
        server().grabOrder(orderId, "20001");
        MaterialDataActivity materials = open(MaterialDataActivity.class, with("orderId", orderId));
        see(materials, "身份证\n房产证\n户口本\n结婚证\n银行流水\n其他");
        ViewPager tabs = materials.findViewById(R.id.view_pager);
        // The first tab is shown when the screen opens, so its fragment is taken from position 0.
        photograph(materials, (MaterialDataFragment) ((FragmentPagerAdapter) tabs.getAdapter()).getItem(0), media);
        // Submitting with only the first tab filled must stop at the second kind, as the toast
        // shows.
        tap(materials, R.id.txt_right);
        tapText(dialog(), "确定无误");
        assertEquals("房产证图片没上传", ShadowToast.getTextOfLatestToast());
        for (String name : new String[]{"房产证", "户口本", "结婚证", "银行流水", "其他"}) {
            // Tapping a tab title makes that tab current, and the next line photographs in the
            // fragment at the current position.
            tapText(materials.getWindow().getDecorView(), name);
            photograph(materials, (MaterialDataFragment) ((FragmentPagerAdapter) tabs.getAdapter()).getItem(tabs.getCurrentItem()), media);
        }
        tap(materials, R.id.txt_right);
        tapText(dialog(), "确定无误");
        waitFor(materials::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(materials).getResultCode());
        MaterialsActivity review = open(MaterialsActivity.class, with("orderId", orderId, "type", "1"));
        // The review screen is opened with type "1", like the one in the first test.
        see(review, "户口本\n1/5");
    }

    /**
     * Gathers every MaterialsItemView depth-first, nested or hidden ones included.
     */
    private static void collect(View v, List<MaterialsItemView> into) {
        if (v instanceof MaterialsItemView) {
            into.add((MaterialsItemView) v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            collect(((ViewGroup) v).getChildAt(i), into);
        }
    }

    /** A debit card bound earlier, as the bank card screens bind one: the card number DES-encrypted, the SMS code. */
    private static void bindCard(String phone, String cardNo) {
        HashMap<String, Object> sms = new HashMap<>();
        sms.put("mobile", phone);
        List<String> sent = new ArrayList<>();
        RequestUtil.getInstance().get(ConfigServer.METHOD_SMS, sms, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object result, String msg) {
                // Success and failure both record the message, so the wait below only waits for an
                // answer and does not check that the send worked.
                sent.add(msg);
            }

            @Override
            public void onFail(String code, String msg) {
                sent.add(msg);
            }
        });
        waitFor(() -> !sent.isEmpty());
        HashMap<String, Object> card = new HashMap<>();
        card.put("opSource", "3");
        card.put("realName", "张三");
        card.put("cardNo", DESHelper.encrypt(cardNo));
        card.put("code", server().smsCode(phone));
        card.put("phone", phone);
        card.put("idCard", "440305199001011234");
        // The bind is checked by the message UserSteps.post returns.
        assertEquals("绑定成功", UserSteps.post(ConfigServer.METHOD_BINDCARD, card));
    }

    /** The phone lets the app locate it (permission granted, GPS on, a fix in Shenzhen). */
    public static void locateInShenzhen() {
        Application app = RuntimeEnvironment.getApplication();
        // Storage is granted along with location.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        LocationManager gps = app.getSystemService(LocationManager.class);
        shadowOf(gps).setLocationEnabled(true);
        shadowOf(gps).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(22.54);
        here.setLongitude(113.93);
        here.setTime(System.currentTimeMillis());
        // Only a last known location is set and no updates are simulated, so the app sees the fix
        // only if it asks for the last known one.
        shadowOf(gps).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
    }

    @Test
    public void faceSignMaterialsAndTheRepaymentCard() throws Exception {
        locateInShenzhen();
        login("13800050006");
        String orderId = apply("13800050006");
        server().grabOrder(orderId, "20001");
        bindCard("13800050006", "6222021234567890123");
        open(MainActivity.class, new Intent()); // back on the home screen, which reads the order's state where it is
        // The first check keeps the second from reading a null bean; the wait ends only once the
        // bean is for this order.
        waitFor(() -> ModuleBaseApplication.getInstance().getOrderStateBean() != null
                && orderId.equals(ModuleBaseApplication.getInstance().getOrderStateBean().getOrderId()));
        MyProductActivity products = open(MyProductActivity.class, with("orderId", orderId, "type", "0"));
        see(products, "房产抵押经营贷");
        tapText(products.getWindow().getDecorView(), "房产抵押经营贷");
        MaterialsFaceToFaceActivity sign = follow(products, MaterialsFaceToFaceActivity.class);
        see(sign, "身份证");
        tap(sign, R.id.linear_add_card);
        BankCardListActivity cards = follow(sign, BankCardListActivity.class);
        // The bound card is listed by its last four digits.
        see(cards, "0123");
        tapText(cards.getWindow().getDecorView(), "中国工商银行");
        tapText(dialog(), "是");
        // Confirming the card sets RESULT_OK on the list screen before it is handed back.
        assertEquals(Activity.RESULT_OK, shadowOf(cards).getResultCode());
        // Robolectric does not pass results between activities, so the list's result is given to
        // the face-sign screen under its pending request.
        shadowOf(sign).receiveResult(shadowOf(sign).getNextStartedActivityForResult().intent, Activity.RESULT_OK, shadowOf(cards).getResultIntent());
        see(sign, "中国工商银行");
        tap(sign, R.id.btn_next);
        waitFor(sign::isFinishing);
        // The face-sign screen's result code is passed up with null data, and the product screen
        // then finishes by itself.
        shadowOf(products).receiveResult(shadowOf(products).getNextStartedActivityForResult().intent, shadowOf(sign).getResultCode(), null);
        assertTrue(products.isFinishing());
        // The product screen returns a JSON string in "data", and the test checks only the status
        // field.
        assertTrue(shadowOf(products).getResultIntent().getStringExtra("data").contains("\"currentSendStatusText\":\"已填写\""));
    }

    @Test
    public void confirmThePlanTheManagerSent() {
        login("13800050004");
        String orderId = apply("13800050004");
        server().grabOrder(orderId, "20001");
        server().sendPlan(orderId, "5001");
        PlanDetailActivity plan = open(PlanDetailActivity.class, with("orderId", orderId, "name", "方案1"));
        see(plan, "安居经营贷");
        // The confirm button stays invisible until a loan type is picked, and the next tap picks
        // it.
        assertEquals(View.INVISIBLE, plan.findViewById(R.id.btn_code_login).getVisibility());
        tap(plan, R.id.iv_loan_type);
        tap(plan, R.id.btn_code_login);
        waitFor(plan::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(plan).getResultCode());
        // The returned JSON must show the plan as confirmed.
        assertTrue(shadowOf(plan).getResultIntent().getStringExtra("data").contains("\"currentStatus\":\"已确认\""));
        PlanDetailActivity again = open(PlanDetailActivity.class, with("orderId", orderId, "name", "方案1"));
        see(again, "安居经营贷");
        // On reopening, the plan confirmed on the server shows as selected.
        assertEquals(View.VISIBLE, again.findViewById(R.id.iv_selected).getVisibility());
    }
}
