/*
 * Holds fixed on/off switches as compile-time constants. The compiler copies these into the code
 * that reads them, so changing one takes effect only after that code is recompiled.
 */
package com.ixrera.third.settings;

public class FeatureFlags {
	public static final boolean featureF = false;
	public static final boolean featureG = false;
	public static final boolean featureI = false;
	public static final boolean featureJ = true;
	public static final boolean featureK = false;
	public static final boolean featureL = true;
	public static final boolean featureM = false;
	
	public static final boolean featureN = false;
	public static final boolean featureO = false;
	public static final boolean featureP = false;
	public static final boolean featureQ = false;
	public static final boolean featureR = true;
	public static final boolean featureS = false;
	public static final boolean featureT = false;
	public static final boolean featureU = false;
	public static final boolean featureV = false;
	public static final boolean featureW = true;
	public static final boolean featureX = true;
	public static final boolean featureY = true;
	public static final boolean featureZ = false;
	/**
	 * Unlike the constants above, this flag can change at run time.
	 */
	public static boolean featureEnabled = false;
	
	/**
	 * Always returns false, whatever featureEnabled holds.
	 */
	public static boolean isEnabled() {
		return false;
	}
	
}
