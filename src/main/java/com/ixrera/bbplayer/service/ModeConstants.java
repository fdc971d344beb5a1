/*
 * Mode codes as int constants, with -1 for unset and 0 through 3 as the defined modes.
 */
package com.ixrera.bbplayer.service;

import java.io.Serializable;

public final class ModeConstants implements Serializable  {
	public final static int MODE_UNSET = -1;
	public final static int MODE_NONE = 0x0000;
	public final static int MODE_FIRST = 0x0001;
	public final static int MODE_SECOND = 0x0002;
	public final static int MODE_THIRD = 0x0003;

}
