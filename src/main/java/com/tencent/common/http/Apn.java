package com.tencent.common.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

/**
 * The state of the network connection, read from the ConnectivityManager of the context the
 * app engine hands in at start. Before that every test answers "no network".
 */
public class Apn {
    private static Context sContext;

    /**
     * The proxy the active connection goes through.
     */
    public static class ApnProxyInfo {
        public boolean apnUseProxy;
        public String apnProxyHost;
        public int apnProxyPort;
    }

    public static void setApplicationContext(Context context) {
        sContext = context != null ? context.getApplicationContext() : null;
        if (sContext == null) {
            sContext = context;
        }
    }

    /**
     * The active network, or null when there is none (or no context yet).
     */
    public static NetworkInfo getActiveNetworkInfo() {
        if (sContext == null) {
            return null;
        }
        try {
            ConnectivityManager cm = (ConnectivityManager) sContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            return cm != null ? cm.getActiveNetworkInfo() : null;
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isNetworkConnected() {
        NetworkInfo info = getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isNetworkAvailable() {
        NetworkInfo info = getActiveNetworkInfo();
        return info != null && info.isAvailable();
    }

    public static boolean isWifiMode() {
        NetworkInfo info = getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * True on a connected mobile network of the LTE kind.
     */
    public static boolean is4GMode() {
        NetworkInfo info = getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE
                && info.getSubtype() == TelephonyManager.NETWORK_TYPE_LTE;
    }

    /**
     * The system HTTP proxy, if one is set; never null.
     */
    public static ApnProxyInfo getApnProxyInfo() {
        ApnProxyInfo info = new ApnProxyInfo();
        String host = System.getProperty("http.proxyHost");
        if (!TextUtils.isEmpty(host)) {
            info.apnUseProxy = true;
            info.apnProxyHost = host;
            try {
                info.apnProxyPort = Integer.parseInt(System.getProperty("http.proxyPort", "80"));
            } catch (NumberFormatException e) {
                info.apnProxyPort = 80;
            }
        }
        return info;
    }
}
