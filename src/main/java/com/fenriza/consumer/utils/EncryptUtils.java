/*
 * Encrypts bytes with an RSA public key in chunks small enough for the padding, then returns the
 * joined ciphertext as one Base64 string.
 */
package com.fenriza.consumer.utils;

import android.util.Base64;

import com.peldetra.modulecommon.utils.LogUtil;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * Desc: 加密工具
 */
public class EncryptUtils {

    /**
     * Shared instance; the class keeps no fields, and each call builds its own key and Cipher.
     */
    public static final EncryptUtils INSTANCE = new EncryptUtils();

    private EncryptUtils() {
    }

    /**
     * RSA公钥加密后转Base64(NO_WRAP)
     *
     * @param data           明文
     * @param publicKey      X.509 格式的公钥
     * @param keySize        密钥位数, 决定每块最多加密的字节数
     * @param transformation 例 "RSA/ECB/PKCS1Padding"
     * @return 密文的Base64, 公钥或加密出错时为null
     */
    public String encryptRSA2Base64(byte[] data, byte[] publicKey, int keySize, String transformation) {
        try {
            // Any bad key bytes throw here and end up in the catch, which returns null.
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(publicKey));
            Cipher cipher = Cipher.getInstance(transformation);
            cipher.init(Cipher.ENCRYPT_MODE, key);
            // PKCS1 填充占 11 个字节
            int blockSize = keySize / 8 - 11;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Each chunk is encrypted on its own and the outputs are joined. With a 2048-bit key
            // blockSize is 245, so 500 bytes become chunks of 245, 245 and 10, each giving 256
            // bytes of output, 768 in total.
            for (int offset = 0; offset < data.length; offset += blockSize) {
                out.write(cipher.doFinal(data, offset, Math.min(blockSize, data.length - offset)));
            }
            // NO_WRAP keeps the Base64 output on one line, with no line breaks.
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } catch (Exception e) {
            // Every failure, including a null data or transformation, is logged and turned into
            // null rather than thrown.
            LogUtil.e("encryptRSA2Base64 " + e.getMessage());
            return null;
        }
    }
}
