/*
 * A list header row showing a group title and an optional more link. Child views are looked up
 * once inflation finishes. A tap on the more container goes through FileGroupClickListener to the
 * listener set with setOnItemClickListener, with the container's tag used as the click type.
 */
package com.ixrera.bbplayer.home.file;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrera.bbplayer.R;
import com.ixrera.bbplayer.home.view.EditableItemListener;

public class FileGroupItemView  extends RelativeLayout {
	private TextView titleView;
	private ViewGroup moreContainer;
	private TextView moreTextView;
	EditableItemListener itemClickListener;
	public FileGroupItemView(Context context) {
		super(context);
	}

	public FileGroupItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FileGroupItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initViews();
	}
	
	/**
	 * The title view must be in the layout. The more container is optional, and its text view is
	 * looked up only when the container exists.
	 */
	private void initViews() {
		titleView = (TextView) findViewById(R.id.file_video_group_item_id_title);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
		moreContainer = (ViewGroup) findViewById(R.id.file_video_group_item_id_more);
		if (moreContainer != null) {
			moreTextView = (TextView) findViewById(R.id.file_video_group_item_id_more_text);
			moreTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
			moreContainer.setOnClickListener(new FileGroupClickListener(this));
		}
	}

	public void setOnItemClickListener(EditableItemListener listener) {
		itemClickListener = listener;
	}
	
	/**
	 * Requires the more container to be in the layout. The tag must be a Byte because
	 * FileGroupClickListener casts it to one. Passing show as false hides the container with GONE,
	 * so it takes no space.
	 */
	public void bindMore(boolean show, String moreText, Object tag) {
		moreContainer.setVisibility(show? View.VISIBLE: View.GONE);
		moreContainer.setTag(tag);
		moreTextView.setText(moreText);
	}
	
	public void setTitle(String title) {
		titleView.setText(title);
	}
	public String getTitle() {
		return titleView.getText().toString();
	}
}
