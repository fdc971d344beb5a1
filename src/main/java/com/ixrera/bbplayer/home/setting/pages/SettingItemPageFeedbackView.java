/*
 * Feedback page. initViews sizes its text views in dip and attaches click listeners to the join
 * entry and the direct-contact entry. joinQqGroup tries to open an external app through a URI
 * built from a group key, and reports whether the activity started. playEntranceAnimation chains
 * runnables: a 500 ms pop to 1.1 scale, a 300 ms settle, then image swaps posted 200 ms apart on
 * mHandler. logoView and mHandler are package-visible so those runnables can use them.
 */
package com.ixrera.bbplayer.home.setting.pages;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrera.bbplayer.R;
import com.ixrera.bbplayer.home.base.BaseSlidingPageView;
import com.tencent.mtt.uifw2.base.ui.animation.view.QBViewPropertyAnimator;

public class SettingItemPageFeedbackView extends BaseSlidingPageView{
	
	ImageView logoView;
	
	/**
	 * Created together with the view, so it posts to the looper of the thread that builds this
	 * page. The image-swap runnables are queued here.
	 */
	Handler mHandler = new Handler();

	public SettingItemPageFeedbackView(Context context) {
		super(context);
	}

	public SettingItemPageFeedbackView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SettingItemPageFeedbackView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void initViews() {
		super.initViews();
		logoView = (ImageView) findViewById(R.id.setting_page_content_feedback_id_logo);
        
		findAndSizeText(R.id.setting_page_content_feedback_id_title_view,14);
	
		findAndSizeText(R.id.setting_page_content_feedback_id_desc_view,12);
		
		findAndSizeText(R.id.setting_page_content_feedback_id_chat_1,16);
		findAndSizeText(R.id.setting_page_content_feedback_id_chat_2,16);
		findAndSizeText(R.id.setting_page_content_feedback_id_chat_3,16);
		findAndSizeText(R.id.setting_page_content_feedback_id_chat_4,16);
		findAndSizeText(R.id.setting_page_content_feedback_id_chat_5,16);
		findAndSizeText(R.id.setting_page_content_feedback_id_chat_6,16);
		
		// findAndSizeText returns null when the id is missing, so a listener is attached only when
		// the entry exists.
		View joinv = findAndSizeText(R.id.setting_page_content_feedback_id_join,16);
		if(joinv != null){
			joinv.setOnClickListener(new FeedbackQunClickListener(this));
		}
		
		
		
		View qqView = findAndSizeText(R.id.setting_page_content_feedback_id_qq_chat,16);
		if(qqView != null){
			qqView.setOnClickListener(new FeedbackQqClickListener(this));
		}
		
	}

	/**
	 * Looks up a text view by id, sets its size in dip when found, and returns it or null so
	 * callers can attach listeners.
	 */
	private View findAndSizeText(int id,int p) {
		TextView view = (TextView) findViewById(id);
		if(view != null){
			view.setTextSize(TypedValue.COMPLEX_UNIT_DIP,p);
		}
		return view;
	}

	/****************
	 *
	 * 呼起手Q客户端申请加入反馈群
	 *
	 * @param key 加群key
	 * @return 返回true表示呼起手Q成功，返回false表示呼起失败
	 ******************/
	 public boolean joinQqGroup(String key) {
		Intent intent = new Intent();
		// The key is appended unchanged at the end of the already encoded query, with no further
		// encoding.
		intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
		try {
			getContext().startActivity(intent);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public void playEntranceAnimation() {
		logoView.setScaleX(0.01f);
		logoView.setScaleY(0.01f);
		
		// The image is reset to the first picture so that a replay starts the swap sequence from
		// the same image.
		logoView.setImageResource(R.drawable.photo);
		
		QBViewPropertyAnimator.animate(logoView).scaleX(1.1f).scaleY(1.1f).setDuration(500)
		  .setInterpolator(new DecelerateInterpolator())
		  .withEndAction(new FeedbackLogoAnimRunnable(this)).start();
	}

}
