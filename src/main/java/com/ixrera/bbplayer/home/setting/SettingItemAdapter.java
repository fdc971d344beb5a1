/*
 * Feeds setting entries into a recycler list. setItems wraps each SettingItemData in a DataHolder
 * that carries the entry's height and type. The type later chooses between a divider layout and a
 * regular row layout. onCreateContentView inflates a view for each view type, and
 * onBindContentView sets the title only on non-divider rows before passing on to the base binding.
 */
package com.ixrera.bbplayer.home.setting;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.ixrera.bbplayer.R;
import com.tencent.mtt.uifw2.base.ui.editablerecyclerview.QBContentHolder;
import com.tencent.mtt.uifw2.base.ui.editablerecyclerview.QBRecyclerAdapter;
import com.tencent.mtt.uifw2.base.ui.editablerecyclerview.QBRecyclerView;

import java.util.List;

public class SettingItemAdapter extends QBRecyclerAdapter {
	
	 public SettingItemAdapter(QBRecyclerView qbRecyclerView) {
		    super(qbRecyclerView);
	 }
	public void setItems(List<SettingItemData> items){
		
			  // A null list is ignored and no refresh is sent. Items are added through addData
			  // without clearing what is already held.
			  if(items != null)
			  {
			    for(SettingItemData nd : items)
			    {
			      DataHolder dh = new DataHolder();
			      dh.mData = nd; 			      
			      // Height and type are copied into the holder so the list can size each row and
			      // pick its layout before binding.
			      dh.mItemHeight =nd.height;
			      dh.mItemViewType =nd.type; 			      
			      addData(dh); 
			     
			    }
			    // One refresh runs after the whole list has been added, not one per item.
			    notifyDataSetChanged();
			  }
		}
	
	
	
	@Override
	public QBContentHolder onCreateContentView(ViewGroup parent, int viewType) {
	    QBContentHolder dataHolder = new QBContentHolder();
	    // 1012 为分隔线类型
	    if(viewType==1012){
	    	dataHolder.mContentView = LayoutInflater.from(mParentRecyclerView.getContext()).inflate(R.layout.sliding_setting_page_item_divider, null);
	    	
	        return dataHolder;	    	
	    }
	    dataHolder.mContentView = LayoutInflater.from(mParentRecyclerView.getContext()).inflate(R.layout.sliding_setting_page_item, null);
	    
	    return dataHolder;
	}

	@Override
	public void onBindContentView(QBContentHolder contentHolder, int position, int itemID) {
	    DataHolder dataHolder = getDataHolder(position);
	    SettingItemData nData = (SettingItemData)dataHolder.mData;
		// Divider rows skip the title. Every other row's view is cast to SlidingSettingItemView,
		// so the regular item layout must have that class as its root.
		if(nData.type != 1012){
			((SlidingSettingItemView)contentHolder.mContentView).setTitle(nData.title,null);				
		}
		super.onBindContentView(contentHolder, position, itemID);
	}
}
