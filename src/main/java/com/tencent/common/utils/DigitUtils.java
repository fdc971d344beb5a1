package com.tencent.common.utils;

/**
 * Number parsing with a default.
 */
public class DigitUtils {

    public static long parseLong(String s, long defaultValue) {
        return StringUtils.parseLong(s, defaultValue);
    }
}
