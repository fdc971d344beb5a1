/*
 * Runs on its own thread and writes PCM audio into the callback's audio track in a timed loop
 * until the callback is stopped. It shares the callback's track, stopped and paused flags, buffer
 * and lock, and holds the lock around each fill-and-write so the track cannot be torn down
 * mid-write. While paused it polls every 200 ms, and it calls release on the callback whenever the
 * loop ends.
 */
package com.ixrera.bbplayer.player.video;

import com.tencent.common.utils.LogUtils;

class AudioTrackWriter implements Runnable {
	final AudioTrackCallBack callback;

	AudioTrackWriter(AudioTrackCallBack callBack) {
		this.callback = callBack;
	}

	@Override
	public void run() {
		if (null == callback.g_audio_track)
			return;
		long tick = 0;
		long tickNext = 0;
		long lastTick = 0;
		LogUtils.d("AudioTrackCallBack", "Begin audio run.");
		while (false == callback.g_audio_stopped) {
			if (null == callback.g_audio_track) {
				LogUtils.d("AudioTrackCallBack", "break.");
				break;
			}
			if (false == callback.g_audio_paused) {
				tick = System.currentTimeMillis();
				// keep a fixed fill period of 40 ms between writes
				tickNext = 40 - (tick - lastTick);
				// The first pass (lastTick 0) writes at once; later, if 15 ms passed since the
				// last write, it sleeps 25 ms.
				if(lastTick>0&&tickNext>0){
					try{
					Thread.sleep(tickNext);
					}catch(InterruptedException e){
					}
				}
				callback.lock.lock();
				// Rechecked under the lock because the track or stop flag may have changed during
				// the sleep.
				if (null == callback.g_audio_track || true == callback.g_audio_stopped) {
					callback.lock.unlock();
					break;
				}
				int write_len = callback.fillAudioBuffer(callback.g_pcm_buffer,
						callback.Fixed_fill_size, callback.mOwner);
				if (write_len > 0) {
					callback.g_audio_track.write(callback.g_pcm_buffer, 0,
							write_len);
				}else if(write_len == -1) //stop
				{
					callback.lock.unlock();
					break;
				}
				callback.lock.unlock();
				lastTick=tick;
			} else {
				try {
					Thread.sleep(200);
				} catch (InterruptedException e) {
				}
			}
		}
		callback.release();
		LogUtils.d("AudioTrackCallBack", "stopped!");
	}
}
