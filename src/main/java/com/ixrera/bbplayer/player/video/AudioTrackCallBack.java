/*
 * Plays PCM audio through an Android AudioTrack in streaming mode. setParam stores the sample rate
 * and maps the encoding and channel codes. start() builds and plays a track from those settings,
 * derives the latency and the fill size, and launches a thread that is handed this object. stop()
 * only raises the stopped flag under the lock, while release() tears down both the native handle
 * and the track. The constructor allocates the PCM buffer and gets the native handle, and the
 * pause, resume, flush, volume and rate calls touch the track only while it exists.
 */
package com.ixrera.bbplayer.player.video;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import com.tencent.common.utils.LogUtils;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class AudioTrackCallBack {
	private static final String TAG = "AudioTrackCallBack";
	
	/**
	 * Capacity of g_pcm_buffer in bytes (65536), and also the upper bound that start() puts on
	 * Fixed_fill_size.
	 */
	public static final int WONDER_SOUND_BUFFER_SIZE = 1024 * 64;
	/**
	 * Milliseconds of audio that start() uses to size Fixed_fill_size.
	 */
	public static final int WONDER_FEED_STREAM_SLEEPTIME = 40;//ms
	/**
	 * Initial fill size; it equals what start() computes for 44100 Hz 16-bit stereo:
	 * 2*2*44100*40/1000 = 7056.
	 */
	public static final int WONDER_FEED_STREAM_SIZE = 7056;

	Lock lock = null;
	
	private int g_audio_mode = AudioTrack.MODE_STREAM;
	private int g_audio_sample_rate = 0;
	private int g_audio_encoding_format = 0;
	private int g_audio_channel = 0;
	boolean g_audio_paused = false;
	/**
	 * volatile so the value set by stop() is visible to other threads, such as the one start()
	 * launches; start() resets it to false.
	 */
	volatile boolean g_audio_stopped = false;	
	/**
	 * Set by start() to twice the track buffer's duration in milliseconds; it stays 0 until a
	 * track starts.
	 */
	private long g_LatencyUs = 0; 
	/**
	 * Byte count recomputed by start() and never larger than WONDER_SOUND_BUFFER_SIZE.
	 */
	int Fixed_fill_size = WONDER_FEED_STREAM_SIZE;
	
	AudioTrack g_audio_track = null;
	byte[] g_pcm_buffer = null;

	int mOwner = 0;
	
	/**
	 * Handle returned by native_init(); release() resets it to 0.
	 */
	private int mHandle = 0;
	
	public AudioTrackCallBack() {
		lock = new ReentrantLock();
		g_pcm_buffer = new byte[WONDER_SOUND_BUFFER_SIZE];
		mHandle = native_init();
	}
	
	/**
	 * Must be called before start(), which reads these fields. Encoding 1 maps to 16-bit PCM and 2
	 * to 8-bit; channel 1 maps to mono and 2 to stereo. Any other code falls back to 16-bit or
	 * stereo and prints a console message.
	 */
	public void setParam(int owner,
		int sample_rate,
		int encoding_format,
		int channel) {
		mOwner = owner;
		g_audio_sample_rate = sample_rate;
		
		switch (encoding_format) {
		case 1:
			g_audio_encoding_format = AudioFormat.ENCODING_PCM_16BIT;
			break;
		case 2:
			g_audio_encoding_format = AudioFormat.ENCODING_PCM_8BIT;
			break;
		default:
			System.out.println(" g_audio_encoding_format use default ");
			g_audio_encoding_format = AudioFormat.ENCODING_PCM_16BIT;
			break;
		}		
		
		switch (channel) {
		case 1:
			g_audio_channel = AudioFormat.CHANNEL_CONFIGURATION_MONO;
			break;
		case 2:
			g_audio_channel = AudioFormat.CHANNEL_CONFIGURATION_STEREO;
			break;
		default:
			System.out.println(" g_audio_channel use default ");
			g_audio_channel = AudioFormat.CHANNEL_CONFIGURATION_STEREO;
			break;
		}
		
		LogUtils.d(TAG, "setParam "
				+ "SAMPLE_RATE = "
				+ g_audio_sample_rate
				+ "Encoding_format = "
				+ g_audio_encoding_format
				+ " channel = "
				+ g_audio_channel);
		
	}
	
	/**
	 * The value goes straight to AudioTrack.setPlaybackRate, which takes a sample rate in Hz; the
	 * call is ignored when no track exists.
	 */
	public void setPlaybackRate(int ratio) {
		if (g_audio_track != null) {
			g_audio_track.setPlaybackRate(ratio);
		}
	}
	
	/**
	 * Applies the same gain to both channels. Values outside [0,1] are only logged, and nothing
	 * happens without a track.
	 */
	public void audioTrackSetVolume(float volume) {
		if (g_audio_track != null) {
			if (0 <= volume && volume <= 1) {
				if (g_audio_track.setStereoVolume(volume, volume) == AudioTrack.SUCCESS) {
					LogUtils.d(TAG, "setVolume successfully volume = " + volume);
				} else {
					LogUtils.d(TAG, "setVolume wrong volume = " + volume);
				}				
			} else {
				LogUtils.d(TAG, "setVolume wrong, volume must in [0,1] volume = " + volume);
			}
		}
	}

	public long getLatencyUs() {
		return g_LatencyUs;
	}
	
	/**
	 * Returns 0 on success, or -1 when the new track fails to initialize. In that case the track
	 * is released, g_audio_track stays null and no thread starts.
	 */
	public int start() {
		int ret = 0;
		g_audio_paused = false;
		g_audio_stopped = false;
		
		int min_buf_size = AudioTrack.getMinBufferSize(g_audio_sample_rate, 
				g_audio_channel, 
				g_audio_encoding_format);
		
		LogUtils.d(TAG, "the min buffer size is " + min_buf_size);		
		
		g_audio_track = new AudioTrack(AudioManager.STREAM_MUSIC,
				                       g_audio_sample_rate,
				                       g_audio_channel,
				                       g_audio_encoding_format,
				                       min_buf_size,
				                       g_audio_mode);
		
		if (g_audio_track.getState() != AudioTrack.STATE_INITIALIZED) {
			g_audio_track.release();
			g_audio_track = null;
			ret = -1;
		} else {
			g_audio_track.play();
			
			int bytes_per_sample = 1;
			int data_bits_num = 1;
			
			if (g_audio_encoding_format == AudioFormat.ENCODING_PCM_16BIT) {
				bytes_per_sample = 2;
			}
			
			if (g_audio_channel == AudioFormat.CHANNEL_CONFIGURATION_STEREO) {
				data_bits_num = 2;
			}
			
			// Buffer duration in ms is bytes divided by bytes per frame and by the rate. For
			// example, 17640 bytes at 44100 Hz 16-bit stereo gives 17640*1000/(2*44100*2) = 100
			// ms, so g_LatencyUs becomes 200.
			long audio_buffer_ms = min_buf_size * 1000 / (bytes_per_sample * g_audio_sample_rate * data_bits_num);
			g_LatencyUs = audio_buffer_ms * 2;
			// Bytes covering WONDER_FEED_STREAM_SLEEPTIME ms of audio: 44100 Hz 16-bit stereo
			// gives 2*2*44100*40/1000 = 7056, and 8000 Hz 8-bit mono gives 320.
			Fixed_fill_size = bytes_per_sample * data_bits_num * g_audio_sample_rate * WONDER_FEED_STREAM_SLEEPTIME / 1000;
			
			LogUtils.d(TAG, "Fixed_fill_size =" +  Fixed_fill_size );
			
			// Capped at the capacity of g_pcm_buffer.
			Fixed_fill_size = Fixed_fill_size >= WONDER_SOUND_BUFFER_SIZE ?
					           WONDER_SOUND_BUFFER_SIZE : Fixed_fill_size;
			
			LogUtils.d(TAG, "Fixed_fill_size = " + Fixed_fill_size + ", WONDER_SOUND_BUFFER_SIZE = " +
			                                                                                     WONDER_SOUND_BUFFER_SIZE);
			
			LogUtils.d(TAG, "g_LatencyUs: " + g_LatencyUs);
			
			// Start the thread that feeds PCM data into the track
			Thread audioTrackWritrt = new Thread(new AudioTrackWriter(this), "WonderPlayer:AudioTrack");
			// Each successful start() launches a new thread.
			audioTrackWritrt.start();
		}
		return ret;
	}
	
	/**
	 * Only changes the flag, under the lock; the track itself is left untouched until release().
	 */
	public void stop() {		
		lock.lock();
		LogUtils.d(TAG, "AudioTrack stop.");
		g_audio_stopped = true;
		lock.unlock();
	}
	
	/**
	 * The native handle is freed at most once. The track is always freed, but stopped only when its
	 * play state is not STOPPED, and the listener is cleared before stop().
	 */
	public void release() {
		if(mHandle != 0) {
			native_release(mHandle);
			mHandle = 0;
		}

		if (g_audio_track != null) {
			LogUtils.d(TAG, "AudioTrack release.");
			g_audio_track.setPlaybackPositionUpdateListener(null);
			if (g_audio_track.getPlayState() != AudioTrack.PLAYSTATE_STOPPED) {
				g_audio_track.stop();
			}
			// Discards any data still queued in the track before it is freed.
			g_audio_track.flush();
			g_audio_track.release();

			// Cleared so that setPlaybackRate, audioTrackSetVolume, flush, pause and resume skip
			// the track afterwards.
			g_audio_track = null;
			
		}
	}
	
	public void flush() {
		LogUtils.d(TAG, "flush in, audiotrack: " + g_audio_track);
		if (g_audio_track != null) {
			LogUtils.d(TAG, "flush 11");
			g_audio_track.flush();
			LogUtils.d(TAG, "flush 22");
		}
	}
	
	/**
	 * Raises the paused flag even when there is no track; the track is paused only if it is not
	 * already paused.
	 */
	public void pause() {
		g_audio_paused = true;
		if (g_audio_track != null && g_audio_track.getPlayState() != AudioTrack.PLAYSTATE_PAUSED) {
			LogUtils.d(TAG, "AudioTrack pause.");
			g_audio_track.pause();
		}
	}
	
	/**
	 * Clears the flag but calls play() only on a paused track, so a stopped track is not restarted
	 * here.
	 */
	public void resume() {
		g_audio_paused = false;
		if (g_audio_track != null && g_audio_track.getPlayState() == AudioTrack.PLAYSTATE_PAUSED) {
			LogUtils.d(TAG, "AudioTrack resume.");
			g_audio_track.play();
		}
	}
	
   /**
    * These three are implemented in a native library; native_init supplies mHandle, and
    * native_release receives it back.
    */
   public native int             fillAudioBuffer(byte[] pAudioBuffer, int offset, int len);
   public native int             native_init();
   public native void            native_release(int handle);
}
