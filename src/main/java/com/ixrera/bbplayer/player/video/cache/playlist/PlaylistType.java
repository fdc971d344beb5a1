package com.ixrera.bbplayer.player.video.cache.playlist;

/**
 * The kinds of playlist PlaylistParser reads. Only M3U8 requires the #EXTM3U header; a plain M3U
 * may start directly with a URI.
 */
enum PlaylistType {
    M3U,
    M3U8
}
