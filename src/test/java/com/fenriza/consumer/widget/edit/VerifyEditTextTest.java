/*
 * Drives VerifyEditText through its child boxes, each an EditText holding one digit. Focus moves
 * on as digits arrive, and getContent joins what the boxes hold. The completion listener fires
 * once, when the last box is filled.
 */
package com.fenriza.consumer.widget.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The SMS code is submitted (VerificationCodeActivity) as soon as the sixth digit is in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class VerifyEditTextTest {

    @Test
    public void reportsTheCodeWhenTheSixthDigitIsTyped() {
        VerifyEditText verifyEditText = new VerifyEditText(RuntimeEnvironment.getApplication());
        List<String> completed = new ArrayList<>();
        // Every reported code is collected, so the test can check both how many callbacks came and
        // what they carried.
        verifyEditText.setInputCompleteListener((et, content) -> completed.add(content));

        String code = "482913";
        // Only the first five boxes are filled here, so the listener must stay silent. After the
        // fifth digit, focus must already sit on the sixth box.
        for (int i = 0; i < 5; i++) {
            ((EditText) verifyEditText.getChildAt(i)).setText(code.substring(i, i + 1));
            // a typed digit moves on to the next box
            assertTrue(verifyEditText.getChildAt(i + 1).isFocused());
        }
        assertEquals(0, completed.size());
        // getContent returns the partial code even before completion.
        assertEquals("48291", verifyEditText.getContent());

        ((EditText) verifyEditText.getChildAt(5)).setText("3");
        // The sixth digit triggers exactly one callback, carrying all six digits.
        assertEquals(1, completed.size());
        assertEquals(code, completed.get(0));
        assertEquals(code, verifyEditText.getContent());
    }
}
