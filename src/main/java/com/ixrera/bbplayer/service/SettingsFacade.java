package com.ixrera.bbplayer.service;

import com.ixrera.bbplayer.settings.PlayerPrefs;
import com.ixrera.bbplayer.settings.SecretPrefs;
import com.ixrera.bbplayer.settings.SplashPrefs;

/**
 * Holds no state and only forwards to the PlayerPrefs, SplashPrefs and SecretPrefs singletons, so
 * every getter reads the underlying store again.
 */
public class SettingsFacade {
	private static SettingsFacade instance = null;

	public static SettingsFacade getInstance() {
		if (instance == null) {
			synchronized (SettingsFacade.class) {
				if (instance == null) {
					instance = new SettingsFacade();
				}
			}
		}
		return instance;
	}

	private SettingsFacade() {

	}

	/**
	 * The OldVersion, Version, Mode and FastSeekDistance pairs each reach a different PlayerPrefs entry.
	 * Keep each getter and its setter on the same entry.
	 */
	public int getOldVersion(int originValue) {
		return PlayerPrefs.getInstance().getOldVersion(originValue);
	}

	public void setOldVersion(int value) {
		PlayerPrefs.getInstance().setOldVersion(value);
	}

	/**
	 * Reads the version entry, while getOldVersion reads the old-version entry.
	 */
	public int getVersion(int originValue) {
		return PlayerPrefs.getInstance().getVersion(originValue);
	}

	public void setVersion(int value) {
		PlayerPrefs.getInstance().setVersion(value);
	}

	/**
	 * This pair maps onto the guide-done flag in SplashPrefs, not onto a player setting.
	 */
	public boolean isGuideDone() {
		return SplashPrefs.getInstance().isGuideDone();
	}

	public void setGuideDone(boolean value) {
		SplashPrefs.getInstance().setGuideDone(value);
	}

	public int getSplashNum() {
		return SplashPrefs.getInstance().getSplashNum();
	}

	public void setSplashNum(int value) {
		SplashPrefs.getInstance().setSplashNum(value);
	}

	public int getMode(int originValue) {
		return PlayerPrefs.getInstance().getMode(originValue);
	}

	public void setMode(int secondary) {
		PlayerPrefs.getInstance().setMode(secondary);
	}

	/**
	 * SecretCode, SecretSetTime and Name all go to SecretPrefs, as the secret, time and name entries.
	 */
	public void setSecretCode(String str) {
		SecretPrefs.getInstance().setSecret(str);
	}

	public String getSecretCode() {
		return SecretPrefs.getInstance().getSecret();
	}

	public void setSecretSetTime(String time) {
		SecretPrefs.getInstance().setTime(time);

	}

	public String getSecretSetTime() {
		return SecretPrefs.getInstance().getTime();
	}

	public void setName(String prevKey) {
		SecretPrefs.getInstance().setName(prevKey);

	}

	public String getName() {
		return SecretPrefs.getInstance().getName();
	}

	public int getFastSeekDistance(int secondaryForward) {
		return PlayerPrefs.getInstance().getFastSeekDistance(secondaryForward);
	}

	public void setFastSeekDistance(int distance) {
		PlayerPrefs.getInstance().setFastSeekDistance(distance);

	}

	/**
	 * The flag getters pass originValue to PlayerPrefs unchanged.
	 */
	public boolean isFastSeekEnabled(boolean originValue) {
		return PlayerPrefs.getInstance().isFastSeekEnabled(originValue);

	}

	public void setFastSeekEnabled(boolean enabled) {
		PlayerPrefs.getInstance().setFastSeekEnabled(enabled);

	}

	public boolean isDoubleClickPause(boolean originValue) {
		return PlayerPrefs.getInstance().isDoubleClickPause(originValue);
	}

	public void setDoubleClickPause(boolean pause) {
		PlayerPrefs.getInstance().setDoubleClickPause(pause);

	}

	public boolean isSmallWinShowNext(boolean originValue) {
		return PlayerPrefs.getInstance().isSmallWinShowNext(originValue);
	}

	public void setSmallWinShowNext(boolean showNext) {
		PlayerPrefs.getInstance().setSmallWinShowNext(showNext);

	}

	public boolean isCloseSmallWinExit(boolean originValue) {
		return PlayerPrefs.getInstance().isCloseSmallWinExit(originValue);
	}

	public void setCloseSmallWinExit(boolean exit) {
		PlayerPrefs.getInstance().setCloseSmallWinExit(exit);

	}

	/**
	 * One line of stored state for the hidden version-page taps: decode mode, version entries,
	 * splash count and guide flag. The secret code is left out.
	 */
	public String getDebugInfo() {
		return "mode=" + getMode(1200) + " version=" + getVersion(0) + " old=" + getOldVersion(0)
				+ " splash=" + getSplashNum() + " guide=" + isGuideDone();
	}

}
