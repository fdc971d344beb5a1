/*
 * Footer that switches between a loading row, an edit container and a normal container; setState
 * shows exactly one of them or hides the whole footer. Child views are looked up in
 * onFinishInflate, so the footer must be inflated from a layout with those ids before its setters
 * are used. The edit and normal views are supplied later and added into their containers to fill
 * them. The edit view also receives the footer edit listener and the clickable flag.
 */
package com.ixrera.bbplayer.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrera.bbplayer.R;

public class EditableFooter extends RelativeLayout {
	/**
	 * State codes accepted by setState; any other value leaves the current visibility unchanged.
	 */
	public static final int STATE_HIDDEN = 10;
	public static final int STATE_LOADING = 11;
	public static final int STATE_NORMAL = 12;
	public static final int STATE_EDIT = 13;

	private View loadingView;
	private TextView loadingText;
	private ViewGroup editContainer;
	private ViewGroup normalContainer;
	private FooterLayoutBase editView;
	private ExternalEventLayout normalView;

	public EditableFooter(Context context) {
		super(context);
	}

	public EditableFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public EditableFooter(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initViews();
	}

	private void initViews() {
		loadingView = findViewById(R.id.loading_view_id_group);
		loadingText = (TextView) findViewById(R.id.loading_id_text);
		editContainer = (ViewGroup) findViewById(R.id.editable_footer_id_edit_view);
		normalContainer = (ViewGroup) findViewById(R.id.editable_footer_id_normal_view);
	}

	/**
	 * Requires the loading text view to be present in the inflated layout.
	 */
	public void showLoading(String string) {
		setState(STATE_LOADING);
		loadingText.setText(string);
	}

	/**
	 * Stores and adds the view only when the edit container exists; calling it twice adds a second
	 * child, while editView keeps only the latest.
	 */
	public void setEditView(FooterLayoutBase view) {
		if (editContainer != null) {
			this.editView = view;
			editContainer.addView(view, new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		}
	}
	
	public FooterLayoutBase getEditView() {
		return editView;
	}

	public void setNormalView(ExternalEventLayout view) {
		if (normalContainer != null) {
			this.normalView = view;
			normalContainer.addView(view, new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		}
	}

	/**
	 * Forwards to the current edit view, so it must be called after setEditView; before that the
	 * listener is dropped.
	 */
	public void setOnFooterEditListener(FooterEditListener listener) {
		if (editView != null) {
			editView.setOnFooterEditListener(listener);
		}
	}

	private void setViewVisibility(View view, int visibility) {
		if (view != null) {
			view.setVisibility(visibility);
		}
	}

	/**
	 * Propagated so that changing clickability on the footer also reaches the edit view.
	 */
	@Override
	public void setClickable(boolean clickable) {
		super.setClickable(clickable);
		if (editView != null) {
			editView.setClickable(clickable);
		}
	}

	/**
	 * STATE_HIDDEN only sets the footer itself to GONE and leaves each child's visibility as it
	 * was.
	 */
	public void setState(int state) {
		if (state == STATE_HIDDEN) {
			setVisibility(View.GONE);
		} else if (state == STATE_LOADING) {
			setVisibility(View.VISIBLE);
			setViewVisibility(loadingView, View.VISIBLE);
			setViewVisibility(editContainer, View.GONE);
			setViewVisibility(normalContainer, View.GONE);
		} else if (state == STATE_EDIT) {
			setVisibility(View.VISIBLE);
			setViewVisibility(loadingView, View.GONE);
			setViewVisibility(editContainer, View.VISIBLE);
			setViewVisibility(normalContainer, View.GONE);
		} else if (state == STATE_NORMAL) {
			setVisibility(View.VISIBLE);
			setViewVisibility(loadingView, View.GONE);
			setViewVisibility(editContainer, View.GONE);
			setViewVisibility(normalContainer, View.VISIBLE);
		}
	}
}
