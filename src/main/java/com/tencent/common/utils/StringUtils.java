package com.tencent.common.utils;

import android.graphics.Paint;

import java.util.ArrayList;
import java.util.Locale;

/**
 * String helpers: null-safe tests, sizes, speeds and times as text, hex, and the name order used
 * by the file lists.
 */
public class StringUtils {
    private static final char[] HEX = "0123456789ABCDEF".toCharArray();
    private static final String[] SIZE_UNITS = { "B", "KB", "MB", "GB", "TB" };

    /**
     * True for null or "" (no trimming).
     */
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /**
     * Null-safe equality: two nulls are equal.
     */
    public static boolean isStringEqual(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    /**
     * Upper-case hex of the bytes; "" for null.
     */
    public static String byteToHexString(byte[] data) {
        if (data == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(data.length * 2);
        for (byte b : data) {
            sb.append(HEX[(b >> 4) & 0xF]).append(HEX[b & 0xF]);
        }
        return sb.toString();
    }

    /**
     * Name order for file lists: case is ignored and runs of digits compare by value, so "a2"
     * comes before "a10". Null names sort last.
     */
    public static int compareString(String a, String b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : 1) : -1;
        }
        int i = 0;
        int j = 0;
        while (i < a.length() && j < b.length()) {
            char ca = a.charAt(i);
            char cb = b.charAt(j);
            if (Character.isDigit(ca) && Character.isDigit(cb)) {
                int ei = i;
                while (ei < a.length() && Character.isDigit(a.charAt(ei))) {
                    ei++;
                }
                int ej = j;
                while (ej < b.length() && Character.isDigit(b.charAt(ej))) {
                    ej++;
                }
                String na = stripZeros(a.substring(i, ei));
                String nb = stripZeros(b.substring(j, ej));
                int c = na.length() != nb.length() ? na.length() - nb.length() : na.compareTo(nb);
                if (c != 0) {
                    return c;
                }
                i = ei;
                j = ej;
            } else {
                int c = Character.toLowerCase(ca) - Character.toLowerCase(cb);
                if (c != 0) {
                    return c;
                }
                i++;
                j++;
            }
        }
        int c = (a.length() - i) - (b.length() - j);
        return c != 0 ? c : a.compareTo(b);
    }

    private static String stripZeros(String digits) {
        int k = 0;
        while (k < digits.length() - 1 && digits.charAt(k) == '0') {
            k++;
        }
        return digits.substring(k);
    }

    /**
     * True for a CJK ideograph or CJK punctuation.
     */
    public static boolean isChinese(char c) {
        Character.UnicodeBlock ub = Character.UnicodeBlock.of(c);
        return ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                || ub == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
                || ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                || ub == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
                || ub == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS
                || ub == Character.UnicodeBlock.GENERAL_PUNCTUATION;
    }

    /**
     * A play time in ms as "mm:ss", or "h:mm:ss" from one hour on.
     */
    public static String stringForTime(int timeMs) {
        int totalSeconds = Math.max(timeMs, 0) / 1000;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    /**
     * A byte count as text with one decimal, e.g. "1.5MB".
     */
    public static String getFileSizeString(long size) {
        return getSizeStringByPrecision(size, 1);
    }

    /**
     * A byte count in the largest unit that keeps it at 1 or more, with the given number of
     * decimals; whole bytes have none.
     */
    public static String getSizeStringByPrecision(long size, int precision) {
        double value = Math.max(size, 0);
        int unit = 0;
        while (value >= 1024 && unit < SIZE_UNITS.length - 1) {
            value /= 1024;
            unit++;
        }
        if (unit == 0) {
            return (long) value + SIZE_UNITS[0];
        }
        return String.format(Locale.US, "%." + Math.max(precision, 0) + "f", value) + SIZE_UNITS[unit];
    }

    /**
     * A speed in bytes per second as text, e.g. "120KB/s".
     */
    public static String getSpeedString(int bytesPerSecond) {
        if (bytesPerSecond < 1024) {
            return bytesPerSecond + "B/s";
        }
        if (bytesPerSecond < 1024 * 1024) {
            return bytesPerSecond / 1024 + "KB/s";
        }
        return String.format(Locale.US, "%.1fMB/s", bytesPerSecond / (1024f * 1024f));
    }

    /**
     * Width in pixels of the text drawn at textSize pixels.
     */
    public static int getStringWidth(String text, int textSize) {
        if (isEmpty(text)) {
            return 0;
        }
        Paint paint = new Paint();
        paint.setTextSize(textSize);
        return (int) Math.ceil(paint.measureText(text));
    }

    /**
     * The numbers joined by ','; parseInts reads them back.
     */
    public static String intsToString(ArrayList<Integer> ints) {
        StringBuilder sb = new StringBuilder();
        if (ints != null) {
            for (Integer i : ints) {
                if (sb.length() > 0) {
                    sb.append(',');
                }
                sb.append(i);
            }
        }
        return sb.toString();
    }

    /**
     * The ','-separated numbers of s; an empty list for null or empty text, skipping bad items.
     */
    public static ArrayList<Integer> parseInts(String s) {
        ArrayList<Integer> result = new ArrayList<Integer>();
        if (isEmpty(s)) {
            return result;
        }
        for (String part : s.split(",")) {
            try {
                result.add(Integer.valueOf(part.trim()));
            } catch (NumberFormatException e) {
                // skipped
            }
        }
        return result;
    }

    public static long parseLong(String s, long defaultValue) {
        if (isEmpty(s)) {
            return defaultValue;
        }
        try {
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * The text without its leading spaces and tabs.
     */
    public static String removeHeadSpace(String s) {
        if (s == null) {
            return null;
        }
        int i = 0;
        while (i < s.length() && (s.charAt(i) == ' ' || s.charAt(i) == '\t')) {
            i++;
        }
        return s.substring(i);
    }
}
