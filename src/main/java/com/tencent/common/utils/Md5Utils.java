package com.tencent.common.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 of text as lower-case hex, used for cache file names.
 */
public class Md5Utils {

    /**
     * The 32-digit lower-case hex MD5 of the UTF-8 bytes of s; null for null.
     */
    public static String getMD5(String s) {
        if (s == null) {
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            return ByteUtils.byteToHexString(digest).toLowerCase();
        } catch (NoSuchAlgorithmException e) {
            LogUtils.e("Md5Utils", e);
        } catch (UnsupportedEncodingException e) {
            LogUtils.e("Md5Utils", e);
        }
        return null;
    }
}
