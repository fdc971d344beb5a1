package com.tencent.common.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

/**
 * Bytes to and from hex text, and a stable 64-bit id of a string.
 */
public class ByteUtils {

    public static String byteToHexString(byte[] data) {
        return StringUtils.byteToHexString(data);
    }

    /**
     * The bytes of a hex string (either case); null for null, odd length or a non-hex digit.
     */
    public static byte[] hexStringToByte(String hex) {
        if (hex == null || hex.length() % 2 != 0) {
            return null;
        }
        byte[] data = new byte[hex.length() / 2];
        for (int i = 0; i < data.length; i++) {
            int hi = Character.digit(hex.charAt(2 * i), 16);
            int lo = Character.digit(hex.charAt(2 * i + 1), 16);
            if (hi < 0 || lo < 0) {
                return null;
            }
            data[i] = (byte) ((hi << 4) | lo);
        }
        return data;
    }

    /**
     * A 64-bit id of the string: the first eight bytes of its MD5, so equal strings always give
     * the same id.
     */
    public static long getHashUUID(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            long id = 0;
            for (int i = 0; i < 8; i++) {
                id = (id << 8) | (digest[i] & 0xFF);
            }
            return id;
        } catch (Exception e) {
            LogUtils.e("ByteUtils", e);
            return s.hashCode();
        }
    }
}
