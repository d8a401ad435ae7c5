/*
 * Robolectric tests of the update prompt: a version-5 UpdateBean is passed as the updateBean
 * extra, the activity is built through setup(), and the buttons of the dialog it shows are
 * checked. Mode "2" offers ignoring, which stores the version in SPUtils and finishes the
 * activity; mode "1" hides both 下一次 and ignore, leaving only the update.
 */
package com.fenriza.consumer.update.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.fenriza.consumer.R;
import com.peldetra.modulebase.bean.UpdateBean;
import com.peldetra.modulebase.configs.ConstantKey;
import com.peldetra.modulebase.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The version prompt IndexFragment opens: a skipped version is remembered, and a forced update
 * offers nothing but the update.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateDialogActivityTest {

    /**
     * Builds the activity through create, start and resume, so the dialog is already showing when
     * this returns.
     */
    private UpdateDialogActivity open(String updateMode) {
        UpdateBean bean = new UpdateBean();
        bean.setVersionCode(5);
        bean.setUpdateContent("修复若干问题");
        bean.setUpdateMode(updateMode);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpdateDialogActivity.class);
        intent.putExtra("updateBean", bean);
        return Robolectric.buildActivity(UpdateDialogActivity.class, intent).setup().get();
    }

    @Test
    public void ignoringRemembersTheVersion() {
        UpdateDialogActivity activity = open("2");
        Dialog dialog = ShadowDialog.getLatestDialog();

        dialog.findViewById(R.id.btn_ignore).performClick();

        // The stored value is read with a default of 1, so a 5 can only come from the ignore click
        // saving the bean's version code.
        assertEquals(5, (int) SPUtils.getInteger(activity, ConstantKey.IGNORE_VERSION_UPDATER, 1));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void forcedUpdateOffersOnlyTheUpdate() {
        // Mode "1" is the forced update: only the update button stays visible, and both ways to
        // put it off are gone.
        open("1");
        Dialog dialog = ShadowDialog.getLatestDialog();

        assertEquals(View.VISIBLE, dialog.findViewById(R.id.btn_updater).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.btn_next).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.btn_ignore).getVisibility());
    }
}
