/*
 * Foreground panel of a code-entry screen, adding a title, a delete key, a forget link, a state
 * area and a dot row to the close-button top bar it extends. Views are looked up once inflation
 * finishes, and every setter checks for a missing view, so a layout may omit any of them. The
 * delete key is wired to a DeleteClickListener that reads panelNumberListener at click time, so
 * that listener can be set before or after binding. shakeDots starts a chain of short horizontal
 * moves that swing the dot row with shrinking amplitude back to where it began.
 */
package com.ixrera.bbplayer.secret;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrera.bbplayer.R;
import com.ixrera.bbplayer.home.view.DrawableUtils;
import com.tencent.mtt.uifw2.base.ui.animation.view.QBViewPropertyAnimator;

public class SecretInputPageBaseView extends SecretTopBarView{

    private TextView titleView;
    private TextView deleteButton;
    private TextView forgetButton;
    /**
     * Package-visible so DeleteClickListener can read it on each click; while it is null, delete
     * presses are dropped.
     */
    NumberInputListener panelNumberListener;
    private ViewGroup topbar;
    private ViewGroup stateView;
    private ViewGroup dotsWrapper;

	public SecretInputPageBaseView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    public SecretInputPageBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public SecretInputPageBaseView(Context context) {
        super(context);
    }

    @Override
    protected void onFinishInflate() {
        // The parent's onFinishInflate already calls the overridden bindViews, so binding runs
        // twice during inflation and must stay repeatable; each pass installs a fresh delete
        // listener.
        super.onFinishInflate();
        bindViews();
    }
    
    @Override
	protected void bindViews() {
		super.bindViews();
        topbar = (ViewGroup)findViewById(R.id.secret_input_page_id_topbar);
        stateView = (ViewGroup)findViewById(R.id.secret_page_input_panel_id_top_wrapper);
        dotsWrapper = (ViewGroup)findViewById(R.id.secret_page_input_panel_id_dots_wrapper);
        titleView = (TextView) findViewById(R.id.secret_new_space_view_id_secret_title);
        if (titleView != null) {
        	titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,15);
		}
        deleteButton = (TextView)findViewById(R.id.panel_number_view_group_id_delete);
        if (deleteButton != null) {
			deleteButton.setCompoundDrawablesWithIntrinsicBounds(DrawableUtils.createPressedDrawable(getContext(), R.drawable.bg_panel_number_delete, true), null, null, null);
			deleteButton.setOnClickListener(new DeleteClickListener(this));
		}
        forgetButton = (TextView)findViewById(R.id.secret_page_sigin_view_id_forget);
        if (forgetButton != null) {
        	forgetButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP,13);
		}
	}
	

	public void setOnPanelNumberInputListener(NumberInputListener listener) {
		panelNumberListener = listener;
	}

    /**
     * The forget link is made visible only when a listener is given.
     */
    public void setOnForgetListener(OnClickListener listener){
        if (forgetButton != null) {
            forgetButton.setVisibility(VISIBLE);
            forgetButton.setOnClickListener(listener);
        }
    }
    
    public void setTitle(int resId){
    	if (titleView != null) {
			titleView.setText(resId);
		}
    }

	public void setDeleteVisible(boolean visible) {
		if (deleteButton != null) {
			 deleteButton.setVisibility(visible ? VISIBLE : INVISIBLE);
		}
	}

	/**
	 * Clears the image drawable so that only the background resource shows.
	 */
	public void setImageBackground(int viewId, int resId) {
		ImageView imageView = (ImageView) findViewById(viewId);
		if (imageView != null) {
			imageView.setBackgroundResource(resId);
			imageView.setImageDrawable(null);
		}
	}
	
	public void setViewVisibility(int viewId,int visibility){
		View view = findViewById(viewId);
		if (view != null) {
			view.setVisibility(visibility);
		}
	}
	
	/**
	 * Moves the view left by velocity plus count over 50 ms. ShakeStartRunnable and
	 * ShakeStepRunnable then continue the swing, lowering velocity by 10 each round, and the chain
	 * stops only when velocity reaches exactly 0.
	 */
	public void shakeView(View view,float velocity,float count){
		if(view != null){
			QBViewPropertyAnimator.animate(view)
			.translationXBy(-(velocity+count))
			.setDuration(50)
			.withEndAction(new ShakeStartRunnable(this, view, velocity))
			.start();
		}
	}
	
	public void shakeDots(){
		if(dotsWrapper != null){
			// With velocity 50 and count 0, the offsets from the start run -50, +50, -40, +40,
			// -30, +30, -20, +20, -10, +10 and finally 0.
			shakeView(dotsWrapper, 50, 0);
		}
	}
	
	public ViewGroup getTopbar(){
		return topbar;
	}
	
	public ViewGroup getStateView(){
		return stateView;
	}

	public TextView getForgetView() {
		return forgetButton;
	}
}
