/*
 * Stand-in for the share SDK's list of share targets (com.umeng.socialize). The stand-in hands
 * every share to the system share sheet, where the user picks the app; the target only selects
 * which content the code set for it.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, QQ, QZONE, SINA, DOUBAN
}
