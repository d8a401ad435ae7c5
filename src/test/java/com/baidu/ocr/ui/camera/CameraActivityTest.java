package com.baidu.ocr.ui.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

/**
 * The scan step of the ID card and bank card screens: the camera screen leaves a picture at the path
 * it was given and hands back the path and content type; back cancels.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CameraActivityTest {

    private Intent cameraIntent(File file) {
        return new Intent(RuntimeEnvironment.getApplication(), CameraActivity.class)
                .putExtra("outputFilePath", file.getPath())
                .putExtra("contentType", "IDCardFront");
    }

    @Test
    public void shutterWritesPictureAndReturnsPath() {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "images/1.jpg");
        Activity activity = Robolectric.buildActivity(CameraActivity.class, cameraIntent(file)).setup().get();

        ViewGroup root = activity.findViewById(android.R.id.content);
        ((ViewGroup) root.getChildAt(0)).getChildAt(0).performClick();

        ShadowActivity shadow = shadowOf(activity);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals(file.getPath(), shadow.getResultIntent().getStringExtra("outputFilePath"));
        assertEquals("IDCardFront", shadow.getResultIntent().getStringExtra("contentType"));
        assertTrue(file.length() > 0);
    }

    @Test
    public void backCancels() {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "images/2.jpg");
        Activity activity = Robolectric.buildActivity(CameraActivity.class, cameraIntent(file)).setup().get();

        activity.onBackPressed();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
