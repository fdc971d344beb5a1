package com.tencent.common.utils;

import java.net.URL;

/**
 * URL helpers for following redirects.
 */
public class UrlUtils {

    /**
     * rel resolved against base (a relative Location against the current URL); rel itself when
     * either can't be parsed.
     */
    public static String resolveBase(String base, String rel) {
        try {
            return new URL(new URL(base), rel).toString();
        } catch (Exception e) {
            return rel;
        }
    }

    /**
     * The URL trimmed, with spaces escaped and "http://" added when it has no scheme.
     */
    public static String prepareUrl(String url) {
        if (url == null) {
            return null;
        }
        url = url.trim().replace(" ", "%20");
        if (url.length() > 0 && !url.matches("^[a-zA-Z][a-zA-Z0-9+.-]*://.*")) {
            url = "http://" + url;
        }
        return url;
    }
}
