/*
 * Decrypts DESHelper's output with a separate JCE cipher set up the way the backend is described.
 * The test breaks if the helper's algorithm, mode, padding, key or text encoding changes.
 */
package com.peldetra.modulebase.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.peldetra.modulebase.ModuleBaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The card number is sent DES-encrypted; the backend decrypts it with DES/ECB/PKCS5Padding and
 * the key "FzCs2024", from one line of Base64.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ModuleBaseApplication.class)
public class DESHelperTest {

    @Test
    public void backendDecryptsTheCardNumber() throws Exception {
        String cardNo = "6222021001122334455";
        String encrypted = DESHelper.encrypt(cardNo);
        // java.util.Base64's basic decoder used below rejects line breaks, so the result must be
        // one line.
        assertFalse(encrypted.contains("\n"));

        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        // DES needs an 8-byte key, and the key text is taken as eight US-ASCII bytes.
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec("FzCs2024".getBytes(StandardCharsets.US_ASCII), "DES"));
        // The decrypted bytes are read as UTF-8 and must equal the original card number.
        String decrypted = new String(cipher.doFinal(Base64.getDecoder().decode(encrypted)), StandardCharsets.UTF_8);
        assertEquals(cardNo, decrypted);
    }
}
