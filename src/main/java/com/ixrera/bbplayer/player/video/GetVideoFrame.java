/*
 * Decodes one frame of a video file at a given time into an RGB_565 Bitmap, and can save a Bitmap
 * as a JPEG. A single lazily created instance builds a backend, and the result of its init()
 * decides whether the software libraries are loaded. Frame extraction itself goes through
 * WonderPlayer.getFrameAtTime, which fills a three-int array with width, height and duration.
 */
package com.ixrera.bbplayer.player.video;

import android.graphics.Bitmap;

import com.tencent.common.utils.LogUtils;
import com.tencent.common.utils.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * 获取视频指定时间的帧图像
 */
public class GetVideoFrame {

	private DecodeLibLoader backend;
	/**
	 * volatile makes the double-checked creation in getInstance() publish a fully built object to
	 * other threads.
	 */
	private static volatile GetVideoFrame instance;

	public static GetVideoFrame getInstance() {
		if (instance == null) {
			synchronized (GetVideoFrame.class) {
				if (instance == null) {
					instance = new GetVideoFrame();
				}
			}
		}
		return instance;
	}

	/**
	 * The libraries are loaded only when backend.init() returns 0.
	 */
	private GetVideoFrame() {
		backend = new WonderPlayerBackend_Test();
		if (backend.init() == 0) {
			loadSwLibs();
		}
	}

	/**
	 * 获取视屏指定帧的封面图, 并用bitmap返回
	 */
	public Bitmap getFrameBitmap(String videoPath, int msec) throws IOException,
			IllegalArgumentException, SecurityException, IllegalStateException {
		Bitmap bmp;
		// getFrameAtTime fills this array: index 0 holds the width, 1 the height and 2 the
		// duration.
		int[] mFrameWidthHeightDuration = new int[3];
		byte[] picArray = WonderPlayer.getFrameAtTime(null, videoPath, msec,
				mFrameWidthHeightDuration);
		int width = mFrameWidthHeightDuration[0];
		int height = mFrameWidthHeightDuration[1];
		int duration = mFrameWidthHeightDuration[2];

		if (picArray == null) {
			LogUtils.d("GetVideoFrame", "getFrameAtTime() return NULL bitmap");
			bmp = null;
		} else {
			LogUtils.d("GetVideoFrame", "width, height:" + width + ", "
					+ height + ", " + duration + ":"
					+ StringUtils.stringForTime(duration));
			// 把byte数组转换成Bitmap
			ByteBuffer byteBuffer = ByteBuffer.wrap(picArray);

			// RGB_565 uses two bytes per pixel, so picArray must hold at least width*height*2
			// bytes; a 320x240 frame needs 153600, and fewer bytes make copyPixelsFromBuffer
			// throw.
			bmp = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
			bmp.copyPixelsFromBuffer(byteBuffer);
		}
		return bmp;
	}

	/**
	 * 获取视屏指定帧的封面图, 并用数组保存width, height, duration, 并用bitmap返回
	 */
	public Bitmap getFrameBitmapWithSize(String videoPath, int msec,
			int[] mFrameWidthHeightDuration) throws IOException,
			IllegalArgumentException, SecurityException, IllegalStateException {
		// The caller's array needs at least three slots and keeps the width, height and duration
		// after the call returns.
		Bitmap bmp;
		byte[] picArray = WonderPlayer.getFrameAtTime(null, videoPath, msec,
				mFrameWidthHeightDuration);
		int width = mFrameWidthHeightDuration[0];
		int height = mFrameWidthHeightDuration[1];
		int duration = mFrameWidthHeightDuration[2];

		if (picArray == null) {
			LogUtils.d("GetVideoFrame", "getFrameAtTime() return NULL bitmap");
			bmp = null;
		} else {
			LogUtils.d("GetVideoFrame", "width, height:" + width + ", "
					+ height + ", " + StringUtils.stringForTime(duration));
			// 把byte数组转换成Bitmap
			ByteBuffer byteBuffer = ByteBuffer.wrap(picArray);

			bmp = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
			bmp.copyPixelsFromBuffer(byteBuffer);
		}
		return bmp;
	}

	/**
	 * 仅获取video的宽度
	 */
	public long getFrameWidth(String videoPath) {
		// Any exception is printed and swallowed, so the method returns 0 when the call leaves the
		// array unfilled.
		int[] info = new int[3];

		try {
			WonderPlayer.getFrameAtTime(null, videoPath, -100, info);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return info[0];
	}

	private void loadSwLibs() {
		backend.loadSwLibs();
	}

	/**
	 * 把Bitmap保存为JPEG文件
	 */
	public void saveBitmap(Bitmap b_bmp, String string_path) throws IOException {
		// A null bitmap is logged and no file is created.
		if (b_bmp == null) {
			LogUtils.d("GetVideoFrame", "getFrameAtTime() input bmp is null");
			return;
		}

		File file = new File(string_path);
		// Opening the stream overwrites an existing file; the finally block closes it even if
		// compress or flush throws.
		FileOutputStream fos = new FileOutputStream(file);
		try {
			// Encodes as JPEG at quality 80.
			b_bmp.compress(Bitmap.CompressFormat.JPEG, 80, fos);

			fos.flush();
		} finally {
			fos.close();
		}
	}

	private native byte[] _getFrameAtTime(String s, int time, int[] info)
			throws IOException, IllegalArgumentException,
			IllegalStateException;

}
