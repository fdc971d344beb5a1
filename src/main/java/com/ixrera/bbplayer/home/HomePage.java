/*
 * Home screen view that stacks an EditableLayout filling its height, wires the list adapter and
 * listeners, and exposes the list, topbar and footer to its host. Items arrive through setItems;
 * registerLoadCallback enqueues loader jobs such as HomeContentLoader. View mode 1 is edit mode,
 * and the helper listeners in this package read the package-private fields to refresh the adapter,
 * update the footers and delete checked items after confirmation. refreshFooter, onKeyBack,
 * exitEditMode, setAllChecked and setOnScrollListener use listGroup without a check, so initViews
 * must run before they are called.
 */
package com.ixrera.bbplayer.home;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ixrera.bbplayer.R;
import com.ixrera.bbplayer.home.file.BaseFileItem;
import com.ixrera.bbplayer.home.view.CustomDialog;
import com.ixrera.bbplayer.home.view.DrawableUtils;
import com.ixrera.bbplayer.home.view.EditableContentViewGroup;
import com.ixrera.bbplayer.home.view.EditableFooter;
import com.ixrera.bbplayer.home.view.EditableLayout;
import com.ixrera.bbplayer.home.view.EditableListViewAdapter;
import com.ixrera.bbplayer.home.view.EditableTopbar;
import com.ixrera.bbplayer.home.view.FooterEditListener;
import com.ixrera.bbplayer.home.view.FooterLayoutBase;
import com.ixrera.third.qb.common.task.AsyncRunner;
import com.ixrera.third.qb.file.FileRunnableManager;
import com.ixrera.third.qb.resource.ResourceCache;
import com.tencent.mtt.uifw2.base.ui.editablerecyclerview.QBListView;
import com.tencent.mtt.uifw2.base.ui.editablerecyclerview.QBRecyclerView;

import java.util.ArrayList;

public class HomePage extends LinearLayout  {

	EditableLayout listGroup;
	
	EditableListViewAdapter adapter;
	
	ArrayList<BaseFileItem> pendingItems = new ArrayList<BaseFileItem>();
	
	ArrayList<BaseFileItem> selectedItems = new ArrayList<BaseFileItem>();
	
	/**
	 * Created along with the page, so posted tasks run on the looper of the thread that built it.
	 */
	Handler mHandler = new HomePageHandler(this);

	private View emptyView;
	
    /**
     * Receives item clicks and the setting icon click; while it is null those clicks are dropped.
     */
    SlidingMenuItemClickListener slidingMenuItemClickListener;
    
    /**
     * Needed by refreshFooter and HomeListListener whenever the mode is not 1.
     */
    HomeFooterNormalView footerNormalView;

