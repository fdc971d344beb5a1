package com.tencent.common.utils;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.DESedeKeySpec;

/**
 * DES and triple-DES (ECB, no padding) over byte blocks. The mode is Cipher.ENCRYPT_MODE (1)
 * to encrypt; any other value decrypts.
 */
public class DesUtils {

    /**
     * Key of the product's GUID files. It is not in the source tree, so it is empty here and
     * every call with it fails (returns null).
     */
    public static final byte[] MTT_KEY = new byte[0];

    /**
     * Key for the device MAC. It is not in the source tree either, so calls with it return null.
     */
    public static final byte[] MAC_KEY = new byte[0];

    /**
     * DES with an 8-byte key; null when the key or data is unusable.
     */
    public static byte[] DesEncrypt(byte[] key, byte[] data, int mode) {
        try {
            SecretKeyFactory factory = SecretKeyFactory.getInstance("DES");
            return run("DES/ECB/NoPadding", factory.generateSecret(new DESKeySpec(key)), data, mode);
        } catch (Exception e) {
            LogUtils.e("DesUtils", e);
            return null;
        }
    }

    /**
     * Triple DES with a 24-byte key; throws when the key or data is unusable.
     */
    public static byte[] Des3Encrypt(byte[] key, byte[] data, int mode) throws Exception {
        SecretKeyFactory factory = SecretKeyFactory.getInstance("DESede");
        return run("DESede/ECB/NoPadding", factory.generateSecret(new DESedeKeySpec(key)), data, mode);
    }

    private static byte[] run(String transformation, java.security.Key key, byte[] data, int mode)
            throws Exception {
        Cipher cipher = Cipher.getInstance(transformation);
        cipher.init(mode == Cipher.ENCRYPT_MODE ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, key);
        return cipher.doFinal(data);
    }
}
