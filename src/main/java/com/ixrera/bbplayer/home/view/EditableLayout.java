/*
 * Container that inflates a topbar, a list area and a footer from one layout and adds a QBListView
 * to the list area. It registers itself as the topbar's edit-mode listener, so topbar actions
 * reach onEnterEditMode, onExitEditMode and setAllChecked here; these forward the actions to the
 * list view and its adapter. viewMode holds the current mode, and setViewMode pushes it to both
 * the topbar and the footer. Most setters skip views that are null, but the edit-mode methods and
 * setViewMode use topbar, footer and listView directly and rely on initViews having found them.
 */
package com.ixrera.bbplayer.home.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ixrera.bbplayer.R;
import com.ixrera.bbplayer.home.file.BaseFileItem;
import com.ixrera.bbplayer.home.file.EditModeListener;
import com.ixrera.third.qb.resource.ResourceCache;
import com.tencent.mtt.uifw2.base.ui.editablerecyclerview.QBListView;
import com.tencent.mtt.uifw2.base.ui.editablerecyclerview.QBRecyclerAdapter;
import com.tencent.mtt.uifw2.base.ui.editablerecyclerview.QBRecyclerView;
import com.tencent.mtt.uifw2.base.ui.widget.QBViewResourceManager;

import java.util.ArrayList;
import java.util.List;

public class EditableLayout extends LinearLayout implements EditModeListener{
	protected EditableTopbar topbar;
	private EditableFooter footer;
	private ViewGroup middleView;
	private QBListView listView;
	private EditableContentViewGroup contentGroup;
	/**
	 * 0 and 1 are the values the code tests; onEnterEditMode sets 1.
	 */
	public int viewMode = 0;
	
