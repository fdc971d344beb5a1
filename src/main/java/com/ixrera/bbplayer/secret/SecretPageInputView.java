/*
 * Full-screen code-entry overlay that wraps a SecretInputPageBaseView foreground, the digit keypad
 * inside it, a background view and a row of state views set by index. After inflation, bindViews
 * finds these views. A controller must then be wired twice, through setSecretPageController for
 * the delete key and setOnNumberInputListener for the digit keys, as SecretPage.showInputView
 * does. The controller drives the display through setStateSelected, setDeleteVisible, shakeDots
 * and resetState, while hideAnimated and showPanelNumbers play the exit and key-reveal animations.
 * Subclasses extend bindViews to set their own title and controller.
 */
package com.ixrera.bbplayer.secret;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrera.bbplayer.R;
import com.ixrera.bbplayer.device.DeviceUtils;
import com.tencent.mtt.uifw2.base.ui.animation.view.QBViewPropertyAnimator;

import java.util.ArrayList;
import java.util.List;

public class SecretPageInputView extends LinearLayout {

    protected View backgroundView;
    protected TextView titleView;
    protected TextView deleteView;
    protected SecretInputController secretController;
    protected SecretInputPageBaseView foregroundView;
    protected SecretPage secretPage;
    private PanelNumberViewGroup keyboardPanel;
    /**
     * State views in order 0 to 3. They are added only when the foreground exists, so the list
     * holds either four entries (null where an id is missing) or none.
     */
    protected List<View> stateViews = new ArrayList<View>();

    public SecretPageInputView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SecretPageInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SecretPageInputView(Context context) {
        super(context);
    }

    /**
     * Consumes every touch so that nothing reaches the views beneath the overlay.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
    	return true;
    }
    
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bindViews();
    }

    protected void bindViews() {
        backgroundView = findViewById(R.id.secret_input_page_base_view_id_background_view);
        foregroundView = (SecretInputPageBaseView)findViewById(R.id.secret_page_input_view_id_foreground);
        if (foregroundView != null) {
            keyboardPanel = (PanelNumberViewGroup)foregroundView.findViewById(R.id.panel_number_view_group_id_wrapper);
            stateViews.add(foregroundView.findViewById(R.id.secrect_new_space_view_id_state_0));
            stateViews.add(foregroundView.findViewById(R.id.secrect_new_space_view_id_state_1));
            stateViews.add(foregroundView.findViewById(R.id.secrect_new_space_view_id_state_2));
            stateViews.add(foregroundView.findViewById(R.id.secrect_new_space_view_id_state_3));
        }
        setSecretTitle(R.string.string_title_set_secret);
    }

    /**
     * Shrinks and fades the keys to 0.01 over 300 ms at once, and after 200 ms fades the
     * background, top bar, state area and forget link over 300 ms. The runnable runs when the
     * background fade ends, about 500 ms after the call. The foreground must exist, since its
     * child views are read without a check.
     */
    public void hideAnimated(Runnable runnable) {
        animatePanelNumbers(0.01f, 300, 0);
        QBViewPropertyAnimator.animate(backgroundView)
                .alpha(0)
                .setDuration(300)
                .setInterpolator(new AccelerateInterpolator())
                .setStartDelay(200)
                .withEndAction(runnable)
                .start();
        QBViewPropertyAnimator.animate(foregroundView.getTopbar())
        .alpha(0)
        .setDuration(300)
        .setInterpolator(new AccelerateInterpolator())
        .setStartDelay(200)
        .start();
        QBViewPropertyAnimator.animate(foregroundView.getStateView())
        .alpha(0)
        .setDuration(300)
        .setInterpolator(new AccelerateInterpolator())
        .setStartDelay(200)
        .start();
        QBViewPropertyAnimator.animate(foregroundView.getForgetView())
        .alpha(0)
        .setDuration(300)
        .setInterpolator(new AccelerateInterpolator())
        .setStartDelay(200)
        .start();
    }
    
    public void setSecretPage(SecretPage secretPagess){
    	this.secretPage = secretPagess;
    }
    
    public SecretPage getSecretPage(){
    	return secretPage;
    }

    public void shakeDots(){
    	if (foregroundView != null) {
			foregroundView.shakeDots();
		}
    }
	public void setDeleteVisible(boolean visible) {
		if (foregroundView != null) {
			foregroundView.setDeleteVisible(visible);
		}
	}

    /**
     * factor sets scale and alpha alike, so 1 restores the keys and 0.01 nearly hides them; null
     * entries in the key list are skipped.
     */
    private void animatePanelNumbers(float factor, int duration, int delay) {
        if (keyboardPanel != null) {
            for (View view : keyboardPanel.getNumberViewArray()) {
                if (view == null) {
                    continue;
                }
                QBViewPropertyAnimator.animate(view)
                        .scaleX(factor)
                        .scaleY(factor)
                        .setDuration(duration)
                        .setInterpolator(new DecelerateInterpolator())
                        .setStartDelay(delay)
                        .start();
                QBViewPropertyAnimator.animate(view)
                        .alpha(factor)
                        .setDuration(duration)
                        .setInterpolator(new DecelerateInterpolator())
                        .setStartDelay(delay)
                        .start();
            }
        }
    }

    public void showPanelNumbers() {
        animatePanelNumbers(1f, 250, 0);
    }

	/**
	 * Routes delete presses from the foreground to the controller; digit presses also need
	 * setOnNumberInputListener.
	 */
	public void setSecretPageController(SecretInputController secretPageController) {
		this.secretController = secretPageController;
        if (foregroundView != null) {
            foregroundView.setOnPanelNumberInputListener(this.secretController);
        }
	}

    public void setOnNumberInputListener(NumberInputListener listener) {
        if (keyboardPanel != null) {
            keyboardPanel.setOnNumberInputListener(listener);
        }
    }
    
    public PanelNumberViewGroup getSecretKeybordPanel(){
    	return keyboardPanel;
    }
    
    /**
     * Four once the foreground is bound, zero without it.
     */
    public int getSecretSize(){
    	return stateViews.size();
    }
    
    /**
     * number must be in 0 to getSecretSize() - 1, or the list lookup throws. The API 16 check uses
     * setBackground where it exists and the older setBackgroundDrawable below it.
     */
    public void setStateSelected(int number,boolean selected){
		View view = stateViews.get(number);
		if (selected) {
			if (DeviceUtils.getSdkVersion() >= 16) {
				view.setBackground(getContext().getResources().getDrawable(R.drawable.secret_input_state_selected));
			} else {
				view.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.secret_input_state_selected));
			}
		} else {
			if (DeviceUtils.getSdkVersion() >= 16) {
				view.setBackground(getContext().getResources().getDrawable(R.drawable.secret_input_state_normal));
			} else {
				view.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.secret_input_state_normal));
			}
		}
    }
    
    public void setPageTitle(String title){
    	if (foregroundView != null) {
    		foregroundView.setPageTitle(title);
		}
    }
    
    public void setOnExternalClickListener(OnClickListener listener){
        if (foregroundView != null) {
            foregroundView.setOnExternalClickListener(listener);
        }
    }

    public void setSecretTitle(int resId) {
       if (foregroundView != null) {
            foregroundView.setTitle(resId);
       }
	}

	/**
	 * Every state view goes back to the normal drawable, and the delete key is hidden.
	 */
	public void resetState(int size) {
		for (int i = 0; i < getSecretSize(); i++) {
			setStateSelected(i, false);
		}
		setDeleteVisible(false);
	}
}
