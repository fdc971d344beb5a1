/*
 * Stand-in for the share SDK's per-target content (com.umeng.socialize): text, title, image and
 * link that a post to one target carries.
 */
package com.umeng.socialize.media;

import com.umeng.socialize.bean.SHARE_MEDIA;

public abstract class BaseShareContent {

    private String shareContent;
    private String title;
    private String targetUrl;
    private UMImage shareImage;

    /** The target this content is for. */
    public abstract SHARE_MEDIA getTargetPlatform();

    public void setShareContent(String content) {
        shareContent = content;
    }

    public String getShareContent() {
        return shareContent;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setTargetUrl(String url) {
        targetUrl = url;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public void setShareImage(UMImage image) {
        shareImage = image;
    }
}
