/*
 * The sliding page that hosts the secret file list. initViews builds a relative container holding
 * an EditableLayout whose list is backed by a SecretListAdapter, plus the inflated empty guide and
 * two footers. showList and showEmptyGuide swap the list view and the guide in the list group's
 * middle view, so only one of them is attached at a time. setContentController wires the
 * controller into the footers. closeMenu reports the title view to an external click listener.
 */
package com.ixrera.bbplayer.secret.content;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ixrera.bbplayer.R;
import com.ixrera.bbplayer.home.base.BaseSlidingPageView;
import com.ixrera.bbplayer.home.file.BaseFileItem;
import com.ixrera.bbplayer.home.view.DrawableUtils;
import com.ixrera.bbplayer.home.view.EditableLayout;
import com.ixrera.third.qb.resource.ResourceCache;
import com.tencent.mtt.uifw2.base.ui.editablerecyclerview.QBListView;
import com.tencent.mtt.uifw2.base.ui.editablerecyclerview.QBRecyclerView;
import com.tencent.mtt.uifw2.base.ui.widget.QBViewResourceManager;

import java.util.ArrayList;
import java.util.List;

public class SecretContentView extends BaseSlidingPageView {
	 private SecretContentController contentController;
	 private OnClickListener externalClickListener;
	 private SecretContentEmptyGuideView emptyGuideView;
	 /**
	  * Owns the list view, middle view, topbar and footers; LoadResultRunnable, the confirm
	  * listeners and ListItemEventHandler reach it directly.
	  */
	 EditableLayout listViewGroup;
	 private RelativeLayout container;

	 private SecretFooterNormalView normalFooter;
	 private SecretFooterEditView editFooter;
	 private ArrayList<BaseFileItem> selectedItems = new ArrayList<BaseFileItem>();
	 /**
	  * Built in initViews around the list view; ListItemEventHandler reads its check state.
	  */
	 SecretListAdapter adapter;
	
    public SecretContentView(Context context) {
        super(context);
    }

    public SecretContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SecretContentView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnExternalClickListener(OnClickListener listener) {
        this.externalClickListener = listener;
    }
    /**
     * 显示列表
     * */
    public void showList(List<BaseFileItem> items) {
    	// The guide is hidden and detached first, so the middle view never holds it and the list
    	// together.
    	if(emptyGuideView != null){
    		emptyGuideView.setVisibility(GONE);
    		if(emptyGuideView.getParent() != null){
    			((ViewGroup) emptyGuideView.getParent()).removeView(emptyGuideView);
    		}
    	}
    	if(listViewGroup != null){
    		QBListView listView = listViewGroup.getListView();
    		// The list view is detached from any current parent before it is added again; adding a
    		// view that still has a parent would throw.
    		if(listView.getParent() != null){
    			((ViewGroup) listView.getParent()).removeView(listView);
    		}
    		listView.setVisibility(VISIBLE);
    		// Leaving edit mode here means a fresh list always starts unselected.
    		listView.exitEditMode();
    		listViewGroup.getMiddleView().addView(listView,new RelativeLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    	}
        // The items are set after the list is attached; if the adapter is missing, the list is
        // shown without new data.
        if(adapter!=null){
        	adapter.setItems(items);
        }
    }
    /**
     * 显示引导页
     * */
    public void showEmptyGuide() {
    	// The list view is detached and hidden so the guide alone fills the middle view.
    	if(listViewGroup != null){
    		QBListView listView = listViewGroup.getListView();
    		if(listView.getParent() != null){
    			((ViewGroup) listView.getParent()).removeView(listView);
    		}
    		listView.setVisibility(GONE);
    	}
    	if(emptyGuideView != null){
    		emptyGuideView.setVisibility(VISIBLE);
    		if(emptyGuideView.getParent() != null){
    			((ViewGroup) emptyGuideView.getParent()).removeView(emptyGuideView);
    		}
    		// The guide animation restarts from the first frame each time the guide is shown.
    		emptyGuideView.startAnimation();
    		listViewGroup.getMiddleView().addView(emptyGuideView,new RelativeLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    	}
    }
    
    public EditableLayout getListViewGroup(){
    	return listViewGroup;
    }

	/**
	 * Both footer bindings use the controller: the normal footer's external events and the list
	 * group's footer edit events.
	 */
	public void setContentController(SecretContentController controller) {
		this.contentController = controller;
		if(normalFooter!=null){
			normalFooter.setOnExternalEventListener(controller);
		}
        if(listViewGroup!=null){
            listViewGroup.setOnFooterEditListener(contentController);
        }
	}
    @Override
    protected void initViews(){
        // A RelativeLayout filling this page holds the list group.
        container = new RelativeLayout(getContext());
        addView(container,new LinearLayout.LayoutParams
                (LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    	listViewGroup = new EditableLayout(getContext());
        listViewGroup.setDividerInfo(new QBRecyclerView.DividerInfo(ResourceCache.getDimensionPixelOffset(R.dimen.dp_05),QBViewResourceManager.NONE,"color_secret_file_video_list_divider",0,0));
    	listViewGroup.getListView().setBackgroundColor(getContext().getResources().getColor(R.color.color_bg_light_black));
    	container.addView(listViewGroup);
    	// Inflated without a parent; showEmptyGuide attaches it to the middle view when needed.
    	emptyGuideView = (SecretContentEmptyGuideView) LayoutInflater.from(getContext()).inflate(R.layout.secret_content_empty_guide_view, null);
        // ListItemEventHandler gets this view, so check changes can reach the adapter and the
        // footers.
        adapter = new SecretListAdapter(listViewGroup.getListView(),new ListItemEventHandler(this));
        listViewGroup.setAdapter(adapter);
        adapter.titleColor = Color.parseColor("#ccffffff");
        adapter.subtitleColor = Color.parseColor("#5f6061");
        super.initViews();
        setPageTitle(getContext().getString(R.string.string_title_secrect));
        // The topbar shows a close icon with a pressed state, and no second icon.
        listViewGroup.setTopbarIcons(DrawableUtils.createPressedDrawable(getContext(), R.drawable.close, true), null);
        listViewGroup.getTopbar().setBackgroundColor(getContext().getResources().getColor(R.color.color_bg_secret_topbar));
        listViewGroup.getContentViewGroup().setBackgroundColor(getContext().getResources().getColor(R.color.color_bg_light_black));
        disableFocus();
        // The normal footer becomes the list group's external layout, and the edit footer becomes
        // its footer listener; a failed inflate leaves either one unset.
        normalFooter = (SecretFooterNormalView) LayoutInflater.from(getContext()).inflate(R.layout.secret_footer_normal_view, null);
        if(normalFooter!=null){
        	listViewGroup.setExternalLayout(normalFooter);
        }
        editFooter = (SecretFooterEditView) LayoutInflater.from(getContext()).inflate(R.layout.secret_footer_edit_view, null);
        if(editFooter!=null){
        	listViewGroup.setFooterListener(editFooter);
        }
    }

	@Override
	protected void closeMenu() {
		// Closing the menu is reported to the external listener as a click on the page title view;
		// with no listener set, nothing happens.
		if(externalClickListener!=null){
			externalClickListener.onClick(pageTitleView);
		}
	}
}
