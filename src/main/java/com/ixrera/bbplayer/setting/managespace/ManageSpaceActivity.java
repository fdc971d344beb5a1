/*
 * Shows a three-row checklist of clearable items with Clear and Cancel buttons. The checked array
 * holds each row's state; toggleItem flips an entry and copies all three entries into the clear
 * flags that ClearDataThread reads. refresh rebuilds the row data and a new adapter from titles
 * and descriptions, and runs in onCreate and again in onResume. Clearing ends through exitHandler,
 * which either finishes the screen or kills the process.
 */
package com.ixrera.bbplayer.setting.managespace;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrera.bbplayer.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ManageSpaceActivity  extends Activity{
	public static final String TAG = "ManageSpaceActivity";
	String[] titles;
	String[] descriptions;
	/**
	 * Parallel to titles and descriptions: indexes 0, 1 and 2 map to clearPasswordHistory,
	 * clearPlayerMode and clearCookies.
	 */
	boolean[] checked;
	
	boolean clearPasswordHistory;
	boolean clearPlayerMode;
	boolean clearCookies;
	
	ListView listView;
	List<Map<String, Object>> items;
	ItemAdapter adapter;
	public boolean active;
	public boolean dataCleared = false;
	
	Button clearButton;
	Button cancelButton;
	
	/**
	 * Created with the activity, so its messages run on the thread that constructed the activity,
	 * not on the clearing thread.
	 */
	Handler exitHandler = new ExitHandler(this);
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.managespace);
		getWindow().setFormat(PixelFormat.TRANSLUCENT);
		
		titles = new String[3];
		titles[0] = getResources().getString(R.string.setting_title_clear_splash_state);
		titles[1] = getResources().getString(R.string.setting_title_clear_user_setting);
		titles[2] = getResources().getString(R.string.setting_title_clear_history);
		descriptions = new String[3];
		descriptions[0] = getResources().getString(R.string.setting_description_clear_splash_state);
		descriptions[1] = getResources().getString(R.string.setting_description_clear_user_setting);
		descriptions[2] = getResources().getString(R.string.setting_description_clear_history);
		
		checked = new boolean[3];
		// The flags are still false here, so every row starts unchecked.
		checked[0] = clearPasswordHistory;
		checked[1] = clearPlayerMode;
		checked[2] = clearCookies;
		
		refresh();
		
		clearButton = (Button)findViewById(R.id.clear);
		clearButton.setOnClickListener(new ClearDataClickListener(this));
		
		cancelButton = (Button)findViewById(R.id.cancel);
		cancelButton.setOnClickListener(new CancelClickListener(this));
	}
	
	void syncClearFlags(){
		clearPasswordHistory = checked[0]; 	
		clearPlayerMode = checked[1];
		clearCookies = checked[2];
	}
	
	/**
	 * Rows come from titles, so titles and descriptions must be the same length and set before the
	 * first call. Check marks survive a rebuild because they live in checked.
	 */
	void refresh(){		
		listView = (ListView) this.findViewById(R.id.list1);
		
		if(items==null)
			items = new ArrayList<Map<String,Object>>();
		else
			items.clear();
		
		for(int i=0; i<titles.length; i++)
		{
			String name = titles[i];
			String description = descriptions[i];
			
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("ITEMNAME", name);
			map.put("ITEMNDESCRIPTION", description);
			items.add(map);
		}
		
		// A new adapter on each call makes the list rebind every row from items and checked.
		adapter = new ItemAdapter();
		listView.setAdapter(adapter);

	}
	public class ItemAdapter extends BaseAdapter
	{
		final ManageSpaceActivity activity = ManageSpaceActivity.this;

		@Override
		public int getCount()
		{
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			// Rows are read straight from items and checked, so no item object or distinct id is
			// returned.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ItemViewHolder item_ViewHolder = null;
			// Inflated rows keep their views in an ItemViewHolder tag, so recycled rows skip
			// findViewById.
			if (convertView == null)
			{
  				item_ViewHolder = new ItemViewHolder();
				convertView = LayoutInflater.from(ManageSpaceActivity.this).inflate(R.layout.item, null);
				
				item_ViewHolder.title = (TextView)convertView.findViewById(R.id.itemrowtext);
				item_ViewHolder.description = (TextView)convertView.findViewById(R.id.itemrowdescionript);
				item_ViewHolder.mCheckBox = (CheckBox) convertView.findViewById(R.id.itemrowcb);
				
				convertView.setTag(item_ViewHolder);
			} 
			else 
			{
				item_ViewHolder = (ItemViewHolder)convertView.getTag();
			}
			
			CheckBox cb = item_ViewHolder.mCheckBox;
			item_ViewHolder.title.setText((String)(items.get(position).get("ITEMNAME")));
			item_ViewHolder.description.setText((String)(items.get(position).get("ITEMNDESCRIPTION")));
			
			// Listeners are recreated on every bind because a recycled row can now show a
			// different position.
			convertView.setOnClickListener(new ItemRowClickListener(this, position, cb));			
			cb.setOnClickListener(new CheckBoxClickListener(this, position, cb));
			
			if(checked[position] == true)
				item_ViewHolder.mCheckBox.setChecked(true);
			else
				item_ViewHolder.mCheckBox.setChecked(false);
						
			return convertView;
		}
	}
	
	public class ItemViewHolder
	{
		public TextView title;
		public TextView description;
		public CheckBox mCheckBox;
	}
	
	@Override
	public void onResume(){
		super.onResume();
		refresh();
	}
	
	public void toggleItem(int position)
	{
		// Flips the row's state and then resyncs all three clear flags from checked.
		if(checked[position] == false)
			checked[position] = true;
		else
			checked[position] = false;
		syncClearFlags();
	}
}
