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
	 * The Option, OptionAlt, OptionB and OptionC pairs each reach a different PlayerPrefs entry.
	 * Keep each getter and its setter on the same entry.
	 */
	public int getIntOption(int originValue) {
		return PlayerPrefs.getInstance().getOldVersion(originValue);
	}

	public void setIntOption(int value) {
		PlayerPrefs.getInstance().setOldVersion(value);
	}

	/**
	 * Reads the version entry, while getIntOption reads the old-version entry.
	 */
	public int getIntOptionAlt(int originValue) {
		return PlayerPrefs.getInstance().getVersion(originValue);
	}

	public void setIntOptionAlt(int value) {
		PlayerPrefs.getInstance().setVersion(value);
	}

	/**
	 * This pair maps onto the guide-done flag in SplashPrefs, not onto a player setting.
	 */
	public boolean isEnabled() {
		return SplashPrefs.getInstance().isGuideDone();
	}

	public void setEnabled(boolean value) {
		SplashPrefs.getInstance().setGuideDone(value);
	}

	public int getIntValue() {
		return SplashPrefs.getInstance().getSplashNum();
	}

	public void setIntValue(int value) {
		SplashPrefs.getInstance().setSplashNum(value);
	}

	public int getIntOptionB(int originValue) {
		return PlayerPrefs.getInstance().getMode(originValue);
	}

	public void setIntOptionB(int secondary) {
		PlayerPrefs.getInstance().setMode(secondary);
	}

	/**
	 * SecretCode, SecretSetTime and Name2 all go to SecretPrefs, as the secret, time and name entries.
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

	public String getStringB() {
		return SecretPrefs.getInstance().getTime();
	}

	public void setName2(String prevKey) {
		SecretPrefs.getInstance().setName(prevKey);

	}

	public String getName2() {
		return SecretPrefs.getInstance().getName();
	}

	public int getIntOptionC(int secondaryForward) {
		return PlayerPrefs.getInstance().getFastSeekDistance(secondaryForward);
	}

	public void setIntOptionC(int distance) {
		PlayerPrefs.getInstance().setFastSeekDistance(distance);

	}

	/**
	 * The flag getters pass originValue to PlayerPrefs unchanged.
	 */
	public boolean isFlagA(boolean originValue) {
		return PlayerPrefs.getInstance().isFastSeekEnabled(originValue);

	}

	public void setFlagA(boolean enabled) {
		PlayerPrefs.getInstance().setFastSeekEnabled(enabled);

	}

	public boolean isFlagB(boolean originValue) {
		return PlayerPrefs.getInstance().isDoubleClickPause(originValue);
	}

	public void setFlagB(boolean pause) {
		PlayerPrefs.getInstance().setDoubleClickPause(pause);

	}

	public boolean isFlagC(boolean originValue) {
		return PlayerPrefs.getInstance().isSmallWinShowNext(originValue);
	}

	public void setFlagC(boolean showNext) {
		PlayerPrefs.getInstance().setSmallWinShowNext(showNext);

	}

	public boolean isFlagD(boolean originValue) {
		return PlayerPrefs.getInstance().isCloseSmallWinExit(originValue);
	}

	public void setFlagD(boolean exit) {
		PlayerPrefs.getInstance().setCloseSmallWinExit(exit);

	}

	/**
	 * One line of stored state for the hidden version-page taps: decode mode, version entries,
	 * splash count and guide flag. The secret code is left out.
	 */
	public String getDebugInfo() {
		return "mode=" + getIntOptionB(1200) + " version=" + getIntOptionAlt(0) + " old=" + getIntOption(0)
				+ " splash=" + getIntValue() + " guide=" + isEnabled();
	}

}
