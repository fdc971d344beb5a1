package com.ixrera.bbplayer.player.video.cache.playlist;

import java.net.URI;

/**
 * Represents key information for decryption.
 * 
 */
final class KeyInfo {
	/**
	 * Address of the Key file.
	 */
	public final URI uri;
	
	/**
	 * Encryption method.
	 */
	public final String method;
	
	/**
	 * uri is null when the key tag has no URI attribute.
	 */
	public KeyInfo(URI uri, String method) {
		this.uri = uri;
		this.method = method;
	}
}
