package com.ixrera.bbplayer.player.video.cache;

/**
 * The part of a cache task that only the task itself drives: pause adds the time spent
 * downloading so far into the task's cost time before its config is written.
 */
public interface CacheTaskBase
{
	public void pause();
}
