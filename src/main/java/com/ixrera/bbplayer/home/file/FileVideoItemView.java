/*
 * A list row for a local video file or folder, or for a playback-history entry. It shows a title,
 * size or progress text, a thumbnail and a trailing arrow or rename button. bind fills the row
 * from an FSFileInfo and setHistoryInfo fills it from a VideoInfoBundle. Both start loadThumbnail,
 * which cancels any earlier request and asks FileRunnableManager for a bitmap, falling back to a
 * file-type icon. Results arrive through the ThumbnailCallback methods and are posted to mHandler,
 * so image updates run on the thread that created the view.
 */
package com.ixrera.bbplayer.home.file;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrera.bbplayer.R;
import com.ixrera.bbplayer.device.DeviceUtils;
import com.ixrera.bbplayer.home.view.DrawableUtils;
import com.ixrera.bbplayer.home.view.ModeChangeListener;
import com.ixrera.bbplayer.player.video.data.VideoInfoBundle;
import com.ixrera.third.qb.base.filesystem.FileIcons;
import com.ixrera.third.qb.filesystem.FileSystemUtils;
import com.ixrera.third.qb.resource.ResourceCache;
import com.ixrera.third.qb.file.FSFileInfo;
import com.ixrera.third.qb.file.FileRunnableManager;
import com.tencent.common.utils.FileUtils;
import com.tencent.common.utils.LogUtils;
import com.tencent.common.utils.StringUtils;
import com.tencent.mtt.uifw2.base.ui.widget.QBUISize;

public class FileVideoItemView extends LinearLayout implements FileRunnableManager.ThumbnailCallback {

	private TextView titleView;
	private TextView extraInfoView;
	private ImageView dirArrowBackground;
	private View dirArrow;
	public FSFileInfo fsInfo;
	public ImageView thumbnail;
	private ImageView thumbnailBackground;
	/**
	 * Receives the row position when the rename button of a file row is tapped. While it is null,
	 * those taps do nothing.
	 */
	ModeChangeListener listener;
	/**
	 * Path used for thumbnail requests and for choosing the default icon. bind sets it from the
	 * file path and setHistoryInfo from the episode source URL.
	 */
	private String mFilePath;
    /**
     * The pending thumbnail job, kept so a later load can detach and cancel it. It is cleared once
     * a thumbnail arrives.
     */
    private FileRunnableManager.LoadThumbnailTask thumbnailRequest;
    private int thumbWidth = ResourceCache.getDimensionPixelSize(R.dimen.file_list_icon_width_higher);
    private int thumbHeight = ResourceCache.getDimensionPixelSize(R.dimen.file_list_icon_height_higher);
    private Handler mHandler = new Handler();
    /**
     * Row index recorded by bind and reported to listener on rename taps.
     */
    int mPosition;
	public FileVideoItemView(Context context) {
		super(context);
	}

