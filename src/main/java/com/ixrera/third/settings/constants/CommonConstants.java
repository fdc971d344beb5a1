package com.ixrera.third.settings.constants;

public class CommonConstants {
	public static final long KILOBYTE = 1024;
	/**
	 * 1024 * 1024 = 1,048,576 bytes.
	 */
	public static final long MEGABYTE = 1024 * KILOBYTE;

	public static final long MILLIS_PER_SECOND = 1000L;
	public static final long MILLIS_PER_MINUTE = MILLIS_PER_SECOND * 60;
	public static final long MILLIS_PER_HOUR = MILLIS_PER_MINUTE * 60;
	/**
	 * 1000 * 60 * 60 * 24 = 86,400,000 ms.
	 */
	public static final long MILLIS_PER_DAY = MILLIS_PER_HOUR * 24;
	public static final long MILLIS_PER_WEEK = MILLIS_PER_DAY * 7;
	
	public final static String appKey = "YOUR_APP_KEY";
	
	public static final int TYPE_1 = 1, TYPE_2 = 2, TYPE_3 = 3;
	
	/**
	 * KIND_1 and KIND_1_ALT are both 1, so a stored 1 does not tell them apart, and they cannot
	 * both be case labels in one switch.
	 */
	public static final byte KIND_NONE = 0,
			KIND_1 = 1,
			KIND_1_ALT = 1,
			KIND_2 = 2,
			KIND_3 = 3,
			KIND_4 = 4;
	
}
