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
