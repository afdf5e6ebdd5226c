package com.alberio.apm.core.util;

import com.alberio.muf.plugin.ModuleAnnotation;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 加解密工具：AES，秘钥取字符串的MD5
 */
@ModuleAnnotation("8f075ee9102dcc4ac693bd4adbed988c-jetified-wsapm-sdk-v1.6.1")
public final class CryptoUtils {

    /**
     * 解密
     *
     * @param data 密文
     * @param key 秘钥字符串
     * @return 明文
     */
    public static String decrypt(byte[] data, String key) throws GeneralSecurityException {
        byte[] raw = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(raw, "AES"));
        return new String(cipher.doFinal(data), StandardCharsets.UTF_8);
    }
}
