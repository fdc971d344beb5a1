/*
 * Turns ten digit keys in an inflated layout into digit events. After inflation, bindViews finds
 * each key by id, keeps it in an ordered list, makes this group its click listener and maps its id
 * to a digit. A click resolves the key's id through that map and passes the digit to the
 * NumberInputListener, if one is set. The key list is exposed so callers can animate the keys.
 */
package com.ixrera.bbplayer.secret;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.LinearLayout;

import com.ixrera.bbplayer.R;

import java.util.ArrayList;
import java.util.List;

public class PanelNumberViewGroup extends LinearLayout implements View.OnClickListener{

	private NumberInputListener numberInputListener;
	private List<View> numberViewList;
	/**
	 * Filled once in bindViews; onClick needs all ten digit ids present here, so the unboxed
	 * lookup never meets null.
	 */
	private SparseArray<Integer> keyToNumber;

	public PanelNumberViewGroup(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		keyToNumber = new SparseArray<Integer>();
		numberViewList = new ArrayList<View>();
	}
	public PanelNumberViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		keyToNumber = new SparseArray<Integer>();
		numberViewList = new ArrayList<View>();
	}
	
	public PanelNumberViewGroup(Context context) {
		super(context);
		keyToNumber = new SparseArray<Integer>();
		numberViewList = new ArrayList<View>();
	}
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		bindViews();
	}
	
	public void setOnNumberInputListener(NumberInputListener numberInputListener){
		this.numberInputListener = numberInputListener;
	}
	
	/**
	 * Skips a view that is already listed but returns the view either way, so a listener can be
	 * chained on the same call.
	 */
	private View addNumberView(View view){
		if (!numberViewList.contains(view)) {
			numberViewList.add(view);
		}
		return view;
	}
	
	/**
	 * Keys are listed 1 to 9, then 0. Each of the ten ids must resolve to a child, since the
	 * returned view is used at once.
	 */
	private void bindViews(){
		addNumberView(findViewById(R.id.panel_number_view_group_id_1)).setOnClickListener(this);
		addNumberView(findViewById(R.id.panel_number_view_group_id_2)).setOnClickListener(this);
		addNumberView(findViewById(R.id.panel_number_view_group_id_3)).setOnClickListener(this);
		addNumberView(findViewById(R.id.panel_number_view_group_id_4)).setOnClickListener(this);
		addNumberView(findViewById(R.id.panel_number_view_group_id_5)).setOnClickListener(this);
		addNumberView(findViewById(R.id.panel_number_view_group_id_6)).setOnClickListener(this);
		addNumberView(findViewById(R.id.panel_number_view_group_id_7)).setOnClickListener(this);
		addNumberView(findViewById(R.id.panel_number_view_group_id_8)).setOnClickListener(this);
		addNumberView(findViewById(R.id.panel_number_view_group_id_9)).setOnClickListener(this);
		addNumberView(findViewById(R.id.panel_number_view_group_id_0)).setOnClickListener(this);
		keyToNumber.put(R.id.panel_number_view_group_id_1, 1);
		keyToNumber.put(R.id.panel_number_view_group_id_2, 2);
		keyToNumber.put(R.id.panel_number_view_group_id_3, 3);
		keyToNumber.put(R.id.panel_number_view_group_id_4, 4);
		keyToNumber.put(R.id.panel_number_view_group_id_5, 5);
		keyToNumber.put(R.id.panel_number_view_group_id_6, 6);
		keyToNumber.put(R.id.panel_number_view_group_id_7, 7);
		keyToNumber.put(R.id.panel_number_view_group_id_8, 8);
		keyToNumber.put(R.id.panel_number_view_group_id_9, 9);
		keyToNumber.put(R.id.panel_number_view_group_id_0, 0);
	}
	
	/**
	 * Returns the live list, not a copy.
	 */
	public List<View> getNumberViewArray(){
		return numberViewList;
	}
	
	@Override
	public void onClick(View v) {
		int viewID = v.getId();
		// Views with any other id are ignored. For example, a tap on panel_number_view_group_id_7
		// looks up 7 in keyToNumber and calls onDigit(7).
		switch (viewID) {
		case R.id.panel_number_view_group_id_1:
		case R.id.panel_number_view_group_id_2:
		case R.id.panel_number_view_group_id_3:
		case R.id.panel_number_view_group_id_4:
		case R.id.panel_number_view_group_id_5:
		case R.id.panel_number_view_group_id_6:
		case R.id.panel_number_view_group_id_7:
		case R.id.panel_number_view_group_id_8:
		case R.id.panel_number_view_group_id_9:
		case R.id.panel_number_view_group_id_0:
			if (numberInputListener != null) {
				numberInputListener.onDigit(keyToNumber.get(v.getId()));
			}
			break;
		default:
			break;
		}
	}
}
