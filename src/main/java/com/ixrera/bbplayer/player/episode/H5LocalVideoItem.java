/*
 * Row view for one local video file. Its title and play icon are looked up in onFinishInflate, so
 * it works only when inflated from a layout that has those ids. bind shows the file name without
 * the temporary suffix and highlights the row when it is the one playing. fileInfo is public so
 * click handlers can read the file bound to a tapped row.
 */
package com.ixrera.bbplayer.player.episode;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrera.bbplayer.R;
import com.ixrera.bbplayer.home.file.FileOperationManager;
import com.ixrera.third.qb.file.FSFileInfo;

public class H5LocalVideoItem extends LinearLayout{
    private TextView titleView;
    public ImageView playIcon;
    private Context mContext;
    public FSFileInfo fileInfo;

    public H5LocalVideoItem(Context context) {
        super(context);
        mContext = context;
    }

    public H5LocalVideoItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public H5LocalVideoItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Child views exist only after inflation; if the view is built directly in code, titleView
        // and playIcon stay null.
        initViews();
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.video_rl_right_item_name);
        playIcon = (ImageView) findViewById(R.id.video_iv_play_icon);
    }

    public void bind(FSFileInfo dataObj, boolean isPlaying) {
        // A null file leaves the previous binding, text and colour unchanged.
        if (dataObj != null) {
            fileInfo = dataObj;
            String dispname = fileInfo.fileName;
            // Only a trailing suffix is removed; for example, a name of "clip" followed by the
            // suffix is shown as "clip".
            if (dispname.endsWith(FileOperationManager.TEMP_SUFFIX)) {
                dispname = dispname.substring(0, dispname.length() - FileOperationManager.TEMP_SUFFIX.length());
            }
            titleView.setText(dispname);
            if (isPlaying) {
                titleView.setTextColor(mContext.getResources().getColor(R.color.video_episode_list_item_text_playing));
                playIcon.setVisibility(VISIBLE);
            } else {
                // Non-playing rows use opaque white text.
                titleView.setTextColor(0xffffffff);
                // INVISIBLE rather than GONE keeps the icon's space, so titles stay aligned across
                // rows.
                playIcon.setVisibility(INVISIBLE);
            }
        }
    }
}
