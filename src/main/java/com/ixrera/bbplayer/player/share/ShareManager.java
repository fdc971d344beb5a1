/*
 * Sets up the Umeng social service with the app's share text, a logo image and a download link for
 * WeChat friends, WeChat Moments, QQ and Qzone, and opens the share picker. init runs from the
 * constructor, so the first getInstance call does all the setup, which needs AppEngine's
 * application context and current activity. Each platform gets a handler registered with the SDK
 * and its own content object added to the service.
 */
package com.ixrera.bbplayer.player.share;

import android.app.Activity;

import com.ixrera.bbplayer.R;
import com.ixrera.bbplayer.app.AppEngine;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

public class ShareManager {
	/**
	 * Created on the first getInstance call and reused after that.
	 */
	public static ShareManager instance = null;
	private UMSocialService shareService = null;

	public ShareManager() {
		init();
	}

	public static ShareManager getInstance() {
		if (null == instance) {
			instance = new ShareManager();
		}
		return instance;
	}

	void init() {
		// Uses the same descriptor string that ShareDialog passes to the factory when it posts.
		shareService = UMServiceFactory.getUMSocialService("com.umeng.share");
		String title_str = AppEngine.getInstance().getApplicationContext()
				.getString(R.string.video_share_title);
		String content_str = AppEngine.getInstance().getApplicationContext()
				.getString(R.string.video_share_content);
		// The default text is the content string with the download link appended; the platform
		// content objects below carry the link as a target URL instead.
		shareService.setShareContent(content_str
				+ "http://dd.myapp.com/16891/44955904EDFCA6290C5BA0266BEDB14A.apk?fsname=com.ixrera.bbplayer_1.1_2.apk&asr=1dc0");

		// 添加微信平台
		UMWXHandler wxHandler = new UMWXHandler(
				AppEngine.getInstance().getCurrentActivity(), "YOUR_WECHAT_APP_ID",
				"YOUR_WECHAT_APP_SECRET");
		wxHandler.addToSocialSDK();
		WeiXinShareContent weixinContent = new WeiXinShareContent();
		weixinContent.setShareContent(content_str);

		// One logo image is shared by all four platform contents.
		UMImage urlImage = new UMImage(AppEngine.getInstance()
				.getCurrentActivity(), R.drawable.share_logo);
		weixinContent.setShareImage(urlImage);
		weixinContent.setTargetUrl("http://dd.myapp.com/16891/44955904EDFCA6290C5BA0266BEDB14A.apk?fsname=com.ixrera.bbplayer_1.1_2.apk&asr=1dc0");
		shareService.setShareMedia(weixinContent);

		// 支持微信朋友圈
		UMWXHandler circleHandler = new UMWXHandler(
				AppEngine.getInstance().getCurrentActivity(), "YOUR_WECHAT_APP_ID",
				"YOUR_WECHAT_APP_SECRET");
		// Uses the same credentials as wxHandler; setToCircle is what makes this handler post to
		// Moments rather than to a friend.
		circleHandler.setToCircle(true);
		circleHandler.addToSocialSDK();

		CircleShareContent circleMedia = new CircleShareContent();
		// Moments content uses the content string as its title, while QQ and Qzone use the
		// separate title string.
		circleMedia.setTitle(content_str);
		circleMedia.setShareContent(content_str);
		circleMedia.setShareImage(urlImage);
		circleMedia.setTargetUrl("http://dd.myapp.com/16891/44955904EDFCA6290C5BA0266BEDB14A.apk?fsname=com.ixrera.bbplayer_1.1_2.apk&asr=1dc0");
		shareService.setShareMedia(circleMedia);

		// 添加QQ平台
		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(
				AppEngine.getInstance().getCurrentActivity(), "YOUR_QQ_APP_ID",
				"YOUR_QQ_APP_KEY");
		qqSsoHandler.addToSocialSDK();
		QQShareContent qqShareContent = new QQShareContent();
		qqShareContent.setTitle(title_str);
		qqShareContent.setShareContent(content_str);
		qqShareContent.setShareImage(urlImage);
		qqShareContent.setTargetUrl("http://dd.myapp.com/16891/44955904EDFCA6290C5BA0266BEDB14A.apk?fsname=com.ixrera.bbplayer_1.1_2.apk&asr=1dc0");
		shareService.setShareMedia(qqShareContent);

		// 添加QZone平台
		QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(
				AppEngine.getInstance().getCurrentActivity(), "YOUR_QQ_APP_ID",
				"YOUR_QQ_APP_KEY");
		qZoneSsoHandler.addToSocialSDK();
		QZoneShareContent qzone = new QZoneShareContent();
		qzone.setTitle(title_str);
		qzone.setShareContent(content_str);
		qzone.setShareImage(urlImage);
		qzone.setTargetUrl("http://dd.myapp.com/16891/44955904EDFCA6290C5BA0266BEDB14A.apk?fsname=com.ixrera.bbplayer_1.1_2.apk&asr=1dc0");
		shareService.setShareMedia(qzone);

	}

	/**
	 * Builds a new dialog on each call; the dialog does not read this object's fields and posts
	 * through the service it gets from the factory.
	 */
	public void showShareDialog(Activity activity) {
		ShareDialog dialog = new ShareDialog(activity);
		dialog.show();
	}

}
