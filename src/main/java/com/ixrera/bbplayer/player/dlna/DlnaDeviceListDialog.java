/*
 * Full-screen dialog that lists DLNA devices for a H5MediaControllerView. The constructor inflates
 * the layout, wires the cancel button, and adds a QBListView into the content container. It then
 * attaches an adapter whose selected name is the literal "device" and registers itself as the item
 * listener. Callers push devices in through setDevices. Tapping a row with device info dismisses
 * the dialog and hands the row's itemId and device name to the controller's dlnaPlay. show hides
 * the status and navigation bars on KitKat and later.
 */
package com.ixrera.bbplayer.player.dlna;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrera.bbplayer.R;
import com.ixrera.bbplayer.device.DeviceUtils;
import com.ixrera.bbplayer.player.video.H5MediaControllerView;
import com.tencent.common.utils.LogUtils;
import com.tencent.mtt.uifw2.base.ui.editablerecyclerview.QBContentHolder;
import com.tencent.mtt.uifw2.base.ui.editablerecyclerview.QBListView;
import com.tencent.mtt.uifw2.base.ui.editablerecyclerview.QBRecyclerAdapter;

import java.util.ArrayList;

public class DlnaDeviceListDialog extends Dialog implements View.OnClickListener,QBRecyclerAdapter.QBRecyclerViewItemListener {
    /**
     * Shares the controller view's tag, so these log lines appear alongside that view's logs.
     */
    static final String TAG = "H5MediaControllerView";
    private DlnaDeviceListAdapter adapter = null;
    private H5MediaControllerView controllerView;
    private TextView cancelButton = null;
    private ViewGroup contentContainer;
    private QBListView deviceListView;
    public DlnaDeviceListDialog(Context context, H5MediaControllerView controllerView){
        super(context, R.style.MttFuncWindowTheme);
        this.controllerView = controllerView;
        setContentView(R.layout.video_dlna_device_list);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        cancelButton = (TextView) findViewById(R.id.video_tv_dlna_device_cancel);
        cancelButton.setOnClickListener(new DlnaDeviceListCancelListener(this));
        contentContainer = (ViewGroup) findViewById(R.id.video_ll_dlna_device_content);
        if (contentContainer!=null){
            // The list view is built in code and added to the container at full size, not declared
            // in the layout.
            deviceListView = new QBListView(getContext());
            contentContainer.addView(deviceListView,new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // The selected name is the fixed string "device", so only a device with exactly that name
        // is drawn as selected.
        adapter = new DlnaDeviceListAdapter(getContext(),"device",deviceListView);
        deviceListView.setAdapter(adapter);
        // Routes row taps to onItemClick below.
        adapter.setQBItemClickListener(this);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onCheckedChanged(View v, int id, boolean isChecked) {

    }

    @Override
    public void onItemClick(View v, int itemId, QBContentHolder holder) {
        DlnaDeviceListItem item = (DlnaDeviceListItem) holder.mContentView;
        // Rows whose item carries no device info are ignored, and the dialog stays open.
        if (item.deviceInfo!=null){
            // The dialog closes before playback is requested on the controller.
            dismiss();
            LogUtils.d(TAG,"onItemClick:"+item.deviceInfo.deviceName);
            // Passes itemId plus one, so an itemId of 0 is sent as 1.
            controllerView.dlnaPlay(itemId+1,item.deviceInfo.deviceName);
        }
    }

    @Override
    public boolean onItemLongClick(View v, int itemId) {
        return false;
    }

    @Override
    public void onItemClickInEditMode(View v, int itemId, QBContentHolder holder) {

    }

    public void setDevices(ArrayList<DlnaDeviceInfo> devices) {
        // Null is dropped here; the adapter also ignores an empty list, so neither clears the
        // rows.
        if (devices!=null){
            adapter.setDevices(devices);
        }
    }

    @TargetApi(19)
    @Override
    public void show() {
        // The window is made non-focusable while it is added, so the immersive flags apply without
        // the system bars being shown when the dialog gains focus.
        if (DeviceUtils.getSdkVersion()>= Build.VERSION_CODES.KITKAT) {
            //set flag not focusable while showing
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            //immersive hide navigation bar
            View decorView = getWindow().getDecorView();
            // Lays content out behind the bars and hides both the status and navigation bars;
            // sticky mode lets a swipe reveal them only briefly.
            int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN;
            decorView.setSystemUiVisibility(flags);
        }
        super.show();
        // Focus is given back right after showing, so the dialog again receives touches and key
        // events.
        if (DeviceUtils.getSdkVersion()>= Build.VERSION_CODES.KITKAT) {
            //clear flag not focusable
            getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
    }
}
