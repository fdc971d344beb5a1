/*
 * State codes 0 through 3 as int constants; the fixed serialVersionUID keeps the serialized class
 * identity stable.
 */
package com.ixrera.bbplayer.service;

import java.io.Serializable;

public final class StateConstants implements Serializable  {
	private static final long serialVersionUID = -9008898150684960415L;
	public final static int STATE_NONE = 0x0000;
	public final static int STATE_FIRST = 0x0001;
	public final static int STATE_SECOND = 0x0002;
	public final static int STATE_THIRD = 0x0003;

}
