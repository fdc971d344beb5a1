package com.tencent.common.http;

import android.webkit.MimeTypeMap;

import java.util.HashMap;
import java.util.Locale;

/**
 * MIME types by file extension: the platform's map, plus the video formats the player opens
 * that the platform does not name.
 */
public class MttMimeTypeMap {
    private static MttMimeTypeMap sSingleton;

    private final HashMap<String, String> mExtra = new HashMap<String, String>();

    private MttMimeTypeMap() {
        mExtra.put("rmvb", "application/vnd.rn-realmedia-vbr");
        mExtra.put("rm", "application/vnd.rn-realmedia");
        mExtra.put("flv", "video/x-flv");
        mExtra.put("f4v", "video/x-f4v");
        mExtra.put("mkv", "video/x-matroska");
        mExtra.put("m3u8", "application/vnd.apple.mpegurl");
        mExtra.put("ts", "video/mp2t");
        mExtra.put("wmv", "video/x-ms-wmv");
        mExtra.put("asf", "video/x-ms-asf");
        mExtra.put("avi", "video/x-msvideo");
        mExtra.put("3gp", "video/3gpp");
        mExtra.put("webm", "video/webm");
    }

    public static synchronized MttMimeTypeMap getSingleton() {
        if (sSingleton == null) {
            sSingleton = new MttMimeTypeMap();
        }
        return sSingleton;
    }

    /**
     * The type for the extension (any case, without the dot), or null when unknown.
     */
    public String getMimeTypeFromExtension(String extension) {
        if (extension == null || extension.length() == 0) {
            return null;
        }
        String ext = extension.toLowerCase(Locale.US);
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        return type != null ? type : mExtra.get(ext);
    }
}
