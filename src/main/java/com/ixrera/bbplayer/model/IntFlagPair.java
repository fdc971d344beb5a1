/*
 * Pairs an int with a flag that is true only after the no-argument constructor (value 0), so
 * equals and hashCode tell new IntFlagPair(0) apart from the default.
 */
package com.ixrera.bbplayer.model;

public class IntFlagPair {
	public int value;
	public boolean isDefault;
	
	public IntFlagPair() {
		this.value = 0;
		this.isDefault = true;
	}
	
	public IntFlagPair(int value) {
		this.value = value;
		this.isDefault = false;
	}
	
	@Override
	public int hashCode() {
		String string = "" + value + isDefault;
		return string.hashCode();
	}
	
	@Override
	public boolean equals(Object other) {
		if (other == null)
			return false;
		return value == ((IntFlagPair)other).value &&
			isDefault == ((IntFlagPair)other).isDefault;
	}
}
