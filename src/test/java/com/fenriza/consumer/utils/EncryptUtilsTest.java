/*
 * Checks the RSA helper from both ends. A fresh key pair is generated and the helper encrypts with
 * the public half. The platform Cipher must then recover the plaintext with the private half. A
 * key that cannot be parsed must give null instead of an exception.
 */
package com.fenriza.consumer.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.security.KeyPair;
import java.security.KeyPairGenerator;

import javax.crypto.Cipher;

/**
 * Passwords leave the app RSA-encrypted with an X.509 public key, as one Base64 line.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class EncryptUtilsTest {

    @Test
    public void encryptsForTheHolderOfThePrivateKey() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        // The same 1024 goes to the generator and, below, to the helper as its key size, so the
        // two must agree. PKCS#1 padding on a 1024-bit key allows at most 128 - 11 = 117 bytes of
        // plaintext, far above the six used here.
        generator.initialize(1024);
        KeyPair pair = generator.generateKeyPair();

        String result = EncryptUtils.INSTANCE.encryptRSA2Base64("abc123".getBytes(), pair.getPublic().getEncoded(), 1024, "RSA/ECB/PKCS1Padding");

        // A wrapped Base64 output would contain line breaks, so this holds the result to a single
        // line.
        assertFalse(result.contains("\n"));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, pair.getPrivate());
        // Only the matching private key can undo the encryption, so equal bytes here show the
        // helper used the given public key and transformation.
        assertArrayEquals("abc123".getBytes(), cipher.doFinal(Base64.decode(result, Base64.NO_WRAP)));
    }

    @Test
    public void unusableKeyGivesNoCipherText() {
        // Three bytes are not a valid X.509 encoding, so parsing the key fails and the helper must
        // report that as null.
        assertNull(EncryptUtils.INSTANCE.encryptRSA2Base64("abc123".getBytes(), new byte[]{1, 2, 3}, 1024, "RSA/ECB/PKCS1Padding"));
    }
}
