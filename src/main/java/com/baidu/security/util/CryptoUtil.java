package com.baidu.security.util;

import com.alberio.muf.plugin.ModuleAnnotation;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES加解密，秘钥取secret的MD5；失败时返回null
 */
@ModuleAnnotation("794a610aa411f8fc485a4f9f4252f18b-jetified-wxgz_safe_main_aar-release-runtime")
public class CryptoUtil {

    public static byte[] encrypt(String secret, byte[] data) {
        try {
            return cipher(Cipher.ENCRYPT_MODE, secret).doFinal(data);
        } catch (GeneralSecurityException e) {
            return null;
        }
    }

    public static String decrypt(String secret, byte[] data) {
        try {
            return new String(cipher(Cipher.DECRYPT_MODE, secret).doFinal(data), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException e) {
            return null;
        }
    }

    private static Cipher cipher(int mode, String secret) throws GeneralSecurityException {
        byte[] key = MessageDigest.getInstance("MD5").digest(secret.getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key, "AES"));
        return cipher;
    }
}
