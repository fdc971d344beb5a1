/*
 * A sliding page that lists the contents of a directory group in an editable list and lets the
 * user delete checked entries. showFiles turns FSFileInfo records into FileVideoEntry rows for the
 * adapter. The footer's delete action opens a confirmation dialog, and its listeners reach back
 * into footerListView and adapter. Back first leaves edit mode, and only when not editing falls
 * through to the base page's closeMenu. The package-private fields are shared with the listener
 * classes in this package.
 */
package com.ixrera.bbplayer.home.dir;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.ixrera.bbplayer.R;
import com.ixrera.bbplayer.home.HomeFooterEditView;
import com.ixrera.bbplayer.home.base.BaseSlidingPageView;
import com.ixrera.bbplayer.home.file.BaseFileItem;
import com.ixrera.bbplayer.home.file.FileVideoEntry;
import com.ixrera.bbplayer.home.view.CustomDialog;
import com.ixrera.bbplayer.home.view.DrawableUtils;
import com.ixrera.bbplayer.home.view.EditableLayout;
import com.ixrera.bbplayer.home.view.EditableListViewAdapter;
import com.ixrera.bbplayer.home.view.FooterEditListener;
import com.ixrera.third.qb.resource.ResourceCache;
import com.ixrera.third.qb.file.FSFileInfo;
import com.ixrera.third.qb.file.FileSeriesUtils;

import java.util.ArrayList;

public class DirectoryGroupView extends BaseSlidingPageView implements FooterEditListener {

	/**
	 * footerListView has no initializer, so the value set in initViews survives even when the base
	 * one-argument constructor calls initViews before this class's field initializers run.
	 */
	EditableLayout footerListView;
	EditableListViewAdapter adapter;
	/**
	 * This field has an initializer, so in that constructor path it is assigned only after super
	 * returns, which is after initViews has already run.
	 */
	Handler mHandler = new Handler();
	
	public DirectoryGroupView(Context context) {
		super(context);
	}
	public DirectoryGroupView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public DirectoryGroupView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	
	/**
	 * The list is added as a child before super.initViews does its focus request and title lookup.
	 * After that call pageTitleView is used without a null check, so the inflated layout must
	 * contain the title view.
	 */
	@Override
	protected void initViews() {
		footerListView = new EditableLayout(getContext());
		addView(footerListView);
		super.initViews();
		adapter = new EditableListViewAdapter(footerListView.getListView(), new DirectoryEventListener(this));
		HomeFooterEditView footerEditView = (HomeFooterEditView)LayoutInflater.from(getContext()).inflate(R.layout.bottom_group_view_delete_item, null);
		footerListView.setFooterListener(footerEditView);
		footerListView.setOnFooterEditListener(this);
		footerListView.setAdapter(adapter);
		pageTitleView.setCompoundDrawablesWithIntrinsicBounds(DrawableUtils.createPressedDrawable(getContext(), R.drawable.back, true), null, null, null);
	}
	
	/**
	 * The list is scrolled to the top first. A null or empty list leaves the adapter's previous
	 * items in place but still resets the footer mode. Otherwise the files are sorted by sort key
	 * and each becomes an ITEM_TYPE_12 row of dp_92 height, flagged as a group when it is a
	 * directory. That matches how FileOperationManager.deleteFiles tells group rows from
	 * single-file rows.
	 */
	public void showFiles(ArrayList<FSFileInfo> files) {
		footerListView.getListView().scrollToPosition(0);
		if (files != null && !files.isEmpty()) {
			FileSeriesUtils.sortBySortKey(files);
			int itemHeight = ResourceCache.getDimensionPixelSize(R.dimen.dp_92);
	        ArrayList<BaseFileItem> items = new ArrayList<BaseFileItem>();
	        for (FSFileInfo info: files) {
	        	FileVideoEntry item = new FileVideoEntry();
	        	item.type = FileVideoEntry.ITEM_TYPE_12;
	        	item.height = itemHeight;
	        	item.isGroup = info.isDirectory;
	        	item.fileInfo = info;
	        	items.add(item);
	        }
	        adapter.setItems(items);
		}
         footerListView.setFooterMode(10);
	}
	/**
	 * While editing, Back or a title tap only leaves edit mode; a second press then reaches the
	 * base behaviour.
	 */
	@Override
	protected void closeMenu() {
		if(footerListView.isInEditMode()){
			footerListView.exitEditMode();
		}else{
			super.closeMenu();		
		}
	}
	/**
	 * Builds a padded confirmation dialog. Cancel only dismisses it, while delete runs
	 * DeleteConfirmListener against this view's checked items.
	 */
	@Override
	public void onItemsDelete(View v) {
        CustomDialog dialog = CustomDialog.create(getContext(), getContext().getString(R.string.string_msg_delete));
        dialog.setPadding(0, ResourceCache.getDimensionPixelSize(R.dimen.dp_28), 0, ResourceCache.getDimensionPixelSize(R.dimen.dp_28));
        dialog.setNegativeButton(getContext().getString(R.string.string_value_cancel),// 取消
                new DeleteCancelListener(this)).setPositiveButton(getContext().getString(R.string.string_value_delete),
                new DeleteConfirmListener(this)).show();
	}
	@Override
	public void onExtraClick(View v) {
		
	}
	
}
