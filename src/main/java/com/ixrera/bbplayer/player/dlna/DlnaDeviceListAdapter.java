/*
 * Backs the DLNA device list. Each row is a DlnaDeviceListItem inflated from a layout, and each
 * data entry wraps one DlnaDeviceInfo with a fixed pixel height. setDevices replaces all entries
 * and refreshes the view. At bind time the entry is cast back, and the row is marked selected when
 * its deviceName equals the name given to the constructor.
 */
package com.ixrera.bbplayer.player.dlna;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.ixrera.bbplayer.R;
import com.ixrera.third.qb.resource.ResourceCache;
import com.tencent.mtt.uifw2.base.ui.editablerecyclerview.QBContentHolder;
import com.tencent.mtt.uifw2.base.ui.editablerecyclerview.QBRecyclerAdapter;
import com.tencent.mtt.uifw2.base.ui.editablerecyclerview.QBRecyclerView;

import java.util.ArrayList;

public class DlnaDeviceListAdapter extends QBRecyclerAdapter{
    /**
     * Read once when the class loads; every entry added by setDevices gets this height.
     */
    public static final int ITEM_HEIGHT = ResourceCache.getDimensionPixelSize(R.dimen.video_dlna_device_list_item_height);
    private Context mContext = null;
    /**
     * Compared with TextUtils.equals, so a null name matches only a device whose deviceName is
     * also null.
     */
    private String selectedDevice = null;
    public DlnaDeviceListAdapter(Context context, String selected,QBRecyclerView recyclerView){
        super(recyclerView);
        mContext = context;
        selectedDevice = selected;
    }


    @Override
    public QBContentHolder onCreateContentView(ViewGroup parent, int viewType) {
        QBContentHolder ret = new QBContentHolder();
        DlnaDeviceListItem deviceListItem = (DlnaDeviceListItem) LayoutInflater.from(mContext).inflate(R.layout.video_dlna_device_list_item,null);
        if (deviceListItem!=null){
            ret.mContentView = deviceListItem;
        }
        return ret;
    }

    @Override
    public void onBindContentView(QBContentHolder holder, int pos, int type) {
        super.onBindContentView(holder, pos, type);
        DlnaDeviceListItem deviceListItem = (DlnaDeviceListItem) holder.mContentView;
        DataHolder dataHolder = getDataHolder(pos);
        // Assumes every entry holds a DlnaDeviceInfo, which holds as long as entries come only
        // from setDevices.
        DlnaDeviceInfo deviceInfo = (DlnaDeviceInfo) dataHolder.mData;
        deviceListItem.bindDevice(deviceInfo, TextUtils.equals(deviceInfo.deviceName, selectedDevice));
    }

    public void setDevices(ArrayList<DlnaDeviceInfo> devices) {
        // A null or empty list returns early and leaves the current rows on screen.
        if (devices != null&&!devices.isEmpty()) {
            int itemHeight = ITEM_HEIGHT;
            // Clearing first makes repeated calls replace the list instead of appending to it.
            clearData();
            for (DlnaDeviceInfo info:devices){
                DataHolder dataHolder = new DataHolder();
                dataHolder.mData = info;
                dataHolder.mItemHeight = itemHeight;
                addData(dataHolder);
            }
            notifyDataSetChanged();
        }
    }
}
