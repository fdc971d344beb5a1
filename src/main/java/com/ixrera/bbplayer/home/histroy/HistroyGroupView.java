/*
 * Page showing playback history as an editable list. loadHistory queues a HistoryLoader on
 * FileRunnableManager; its result comes back through onContentLoaded and is posted to this view's
 * handler, where ShowItemsRunnable fills the adapter. Deleting goes through a confirmation dialog
 * whose listeners work on the package-visible editView, listAdapter and selectedItems fields.
 * While in edit mode, closing the menu leaves edit mode instead of closing the page.
 */
package com.ixrera.bbplayer.home.histroy;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.ixrera.bbplayer.R;
import com.ixrera.bbplayer.home.ContentLoadListener;
import com.ixrera.bbplayer.home.HomeFooterEditView;
import com.ixrera.bbplayer.home.base.BaseSlidingPageView;
import com.ixrera.bbplayer.home.file.BaseFileItem;
import com.ixrera.bbplayer.home.view.CustomDialog;
import com.ixrera.bbplayer.home.view.DrawableUtils;
import com.ixrera.bbplayer.home.view.EditableLayout;
import com.ixrera.bbplayer.home.view.EditableListViewAdapter;
import com.ixrera.bbplayer.home.view.FooterEditListener;
import com.ixrera.third.qb.file.FileRunnableManager;
import com.ixrera.third.qb.resource.ResourceCache;

import java.util.ArrayList;

public class HistroyGroupView extends BaseSlidingPageView implements ContentLoadListener, FooterEditListener {

	EditableLayout editView;
	EditableListViewAdapter listAdapter;
	/**
	 * Items now checked, kept up to date by HistroyEditListener and cleared after a delete or on
	 * each reload.
	 */
	ArrayList<BaseFileItem> selectedItems = new ArrayList<BaseFileItem>();
	/**
	 * Bound to the looper of the thread that constructs the view, so posted runnables run there.
	 */
	private Handler mHandler = new Handler();

	public HistroyGroupView(Context context) {
		super(context);
	}
	public HistroyGroupView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public HistroyGroupView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void initViews() {

		// Created and added before super.initViews(), and the adapter below needs its list view.
		editView = new EditableLayout(getContext());
		addView(editView);

		super.initViews();

		listAdapter = new EditableListViewAdapter(editView.getListView(),
				new HistroyEditListener(this));

		editView.setFooterListener((HomeFooterEditView) LayoutInflater
				.from(getContext()).inflate(
						R.layout.bottom_group_view_delete_item, null));
		editView.setAdapter(listAdapter);

		pageTitleView.setCompoundDrawablesWithIntrinsicBounds(
				DrawableUtils.createPressedDrawable(getContext(), R.drawable.back, true), null, null, null);

		editView.setOnFooterEditListener(this);
	}

	/**
	 * Clears the selection first; the footer stays in mode 11 until results arrive, when
	 * ShowItemsRunnable switches it to 10.
	 */
	public void loadHistory() {
		selectedItems.clear();

		HistoryLoader loader = new HistoryLoader();
		loader.type = HistoryLoader.HISTORY_REQUEST;
		loader.listener = this;
		FileRunnableManager.getInstance().enqueue(loader);

		editView.setFooterMode(11);
	}

	@Override
	protected void closeMenu() {
		if (editView.isInEditMode()) {
			editView.exitEditMode();
		} else {
			super.closeMenu();
		}
	}

	@Override
	public void onContentLoaded(int type, Object data) {
		// Only ArrayList results of the history request are shown; any other data is ignored.
		if (type == HistoryLoader.HISTORY_REQUEST && data != null) {
			if (data instanceof ArrayList)
				mHandler.post(new ShowItemsRunnable(this, data));
		}
	}

	@Override
	public void onLoadFinished() {
	}

	@Override
	public void onItemsDelete(View view) {
		// Only asks for confirmation; the deletion itself happens in ConfirmDeleteListener.
		CustomDialog dialog = CustomDialog.create(getContext(),
				getContext().getString(R.string.string_msg_delete));
		dialog.setPadding(0,
				ResourceCache.getDimensionPixelSize(R.dimen.dp_28),
				0,
				ResourceCache.getDimensionPixelSize(R.dimen.dp_28));
		dialog.setNegativeButton(getContext().getString(R.string.string_value_cancel),
				new CancelDeleteListener(this))
			.setPositiveButton(getContext().getString(R.string.string_value_delete),
				new ConfirmDeleteListener(this))
			.show();
	}

	@Override
	public void onExtraClick(View view) {
	}
}