	public HomePage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}	
	
	public HomePage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Only this constructor calls initViews directly; the attribute constructors rely on
	 * onFinishInflate after XML inflation.
	 */
	public HomePage(Context context) {
		super(context);
		
		initViews();
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		
		initViews();
	}
	
	/**
	 * Hands the job to the shared FileRunnableManager queue; the job reports results through its
	 * own listener.
	 */
	public void registerLoadCallback(AsyncRunner.AsyncJob job) {
		FileRunnableManager.getInstance().enqueue(job);
	}

	public EditableFooter getEditableFooter() {
		return listGroup.getEditableFooter();
	}

	/**
	 * The given view is registered as the layout's footer listener; nothing happens before
	 * initViews has run.
	 */
	public void setHeaderView(FooterLayoutBase headerView) {
		if (listGroup != null) {
			listGroup.setFooterListener(headerView);
		}
	}
	
	public void setFooterNormalView(HomeFooterNormalView normalView) {
		this.footerNormalView = normalView;
		
		if (listGroup != null) {
			listGroup.setExternalLayout(normalView);
		}
	}
	
	public void setOnFooterEditListener(FooterEditListener footerEditListener) {
		if (listGroup != null) {
			listGroup.setOnFooterEditListener(footerEditListener);
		}
	}
	
    private void initViews() {
    	LayoutParams layoutParams = null;
    	
    	this.setOrientation(LinearLayout.VERTICAL);

    	this.setBackgroundColor(getContext().getResources().getColor(R.color.color_bg_light_white));
    	
    	listGroup = new EditableLayout(getContext());
    	// Zero height with weight 1 lets the list take all the remaining vertical space.
    	layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
    	layoutParams.weight = 1f;
    	addView(listGroup, layoutParams);
    	
    	listGroup.getListView().setHasSuspentedItem(true);
    	
    	listGroup.setTopbarIcons(
    			getContext().getResources().getDrawable(R.drawable.app_logo),
    			DrawableUtils.createPressedDrawable(getContext(), R.drawable.top_title_setting, true));
    	
    	// If this view is present after the list is added, it gets the byte tag 101 and forwards
    	// its clicks to the sliding menu listener.
    	View settingView = findViewById(R.id.sliding_setting_page_id_text_right);
		if (settingView != null) {			
			settingView.setTag((byte) 101);
			settingView.setOnClickListener(new SlidingMenuClickListener(this));
		}
    	
    	// The adapter reports clicks, mode changes and check changes back through
    	// HomeListListener.
    	adapter = new EditableListViewAdapter(listGroup.getListView(), new HomeListListener(this));
    	listGroup.setAdapter(adapter);
    	
    	// shown in place of the list when there is nothing to display
    	emptyView = LayoutInflater.from(getContext()).inflate(R.layout.splash_naughty, null);
		listGroup.getContentViewGroup().addView(emptyView,
				new RelativeLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
    
    /**
     * Mode 1 also starts list edit mode; any other value ends it.
     */
    public void setViewMode(int viewMode) {
    	if (listGroup != null) {
    		listGroup.setViewMode(viewMode);
    		
    		if (viewMode == 1) {
    			listGroup.getListView().enterEditMode();
    		} else {
    			listGroup.getListView().exitEditMode();
    		}
    	}
    }
    
    public EditableLayout getEditableListViewGroup() {
    	return this.listGroup;
    }
    
    public EditableContentViewGroup getHomeContent() {
    	return  listGroup != null ? listGroup.getContentViewGroup() : null;
    }
    
    public EditableTopbar getTopbar() {
    	return  listGroup != null ? listGroup.getTopbar() : null;
    }
    
    public EditableFooter getFooter() {
    	return  listGroup != null ? listGroup.getFooter() : null;
    }
    
    public void setOnScrollListener(QBRecyclerView.OnListScrollListener listener) {
    	listGroup.addListScrollListener(listener);
    }
    
    public SlidingMenuItemClickListener getOnSlidingMenuItemClickListener() {
		return slidingMenuItemClickListener;
	}

	public void setOnSlidingMenuItemClickListener(
			SlidingMenuItemClickListener onSlidingMenuItemClickListener) {
		this.slidingMenuItemClickListener = onSlidingMenuItemClickListener;
	}
	
	public void setTitle(String title) {
		if (listGroup != null) {
			listGroup.setFooterText(title);
		}
	}

	public void refreshFooter() {
		listGroup.refreshViewMode();
		
		// Capacity text is refreshed only outside mode 1.
		if (listGroup.getCurrentViewMode() != 1) {
			footerNormalView.updateCapacityText();
		}
	}
	
	public boolean onKeyBack(int keyCode) {
		boolean consumed = false;
		// Back is consumed only while editing, in which case edit mode is left; otherwise the
		// caller handles the key.
		if (keyCode == KeyEvent.KEYCODE_BACK && listGroup.isInEditMode()) {			
			listGroup.exitEditMode();			
			consumed = true;
		}
		return consumed;
	}

	public void setAllChecked(boolean isSelected) {
		if (isSelected) {
			adapter.checkAll();
		} else {
			adapter.deCheckAll();
		}		
	}
	
    public boolean exitEditMode() {
		boolean consumed = false;
		if (listGroup.isInEditMode()) {
			listGroup.exitEditMode();
			consumed = true;
		}
		return consumed;
	}
    
    public QBListView getListView() {
    	return this.listGroup != null ? this.listGroup.getListView() : null;
    }
    
    /**
     * Falls back to 0 when there is no list.
     */
    public int getListOffsetY() {
    	return this.listGroup != null ? this.listGroup.getListView().mOffsetY : 0;
    }
    
    /**
     * Null is ignored. An empty list only shows the empty view and keeps the adapter's previous
     * items; a non-empty list hides the empty view and replaces the adapter items.
     */
    public void setItems(ArrayList<BaseFileItem> items) {
		if (items != null) {
			if (items.isEmpty()) {
				if (!emptyView.isShown()) {
					emptyView.setVisibility(View.VISIBLE);
				}
			} else {
				emptyView.setVisibility(View.GONE);
				adapter.setItems(items);
			}
		}
	}
    
    /**
     * Cancel only dismisses the dialog; delete goes through ConfirmDeleteListener, which deletes
     * the checked items and leaves edit mode.
     */
    public void showDeleteConfirm() {
		CustomDialog dialog = CustomDialog.create(
				getContext(),
				getContext().getString(R.string.string_msg_delete));

		dialog.setPadding(0, ResourceCache.getDimensionPixelSize(R.dimen.dp_28),
				0, ResourceCache.getDimensionPixelSize(R.dimen.dp_28));

		dialog.setNegativeButton(
				getContext().getString(R.string.string_value_cancel),
				new CancelDeleteListener(this))
				.setPositiveButton(
						getContext().getString(R.string.string_value_delete),
						new ConfirmDeleteListener(this)).show();
	}
    
    /**
     * Makes the page focusable in both modes and requests focus; disableFocusMode undoes each of
     * these steps.
     */
    public void enableFocusMode() {
    	setFocusable(true);
    	setFocusableInTouchMode(true);
    	requestFocus();
    }
    
    public void disableFocusMode() {
    	setFocusable(false);
    	setFocusableInTouchMode(false);
    	clearFocus();
    }

}
