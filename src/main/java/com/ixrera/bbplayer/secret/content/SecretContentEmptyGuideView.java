/*
 * An empty-state view shown when the secret list has no items, with a title, a subtitle and an
 * animated head image. Once inflated it sizes the texts and preloads the head frames into a list.
 * startAnimation resets the shared frame index, and GuideAnimator then steps through the frames
 * every 90 ms on this view's handler. The view runs its own animation chain and holds no other
 * state.
 */
package com.ixrera.bbplayer.secret.content;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrera.bbplayer.R;

import java.util.ArrayList;
import java.util.List;

public class SecretContentEmptyGuideView extends LinearLayout {
	
	/**
	 * Ordered animation frames, filled once in initViews and read by GuideAnimator.
	 */
	List<Drawable> headDrawables = new ArrayList<Drawable>();
	View headView;
	/**
	 * Index of the next frame to show, advanced by GuideAnimator and reset to 0 by startAnimation.
	 */
	int frameIndex = 0;
	private TextView titleView,subtitleView;
    public SecretContentEmptyGuideView(Context context) {
        super(context);
    }

    public SecretContentEmptyGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SecretContentEmptyGuideView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.secret_content_empty_guide_view_id_title);
        // Sizes are in dip: 17 for the title and 12 for the subtitle, and a missing view is
        // skipped.
        setTextSizeInternal(titleView,17);
        subtitleView = (TextView) findViewById(R.id.secret_content_empty_guide_view_id_subtitle);
        setTextSizeInternal(subtitleView,12);
        headView = findViewById(R.id.secret_content_empty_guide_view_id_head);
        // Seventeen frames: the four head images in order four times, then the first again so the
        // animation ends on it. At 90 ms per frame, the run lasts about 17 × 90 = 1530 ms.
        headDrawables.add(getContext().getResources().getDrawable(R.drawable.secret_head_0));
        headDrawables.add(getContext().getResources().getDrawable(R.drawable.secret_head_1));
        headDrawables.add(getContext().getResources().getDrawable(R.drawable.secret_head_2));
        headDrawables.add(getContext().getResources().getDrawable(R.drawable.secret_head_3));
        headDrawables.add(getContext().getResources().getDrawable(R.drawable.secret_head_0));
        headDrawables.add(getContext().getResources().getDrawable(R.drawable.secret_head_1));
        headDrawables.add(getContext().getResources().getDrawable(R.drawable.secret_head_2));
        headDrawables.add(getContext().getResources().getDrawable(R.drawable.secret_head_3));
        headDrawables.add(getContext().getResources().getDrawable(R.drawable.secret_head_0));
        headDrawables.add(getContext().getResources().getDrawable(R.drawable.secret_head_1));
        headDrawables.add(getContext().getResources().getDrawable(R.drawable.secret_head_2));
        headDrawables.add(getContext().getResources().getDrawable(R.drawable.secret_head_3));
        headDrawables.add(getContext().getResources().getDrawable(R.drawable.secret_head_0));
        headDrawables.add(getContext().getResources().getDrawable(R.drawable.secret_head_1));
        headDrawables.add(getContext().getResources().getDrawable(R.drawable.secret_head_2));
        headDrawables.add(getContext().getResources().getDrawable(R.drawable.secret_head_3));
        headDrawables.add(getContext().getResources().getDrawable(R.drawable.secret_head_0));
    }
    
    private Handler mHandler = new Handler();
    final void scheduleFrame() {
        // Each GuideAnimator posts the next one, so one call here starts a chain that ends after
        // the last frame.
        mHandler.postDelayed(new GuideAnimator(this), 90);
    }
    /**
     * 开始动画
     * */
    public void startAnimation(){
    	// Without a head view there is nothing to animate; otherwise the animation restarts from
    	// the first frame.
    	if(headView!=null){
    		frameIndex = 0;
    		scheduleFrame();
    	}
    }
    /**
     * Applies a dip size, so text scales with screen density; a null view is ignored.
     */
    protected void setTextSizeInternal(TextView textView,int size){
        if(textView!=null){
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
        }
     }
}
