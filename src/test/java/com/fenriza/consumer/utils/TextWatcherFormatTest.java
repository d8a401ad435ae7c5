/*
 * Attaches the grouping watchers to a real EditText and checks the text they rewrite. It checks
 * both when a whole number is set at once and after a deletion.
 */
package com.fenriza.consumer.utils;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Phone and card numbers are shown in groups; the screens strip the spaces before sending.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TextWatcherFormatTest {

    @Test
    public void phoneIsShownThreeFourFour() {
        EditText editText = new EditText(RuntimeEnvironment.getApplication());
        // The watcher is attached before setText so the full number passes through it as one
        // change.
        TextWatcherFormat.phoneFormat(editText);
        editText.setText("13800138000");
        // Eleven digits split 3-4-4, with two spaces inserted.
        assertEquals("138 0013 8000", editText.getText().toString());
        // Deleting the last digit regroups the text without leaving a trailing space: ten digits
        // show as 3-4-3.
        editText.getText().delete(editText.length() - 1, editText.length());
        assertEquals("138 0013 800", editText.getText().toString());
    }

    @Test
    public void bankCardIsShownInFours() {
        EditText editText = new EditText(RuntimeEnvironment.getApplication());
        // The second argument is null here; only the grouping is checked.
        TextWatcherFormat.bankFormat(editText, null);
        editText.setText("6222020200112233445");
        // Nineteen digits make four full groups of 4 and a last group of 3.
        assertEquals("6222 0202 0011 2233 445", editText.getText().toString());
    }
}
