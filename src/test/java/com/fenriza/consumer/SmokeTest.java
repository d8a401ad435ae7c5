package com.fenriza.consumer;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SmokeTest {
    @Test
    public void inflates() {
        Application app = RuntimeEnvironment.getApplication();
        app.setTheme(R.style.AppTheme);
        View v = LayoutInflater.from(app).inflate(com.pribevia.statelayout.R.layout.layout_error, null);
        assertEquals("加载失败", ((TextView) v.findViewById(com.pribevia.statelayout.R.id.tv_message)).getText().toString());
        new androidx.appcompat.app.AlertDialog.Builder(app).setTitle("x").create();
    }
}
