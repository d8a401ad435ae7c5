/*
 * Encrypts text with single DES in ECB mode with PKCS5 padding under a fixed built-in key, and
 * returns Base64 so the result can travel as plain text.
 */
package com.peldetra.modulebase.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES 加密(银行卡号上传前加密), 服务端用同一密钥解密
 */
public class DESHelper {

    private static final String KEY = "FzCs2024";
    private static final String TRANSFORMATION = "DES/ECB/PKCS5Padding";

    /**
     * DES/ECB/PKCS5Padding 加密, 结果为不换行的 Base64
     */
    public static String encrypt(String data) {
        // DESKeySpec takes the first 8 key bytes; PKCS5 pads to a multiple of 8, so a 16-digit
        // card number (16 bytes) becomes 24 encrypted bytes and 32 Base64 characters.
        try {
            DESKeySpec keySpec = new DESKeySpec(KEY.getBytes(StandardCharsets.US_ASCII));
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(keySpec));
            byte[] result = cipher.doFinal(data.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(result, Base64.NO_WRAP);
        } catch (Exception e) {
            // Any failure, including a null data argument, ends here and yields an empty string
            // instead of an exception.
            e.printStackTrace();
            return "";
        }
    }
}