	public FileVideoItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FileVideoItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initViews();
	}

	/**
	 * Every child view is looked up by id here. The title, extra-info and thumbnail-background
	 * views are then used without null checks, so the layout must contain them.
	 */
	private void initViews() {
		
		titleView = (TextView) findViewById(R.id.file_video_list_item_id_title);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);

		extraInfoView = (TextView) findViewById(R.id.file_video_list_item_id_extra_info);
		extraInfoView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
		dirArrowBackground = (ImageView) findViewById(R.id.file_video_list_item_id_bg_dir_arrow);
		dirArrow = findViewById(R.id.file_video_list_item_id_dir_arrow);

		thumbnail = (ImageView) findViewById(R.id.file_video_list_item_id_thumbnail);
		thumbnailBackground = (ImageView) findViewById(R.id.file_video_list_item_id_bg_thumbnail);
	}
	public void setListemEventListener(ModeChangeListener listener){
		this.listener = listener;
	}
	
	public FSFileInfo getFsInfo(){
		return fsInfo;
	}
	public void setTextColors(int foregroundColor, int extraInfoColor) {
		if (titleView != null) {
			titleView.setTextColor(foregroundColor);
		}
		if (extraInfoView != null) {
			extraInfoView.setTextColor(extraInfoColor);
		}
	}

	/**
	 * A null fsInfo leaves the row showing its previous content. A directory shows its title and
	 * size plus the video_file_movie_subfile_unit string formatted with fileType, a visible arrow
	 * with no click action, and the album background. A file shows its name and size, shows the
	 * rename button only when isEditable is true, and clears the album background.
	 */
	public void bind(FSFileInfo fsInfo, int i, boolean isEditable) {
		if(fsInfo != null){
			mPosition = i;
			this.fsInfo = fsInfo;
			mFilePath = fsInfo.filePath;
			loadThumbnail(fsInfo.filePath);
			if (fsInfo.isDirectory) {
				titleView.setText(fsInfo.title);
				extraInfoView
						.setText(new StringBuilder(String.valueOf(StringUtils.getFileSizeString(fsInfo.fileSize)))
								.append("  ")
								.append(ResourceCache.getString(
										R.string.video_file_movie_subfile_unit, fsInfo.fileType))
								.toString());
				setDirArrow(true, true, null);
				// album
	             thumbnailBackground.setImageResource(
                       R.drawable.bg_video_album);
			} else {
				titleView.setText(fsInfo.fileName);
				extraInfoView.setText(StringUtils.getFileSizeString(fsInfo.fileSize));
				setDirArrow(false, isEditable, itemClickListener);
				thumbnailBackground.setImageDrawable(null);
			}
		}
	}
	
	/**
	 * mPosition is read at tap time, so a reused row reports the index from its most recent bind.
	 */
	private OnClickListener itemClickListener = new OnClickListener(){
		public void onClick(View v){
			if(listener != null){
				FileVideoItemView.this.listener.onModeChanged(mPosition);
			}
		}
	};
	
	/**
	 * Hiding uses INVISIBLE rather than GONE, so the row keeps its layout width. Directories get
	 * the plain arrow drawable and files get a pressed-state rename drawable. Below API 16
	 * setBackgroundDrawable is used, because setBackground only exists from API 16.
	 */
	private void setDirArrow(boolean isDirectory, boolean visible, OnClickListener listener) {
		setViewVisible(dirArrow, visible);
		dirArrow.setOnClickListener(listener);
		if (isDirectory) {
			if (DeviceUtils.getSdkVersion() < 16) {
				dirArrowBackground.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.list_item_arrow_normal));
			} else {
				dirArrowBackground.setBackground(getContext().getResources().getDrawable(R.drawable.list_item_arrow_normal));
			}
		} else {
			if (DeviceUtils.getSdkVersion() < 16) {
				dirArrowBackground.setBackgroundDrawable(DrawableUtils.createPressedDrawable(getContext(), R.drawable.editable_rename, true));
			} else {
				dirArrowBackground.setBackground(DrawableUtils.createPressedDrawable(getContext(), R.drawable.editable_rename, true));
			}
		}
	}

    private void setViewVisible(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible? View.VISIBLE: View.INVISIBLE);
        }
    }
    
    /**
     * The icon id comes from the file type of mFilePath, or is the generic other icon when no path
     * is known. The icon is posted only when ResourceCache returns a bitmap for that id.
     */
    public void loadDefaultThumbnail() {
        int fileType = mFilePath == null? FileIcons.IconType.FILE_ICON_OTHER.iconId: FileSystemUtils.getFileTypeIndex(mFilePath);
        Bitmap bitmap = ResourceCache.getBitmap(fileType);
        if (bitmap != null) {
            postThumbnail(bitmap, FileSystemUtils.getFileIconSize());
        }
    }

    private void postThumbnail(Bitmap bitmap, QBUISize size) {
        mHandler.post(new ThumbnailSetter(this, bitmap));
    }
    
    /**
     * The earlier request's callback is set to null before cancelling, which detaches this row
     * from the old task. A null path skips the request and goes straight to the default icon.
     */
    public void loadThumbnail(String filePath) {
		LogUtils.d("loadThumbnail", filePath);
        if (thumbnailRequest != null) {
            thumbnailRequest.callback = null;
            FileRunnableManager.getInstance().cancelTask(thumbnailRequest);
        }
        if (filePath == null) {
            loadDefaultThumbnail();
        } else {
            thumbnailRequest = FileRunnableManager.getInstance().requestThumbnail(filePath, thumbWidth, thumbHeight, this);
        }
    }

    /* (non-Javadoc)
     * @see com.ixrera.third.qb.file.FileRunnableManager.ThumbnailCallback#onThumbnailReady(android.graphics.Bitmap, com.tencent.mtt.uifw2.base.ui.widget.QBUISize, boolean)
     */
    @Override
    public void onThumbnailReady(Bitmap bitmap, QBUISize size, boolean fromCache) {
        // The bitmap is applied through mHandler, so the image change happens on the handler's
        // thread. Forgetting the request leaves the next loadThumbnail with nothing to cancel.
        mHandler.post(new ThumbnailUpdater(this, bitmap));
        thumbnailRequest = null;
    }

    /* (non-Javadoc)
     * @see com.ixrera.third.qb.file.FileRunnableManager.ThumbnailCallback#onThumbnailFailed()
     */
    @Override
    public void onThumbnailFailed() {
        // A failed load falls back to the type icon for the current mFilePath.
        loadDefaultThumbnail();
    }

    /**
     * A null bundle is ignored. The title falls back to the file name taken from the source URL
     * when the episode title is empty. The extra text shows progress from getProgressText, and the
     * arrow is hidden.
     */
    public void setHistoryInfo(VideoInfoBundle historyInfo) {
        if (historyInfo != null) {
            mFilePath = historyInfo.mEpisode.mSrcUrl;
            if (TextUtils.isEmpty(historyInfo.mEpisode.mTitle)) {
                titleView.setText(FileUtils.getFileName(historyInfo.mEpisode.mSrcUrl));
            } else {
                titleView.setText(historyInfo.mEpisode.mTitle);
            }
            extraInfoView.setText(ResourceCache.getString(R.string.video_history_local, getProgressText(historyInfo)));
            loadThumbnail(historyInfo.mEpisode.mSrcUrl);
            setViewVisible(dirArrow, false);
        }
    }

    /**
     * Returns an empty string for a null bundle, and otherwise a percentage from 1% to 100%, never
     * 0%. For example, 30 played of 120 gives 25%, 1 of 300 rounds down to 0 and shows 1%, and 130
     * of 120 is capped at 100%. A played time of -1 counts as finished. A total time of 0 or less,
     * or a played time of 0 or another negative value, shows 1%.
     */
    public static String getProgressText(VideoInfoBundle bundle) {
        int progress;
        String progressStr = "";
        if (bundle != null) {
            if (bundle.mEpisode.mTotalTime > 0) {
                if (bundle.mEpisode.mPlayedTime > 0) {
                    // Computed in int arithmetic with the multiplication before the division. The
                    // division truncates, and a played time above Integer.MAX_VALUE / 100 wraps
                    // around before dividing.
                    progress = bundle.mEpisode.mPlayedTime * 100 / bundle.mEpisode.mTotalTime;
                    progressStr = new StringBuilder(String.valueOf(progress)).append("%").toString();
                    if (progress == 0) {
                        progressStr = "1%";
                    } else if (progress >= 100) {
                        progressStr = "100%";
                    }
                } else if (bundle.mEpisode.mPlayedTime == -1) {
                    progressStr = "100%";
                } else {
                    progressStr = "1%";
                }
            } else {
                progressStr = "1%";
            }
        }
        return progressStr;
    }
}
