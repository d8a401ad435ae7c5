/*
 * Opens the two dialog helpers on a bare Activity and works them through their views.
 * ShadowDialog.getLatestDialog finds the dialog just shown, and clicks go through performClick.
 * The picker's result Intent is handed straight back to SelectPhotoDialogUtil.onActivityResult.
 */
package com.peldetra.modulecommon.utils.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peldetra.modulecommon.ModuleCommonApplication;
import com.peldetra.modulecommon.R;
import com.peldetra.modulecommon.configs.CommonConstant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * The confirm dialog reports which button was pressed and closes itself when a button has no
 * listener; the photo dialog starts the picker under the request code the screens check and turns
 * the result into a file path.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ModuleCommonApplication.class)
public class DialogUtilTest {

    @Test
    public void messageDialogButtons() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final int[] which = {-1};
        // The right button's text is HTML. The check below expects the font tag to be rendered
        // away, leaving 确定. The left listener is null, and the right one records the button index.
        DialogUtil.showMessageDg(activity, "提示", "确定退出登录吗？", "取消", "<font color='#FF7700'>确定</font>", null,
                new CustomDialog.OnDialogClickListener() {
                    @Override
                    public void onClick(CustomDialog dialog, int w, Object object) {
                        which[0] = w;
                        // This listener closes the dialog itself.
                        dialog.dismiss();
                    }
                }, Gravity.START);
        CustomDialog dialog = (CustomDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("确定", ((TextView) dialog.findViewById(R.id.btn_dialog_right)).getText().toString());

        dialog.findViewById(R.id.btn_dialog_right).performClick();
        // The right button reports 1.
        assertEquals(1, which[0]);
        assertFalse(dialog.isShowing());

        // An empty right text hides that button. With no listeners at all, the left button still
        // closes the dialog.
        DialogUtil.showMessageDg(activity, "提示", "", "确定", "", null, null);
        dialog = (CustomDialog) ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, dialog.findViewById(R.id.btn_dialog_right).getVisibility());
        dialog.findViewById(R.id.btn_dialog_left).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void selectPhotoFromAlbumGivesThePickedFile() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SelectPhotoDialogUtil util = new SelectPhotoDialogUtil(activity);
        util.selectPhoto();
        CustomDialog dialog = (CustomDialog) ShadowDialog.getLatestDialog();
        // The entries are the children of the first view in the dialog's content, and index 1 is
        // the album entry.
        ViewGroup items = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("从相册选择", ((TextView) items.getChildAt(1)).getText().toString());

        items.getChildAt(1).performClick();
        // The dialog closes before the picker is started.
        assertFalse(dialog.isShowing());
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // The result only reaches onActivityResult under the request code the screens check.
        assertEquals(CommonConstant.REQUEST_CODE_CHOSE_PHOTO, started.requestCode);
        assertEquals(Intent.ACTION_PICK, started.intent.getAction());

        Intent result = new Intent().setData(Uri.parse("file:///sdcard/DCIM/a.jpg"));
        assertEquals("/sdcard/DCIM/a.jpg", util.onActivityResult(CommonConstant.REQUEST_CODE_CHOSE_PHOTO, result));
    }
}
