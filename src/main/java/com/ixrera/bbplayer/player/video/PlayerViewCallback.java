package com.ixrera.bbplayer.player.video;

import android.view.View;

/**
 * 播放器视图接口
 * 
 */
public interface PlayerViewCallback {
	/**
	 * 重新关联View对象
	 */
	public void attachView(View contentView);

	/**
	 * 分离View对象
	 */
	public void onDetach();

	/**
	 * 显示、隐藏控制条
	 * 
	 * @param visible 是否显示
	 */
	public void setControlsVisible(boolean visible);

}