	public EditableLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// 初始化各个控件
		initViews();
	}
	
	public EditableLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 初始化各个控件
		initViews();
	}
	
	public EditableLayout(Context context) {
		super(context);
		// 初始化各个控件
		initViews();
	}
	
	
	/**
	 * Runs from every constructor; the inflated view is added first so the findViewById lookups
	 * below can find its children.
	 */
	protected void initViews(){
		addView(LayoutInflater.from(getContext()).inflate(R.layout.editable_content_group, null));
		contentGroup = (EditableContentViewGroup)findViewById(R.id.eidable_content_group_id_content_group);
		middleView = (ViewGroup)findViewById(R.id.editable_list_view_content_id_listview_group);
		if(middleView != null){
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			// Created in code rather than inflated; the MATCH_PARENT params below make it fill the
			// list area.
			listView = new QBListView(getContext(), true, false);
			listView.setDividerInfo(new QBRecyclerView.DividerInfo(ResourceCache.getDimensionPixelOffset(R.dimen.dp_05), QBViewResourceManager.NONE, "color_file_video_list_divider", 0, 0));
			listView.setBackgroundColor(getContext().getResources().getColor(R.color.color_bg_light_white));
			middleView.addView(listView, params);
		}
		topbar = (EditableTopbar)findViewById(R.id.editable_topbar_id_group_view);
		if(topbar != null){
			// Lets the topbar call back into this layout's EditModeListener methods.
			topbar.setEditableModeListener(this);
		}
		footer = (EditableFooter)findViewById(R.id.editable_footer_id_group);
	}
	
	public void setDividerInfo(QBRecyclerView.DividerInfo info){
		if(listView != null){
			listView.setDividerInfo(info);
		}
	}
	
	public EditableTopbar getTopbar(){
		return topbar;
	}
	
	public EditableFooter getFooter(){
		return footer;
	}
	
	public ViewGroup getMiddleView(){
		return middleView;
	}
	
	public EditableContentViewGroup getContentViewGroup(){
		return this.contentGroup;
	}
	
	public void setFooterText(String text){
		if(footer != null){
			footer.showLoading(text);
		}
	}
	
	public void setFooterMode(int mode){
		if(footer != null){
			footer.setState(mode);
		}
	}
	
	public int getCurrentViewMode() {
		return viewMode;
	}
	
	/**
	 * Reapplies the stored mode. The footer state set here repeats what setViewMode set for modes
	 * 0 and 1, but overrides it for any other mode: for example, mode 2 ends with footer state 12
	 * instead of 10.
	 */
	public void refreshViewMode(){
		this.setViewMode(viewMode);
		if(viewMode == 1){
			this.setFooterMode(13);
		}else{
			this.setFooterMode(12);
		}
	}
	
	public QBListView getListView(){
		return listView;
	}

	/**
	 * Maps the adapter's checked indexes to their data items, skipping missing holders and items
	 * already added. Returns null when there is no list view, when the adapter is not a
	 * QBRecyclerAdapter, or when the adapter reports no checked indexes; an empty list means
	 * nothing is checked.
	 */
	public List<BaseFileItem> getCheckedItems() {
		List<BaseFileItem> items = null;
		if(listView != null && listView.getAdapter() instanceof QBRecyclerAdapter){
			QBRecyclerAdapter adapter = (QBRecyclerAdapter)listView.getAdapter();
			items = new ArrayList<BaseFileItem>();
			ArrayList<Integer> idrs = adapter.getCurrentCheckedItemIndexs();
			if(idrs != null){
				for(Integer pos : idrs){
					QBRecyclerAdapter.DataHolder holder = adapter.getDataHolder(pos);
					if(holder != null && !items.contains(holder.mData)){
						items.add((BaseFileItem) holder.mData);
					}
				}
			}else
				return null;	
		}
		return items;
	}


	/**
	 * Unlike the other setters, this one does not check topbar for null, so it needs initViews to
	 * have found the topbar.
	 */
	public void setTopbarIcons(Drawable left, Drawable right) {
		topbar.setLeftImgDrawable(left);
		topbar.setRightImgDrawable(right);
	}

	public void setAdapter(QBRecyclerAdapter adapter) {
		if(listView != null){
			listView.setAdapter(adapter);
		}
	}

	public void setFooterVisible(boolean isVisiable) {
		if(footer != null)
			footer.setVisibility(isVisiable ? VISIBLE : GONE);
	}
	
	public EditableFooter getEditableFooter(){
		return this.footer;
	}

	public void setFooterListener(FooterLayoutBase footerEditView) {
		if(footer != null){
			footer.setEditView(footerEditView);
		}
	}
	
	public void setExternalLayout(ExternalEventLayout layout){
		if(footer != null){
			footer.setNormalView(layout);
		}
	}

	public void addListScrollListener(QBRecyclerView.OnListScrollListener listener) {
		if(listView != null){
			listView.addOnListScrollListener(listener);
		}
	}

	@Override
	public boolean isInEditMode() {
		// Reads the list view's mode field directly; 1 is also the value this layout uses for its
		// own edit viewMode.
		return listView.mMode == 1;
	}

	public void exitEditMode(){
		listView.exitEditMode();
	}
	
	public void setOnFooterEditListener(FooterEditListener l){
		if(footer != null){
			footer.setOnFooterEditListener(l);
		}
	}

	@Override
	public void onEnterEditMode() {
		// Only records the mode and updates the topbar; unlike setViewMode, this leaves the footer
		// state unchanged.
		viewMode = 1;
		topbar.setMode(1);
	}

	@Override
	public void onExitEditMode() {
		// Leaving edit mode is delegated to the list view; viewMode is not reset here.
		listView.exitEditMode();
	}

	@Override
	public void setAllChecked(boolean check) {
		// Assumes the list view's adapter is a QBRecyclerAdapter; the casts throw
		// ClassCastException otherwise.
		if (check) {
			((QBRecyclerAdapter) listView.getAdapter()).checkAll();
		} else {
			((QBRecyclerAdapter) listView.getAdapter()).deCheckAll();
		}
	}

	/**
	 * Mode 1 gives footer state 13, mode 0 gives 12, and any other value gives 10.
	 */
	public void setViewMode(int mode) {
		this.viewMode = mode;
		topbar.setMode(mode);
		if(mode == 1){
			footer.setState(13);
		}else if(mode == 0){
			footer.setState(12);
		}else{
			footer.setState(10);
		}
	}
	
	
}
