/*
 * Guide overlay for the secret space that animates a hand view and forwards touches to a guide
 * controller when it is a SecretDrawerController. Installing a finish callback resets
 * animationState and moves the hand down by the dp_80 dimension, and the end action passes further
 * steps to WelcomeGuideAnimationTask. The view hides itself whenever onStart runs.
 */
package com.ixrera.bbplayer.secret;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import com.ixrera.bbplayer.R;
import com.ixrera.bbplayer.WelcomeGuideView;
import com.tencent.mtt.uifw2.base.ui.animation.view.QBViewPropertyAnimator;

public class SecretWelcomePageGuideView extends WelcomeGuideView{
    View handView;
    /**
     * Reset to 0 each time a finish callback is set.
     */
    int animationState = 0;

    public SecretWelcomePageGuideView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SecretWelcomePageGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public SecretWelcomePageGuideView(Context context) {
        super(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bindViews();
    }
    
    @Override
    public void onStart() {
        super.onStart();
        setVisibility(View.GONE);
    }
    
    @Override
    public void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
    }
    
    private void bindViews() {
        handView = findViewById(R.id.secret_welcome_guide_page_id_hand);
        TextView viewById = (TextView)findViewById(R.id.secret_welcome_guide_page_id_title);
        if (viewById != null) {
            viewById.setTextSize(TypedValue.COMPLEX_UNIT_DIP,15);
        }
    }

    /**
     * Starts after 300 ms and takes 300 ms. translationY is absolute, so repeated runs do not push
     * the hand any further.
     */
    final void animateHand() {
    	QBViewPropertyAnimator.animate(handView)
    	.translationY(getContext().getResources().getDimensionPixelSize(R.dimen.dp_80))
    	.setInterpolator(new DecelerateInterpolator())
    	.setDuration(300)
    	.withEndAction(new WelcomeGuideAnimationTask(this))
    	.setStartDelay(300).start();
    }

	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// With one pointer, every event is consumed and only ACTION_UP is forwarded. With two or
		// more pointers, each event is forwarded and then passed to the parent's handler.
		if (event.getPointerCount() <= 1) {
			if (event.getAction() == MotionEvent.ACTION_UP) {
				if (guideController != null && guideController instanceof SecretDrawerController) {
					((SecretDrawerController)guideController).onTouchEvent(event);
				}
			}
			return true;
		} else {
			if (guideController != null && guideController instanceof SecretDrawerController) {
				((SecretDrawerController)guideController).onTouchEvent(event);
			}
		}
		return super.onTouchEvent(event);
	}
	
	/**
	 * Any earlier hand animation state is discarded, and the animation restarts at once.
	 */
	@Override
	public void setFinishCallback(Runnable endAction) {
		super.setFinishCallback(endAction);
		animationState = 0;
		animateHand();
	}

}
