/*
 * Full-screen, animated panel that lists recent local video files beside a clickable left area.
 * init loads the files, builds a QBListView with dividers and a LocalPlaylistAdapter, and sets a
 * title containing the file count. Tapping the left area, or releasing the back key, dismisses the
 * dialog. Tapping a row with a file dismisses it and passes the file path to the H5VideoPlayer as
 * a new H5VideoInfo. show hides the system bars on KitKat and later, using the same focus sequence
 * as the other dialogs.
 */
package com.ixrera.bbplayer.player.episode;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrera.bbplayer.R;
import com.ixrera.bbplayer.device.DeviceUtils;
import com.ixrera.bbplayer.player.video.H5VideoInfo;
import com.ixrera.bbplayer.player.video.H5VideoPlayer;
import com.ixrera.third.qb.file.FSFileInfo;
import com.ixrera.third.qb.file.FileSystemHelper;
import com.ixrera.third.qb.resource.ResourceCache;
import com.tencent.mtt.uifw2.base.ui.editablerecyclerview.QBContentHolder;
import com.tencent.mtt.uifw2.base.ui.editablerecyclerview.QBListView;
import com.tencent.mtt.uifw2.base.ui.editablerecyclerview.QBRecyclerAdapter;
import com.tencent.mtt.uifw2.base.ui.editablerecyclerview.QBRecyclerView;
import com.tencent.mtt.uifw2.base.ui.widget.QBViewResourceManager;

import java.util.ArrayList;

public class LocalPlaylistDialog extends Dialog implements View.OnClickListener, QBRecyclerAdapter.QBRecyclerViewItemListener {
    private Context mContext = null;
    private RelativeLayout leftPanel = null;
    private ViewGroup rightContainer = null;
    private LocalPlaylistAdapter adapter = null;
    private TextView titleView = null;
    private H5VideoPlayer videoHandler = null;
    private QBListView playlistView = null;
    String currentPath;
    boolean isLocal;

    public LocalPlaylistDialog(Context context, boolean isLocal, String currentPath, H5VideoPlayer videoHandler) {
        super(context, R.style.MttFuncWindowTheme);
        mContext = context;
        this.videoHandler = videoHandler;
        this.isLocal = isLocal;
        this.currentPath = currentPath;
        setContentView(R.layout.video_local_playlist);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Applies the window animation style for entering and leaving.
        getWindow().setWindowAnimations(R.style.videoChapterAnim);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        // Runs after setContentView because init looks up views from this layout.
        init();
    }

    protected void init() {
        leftPanel = (RelativeLayout) findViewById(R.id.video_rl_left_bank);
        // The left area acts as the close control.
        leftPanel.setOnClickListener(new LocalPlaylistCancelListener(this));
        rightContainer = (ViewGroup) findViewById(R.id.video_rl_right_content);
        // This one list feeds the adapter's constructor, setFiles and the title count.
        ArrayList<FSFileInfo> files = FileSystemHelper.getRecentFilesForFolder(null);
        playlistView = new QBListView(getContext());
        rightContainer.addView(playlistView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The list view is passed in so the adapter can scroll it to the current file while it is
        // being constructed.
        adapter = new LocalPlaylistAdapter(getContext(), playlistView, files, currentPath);
        playlistView.setAdapter(adapter);
        playlistView.setDividerEnabled(true);
        QBRecyclerView.DividerInfo dividerInfo = new QBRecyclerView.DividerInfo(1, QBViewResourceManager.NONE, "video_episode_lite_item_line", 0, 0);
        playlistView.setDividerInfo(dividerInfo);
        // Fast scrolling is turned off for this list.
        playlistView.setFastScrollerEnabled(false);
        // Rebuilds the rows the constructor already added and notifies the view; a null or empty
        // list leaves them as they are.
        adapter.setFiles(files);
        adapter.setQBItemClickListener(this);
        titleView = (TextView) findViewById(R.id.video_tv_right_view_title);
        // The title string is formatted with the number of files loaded.
        titleView.setText(ResourceCache.getString(R.string.video_local_dlg_title, files.size()));
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed on key down and acted on at key up, so the dialog closes through
        // dismiss instead of the default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Dismisses on key up and consumes the event.
            dismiss();
            return true;
        } else {
            return super.onKeyUp(keyCode, event);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @TargetApi(19)
    @Override
    public void show() {
        // Not focusable while the window is added, so the immersive flags below hold without the
        // bars appearing.
        if (DeviceUtils.getSdkVersion()>= Build.VERSION_CODES.KITKAT) {
            //set flag not focusable while showing
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            //immersive hide navigation bar
            View decorView = getWindow().getDecorView();
            int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN;
            decorView.setSystemUiVisibility(flags);
        }
        super.show();
        // Focus is restored after showing so row taps and the back key reach the dialog.
        if (DeviceUtils.getSdkVersion()>= Build.VERSION_CODES.KITKAT) {
            //clear flag not focusable
            getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onCheckedChanged(View v, int id, boolean isChecked) {

    }

    @Override
    public void onItemClick(View v, int itemId, QBContentHolder holder) {
        H5LocalVideoItem item = (H5LocalVideoItem) holder.mContentView;
        // Rows without a bound file are ignored, and the dialog stays open.
        if (item.fileInfo != null) {
            dismiss();
            // Only videoUrl is set, to the file's local path; the other fields keep their
            // defaults.
            H5VideoInfo info = new H5VideoInfo();
            info.videoUrl = item.fileInfo.filePath;
            // The player receives the new info after the dialog has already been dismissed.
            videoHandler.setVideoInfo(info);
        }
    }

    @Override
    public boolean onItemLongClick(View v, int itemId) {
        return false;
    }

    @Override
    public void onItemClickInEditMode(View v, int itemId, QBContentHolder holder) {

    }
}
