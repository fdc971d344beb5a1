/*
 * Holds optional media state that stays empty until a setter runs. The kind/level pair and the
 * info pair are created on first set, and until then their getters return 0 or null.
 */
package com.ixrera.third.settings.state;

import com.ixrera.bbplayer.model.IntFlagPair;

public class MediaState {
	
	public static final byte KIND_A = 1, KIND_B = 2, KIND_C = 3;
	
	private Payload payload;
    private int mode = 0;
    
    private class Payload {
        public byte kind;
        public int level;
	}
    
    private String label;

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	private IntFlagPair info;
    
    /**
     * Any field that has been set makes this true; a mode of 0 counts as unset.
     */
    public boolean hasData() {
		if (mode != 0 || payload != null || label != null || info != null) {
			
			return true;
		} else {
			return false;
		}
	}

	public void setMode(int mode) {
    	this.mode = mode;
    }

    public int getMode() {
    	return mode;
    }
	/**
	 * A result of 0 means no kind was set, since KIND_A to KIND_C start at 1.
	 */
	public byte getKind() {
		if(payload == null) {
			return 0;
		} else {
			return payload.kind;
		}
	}

	public int getLevel() {
		if(payload == null) {
			return 0;
		} else {
			return payload.level;
		}
	}

	public void setKindAndLevel(byte kind, int level) {
		if(payload == null) {
			payload = new Payload();
		}
		payload.kind = kind;
		payload.level = level;
	}

	/**
	 * Creates the pair on first use, and resets isDefault to false each time an id is set.
	 */
	public void setInfoId(int infoId) {
		if(info == null) {
			info = new IntFlagPair();
		}
		info.value = infoId;
		info.isDefault = false;
	}

	/**
	 * Has no effect until setInfoId has created the pair.
	 */
	public void setInfoFlag(boolean isDefault) {
		if(info != null) {
			info.isDefault = isDefault;
		}
	}

	/**
	 * Returns the held object itself, so changes made through it change this state.
	 */
	public IntFlagPair getInfo() {
		return info;
	}
}
