/*
 * Footer shown outside edit mode, with two labels for available and total storage. initViews looks
 * up both labels and sizes them, and updateCapacityText fills them from
 * FileOperationManager.getStorageInfo. HomePage.refreshFooter and
 * HomeListListener.onEnterModeStart call that update whenever the view mode is not 1, so this view
 * must already be attached through HomePage.setFooterNormalView.
 */
package com.ixrera.bbplayer.home;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.ixrera.bbplayer.R;
import com.ixrera.bbplayer.home.file.FileOperationManager;
import com.ixrera.bbplayer.home.view.ExternalEventLayout;
import com.ixrera.third.qb.filesystem.SdcardUtils.SpaceInfo;
import com.tencent.common.utils.StringUtils;

public class HomeFooterNormalView extends ExternalEventLayout {
	private TextView availableText;
	private TextView totalText;
	
	public HomeFooterNormalView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public HomeFooterNormalView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HomeFooterNormalView(Context context) {
		super(context);
	}

	@Override
	protected void initViews() {
		super.initViews();

		availableText = (TextView) findViewById(R.id.bottom_group_view_info_id_available);
		// The labels are sized without a null check, so the layout must contain both ids.
		availableText.setTextSize( TypedValue.COMPLEX_UNIT_DIP , 12 );
		totalText = (TextView) findViewById(R.id.bottom_group_view_info_id_total);
		totalText.setTextSize( TypedValue.COMPLEX_UNIT_DIP , 12 );
	}
	
	/**
	 * Each byte count is formatted with precision argument 1 and inserted into its own format
	 * string; a missing label is simply skipped.
	 */
	public void updateCapacityText() {
		SpaceInfo spaceInfo = FileOperationManager.getStorageInfo();
		if (availableText != null) {
			availableText.setText(getContext()
					.getResources().getString(
							R.string.string_format_capacity_available,
							StringUtils.getSizeStringByPrecision(
											spaceInfo.availableBytes, 1)));
		}
		
		if (totalText != null) {
			totalText.setText(getContext()
					.getResources().getString(
							R.string.string_format_capacity_total,
							StringUtils.getSizeStringByPrecision(
											spaceInfo.totalBytes, 1)));
		}
	}

}
