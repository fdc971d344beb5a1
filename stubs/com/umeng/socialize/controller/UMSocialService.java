/*
 * Stand-in for the share SDK's share service (com.umeng.socialize). The vendor's share service
 * is not rebuilt: a post hands the text, title and link set for the target to the system share
 * sheet (Intent.ACTION_SEND) and reports the result to the listener.
 */
package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.text.TextUtils;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.BaseShareContent;

import java.util.EnumMap;
import java.util.Map;

public class UMSocialService {

    /** Status given to the listener when the share sheet took the post. */
    public static final int STATUS_OK = 200;
    /** Status given to the listener when no app can take the post. */
    public static final int STATUS_NO_TARGET = 40000;

    private final String descriptor;
    private String shareContent;
    private final Map<SHARE_MEDIA, BaseShareContent> media = new EnumMap<SHARE_MEDIA, BaseShareContent>(SHARE_MEDIA.class);

    UMSocialService(String descriptor) {
        this.descriptor = descriptor;
    }

    /** Text for targets that have no content of their own. */
    public void setShareContent(String content) {
        shareContent = content;
    }

    /** Content for the target the media object is made for. */
    public void setShareMedia(BaseShareContent content) {
        media.put(content.getTargetPlatform(), content);
    }

    public void postShare(Activity activity, SHARE_MEDIA platform, SocializeListeners.SnsPostListener listener) {
        if (listener != null) {
            listener.onStart();
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        BaseShareContent content = media.get(platform);
        String text = shareContent;
        if (content != null) {
            text = content.getShareContent();
            if (!TextUtils.isEmpty(content.getTargetUrl())) {
                text = (text == null ? "" : text + " ") + content.getTargetUrl();
            }
            if (!TextUtils.isEmpty(content.getTitle())) {
                send.putExtra(Intent.EXTRA_SUBJECT, content.getTitle());
                send.putExtra(Intent.EXTRA_TITLE, content.getTitle());
            }
        }
        send.putExtra(Intent.EXTRA_TEXT, text == null ? "" : text);
        int status = STATUS_OK;
        try {
            activity.startActivity(Intent.createChooser(send, null));
        } catch (ActivityNotFoundException e) {
            status = STATUS_NO_TARGET;
        }
        if (listener != null) {
            listener.onComplete(platform, status, new SocializeEntity(descriptor));
        }
    }
}
